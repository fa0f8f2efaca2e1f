/*
 * Dispatches one small callback object to many unrelated jobs, choosing the behaviour from the
 * `kind` tag and the two captured values. The jobs cover the realtime config connection, loading
 * stored events with their metadata, billing purchase checks, loading background images, applying
 * a cutout mask, acknowledging a local-store write batch, LRU garbage collection, component
 * creation, launching the review flow, and recording config fetch outcomes. Each interface method
 * casts `first` and `second` to the types its job expects. Some methods switch on `kind` and
 * others ignore it, so a caller must build the instance with a pair that matches the interface
 * method that will later be invoked on it.
 */
package app.dispatch2;

import app.billing.BillingManager;
import app.billing.CompositeCallback;
import app.billing.LoadResultCallback;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingQuery;
import com.android.billingclient.api.PurchaseUpdateListener;
import com.android.volley.Response;
import app.collections.KeyMap;
import app.catalog.BackgroundCatalog;
import app.common.Checks;
import app.components.ComponentEntry;
import app.components.ComponentRegistrar;
import app.configerrors.ServerException;
import app.configerrors.ThrottledException;
import app.content.ContentDocument;
import app.content.ContentOptions;
import app.contentinput.ContentRequest;
import app.dialogs.DialogController;
import app.editor.MaskSnapshot;
import app.encoding.FontResultCallback;
import app.eventstore.DropCounter;
import app.eventstore.EventListener;
import app.eventstore.EventMetadata;
import app.eventstore.EventRecord;
import app.eventstore.EventStore;
import app.eventstore.EventStoreConfig;
import app.support.MultiPurposeHandler;
import app.history.ActivityCallback;
import app.holders.ConfigClientHolder;
import app.editing.BackgroundImageListener;
import app.localstore.LocalStore;
import app.localstore.LruCollector;
import app.localstore.MutationQueue;
import app.localstore.SequenceBuffer;
import app.localstore.SequenceCollector;
import app.localstore.SqliteStore;
import app.localstore.TargetCache;
import app.localstore.TargetDataEntry;
import app.localstore.TargetIdCollector;
import app.localstore.TargetPathCollector;
import app.logging.Logger;
import local.GcResult;
import app.lru.LruDelegate;
import app.maps.RequestMap;
import app.model.MutableDoc;
import app.model.DocKey;
import app.model.ResourcePath;
import app.model.Version;
import app.mutation.Mutation;
import app.mutation.MutationBatch;
import app.mutations.MutationResult;
import app.priority.PriorityLevel;
import app.proto.TargetProto;
import app.remoteconfig.ConfigCache;
import app.remoteconfig.ConfigFetchTask;
import app.remoteconfig.ConfigSnapshot;
import app.remoteconfig.ConfigStore;
import app.remoteconfig.RealtimeClient;
import app.results.ResultListener;
import app.results.ResultValue;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewInfo;
import app.services.ServiceClient;
import app.services.StringFormatter;
import app.signal.ConfigListener;
import app.storage.StoreHandle;
import app.supplier.ConfigCallback;
import app.sync.ListenerSupplier;
import com.android.billingclient.api.PurchasesQueryTask;
import app.transport.EventBuilder;
import app.transport.TransportContext;
import app.transportmetrics.DropReason;
import app.util.Helpers;
import app.versions.VersionEntry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;

import com.android.billingclient.api.Purchase;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * All three fields are final and set only in the constructor. An instance used through an
 * interface method whose casts don't match its pair fails with ClassCastException at the first
 * cast.
 */
public final class MultiplexedCallback implements ListenerSupplier, ConfigListener, EventListener, ResultListener, ComponentRegistrar, SuccessContinuation, Continuation, OnCompleteListener, Response.Listener, PurchaseUpdateListener, BackgroundImageListener, ConfigCallback {
    /**
     * Selects the branch in the methods that switch on it; any value not listed in a method's
     * cases falls to that method's default branch. The same number can mean different jobs in
     * different methods, so a kind is only meaningful together with the method called.
     */
    public final int kind;
    /**
     * Primary payload; each branch casts it to the object whose state it reads or changes, such as
     * the client, store, activity or canvas.
     */
    public final Object first;
    /**
     * Secondary payload; each branch casts it to the companion value, such as a listener, key,
     * bitmap, task or map.
     */
    public final Object second;

    /**
     * Nothing is checked here, so a null or mismatched payload surfaces only when a branch casts
     * or dereferences it.
     */
    public MultiplexedCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Finishes a realtime connection attempt using the connection task held in `second`; the task
     * argument is ignored. On HTTP 200 it restores the retry budget, clears the stored backoff and
     * starts the stream reader. The finally block then always closes the streams, clears the
     * connecting flag and decides between backing off and retrying or reporting failure. The
     * method returns a task already completed with null, so a continuation chained after it gets
     * no connection outcome.
     */
    private Object connectRealtime(Task task) {
        RealtimeClient client = (RealtimeClient) this.first;
        Task connectionTask = (Task) this.second;
        Clock clock = client.clock;
        InputStream inputStream = null;
        InputStream errorStream = null;
        Integer responseCode = null;
        try {
            // A failed connection task is rethrown as an IOException so the catch below handles it
            // like any I/O error; `responseCode` stays null, which the finally block counts as
            // retryable.
            if (!connectionTask.isSuccessful()) {
                throw new IOException(connectionTask.getException());
            }
            client.connection = (HttpURLConnection) connectionTask.getResult();
            inputStream = client.connection.getInputStream();
            errorStream = client.connection.getErrorStream();
            responseCode = client.connection.getResponseCode();
            // Only status 200 starts streaming; any other status goes straight to the finally
            // block, where the retry decision is made.
            if (responseCode == 200) {
                synchronized (client) {
                    // Sets the retry budget back to 8 while holding the client's monitor, before
                    // the backoff is cleared and the reader starts.
                    client.retriesLeft = 8;
                }
                client.backoffStore.setBackoff(0, ConfigStore.NO_BACKOFF);
                (client.streamReader = client.openStream(client.connection)).start();
            }
        } catch (IOException e) {
            // When the client is suspended, the failure goes to handleSuspended instead of being
            // logged as a retry.
            if (client.suspended) {
                client.handleSuspended();
            } else {
                Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
            }
        } finally {
            // These steps run on success and failure alike, so the streams are closed and the
            // connecting flag is cleared on every path.
            client.closeStreams(inputStream, errorStream);
            client.setConnecting(false);
            // A missing or retryable status schedules another attempt unless the client is suspended
            boolean retry = !client.suspended && (responseCode == null || RealtimeClient.isRetryable(responseCode));
            // Example: an exception before any response leaves `responseCode` null, so an
            // unsuspended client records a new backoff time from the clock and later reaches
            // retryConnection.
            if (retry) {
                client.updateBackoffTime(new Date(clock.currentTimeMillis()));
            }
            // A 200 response never enters this branch because of the final condition, so it also
            // reaches retryConnection. A non-retryable error status builds its message with %d, so
            // status 404 yields "...HTTP status code: 404". For 403 the message is read from the
            // connection's error stream instead.
            if (!retry && responseCode != null && responseCode.intValue() != 200) {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                String errorMessage = responseCode.intValue() == 403 ? RealtimeClient.readErrorMessage(client.connection.getErrorStream()) : message;
                new ServerException(responseCode.intValue(), errorMessage, 0);
                client.reportFailure();
            } else {
                client.retryConnection();
            }
        }
        // These references are cleared only after the finally block, so the reader started above
        // is no longer reachable through the client once this method returns.
        client.connection = null;
        client.streamReader = null;
        // Returns an already completed task whatever the outcome; failures are reported only
        // through the client calls above.
        return Tasks.forResult(null);
    }

    /**
     * Removes the key held in `second` from the request map reached through the holder in `first`,
     * while holding that holder's monitor. The task is returned unchanged, and the caller in
     * then(Task) returns the same task anyway.
     */
    private Object clearPendingRequest(Task task) {
        com.google.firebase.messaging.j_2 requests = (com.google.firebase.messaging.j_2) this.first;
        String key = (String) this.second;
        synchronized (requests) {
            ((RequestMap) requests.b).remove(key);
            return task;
        }
    }

    /**
     * Fans one result out to two listeners in order. If the first listener throws, the second is
     * never called.
     */
    @Override // app.results.ResultListener
    public void onResult(ResultValue resultValue) {
        ResultListener resultListener = (ResultListener) this.first;
        ResultListener resultListener2 = (ResultListener) this.second;
        resultListener.onResult(resultValue);
        resultListener2.onResult(resultValue);
    }

    /**
     * Runs against an open database. It first loads events for the context's own priority up to
     * the configured batch size, then fills the remaining room from the other priority levels in
     * enum order. A single query then fetches metadata for every loaded event id, and each event
     * that has metadata is rebuilt with it attached. The list keeps its original order.
     */
    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStoreConfig eventStoreConfig = eventStore.config;
        ArrayList events = eventStore.loadEvents(database, transportContext, eventStoreConfig.loadBatchSize);
        for (PriorityLevel priorityLevel : PriorityLevel.values()) {
            if (priorityLevel != transportContext.priority) {
                // Example: with a batch size of 200 and 150 events at the context's priority, the
                // next level is asked for 50. If it returns 50, the room becomes 0 and the loop
                // stops before the remaining levels.
                int size = eventStoreConfig.loadBatchSize - events.size();
                if (size <= 0) {
                    break;
                }
                events.addAll(eventStore.loadEvents(database, transportContext.withPriority(priorityLevel), size));
            }
        }
        HashMap map = new HashMap();
        // Builds one comma-separated IN clause from the numeric ids, so ids 4, 7 and 9 give
        // "event_id IN (4,7,9)". All metadata is then read in one query instead of one query per
        // event.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((EventRecord) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id, creating each event's set the first time one
                // of its rows appears.
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet();
                    map.put(eventId, set);
                }
                set.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        // ListIterator.set replaces each record in place, so order is preserved. Events with no
        // metadata rows are left as they were loaded.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            long eventId = eventRecord.id;
            if (!map.containsKey(eventId)) {
                continue;
            }
            EventBuilder builder = eventRecord.event.toBuilder();
            for (EventMetadata eventMetadata : (Set<EventMetadata>) map.get(eventId)) {
                builder.addMetadata(eventMetadata.name, eventMetadata.value);
            }
            // The replacement record keeps the original id and context; only the event is rebuilt,
            // with the metadata added through its builder.
            listIterator.set(new EventRecord(eventId, eventRecord.context, builder.build()));
        }
        return events;
    }

    /**
     * Kind 11 applies a segmentation result bitmap to the cutout activity's canvas; every other
     * kind handles the JSON response for the background image list.
     */
    @Override
    public void onResponse(Object result) {
        switch (this.kind) {
            case 11: {
                BGCutoutActivity activity = (BGCutoutActivity) this.first;
                Bitmap previousBitmap = (Bitmap) this.second;
                // A null result only stops the animation and re-enables drawing. The mask, the
                // history and the previous bitmap are left untouched.
                Bitmap bitmap = (Bitmap) result;
                int mode = BGCutoutActivity.DEFAULT_MODE;
                activity.stopPulseAnimation();
                activity.canvas.setDrawingEnabled(true);
                if (bitmap != null) {
                    // Zoom, pan and brush size are read before setMaskBitmap and written back
                    // after it, so the canvas ends with the same transform and brush size it had
                    // before the mask swap. The stroke widths are then recomputed from the
                    // restored brush size.
                    float[] zoomState = activity.canvas.getZoomState();
                    float scale = zoomState[0];
                    float offsetX = zoomState[1];
                    float offsetY = zoomState[2];
                    int brushSizeInt = activity.canvas.getBrushSizeInt();
                    // Draws the result into a new ALPHA_8 bitmap with SRC mode, so the mask takes
                    // the source pixels without blending and keeps only their alpha. The source
                    // bitmap is then recycled because only the new mask is kept.
                    Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
                    Paint paint = new Paint();
                    paint.setColor(-16777216);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    new Canvas(mask).drawBitmap(bitmap, 0.0f, 0.0f, paint);
                    if (bitmap != mask && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    activity.canvas.setMaskBitmap(mask);
                    BGCutoutCanvas cutoutCanvas = activity.canvas;
                    cutoutCanvas.zoom = scale;
                    cutoutCanvas.panX = offsetX;
                    cutoutCanvas.panY = offsetY;
                    cutoutCanvas.setBrushSizeInt(brushSizeInt);
                    cutoutCanvas.updateStrokeWidths();
                    BGCutoutCanvas cutoutCanvas2 = activity.canvas;
                    // Reapplies the user's existing strokes to the new mask. Erase strokes are cut
                    // out with DST_OUT first, then restore strokes are drawn with SRC_OVER, so
                    // where the two overlap the restore strokes win. Recycled or missing stroke
                    // layers are skipped.
                    Bitmap editableMask = cutoutCanvas2.maskBitmap;
                    if (editableMask != null && !editableMask.isRecycled()) {
                        Canvas canvas = new Canvas(cutoutCanvas2.maskBitmap);
                        Bitmap eraseStrokes = cutoutCanvas2.negativeStrokesBitmap;
                        if (eraseStrokes != null && !eraseStrokes.isRecycled()) {
                            Paint paint2 = new Paint();
                            paint2.setColor(-16777216);
                            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            paint2.setAntiAlias(true);
                            canvas.drawBitmap(cutoutCanvas2.negativeStrokesBitmap, 0.0f, 0.0f, paint2);
                        }
                        Bitmap restoreStrokes = cutoutCanvas2.positiveStrokesBitmap;
                        if (restoreStrokes != null && !restoreStrokes.isRecycled()) {
                            Paint paint3 = new Paint();
                            paint3.setColor(-1);
                            paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            paint3.setAntiAlias(true);
                            canvas.drawBitmap(cutoutCanvas2.positiveStrokesBitmap, 0.0f, 0.0f, paint3);
                        }
                        cutoutCanvas2.invalidate();
                    }
                    // Builds the history snapshot from createBitmap of the mask and of each stroke
                    // layer; a missing layer stays null in the snapshot.
                    Bitmap positiveStrokes = activity.canvas.getPositiveStrokesBitmap() != null
                            ? Bitmap.createBitmap(activity.canvas.getPositiveStrokesBitmap()) : null;
                    Bitmap negativeStrokes = activity.canvas.getNegativeStrokesBitmap() != null
                            ? Bitmap.createBitmap(activity.canvas.getNegativeStrokesBitmap()) : null;
                    MaskSnapshot maskSnapshot = new MaskSnapshot(Bitmap.createBitmap(mask), positiveStrokes, negativeStrokes);
                    // The snapshot is pushed, and the button states refreshed, only when an edit
                    // history exists.
                    ActivityCallback activityCallback = activity.editHistory;
                    if (activityCallback != null) {
                        activityCallback.push(maskSnapshot);
                        activity.updateButtonStates();
                    }
                    // The previous mask bitmap is recycled only after the new mask and snapshot
                    // are in place, and only if it isn't already recycled.
                    if (previousBitmap != null && !previousBitmap.isRecycled()) {
                        previousBitmap.recycle();
                    }
                    activity.canvas.invalidate();
                }
                return;
            }
            default: {
                // Parses the image list, replaces the static cache with a copy, stores the raw
                // JSON with a millisecond timestamp in preferences, then reports success. Any
                // exception from parsing, saving or onSuccess itself is routed to onError, because
                // all of them run inside the same try.
                SharedPreferences sharedPreferences = (SharedPreferences) this.first;
                LoadResultCallback loadResultCallback = (LoadResultCallback) this.second;
                JSONArray jsonArray = (JSONArray) result;
                try {
                    ArrayList images = BackgroundCatalog.parseImages(jsonArray);
                    BackgroundCatalog.cachedImages = new ArrayList<>(images);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The timestamp and the list are written in one editor and applied together,
                    // so the stored pair always comes from the same response.
                    editor.putLong("background_images_list_timestamps", System.currentTimeMillis());
                    editor.putString("background_images_list", jsonArray.toString());
                    editor.apply();
                    loadResultCallback.onSuccess(images);
                } catch (Exception e) {
                    loadResultCallback.onError(e);
                }
                return;
            }
        }
    }

    @Override // app.imageload.BackgroundImageListener
    public void onBackgroundLoaded(Bitmap bitmap) {
        BGEditCanvas editCanvas = (BGEditCanvas) this.first;
        BackgroundImageListener backgroundImageListener = (BackgroundImageListener) this.second;
        int mode = BGEditCanvas.INITIAL_MODE;
        editCanvas.setBackgroundImageLoadListener(backgroundImageListener);
        float blurRadius = editCanvas.blurRadius;
        if (blurRadius > 0.0f && bitmap != null) {
            editCanvas.applyBlur(blurRadius);
        } else {
            editCanvas.setLoading(false);
        }
        if (backgroundImageListener != null && !editCanvas.applyingState) {
            backgroundImageListener.onBackgroundLoaded(bitmap);
        }
    }

    @Override // app.billingclient.PurchaseUpdateListener
    public void onPurchases(List list) {
        BillingManager billingManager = (BillingManager) this.first;
        PurchaseUpdateListener purchaseUpdateListener = (PurchaseUpdateListener) this.second;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            // optInt defaults to 1, so a purchase JSON with no purchaseState still passes the
            // state test.
            if (purchase.c.optInt("purchaseState", 1) != 4 && purchase.a().contains("lifetime_subscription")) {
                billingManager.subscriptionStatus.postValue("lifetime_subscription");
                AppPreferences.getInstance().saveSubscriptionStatus("lifetime_subscription");
                Context appContext = BaseUtils.getAppContext();
                FirebaseAnalytics.getInstance(appContext).a.zzk(null, "is_subscribed", "yes", false);
                // optBoolean defaults to true, so a purchase with no acknowledged field is not
                // handed to handlePurchase.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    billingManager.handlePurchase(purchase);
                }
                return;
            }
        }
        // No lifetime purchase found, so query the subscriptions
        BillingClientImpl billingClient = billingManager.billingClient;
        // Without a lifetime purchase, subscriptions are queried asynchronously with a 30000 ms
        // timeout, and the listener from `second` receives the result. If executeAsync returns
        // null, the failure is logged and the listener is called directly, so it still gets a
        // callback.
        if (BillingClientImpl.executeAsync(new BillingQuery(billingClient, purchaseUpdateListener, "subs"), 30000L, new PurchasesQueryTask(billingClient, purchaseUpdateListener, 22, false), billingClient.getHandler(), billingClient.getExecutor()) == null) {
            BillingResult outcome = billingClient.getMissingResult();
            billingClient.logFailure(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, outcome);
            purchaseUpdateListener.onPurchases(zzbt.zzk());
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 0: {
                Uploader uploader = (Uploader) this.first;
                Iterable ids = (Iterable) this.second;
                EventStore eventStore = (EventStore) uploader.eventStore;
                if (ids.iterator().hasNext()) {
                    // The statement text is built by concatenating the IN clause produced from the
                    // ids, then compiled and executed directly.
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toInClause(ids);
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                Uploader uploader = (Uploader) this.first;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    DropCounter dropCounter = uploader.dropCounter;
                    // Each map value is an Integer count, widened to long for recordDropped.
                    long count = ((Integer) entry.getValue()).intValue();
                    String logSource = (String) entry.getKey();
                    ((EventStore) dropCounter).recordDropped(count, DropReason.INVALID_PAYLOD, logSource);
                }
                return null;
            }
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 19: {
                LocalStore localStore = (LocalStore) this.first;
                ConfigClientHolder holder = (ConfigClientHolder) this.second;
                MutationBatch batch = (MutationBatch) holder.batch;
                ArrayList results = (ArrayList) holder.results;
                MutationQueue mutationQueue = localStore.mutationQueue;
                com.google.protobuf.ByteString streamToken = (com.google.protobuf.ByteString) holder.streamToken;
                // The stream token is saved and the queue metadata is written before any document
                // is changed.
                mutationQueue.lastStreamToken = streamToken;
                mutationQueue.writeMetadata();
                StoreHandle remoteDocuments = localStore.remoteDocuments;
                HashSet keys = batch.keys();
                List mutations = batch.mutations;
                // For each key in the batch, the acknowledged version must be present in
                // docVersions. The mutations are applied to the remote document only when its
                // stored version is older. Example: stored version 5 with acknowledged version 7
                // gives a negative comparison, so the key's mutations are applied; a stored
                // version of 7 or 9 leaves the document as it is.
                for (DocKey key : (HashSet<DocKey>) keys) {
                    MutableDoc document = remoteDocuments.getDocument(key);
                    Version version = (Version) ((KeyMap) holder.docVersions).get(key);
                    Checks.hardAssert(version != null, "docVersions should contain every doc in the write.");
                    if (document.version.compareWith(version) < 0) {
                        int size = mutations.size();
                        // Result i belongs to mutation i, so both lists must have the same length.
                        // The assertion runs once for every stale document, before its mutations
                        // are applied.
                        Checks.hardAssert(results.size() == size,
                                "Mismatch between mutations length (%d) and results length (%d)", size, results.size());
                        // Every mutation in the batch that targets this key is applied in batch
                        // order, each with the result at its own index.
                        for (int i = 0; i < size; i++) {
                            Mutation mutation = (Mutation) mutations.get(i);
                            if (mutation.key.equals(document.key)) {
                                mutation.applyToRemote(document, (MutationResult) results.get(i));
                            }
                        }
                        // Documents whose type equals 1 are not written back; all others are saved
                        // with the batch's commit version.
                        if (!Helpers.equal(document.type, 1)) {
                            remoteDocuments.addDocument(document, (Version) holder.commitVersion);
                        }
                    }
                }
                // Only after the remote documents are updated is the batch acknowledged, the queue
                // checked for emptiness, and the batch's references released.
                localStore.mutationQueue.acknowledgeBatch(batch);
                localStore.mutationQueue.checkEmpty();
                localStore.referenceTracker.removeBatch(batch.batchId);
                StoreHandle localDocuments = localStore.localDocuments;
                HashSet changedKeys = new HashSet<>();
                // Only keys whose mutation result carries non-empty transform results have their
                // local views recalculated. The returned views still cover every key in the batch.
                for (int i = 0; i < results.size(); i++) {
                    if (!((MutationResult) results.get(i)).transformResults.isEmpty()) {
                        changedKeys.add(((Mutation) mutations.get(i)).key);
                    }
                }
                localDocuments.recalculate(((StoreHandle) localDocuments.delegate).getAll(changedKeys));
                return localStore.localDocuments.getLocalViews(batch.keys());
            }
            default: {
                // Runs one LRU garbage collection pass. The cache size is page_size times
                // page_count. Example: 4096 × 30000 = 122,880,000, which meets the threshold
                // 104857600, so collection runs; 4096 × 20000 = 81,920,000 skips it and returns
                // zero counts.
                LocalStore localStore = (LocalStore) this.first;
                LruCollector collector = (LruCollector) this.second;
                SparseArray targetIds = localStore.targetIds;
                Object delegate = collector.delegate;
                SqliteStore store = (SqliteStore) ((LruDelegate) delegate).store;
                Long pageCount;
                try (Cursor cursor = store.prepare("PRAGMA page_count").run()) {
                    pageCount = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
                }
                long pages = pageCount;
                Long pageSize;
                try (Cursor cursor = store.prepare("PRAGMA page_size").run()) {
                    pageSize = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
                }
                long cacheSize = pageSize * pages;
                if (cacheSize >= 104857600L) {
                    long startTime = System.currentTimeMillis();
                    SqliteStore countStore = (SqliteStore) ((LruDelegate) delegate).store;
                    long targetCount = countStore.targetCache.targetCount;
                    Long orphanedCount;
                    try (Cursor cursor = countStore.prepare("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)").run()) {
                        orphanedCount = cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
                    }
                    // Collect ten percent of all sequence numbers
                    int count = (int) (10 / 100.0f * (orphanedCount + targetCount));
                    // Example: 5000 orphaned documents plus 3000 targets gives 8000 × 0.1 = 800 to
                    // collect. A total of 20000 gives 2000, which is capped to 1000. A total of 15
                    // gives 1.5, which the int cast truncates to 1.
                    if (count > 1000) {
                        Logger.log(1, "LruGarbageCollector",
                                "Capping sequence numbers to collect down to the maximum of 1000 from " + count);
                        count = 1000;
                    }
                    long countedTime = System.currentTimeMillis();
                    long upperBound;
                    // With nothing to collect, the bound is set to -1 instead of reading from an
                    // empty buffer.
                    if (count == 0) {
                        upperBound = -1L;
                    } else {
                        // Both collectors feed one buffer sized to `count`: the first with the
                        // sequence data decoded from every stored target, the second with the
                        // sequence numbers of orphaned documents. The head of the buffer's queue
                        // then becomes the upper bound for removal.
                        SequenceBuffer sequenceBuffer = new SequenceBuffer(count);
                        SequenceCollector targetCollector = new SequenceCollector(sequenceBuffer, 0);
                        TargetCache targetCache = ((SqliteStore) ((LruDelegate) delegate).store).targetCache;
                        try (Cursor cursor = targetCache.store.prepare("SELECT target_proto FROM targets").run()) {
                            while (cursor.moveToNext()) {
                                byte[] blob = cursor.getBlob(0);
                                TargetDataEntry targetData;
                                try {
                                    targetData = targetCache.serializer.decodeTargetData(TargetProto.parseFrom(blob));
                                } catch (InvalidProtocolBufferException e) {
                                    Checks.fail("TargetData failed to parse: %s", e);
                                    throw null;
                                }
                                targetCollector.accept(targetData);
                            }
                        }
                        SequenceCollector documentCollector = new SequenceCollector(sequenceBuffer, 1);
                        try (Cursor cursor = ((SqliteStore) ((LruDelegate) delegate).store)
                                .prepare("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0")
                                .run()) {
                            while (cursor.moveToNext()) {
                                documentCollector.accept(cursor.getLong(0));
                            }
                        }
                        upperBound = (Long) sequenceBuffer.queue.peek();
                    }
                    long determinedTime = System.currentTimeMillis();
                    TargetCache targetCache = ((SqliteStore) ((LruDelegate) delegate).store).targetCache;
                    int[] removedTargets = new int[1];
                    // Removes targets whose last listen sequence number is at or below the bound.
                    // The collector counts removals in the one-element array because it runs as a
                    // separate object; the target metadata is saved afterwards.
                    StoreHandle targetQuery = targetCache.store.prepare("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?");
                    targetQuery.bind(upperBound);
                    targetQuery.forEach(new TargetIdCollector(targetCache, targetIds, removedTargets, 1));
                    targetCache.saveMetadata();
                    int targetsRemoved = removedTargets[0];
                    long targetsTime = System.currentTimeMillis();
                    LruDelegate lruDelegate = (LruDelegate) delegate;
                    SqliteStore documentStore = (SqliteStore) lruDelegate.store;
                    int[] removedDocuments = new int[1];
                    ArrayList removedPaths = new ArrayList<>();
                    ResourcePath[] lastPath = {ResourcePath.EMPTY};
                    StoreHandle documentQuery;
                    // Page through orphaned documents 100 at a time
                    do {
                        documentQuery = documentStore.prepare("select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?");
                        // Each page asks for paths greater than the last path seen, which
                        // TargetPathCollector updates, so each page continues after the previous
                        // one. The loop repeats only while a page returns exactly 100 rows.
                        // Example: 250 eligible paths are read as pages of 100, 100 and 50, and
                        // the short third page ends the loop.
                        documentQuery.bind(upperBound, FontResultCallback.encodePath(lastPath[0]), 100);
                    } while (documentQuery.forEach(new TargetPathCollector(lruDelegate, removedDocuments, removedPaths, lastPath)) == 100);
                    // The collected paths are removed from the document cache in one call after
                    // paging finishes, not page by page.
                    documentStore.documentCache.removeAll(removedPaths);
                    int documentsRemoved = removedDocuments[0];
                    long documentsTime = System.currentTimeMillis();
                    // Each phase's duration in the log is the difference between consecutive
                    // timestamps, and the total is measured from the start time.
                    StringBuilder builder = Helpers.builderOf(StringFormatter.concat(new StringBuilder("LRU Garbage Collection:\n\tCounted targets in "),
                            countedTime - startTime, "ms\n"));
                    Locale locale = Locale.ROOT;
                    Logger.log(1, "LruGarbageCollector",
                            Helpers.builderOf(Helpers.builderOf(Helpers.builderOf(builder.append("\tDetermined least recently used " + count
                            + " sequence numbers in " + (determinedTime - countedTime) + "ms\n")
                            .toString())
                            .append("\tRemoved " + targetsRemoved + " targets in " + (targetsTime - determinedTime)
                            + "ms\n").toString())
                            .append("\tRemoved " + documentsRemoved + " documents in " + (documentsTime - targetsTime)
                            + "ms\n").toString())
                            .append("Total Duration: " + (documentsTime - startTime) + "ms").toString());
                    return new GcResult(targetsRemoved, documentsRemoved);
                }
                Logger.log(1, "LruGarbageCollector", "Garbage collection skipped; Cache size " + cacheSize + " is lower than threshold 104857600");
                return new GcResult(0, 0);
            }
        }
    }

    @Override
    public Object create(ConfigClientHolder holder) {
        switch (this.kind) {
            case 5: {
                String name = (String) this.first;
                CompositeCallback versionSource = (CompositeCallback) this.second;
                Context context = (Context) holder.get(Context.class);
                String version;
                switch (versionSource.kind) {
                    case 6: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 7: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            version = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        version = "";
                        break;
                    }
                    case 8: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The checks run in order, so a device that reports both the television
                        // and watch features gets "tv". The automotive and embedded checks also
                        // require API 23 and 26 respectively.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                            break;
                        }
                        if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                            break;
                        }
                        if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                            break;
                        }
                        version = "";
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            // Spaces and slashes become underscores, so an installer name "a/b c"
                            // is stored as "a_b_c".
                            version = installerPackageName.replace(' ', '_').replace('/', '_');
                            break;
                        }
                        version = "";
                        break;
                    }
                }
                return new VersionEntry(name, version);
            }
            default: {
                String str = (String) this.first;
                ComponentEntry componentEntry = (ComponentEntry) this.second;
                try {
                    Trace.beginSection(str);
                    return componentEntry.factory.create(holder);
                } finally {
                    // endSection runs even when the factory throws, so the trace section opened
                    // above is always closed.
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        DialogController dialogController = (DialogController) this.first;
        Runnable onCancelled = (Runnable) this.second;
        dialogController.dismiss();
        onCancelled.run();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            case 10: {
                AIGenerateResultActivity activity = (AIGenerateResultActivity) this.first;
                ReviewManager reviewManager = (ReviewManager) this.second;
                int flag = AIGenerateResultActivity.DEFAULT_FLAG;
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new MultiPurposeHandler(3));
                }
                return;
            }
            case 12: {
                SaveActivity activity = (SaveActivity) this.first;
                ReviewManager reviewManager = (ReviewManager) this.second;
                int state = SaveActivity.DEFAULT_FLAG;
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new MultiPurposeHandler(8));
                }
                return;
            }
            default:
                ((com.google.firebase.messaging.h) this.first).a((Intent) this.second);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        ConfigCache configCache = (ConfigCache) this.first;
        ConfigSnapshot snapshot = (ConfigSnapshot) this.second;
        synchronized (configCache) {
            configCache.cachedTask = Tasks.forResult(snapshot);
        }
        return Tasks.forResult(snapshot);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 7: {
                ConfigFetchTask fetchTask = (ConfigFetchTask) this.first;
                Date fetchTime = (Date) this.second;
                if (task.isSuccessful()) {
                    ConfigStore configStore = fetchTask.configStore;
                    synchronized (configStore.lock) {
                        // The status -1 and the fetch time in milliseconds are written under the
                        // store's lock, so both values are saved together.
                        configStore.preferences.edit().putInt("last_fetch_status", -1)
                                .putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    // A failed task with no exception changes nothing. A ThrottledException marks
                    // the store as throttled, and any other exception marks it as failed.
                    if (exception != null) {
                        if (exception instanceof ThrottledException) {
                            fetchTask.configStore.markThrottled();
                        } else {
                            fetchTask.configStore.markFailed();
                        }
                    }
                }
                return task;
            }
            case 8:
                return ((ConfigFetchTask) this.first).fetchIfNeeded(task, 0L, (HashMap) this.second);
            case 9:
                return connectRealtime(task);
            case 15:
                clearPendingRequest(task);
                return task;
            default: {
                ServiceClient serviceClient = (ServiceClient) this.first;
                ContentRequest request = (ContentRequest) this.second;
                return Tasks.forResult(((ContentDocument) task.getResult()).render(request, (ContentOptions) serviceClient.options));
            }
        }
    }
}
