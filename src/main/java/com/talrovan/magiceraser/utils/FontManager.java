/*
 * Process-wide singleton that loads remote fonts and sticker metadata over a lazily created Volley
 * queue and keeps downloaded font files in the app cache directory. fetchFontList sends a JSON
 * array request, and FontListCallback turns the result into RemoteFile lists through
 * parseFontList. downloadFile serves cached files directly or sends a FontFileRequest.
 * parseMetadata groups sticker entries and posts them to an EditActivity, and createGraph wires a
 * ServiceGraph of providers from the stored context.
 */
package com.talrovan.magiceraser.utils;

import app.perf.TaskRunnable;

import app.callbacks.ViewVisibilityRunnable;
import app.callbacks.SaveResultCallback;

import app.schema.TaggedCallback;
import app.dispatch2.ResizeActivityHolder;
import com.android.volley.toolbox.JsonArrayRequest;
import app.billing.DelegateHolder;
import app.editor.RemoteFile;
import app.editor.Sticker;

import events.EventScheduler;
import factories.CompositeFactory;
import graph.DefaultExecutorFactory;
import graph.ServiceGraph;
import inject.InstanceProvider;
import inject.MemoizedProvider;
import persistence.StoreFactory;
import providers.ValueProvider;
import runtime.RuntimeFactory;
import scheduling.ReadinessProvider;
import setup.Initializer;
import storage.StorageOperations;
import sync.SyncWorker;
import time.TimeSource;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import android.content.Context;

import com.talrovan.magiceraser.activities.EditActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontManager {

    public static FontManager instance;

    public Context context;

    private RequestQueue requestQueue;

    /**
     * Posts a ViewVisibilityRunnable to the callback's activity only when both counts match. For
     * example, (3, 3) posts once on the UI thread, while (3, 2) does nothing.
     */
    public static void runOnUiIfEqual(int expected, int current, SaveResultCallback callback) {
        if (current == expected) {
            callback.activity.runOnUiThread(new ViewVisibilityRunnable(callback, 1));
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance. If the application context is
     * null, the exception leaves instance unset and the next call tries again.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            FontManager fontManager = new FontManager();
            if ((fontManager.context = BaseUtils.getAppContext()) == null) {
                throw new IllegalArgumentException("Context must not be null");
            }

            new Initializer();
            instance = fontManager;
        }

        return instance;
    }

    /**
     * Builds a map from collection name to its stickers, logging and skipping each entry whose
     * fields cannot be read. It then posts the map, which may be empty, to the UI thread of
     * callback.target; the target must be an EditActivity or the cast throws.
     */
    public static void parseMetadata(JSONArray json, DelegateHolder callback) {
        HashMap<String, List<Sticker>> groupedMap = new HashMap<>();

        for (int i = 0; i < json.length(); i++) {
            JSONObject item;
            try {
                item = json.getJSONObject(i);
                // The key value is discarded, but getString still throws when it is missing, so
                // such entries are logged and skipped.
                item.getString("key");
                String name = item.getString("name");
                String url = item.getString("url");
                String file = item.getString("collection");
                Sticker stk = new Sticker();
                stk.label = name;
                // The stored url gains an .svg suffix, so a value ending in /heart becomes one
                // ending in /heart.svg.
                stk.url = url + ".svg";
                stk.caption = file;
                if (!groupedMap.containsKey(file)) {
                    groupedMap.put(file, new ArrayList<>());
                }
                groupedMap.get(stk.caption).add(stk);

            } catch (Exception e) {
                callback.logStickerError(e);
            }
        }

        ((EditActivity) callback.target).runOnUiThread(new TaskRunnable(19, callback, groupedMap));
    }

    /**
     * Turns each JSON object into a RemoteFile with its name and URL. Only a malformed URL skips a
     * single entry. A missing key, name, url or size, or an element that is not an object, throws
     * JSONException and aborts the whole list, which FontListCallback reports as a failure.
     */
    public static ArrayList<RemoteFile> parseFontList(JSONArray json) throws JSONException {
        ArrayList<RemoteFile> fontList = new ArrayList<>();

        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            try {
                item.getString("key");
                String name = item.getString("name");
                URL url = new URL(item.getString("url"));
                item.getString("size");
                RemoteFile remoteFile = new RemoteFile();
                remoteFile.name = name;
                remoteFile.url = url;
                fontList.add(remoteFile);
            } catch (MalformedURLException malformedURLException) {
                // entries with an invalid URL are skipped
            }
        }

        return fontList;
    }

    // Wires the provider graph; most providers are cached after their first use.
    public ServiceGraph createGraph() {
        // Every provider built below depends on this context, so it is checked before anything is
        // created.
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        ServiceGraph graph = new ServiceGraph();
        graph.executorProvider = MemoizedProvider.of(DefaultExecutorFactory.INSTANCE);

        InstanceProvider contextProvider = new InstanceProvider(context);
        graph.contextProvider = contextProvider;
        TaggedCallback contextTag = new TaggedCallback(contextProvider, 0);
        graph.backendProvider = MemoizedProvider.of(new CompositeFactory(contextProvider, contextTag, 3, false));

        graph.schemaFactory = new TaggedCallback(graph.contextProvider, 5);
        ValueProvider storageProvider = MemoizedProvider.of(new StorageOperations(graph.contextProvider, 5));
        // The same storeProvider object is handed to every consumer below, several of them more
        // than once, so they all share it.
        ValueProvider storeProvider = MemoizedProvider.of(new StoreFactory(graph.schemaFactory, storageProvider, 0));
        graph.storeProvider = storeProvider;

        InstanceProvider appContextProvider = graph.contextProvider;
        ReadinessProvider readiness = new ReadinessProvider(appContextProvider, storeProvider, new TimeSource(), 3);
        ValueProvider executorProvider = graph.executorProvider;
        ValueProvider backendProvider = graph.backendProvider;
        EventScheduler scheduler = new EventScheduler(executorProvider, backendProvider, readiness, storeProvider, storeProvider);
        SyncWorker worker = new SyncWorker(appContextProvider, backendProvider, storeProvider, readiness, executorProvider, storeProvider, storeProvider);
        com.google.firebase.messaging.v_2 initializer = new com.google.firebase.messaging.v_2(executorProvider, storeProvider, readiness, storeProvider, 3);
        graph.runtimeProvider = MemoizedProvider.of(new RuntimeFactory(scheduler, worker, initializer, 20));
        return graph;
    }

    public void downloadFile(String url, FontFileListener callback) {
        // The file name is the last URL path segment, so .../fonts/Sans.ttf is cached as Sans.ttf,
        // and two URLs ending in the same name share one file.
        String name = url.substring(url.lastIndexOf('/') + 1);
        Context context = this.context;
        File file = new File(context.getCacheDir(), name);
        // An existing file is reported at once, synchronously on the caller's thread, with no
        // network request.
        if (file.exists()) {
            callback.onDownloaded(file);
        } else {
            FontFileRequest request = new FontFileRequest(url, new ResizeActivityHolder(callback, 22), file, callback);
            getRequestQueue().add(request);
        }
    }

    public void fetchFontList(FontListListener callback) {
        String url = "https://cdn.photoeditor.example/fonts/metadata.json";

        // The same FontListListener is wrapped twice: once for the parsed response and once for
        // network errors.
        JsonArrayRequest request = new JsonArrayRequest(url, new FontListCallback(this, callback), new FontListCallback(callback));
        getRequestQueue().add(request);
    }

    /**
     * Created on first use with the stored context and then reused; synchronization keeps
     * concurrent first calls from creating two queues.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.context);
        }
        return requestQueue;
    }

}
