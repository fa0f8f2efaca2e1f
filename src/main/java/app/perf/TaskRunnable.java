/*
 * Runs one of 29 unrelated small actions, chosen by taskId, and casts target and argument to the
 * types that case expects, so a mismatched pair fails with ClassCastException. Runnables like this
 * are handed to executors and Handlers, and several cases post further runnables back to a
 * Handler. The cases cover loading preferences for PerfPrefs, delivering results, setting up
 * threads, writing key-value data, loading backgrounds and masks for editing screens, scanning the
 * gallery, and downloading and applying fonts. Any id outside 0–28 falls to default, which reports
 * the argument as an error to a BitmapResultListener.
 */
package app.perf;

import app.editor.BackgroundImage;
import app.editor.BackgroundImages;
import app.editor.ImageUriInfo;
import app.editor.RemoteFile;
import app.editor.ui.BackgroundPagerAdapter;
import app.editor.ui.FontItemHolder;
import app.editor.ui.OptionsAdapter;

import app.callbacks.BackgroundHomeRunnable;
import app.callbacks.EditActivityCallbacks;
import app.callbacks.ExpandRunnable;
import app.callbacks.TabSelectionListener;
import app.callbacks2.ActionRouter;
import app.callbacks2.Dispatcher;
import app.common.ActivityCallback;
import app.editing.BackgroundLoadTask;
import app.billing.DelegateHolder;
import app.config.ConfigClientHolder;
import app.dispatch.DispatchRunnable;
import app.dispatch3.MultiCallbackAdapter;
import app.tasks.ExpandTaskHolder;
import androidx.core.content.res.ResourcesCompat;
import app.kv.KeyValuePair;
import app.kv.KeyValueWriter;
import app.list.ListStore;
import app.metrics.ApplicationProcessState;
import app.metrics.PerfLogMessage;
import app.priority.PriorityLevel;
import session.ListRegistration;
import app.result.PendingResult;
import app.result.SingleProvider;
import app.results.ResultListener;
import app.results.ResultValue;
import app.schema.TaggedCallback;
import app.score.ScoreJobHolder;
import app.settings.SettingsStore;
import app.strings.StringMapWriter;
import app.task.TaskRunner;
import app.thread.ResultFuture;
import app.thread.ThreadConfigRunnable;
import perf.PerfTraceFactory;
import app.transform.StringTransformer;
import app.transport.TransportContext;

import android.app.job.JobParameters;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapResultListener;
import com.talrovan.magiceraser.utils.FontManager;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MediaStoreUtil;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.metrics.Trace;
import com.google.protobuf.GeneratedMessageLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Runs one of several small tasks, chosen by {@code taskId}, on a target with an argument.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(). Ids 0–28 have explicit cases, and every other value takes the
     * default branch.
     */
    public final int taskId;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Implements case 5. If values is still null, the ResultValue itself is queued in providers so
     * it can be resolved later. Otherwise its value is read at once with get() and appended. The
     * holder's monitor makes the check and the add one step for any code that synchronizes on the
     * same PendingResult.
     */
    private void addResult() {
        PendingResult pending = (PendingResult)this.target;
        ResultValue value = (ResultValue)this.argument;
        synchronized(pending) {
            List values = pending.values;
            if (values == null) {
                pending.providers.add(value);
            } else {
                Object result = value.get();
                values.add(result);
            }

        }
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                PerfPrefs perfPrefs = (PerfPrefs)target;
                Context context = (Context)argument;
                // This is a second check because initialize may queue several of these tasks. On
                // the single-thread executor they run in turn, and only the first one finds prefs
                // null. Mode 0 is Context.MODE_PRIVATE.
                if (perfPrefs.prefs == null && context != null) {
                    perfPrefs.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }

                return;
            }
            case 1: {
                JobInfoSchedulerService service = (JobInfoSchedulerService)this.target;
                JobParameters parameters = (JobParameters)this.argument;
                int schedulerValue = JobInfoSchedulerService.d;
                // Passing false tells the JobScheduler that the job is finished and should not be
                // rescheduled.
                service.jobFinished(parameters, false);
                return;
            }
            case 2: {
                AppStartTrace appStartTrace = (AppStartTrace)this.target;
                GeneratedMessageLite.Builder builder = (GeneratedMessageLite.Builder) this.argument;
                // build() turns the builder into the immutable message before it is handed on
                // together with the FOREGROUND_BACKGROUND state.
                appStartTrace.e.c((PerfLogMessage) builder.build(), ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            }
            case 3:
                ((ResourcesCompat.FontCallback)this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 4: {
                SingleProvider holder = (SingleProvider) this.target;
                ResultValue value = (ResultValue)this.argument;
                // Once value has left the UNSET marker, a further provide is rejected with
                // IllegalStateException.
                if (holder.value != SingleProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                ResultListener listener;
                // The listener is taken and cleared under the lock but called after the lock is
                // released, so the callback runs without holding the holder's monitor.
                synchronized(holder) {
                    listener = holder.listener;
                    holder.listener = null;
                    holder.value = value;
                }
                listener.onResult(value);
                return;
            }
            case 5:
                this.addResult();
                return;
            case 6: {
                ThreadConfigRunnable config = (ThreadConfigRunnable)this.target;
                Runnable task = (Runnable)this.argument;
                // The priority and StrictMode policy are applied to the current thread before the
                // task runs. Both stay in effect on that thread after the task returns.
                Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy threadPolicy = config.threadPolicy;
                // A null policy leaves the thread's existing StrictMode policy unchanged.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }

                task.run();
                return;
            }
            case 7: {
                Callable callable = (Callable)this.target;
                MultiCallbackAdapter adapter = (MultiCallbackAdapter)this.argument;
                ResultFuture future = (ResultFuture)adapter.target;
                // Exceptions thrown by call() go into the future rather than out of run(), so
                // whoever waits on the future sees the failure. Errors are not caught here.
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }

                return;
            }
            case 8:
                StringMapWriter.writeAll((StringMapWriter)this.target, (HashMap)this.argument);
                return;
            case 9: {
                KeyValueWriter writer = (KeyValueWriter)this.target;
                KeyValuePair pair = (KeyValuePair)this.argument;
                writer.put(pair.key, pair.value);
                return;
            }
            case 10:
                StringTransformer.process((StringTransformer)this.target, (String)this.argument);
                return;
            case 11:
                ((SettingsStore)this.target).put((String)this.argument, Boolean.FALSE);
                return;
            case 12: {
                ListRegistration registration = (ListRegistration)this.target;
                List list = (List)this.argument;
                ((ListStore)registration.store).putList((String)registration.identifier, list);
                return;
            }
            case 13: {
                ScoreJobHolder job = (ScoreJobHolder)this.target;
                CountDownLatch latch = (CountDownLatch)this.argument;

                // Any Exception raised while preparing or sending is swallowed, so countDown is
                // still reached and a thread waiting on the latch is released.
                try {
                    ConfigClientHolder holder = job.configHolder;
                    PriorityLevel priority = PriorityLevel.HIGHEST;
                    // A copy of the transport context with HIGHEST priority is passed on with the
                    // value 1.
                    TransportContext transportContext = ((TransportContext)holder.transportContext).withPriority(priority);
                    z2.q.a().d.a(transportContext, 1);
                } catch (Exception e) {
                }

                latch.countDown();
                return;
            }
            case 14: {
                BGEditActivity activity = (BGEditActivity)this.target;
                String uri = (String)this.argument;
                BGEditCanvas canvas = activity.editCanvas;
                // When the activity has no canvas, the URI is dropped.
                if (canvas != null) {
                    canvas.loadBackgroundFromUri(Uri.parse(uri));
                    return;
                }

                return;
            }
            case 15: {
                BGEditActivity activity = (BGEditActivity)this.target;
                BackgroundImage image = (BackgroundImage)this.argument;
                BGEditCanvas canvas = activity.editCanvas;
                if (canvas != null) {
                    // The loading state is shown first. Errors from the full-size Glide request
                    // are ignored so that the thumbnail step below still runs.
                    canvas.setLoading(true);

                    try {
                        Context viewContext = canvas.getContext();
                        if (viewContext != null) {
                            com.bumptech.glide.Glide.with(viewContext).load(image.url).into(canvas.backgroundView);
                        }
                    } catch (Exception e) {
                    }

                    String thumbnailUrl = image.thumbnailUrl;
                    // backgroundKey records the most recently requested thumbnail. If a request
                    // fails, loading is cleared only when the key still equals this URL, so a
                    // stale failure does not hide the indicator of a newer request.
                    canvas.backgroundKey = thumbnailUrl;
                    Context context = canvas.getContext();
                    // If the canvas has no context or is not attached to a window, no request is
                    // made and loading is switched off at once.
                    if (context != null && canvas.isAttachedToWindow()) {
                        canvas.pendingLoadTarget = new BackgroundLoadTask(canvas, thumbnailUrl, 0);

                        try {
                            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).asBitmap().load(thumbnailUrl);
                            request.into(canvas.pendingLoadTarget);
                        } catch (Exception e) {
                            String currentKey = canvas.backgroundKey;
                            if (thumbnailUrl.equals(currentKey)) {
                                canvas.setLoading(false);
                            }
                        }
                    } else {
                        canvas.setLoading(false);
                    }

                    return;
                }

                return;
            }
            case 16: {
                Dispatcher dispatcher = (Dispatcher) this.target;
                ArrayList backgrounds = (ArrayList) this.argument;
                // The dispatcher's target is the activity that receives the list.
                BGEditActivity.populateBackgroundList((BGEditActivity) dispatcher.target, backgrounds);
                return;
            }
            case 17: {
                BackgroundHomeActivity activity = (BackgroundHomeActivity)this.target;
                Handler handler = (Handler)this.argument;
                int noSelection = BackgroundHomeActivity.DEFAULT_VALUE;
                Bitmap mask = null;

                try {
                    // If loading the original image throws, the outer catch posts
                    // BackgroundHomeRunnable with 1 instead of the result. A failure while reading
                    // the mask is only printed; mask stays null and the thumbnail is still posted.
                    Bitmap thumbnail = ImageUtils.loadBitmap(activity.originalUri);

                    try {
                        InputStream stream = activity.getContentResolver().openInputStream(activity.maskUri);

                        try {
                            // available() is taken as the whole file size, and a short read
                            // throws. ALPHA_8 uses one byte per pixel, so the mask file must hold
                            // at least width × height bytes. For example, 100 × 50 needs 5000
                            // bytes; copyPixelsFromBuffer throws if there are fewer.
                            int available = stream.available();
                            byte[] bytes = new byte[available];
                            if (stream.read(bytes) != available) {
                                throw new IOException("Could not read the entire file.");
                            }

                            mask = Bitmap.createBitmap(activity.originalWidth, activity.originalHeight, Bitmap.Config.ALPHA_8);
                            mask.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
                        } catch (Throwable readError) {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                            }

                            throw readError;
                        }

                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The thumbnail and the mask, which may be null, are delivered through the
                    // caller's handler.
                    handler.post(new TaskRunner(activity, thumbnail, mask, 8));
                    return;
                } catch (Exception e) {
                    handler.post(new BackgroundHomeRunnable(activity, 1));
                    return;
                }
            }
            case 18: {
                TaggedCallback callback = (TaggedCallback)target;
                ArrayList groups = (ArrayList)this.argument;
                BackgroundHomeActivity activity = (BackgroundHomeActivity)callback.target;
                int noSelection = BackgroundHomeActivity.DEFAULT_VALUE;
                // If the activity is no longer alive, the loaded groups are discarded.
                if (activity.isAlive()) {
                    ArrayList backgroundGroups = activity.backgroundImages;
                    backgroundGroups.clear();
                    // A fresh empty BackgroundImages is placed ahead of the loaded groups. For
                    // example, 3 loaded groups give a list of 4, and the log reports "4 groups".
                    backgroundGroups.add(new BackgroundImages());
                    backgroundGroups.addAll(groups);
                    if (activity.imagesAdapter != null) {
                        StringBuilder message = new StringBuilder();
                        message.append("Updating backgroundImagesAdapter with ");
                        message.append(backgroundGroups.size());
                        message.append(" groups.");
                        Log.d("BackgroundHomeActivity", message.toString());
                        OptionsAdapter adapter = activity.imagesAdapter;
                        List newItems = (List)backgroundGroups;
                        // Adapter contents are changed only on the main thread. Off that thread,
                        // the same update is posted as case 24, which repeats the else branch
                        // below.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            new Handler(Looper.getMainLooper()).post(new TaskRunnable(24, adapter, newItems));
                        } else {
                            List items = (List)adapter.items;
                            items.clear();
                            if (newItems != null) {
                                items.addAll(newItems);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.w("BackgroundHomeActivity", "backgroundImagesAdapter is null when trying to update data.");
                    }
                }

                return;
            }
            case 19: {
                DelegateHolder holder = (DelegateHolder)this.target;
                HashMap collections = (HashMap)this.argument;
                EditActivity activity = (EditActivity)holder.owner;
                // The sticker tab is hidden and toolMap is replaced whether or not the map is
                // empty, and textAppBar is shown in both branches.
                activity.stickerTab.setVisibility(View.GONE);
                activity.toolMap = collections;
                if (collections.isEmpty()) {
                    Log.e("MainActivity", "Sticker collections are empty");
                } else {
                    // The pager, tab mediator, tab listener and page callback are set up only when
                    // there is at least one collection.
                    BackgroundPagerAdapter adapter = new BackgroundPagerAdapter(activity, activity.toolMap);
                    activity.mainPager.setAdapter(adapter);
                    (new TabLayoutMediator(activity.mainTabs, activity.mainPager, new EditActivityCallbacks(activity))).attach();
                    activity.mainTabs.addOnTabSelectedListener(new TabSelectionListener(activity, 1));
                    ViewPager2 pager = activity.mainPager;
                    // The pager's page callback holds no screen, so it changes nothing on a page change.
                    ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() { };
                    pager.registerOnPageChangeCallback(pageCallback);
                }

                activity.textAppBar.setVisibility(View.VISIBLE);
                return;
            }
            case 20: {
                Dispatcher dispatcher = (Dispatcher)this.target;
                Handler handler = (Handler)this.argument;
                ExpandActivity activity = (ExpandActivity)dispatcher.target;

                try {
                    Bitmap maskBitmap = activity.expandCanvas.getMaskBitmap();
                    // The buffer is sized rowBytes × height, which is what copyPixelsToBuffer
                    // writes. For example, rowBytes 200 and height 100 give 20,000 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(maskBitmap.getRowBytes() * maskBitmap.getHeight());
                    maskBitmap.copyPixelsToBuffer(buffer);
                    byte[] bytes = buffer.array();
                    File file = new File(activity.getCacheDir(), "expand_mask");
                    // The authority is the package name plus ".provider". getUriForFile throws
                    // IllegalArgumentException if no FileProvider declares that authority.
                    Uri uri = FileProvider.getUriForFile(BaseUtils.getAppContext(), BaseUtils.getAppContext().getPackageName() + ".provider", file);
                    Objects.requireNonNull(uri);
                    // The URI is stored before the file is written; task 21 needs it together with
                    // the canvas URI.
                    activity.savedMaskUri = uri;
                    OutputStream stream = new FileOutputStream(file);
                    try {
                        stream.write(bytes);
                    } finally {
                        stream.close();
                    }
                    // After the write has succeeded, the mask bitmap is passed on through the
                    // handler.
                    handler.post(new ExpandRunnable(dispatcher, maskBitmap, 1));
                    return;
                } catch (Exception e) {
                    // Any failure, including a failed write, is rethrown as
                    // IllegalArgumentException out of run() on the calling thread.
                    throw new IllegalArgumentException("Unable to save expand mask", e);
                }
            }
            case 21: {
                ExpandTaskHolder holder = (ExpandTaskHolder)this.target;
                Bitmap bitmap = (Bitmap)this.argument;
                ExpandActivity activity = (ExpandActivity)((Dispatcher)holder.dispatcher).target;
                // Results open only when both the canvas URI and the mask URI are set. The size
                // passed along comes from the given bitmap.
                if (activity.savedMaskUri != null && activity.savedCanvasUri != null) {
                    ExpandActivity.openResults(activity, activity.savedCanvasUri, activity.savedMaskUri, bitmap.getWidth(), bitmap.getHeight());
                }

                return;
            }
            case 22: {
                ActivityCallback callback = (ActivityCallback)this.target;
                Bitmap bitmap = (Bitmap)this.argument;
                ExpandResultsActivity activity = (ExpandResultsActivity)callback.owner;
                // The new bitmap is shown in both image views. The expand request starts, with
                // scaleFactor 2, only when a mask bitmap is also present.
                activity.canvasBitmap = bitmap;
                activity.previewImage.setImageBitmap(bitmap);
                activity.thumbnailImage.setImageBitmap(activity.canvasBitmap);
                if (activity.maskBitmap != null && activity.canvasBitmap != null) {
                    activity.scaleFactor = 2;
                    activity.startExpandRequest();
                    return;
                }

                return;
            }
            case 23: {
                GalleryActivity activity = (GalleryActivity) this.target;
                Handler handler = (Handler) this.argument;
                ReentrantLock providerLock = MediaStoreUtil.lock;
                // The trace is stopped on both paths below, whether or not the lock was obtained.
                Trace trace = PerfTraceFactory.start("GalleryProvider.refresh");
                ReentrantLock lock = MediaStoreUtil.lock;
                // tryLock does not wait. If another refresh holds the lock, this one skips the
                // query but still posts the callback, so the activity continues with the data
                // already in MediaStoreUtil.
                boolean locked = lock.tryLock();
                if (locked) {
                    try {
                        String[] projection = new String[]{"_id", "_display_name", "bucket_id", "bucket_display_name"};
                        // Images are queried newest first (_id DESC). A null cursor leaves the
                        // previous lists in place.
                        Cursor cursor = BaseUtils.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
                        if (cursor != null) {
                            MediaStoreUtil.imageList = MediaStoreUtil.readImages(cursor);
                            MediaStoreUtil.bucketMap = new LinkedHashMap();
                            MediaStoreUtil.imagesByBucket = new HashMap();
                            ArrayList images = MediaStoreUtil.imageList;
                            int size = images.size();

                            for (int index = 0; index < size; ++index) {
                                ImageUriInfo image = (ImageUriInfo) images.get(index);
                                Map buckets = MediaStoreUtil.bucketMap;
                                // Images are grouped by timestamp. For a repeated key, put keeps
                                // the last name seen, while the list collects every image. For
                                // example, images a and b with key 5 give bucketMap {5: b's name}
                                // and imagesByBucket {5: [a, b]}.
                                long bucketKey = image.timestamp;
                                buckets.put(bucketKey, image.name);
                                if (!MediaStoreUtil.imagesByBucket.containsKey(bucketKey)) {
                                    MediaStoreUtil.imagesByBucket.put(bucketKey, new ArrayList());
                                }

                                ((List) MediaStoreUtil.imagesByBucket.get(bucketKey)).add(image);
                            }

                            MediaStoreUtil.folderList = new ArrayList();
                            // bucketMap is a LinkedHashMap, so folderList follows the order in
                            // which each key first appears in the newest-first list.
                            MediaStoreUtil.folderList.addAll(MediaStoreUtil.bucketMap.keySet());
                        }
                    } finally {
                        // Unlock is reached only on the branch that holds the lock.
                        lock.unlock();
                        trace.stop();
                    }
                } else {
                    trace.stop();
                }
                // The activity's callback is posted whether or not the refresh ran.
                handler.post(new DispatchRunnable(activity, 19));
                return;
            }
            case 24: {
                OptionsAdapter adapter = (OptionsAdapter)this.target;
                List newItems = (List)this.argument;
                List items = (List)adapter.items;
                // The adapter's list is replaced in place and a full change is signalled. A null
                // argument just leaves the list empty.
                items.clear();
                if (newItems != null) {
                    items.addAll(newItems);
                }

                adapter.notifyDataSetChanged();
                return;
            }
            case 25: {
                RemoteFile file = (RemoteFile)this.target;
                FontItemHolder holder = (FontItemHolder)this.argument;
                FontManager manager = FontManager.getInstance();
                // The font file is downloaded from its URL, and the outcome is routed back to the
                // holder through an ActionRouter with code 16.
                manager.downloadFile(file.url.toString(), new ActionRouter(holder, 16));
                return;
            }
            case 26: {
                FontItemHolder holder = (FontItemHolder)this.target;
                File fontFile = (File)this.argument;
                // The downloaded typeface is applied to the title, the progress bar is hidden, the
                // title is shown, and the file is kept on the holder.
                BaseUtils.applyTypefaceFromFile(holder.titleView, fontFile);
                holder.progressBar.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.fontFile = fontFile;
                return;
            }
            case 27: {
                Object router = this.target;
                Object error = this.argument;
                ((ActionRouter)router).onError((Exception) error);
                throw null;
            }
            case 28:
                ((BitmapResultListener)this.target).onSuccess((Bitmap)this.argument);
                return;
            default:
                ((BitmapResultListener)this.target).onError((Exception)this.argument);
        }
    }

    // The adapter is not kept; the task only needs the file and its holder.
    public TaskRunnable(OptionsAdapter adapter, RemoteFile file, FontItemHolder holder) {
        // This form fixes taskId at 25, so its run() always starts the font download for the
        // holder.
        this.taskId = 25;
        this.target = file;
        this.argument = holder;
    }
}
