/*
 * Packs a branch number and three untyped values into one Runnable, so a single class can carry
 * any of many small jobs that run() picks by that number. Several branches hand work across
 * threads: kind 9 reads image bounds and posts a new instance with kind 10 to a handler, and kinds
 * 15 and 16 report their outcome by posting result runnables to a supplied handler. Kinds 5 to 7
 * set up, refine and finish the editing state of one cutout activity. Kind 26 and the default
 * branch apply a loaded bitmap to a canvas only when its key still matches. A lazily created
 * request queue is the only state shared between instances.
 */
package app.task;

import app.holder.FontRequestHolder;

import app.perf.TaskRunnable;

import com.google.firebase.perf.transport.TransportManager;

import app.metrics.ApplicationProcessState;
import app.metrics.NetworkEvent;
import app.metrics.PerfEvent;
import app.metrics.PerfEventBuilder;
import app.metrics.PerfLogMessage;
import app.metrics.TraceEvent;

import app.config.ConfigResult;

import app.catalog.BackgroundCatalog;

import app.history.ActivityCallback;

import app.callbacks.BGCutoutClickListener;
import app.callbacks.BGCutoutHolder;
import app.callbacks.BGCutoutRunnable;
import app.callbacks.BgCutoutHolder;
import app.callbacks.BgCutoutMaskCallback;
import app.callbacks.RefineMaskTask;
import app.callbacks.SeekBarProgressListener;
import app.callbacks.TaskActionCallback;

import app.dispatch.GlobalLayoutDispatcher;

import app.touch.DelayedTouchListener;

import app.dispatch2.ErrorRunnable;

import app.support.MultiPurposeHandler;

import app.ui.QualityDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.widget.ImageView;

import com.appsflyer.internal.AFa1tSDK;
import com.appsflyer.internal.AFd1uSDK;
import com.appsflyer.internal.AFi1aSDK;
import com.appsflyer.internal.AFj1sSDK;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BitmapResultListener;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DispatchRunnable;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.UriResultListener;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.session.SessionManager;
import com.vungle.ads.internal.load.d_2$a;
import com.vungle.ads.internal.load.f_2$a;
import com.vungle.ads.internal.network.e_2;

import app.editor.MaskSnapshot;

import app.billing.CompositeCallback;
import app.billing.RetryingRequest;

import app.sync.CompositionTasks;
import app.sync.MutationHolder;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;


import app.editing.BackgroundImageListener;
import app.editing.BackgroundLoadTask;
import app.cutout.BrushMode;
import app.cutout.HintMode;

import app.util.Preconditions;

import app.ads.AdPayload;

import local.LocalStore;
import app.persistence.WriteResult;

import app.time.Timestamp;

import app.mutation.Mutation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function1;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// Runs one of several deferred tasks, chosen by kind, on up to three captured values.
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); any value not matched by a case, such as 27 or -1, runs the
     * default background-canvas branch.
     */
    public final int kind;

    /**
     * Object the job acts on for most kinds; for kinds 15 and 16 it is instead the bitmap being
     * saved or the URI being loaded.
     */
    public final Object target;
    /**
     * Like target and second, typed only by the cast in the chosen branch, so a value of the wrong
     * type fails with ClassCastException when run() executes, not at construction.
     */
    public final Object first;

    /**
     * In kinds 9, 15, 16, 17 and 25 this is the handler, listener or task source that receives the
     * outcome; elsewhere it is an ordinary input.
     */
    public final Object second;


    /**
     * Stores the values as given; nothing is checked until run() casts them for the branch named
     * by kind.
     */
    public TaskRunner(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Shared by all instances and created on first use by getRequestQueue; kind 6 is the only
     * branch that uses it.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads calling it first at the same time still build a single queue;
     * the queue is bound to the application context rather than to any activity.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BaseUtils.getAppContext());
        }
        return requestQueue;
    }

    /**
     * Each call executes one branch; apart from the shared request queue the instance keeps no
     * state between calls.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kinds 0, 12 to 14 and 18 to 24 only cast the three values and pass them, in
                // target, first, second order, to one static method; these branches add no logic
                // of their own.
                SessionManager.d((SessionManager) this.target, (Context) this.first, (SessionInfo) this.second);
                break;
            }
            case 1: {
                // Kinds 1 to 3 differ only in which setter fills a new PerfEvent builder (trace,
                // log message or network event); each then passes the builder and the process
                // state to the target's c method.
                TransportManager keyValueWriter = (TransportManager) this.target;
                TraceEvent traceEvent = (TraceEvent) this.first;
                ApplicationProcessState applicationProcessState = (ApplicationProcessState) this.second;
                PerfEventBuilder builder = PerfEvent.newBuilder();
                builder.setTrace(traceEvent);
                keyValueWriter.c(builder, applicationProcessState);
                break;
            }
            case 2: {
                TransportManager keyValueWriter2 = (TransportManager) this.target;
                PerfLogMessage perfLogMessage = (PerfLogMessage) this.first;
                ApplicationProcessState applicationProcessState2 = (ApplicationProcessState) this.second;
                PerfEventBuilder builder2 = PerfEvent.newBuilder();
                builder2.setLogMessage(perfLogMessage);
                keyValueWriter2.c(builder2, applicationProcessState2);
                break;
            }
            case 3: {
                TransportManager keyValueWriter3 = (TransportManager) this.target;
                NetworkEvent networkEvent = (NetworkEvent) this.first;
                ApplicationProcessState applicationProcessState3 = (ApplicationProcessState) this.second;
                // getClass() throws NullPointerException when the target is null, so a missing
                // writer fails before any builder is made.
                keyValueWriter3.getClass();
                PerfEventBuilder builder3 = PerfEvent.newBuilder();
                builder3.setNetworkEvent(networkEvent);
                keyValueWriter3.c(builder3, applicationProcessState3);
                break;
            }
            // The string and config result go straight to the consumer; a null target throws here.
            case 4: {
                ((BiConsumer) this.target).accept((String) this.first, (ConfigResult) this.second);
                break;
            }
            case 5: {
                BGCutoutActivity bGCutoutActivity = (BGCutoutActivity) this.target;
                Future future = (Future) this.first;
                Future future2 = (Future) this.second;
                // getClass() makes a null activity fail before either future is waited on.
                bGCutoutActivity.getClass();
                try {
                    // Both gets block the running thread, the mask future first and then the
                    // original-image future; any failure or interruption in either ends in the
                    // IllegalArgumentException below.
                    Uri uri = (Uri) future.get();
                    Uri uri2 = (Uri) future2.get();
                    Intent intent = new Intent();
                    intent.putExtra("mask_uri", uri);
                    intent.putExtra("org_image_uri", uri2);
                    // Reads sourceBitmap, so kind 6 must already have set it; a null value throws
                    // inside the try and is turned into the same IllegalArgumentException.
                    intent.putExtra("org_width", bGCutoutActivity.sourceBitmap.getWidth());
                    intent.putExtra("org_height", bGCutoutActivity.sourceBitmap.getHeight());
                    // -1 is Activity.RESULT_OK, so the caller receives both URIs and the source
                    // size, then the activity closes.
                    bGCutoutActivity.setResult(-1, intent);
                    bGCutoutActivity.finish();
                    break;
                } catch (Exception unused) {
                    throw new IllegalArgumentException("Failed to create cutout mask");
                }
            }
            case 6: {
                BGCutoutActivity bGCutoutActivity2 = (BGCutoutActivity) this.target;
                Bitmap bitmap = (Bitmap) this.first;
                Bitmap bitmap2 = (Bitmap) this.second;
                BrushMode brushMode = BrushMode.REMOVE;
                // A null mask aborts setup: the else branch shows the empty-mask toast and closes
                // the activity without changing any field.
                if (bitmap2 != null) {
                    bGCutoutActivity2.sourceBitmap = bitmap;
                    // The mask is copied, so edits made through processedBitmap leave the given
                    // bitmap unchanged.
                    bGCutoutActivity2.processedBitmap = Bitmap.createBitmap(bitmap2);
                    bGCutoutActivity2.canvas.setImageBitmap(bGCutoutActivity2.sourceBitmap);
                    // An empty bitmap with the mask's size and config becomes savedBitmap and, as
                    // its own copy, the first history snapshot; a copy of the loaded mask is
                    // pushed after it, so history starts blank and then holds the mask.
                    Bitmap bitmap3 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), bitmap2.getConfig());
                    bGCutoutActivity2.savedBitmap = bitmap3;
                    bGCutoutActivity2.editHistory = new ActivityCallback(new MaskSnapshot(Bitmap.createBitmap(bitmap3)));
                    bGCutoutActivity2.canvas.setMaskBitmap(bGCutoutActivity2.processedBitmap);
                    bGCutoutActivity2.editHistory.push(new MaskSnapshot(Bitmap.createBitmap(bGCutoutActivity2.processedBitmap)));
                    bGCutoutActivity2.canvas.invalidate();
                    // All click listeners share one class and differ only by the integer passed
                    // with the activity, 0 to 8 across these controls.
                    bGCutoutActivity2.titleText.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 0));
                    bGCutoutActivity2.canvas.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(bGCutoutActivity2, 2));
                    bGCutoutActivity2.canvas.setOnDrawListener(new BgCutoutMaskCallback(bGCutoutActivity2));
                    bGCutoutActivity2.canvas.setOnTouchDownListener(new BgCutoutHolder(bGCutoutActivity2));
                    bGCutoutActivity2.canvas.setOnTouchUpListener(new BGCutoutHolder(bGCutoutActivity2));
                    bGCutoutActivity2.undoButton.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 1));
                    bGCutoutActivity2.redoButton.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 2));
                    bGCutoutActivity2.resetButton.setOnTouchListener(new DelayedTouchListener(bGCutoutActivity2, 3));
                    bGCutoutActivity2.clearButton.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 3));
                    bGCutoutActivity2.hintIcon.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 4));
                    bGCutoutActivity2.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(bGCutoutActivity2, 1));
                    bGCutoutActivity2.aiModeLayout.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 5));
                    bGCutoutActivity2.manualModeLayout.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 6));
                    bGCutoutActivity2.actionLayout.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 7));
                    bGCutoutActivity2.bottomLayout.setOnClickListener(new BGCutoutClickListener(bGCutoutActivity2, 8));
                    // The shared queue is built here on first use; the request for the template
                    // list is only queued, and this branch does not wait for its result.
                    RequestQueue queue = getRequestQueue();
                    ArrayList arrayList = BackgroundCatalog.images;
                    if (arrayList != null) {
                        arrayList.isEmpty();
                    }
                    queue.add(new RetryingRequest("https://media.photoapp.example/background_templates.json", new MultiPurposeHandler(29), new CompositeCallback(0), 0));
                    bGCutoutActivity2.updateButtonStates();
                    bGCutoutActivity2.stopPulseAnimation();
                    // hasBeenInitialized limits mode restoring to the first time this branch runs
                    // for an activity; later runs rewire the views but keep the current mode.
                    if (!bGCutoutActivity2.hasBeenInitialized) {
                        // The first run forces AI mode and writes both flags, so a later launch
                        // takes the restore path below instead.
                        if (bGCutoutActivity2.isFirstRun) {
                            bGCutoutActivity2.setAiMode(true);
                            AppPreferences.getInstance().prefs.edit().putBoolean("first_start_remove_background", false).apply();
                            AppPreferences.getInstance().prefs.edit().putBoolean("has_run_cutout_once", true).apply();
                        } else if (AppPreferences.getInstance().prefs.getBoolean("has_run_cutout_once", false)) {
                            // Restores the last chosen mode; a stored name that is no enum
                            // constant makes valueOf throw IllegalArgumentException, which is
                            // swallowed and keeps the default, e.g. a stored "XYZ" hint yields
                            // NEGATIVE.
                            bGCutoutActivity2.isAiMode = AppPreferences.getInstance().prefs.getBoolean("last_cutout_is_ai_mode", false);
                            if (bGCutoutActivity2.isAiMode) {
                                String string = AppPreferences.getInstance().prefs.getString("last_cutout_ai_hint", "NEGATIVE");
                                HintMode mode = HintMode.NEGATIVE;
                                if (string != null) {
                                    try {
                                        HintMode valueOf = HintMode.valueOf(string);
                                        mode = valueOf;
                                    } catch (IllegalArgumentException unused2) {
                                        //ignore
                                    }
                                }
                                bGCutoutActivity2.aiHint = mode;
                                // The restored hint is applied to both the canvas drawing mode and
                                // the hint controls after AI mode is switched on.
                                bGCutoutActivity2.setAiMode(true);
                                bGCutoutActivity2.canvas.setHintDrawingMode(bGCutoutActivity2.aiHint);
                                bGCutoutActivity2.updateHintMode(bGCutoutActivity2.aiHint);
                            } else {
                                String string2 = AppPreferences.getInstance().prefs.getString("last_cutout_manual_tool", "REMOVE");
                                BrushMode brushMode2 = BrushMode.REMOVE;
                                if (string2 != null) {
                                    try {
                                        BrushMode valueOf2 = BrushMode.valueOf(string2);
                                        brushMode2 = valueOf2;
                                    } catch (IllegalArgumentException unused3) {
                                        //ignore

                                    }
                                }
                                // Same fallback as the hint: an unknown stored tool name leaves
                                // REMOVE.
                                bGCutoutActivity2.manualTool = brushMode2;
                                bGCutoutActivity2.setAiMode(false);
                                bGCutoutActivity2.setManualTool(bGCutoutActivity2.manualTool);
                            }
                        } else {
                            // Neither a first run nor a recorded earlier run: start in manual mode
                            // with the remove brush.
                            bGCutoutActivity2.setAiMode(false);
                            bGCutoutActivity2.setManualTool(brushMode);
                        }
                        bGCutoutActivity2.hasBeenInitialized = true;
                    }
                } else {
                    BaseUtils.showToast(R.string.error_empty_mask);
                    bGCutoutActivity2.finish();
                }
                break;
            }
            case 7: {
                BGCutoutActivity bGCutoutActivity3 = (BGCutoutActivity) this.target;
                ExecutorService executorService = (ExecutorService) this.first;
                String str = (String) this.second;
                Handler handler = bGCutoutActivity3.uiHandler;
                // All three bitmaps are read before the null check. A missing mask posts the
                // failure runnable and re-enables drawing. Either way the executor is shut down.
                Bitmap maskBitmap = bGCutoutActivity3.canvas.getMaskBitmap();
                Bitmap positiveStrokesBitmap = bGCutoutActivity3.canvas.getPositiveStrokesBitmap();
                Bitmap negativeStrokesBitmap = bGCutoutActivity3.canvas.getNegativeStrokesBitmap();
                if (maskBitmap == null) {
                    handler.post(new BGCutoutRunnable(bGCutoutActivity3, 2));
                    bGCutoutActivity3.canvas.setDrawingEnabled(true);
                    executorService.shutdown();
                } else {
                    // maskCopy is a separate copy made from a second getMaskBitmap call, so
                    // RefineMaskTask receives the live mask, a copy of it, both stroke bitmaps and
                    // the string.
                    Bitmap maskCopy = Bitmap.createBitmap(bGCutoutActivity3.canvas.getMaskBitmap());
                    handler.post(new RefineMaskTask(bGCutoutActivity3, maskBitmap, positiveStrokesBitmap, negativeStrokesBitmap, str, maskCopy));
                    executorService.shutdown();
                }
                break;
            }
            case 8: {
                BackgroundHomeActivity backgroundHomeActivity = (BackgroundHomeActivity) this.target;
                Bitmap bitmap3 = (Bitmap) this.first;
                Bitmap bitmap4 = (Bitmap) this.second;
                // Results arriving after the activity is no longer alive are dropped, and the new
                // bitmaps are not stored.
                if (backgroundHomeActivity.isAlive()) {
                    // Both bitmaps must be present: the old pair is recycled before the fields
                    // point at the new pair; if either is null the old pair stays and only the
                    // loading indicator is hidden.
                    if (bitmap3 != null && bitmap4 != null) {
                        Bitmap bitmap5 = backgroundHomeActivity.originalBitmap;
                        if (bitmap5 != null) {
                            bitmap5.recycle();
                        }
                        Bitmap bitmap6 = backgroundHomeActivity.maskBitmap;
                        if (bitmap6 != null) {
                            bitmap6.recycle();
                        }
                        backgroundHomeActivity.originalBitmap = bitmap3;
                        backgroundHomeActivity.maskBitmap = bitmap4;
                        backgroundHomeActivity.layoutPreview();
                    } else {
                        backgroundHomeActivity.hideLoading();
                    }
                }
                break;
            }
            case 9: {
                GalleryActivity galleryActivity = (GalleryActivity) this.target;
                Uri uri3 = (Uri) this.first;
                Handler handler2 = (Handler) this.second;
                try {
                    int imageFlag = ImageUtils.NONE;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads the image header to fill outWidth and outHeight
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    InputStream openInputStream = BaseUtils.getAppContext().getContentResolver().openInputStream(uri3);
                    BitmapFactory.decodeStream(openInputStream, null, options);
                    openInputStream.close();
                    Size size = new Size(options.outWidth, options.outHeight);

                    // A non-positive width or height means the stream could not be decoded as an
                    // image, so the same error runnable as for an I/O failure is posted.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        handler2.post(new ErrorRunnable(1));
                    } else {
                        // Success hands the size and URI to kind 10 on the given handler, so the
                        // size check and any dialog run on that handler's thread.
                        handler2.post(new TaskRunner(galleryActivity, size, uri3, 10));
                    }

                } catch (IOException unused5) {
                    handler2.post(new ErrorRunnable(1));
                }
                break;
            }
            case 10: {
                Activity galleryActivity2 = (GalleryActivity) this.target;
                Size size2 = (Size) this.first;
                Uri uri4 = (Uri) this.second;
                // Both sides must be at most 1920: 1920x1080 is returned at once, while 1921x1080
                // or 1080x2400 goes to the quality dialog.
                if (size2.getWidth() <= 1920 && size2.getHeight() <= 1920) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("data", uri4);
                    galleryActivity2.setResult(-1, intent2);
                    galleryActivity2.finish();
                } else if (!galleryActivity2.isFinishing()) {
                    // The analytics event and the dialog are both skipped when the activity is
                    // already finishing.
                    FirebaseAnalytics.getInstance(galleryActivity2).a(null, "remove_popup_quality_view");
                    new QualityDialog(galleryActivity2, uri4).show();
                }
                break;
            }
            case 11: {
                FontRequestHolder fontRequestHolder = (FontRequestHolder) this.target;
                MetadataRepoLoaderCallback callback = (MetadataRepoLoaderCallback) this.first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.second;
                try {
                    // A null config is thrown here so it takes the same failure path as any other
                    // error in this branch.
                    androidx.emoji2.text.f_2 config = Preconditions.createFontConfig(fontRequestHolder.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.q metadataLoader = (androidx.emoji2.text.q) config.b;
                    // The executor is assigned to the loader inside a block synchronized on the
                    // loader's q field, before load starts, and is also given to the callback
                    // wrapper passed to load.
                    synchronized (metadataLoader.q) {
                        metadataLoader.s = threadPoolExecutor;
                    }
                    metadataLoader.load(new androidx.emoji2.text.k_2(callback, threadPoolExecutor));
                    break;
                } catch (Throwable error) {
                    // Any Throwable, including one from load, is reported to the callback and the
                    // executor is shut down; on success the executor is left running.
                    callback.onFailed(error);
                    threadPoolExecutor.shutdown();
                    break;
                }
            }
            case 12: {
                AFa1tSDK.b((AFa1tSDK) this.target, (Context) this.first, (Intent) this.second);
                break;
            }
            case 13: {
                AFd1uSDK.a((AFd1uSDK) this.target, (Throwable) this.first, (String) this.second);
                break;
            }
            case 14: {
                AFj1sSDK.d((AFj1sSDK) this.target, (AFi1aSDK) this.first, (Runnable) this.second);
                break;
            }
            case 15: {
                Bitmap bitmap7 = (Bitmap) this.target;
                Handler handler3 = (Handler) this.first;
                UriResultListener uriResultListener = (UriResultListener) this.second;
                try {
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                    // Only IOException is caught; the outcome reaches the listener through the
                    // handler as a DispatchRunnable of kind 0 with the URI or kind 1 with the
                    // exception.
                    Uri saveToCache = ImageUtils.saveToCache(bitmap7);
                    handler3.post(new DispatchRunnable(0, uriResultListener, saveToCache));

                } catch (IOException e) {
                    handler3.post(new DispatchRunnable(1, uriResultListener, e));
                }
                break;
            }
            case 16: {
                Uri uri5 = (Uri) this.target;
                Handler handler4 = (Handler) this.first;
                BitmapResultListener bitmapResultListener = (BitmapResultListener) this.second;
                try {
                    Bitmap loadBitmap = ImageUtils.loadBitmap(uri5);
                    // A null decode becomes an IOException so it reaches the listener through the
                    // same failure path as other exceptions.
                    if (loadBitmap == null) {
                        throw new IOException("Corrupted bitmap");
                    }
                    // TaskRunnable kind 28 carries the bitmap and kind 29 the exception, both
                    // posted to the given handler.
                    handler4.post(new TaskRunnable(28, bitmapResultListener, loadBitmap));
                    break;

                } catch (Exception e2) {
                    handler4.post(new TaskRunnable(29, bitmapResultListener, e2));
                    break;
                }
            }
            case 17: {
                com.google.firebase.messaging.h messageReceiver = (com.google.firebase.messaging.h) this.target;
                Intent intent4 = (Intent) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                // getClass() makes a null target throw before the intent is handled and before the
                // task source is touched.
                messageReceiver.getClass();
                try {
                    messageReceiver.handleIntent(intent4);
                } finally {
                    // finally completes the task source with null even when handling throws; that
                    // exception still propagates afterwards.
                    taskCompletionSource.setResult(null);
                }
                break;
            }
            case 18: {
                // Forwarding branch like case 0: the three values go unchanged to one static
                // method.
                com.vungle.ads.internal.downloader.h.a((com.vungle.ads.internal.downloader.h) this.target,
                        (com.vungle.ads.internal.downloader.i_2) this.first, (com.vungle.ads.internal.downloader.g_2) this.second);
                break;
            }
            case 19: {
                d_2$a.a((com.vungle.ads.internal.load.d_2) this.target, (Throwable) this.first, (AdPayload) this.second);
                break;
            }
            case 20: {
                d_2$a.b((com.vungle.ads.internal.load.d_2) this.target, (AdPayload) this.first, (com.vungle.ads.internal.network.d_2) this.second);
                break;
            }
            case 21: {
                f_2$a.b((File) this.target, (File) this.first, (File) this.second);
                break;
            }
            case 22: {
                f_2$a.a((com.vungle.ads.internal.downloader.a_2) this.target, (com.vungle.ads.internal.downloader.i_2) this.first,
                        (File) this.second);
                break;
            }
            case 23: {
                e_2.b((e_2) this.target, (String) this.first, (String) this.second);
                break;
            }
            case 24: {
                com.vungle.ads.internal.util.i_2.a((String) this.target, (com.vungle.ads.internal.util.i_2) this.first, (Function1) this.second);
                break;
            }
            case 25: {
                MutationHolder mutationHolder = (MutationHolder) this.target;
                List list = (List) this.first;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second;
                CompositionTasks compositionTasks = mutationHolder.tasks;
                // The operation name is checked before any local write is attempted.
                compositionTasks.checkCallback("writeMutations");
                LocalStore localStore = compositionTasks.localStore;
                Timestamp timestamp = new Timestamp(new Date());
                HashSet hashSet = new HashSet();
                // Keys go into a set, so several mutations on one key count once; the full list
                // and one timestamp for the whole batch are passed to the transaction.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    hashSet.add(((Mutation) it.next()).key);
                }
                // The local write runs as one named transaction, and the batch id it returns is
                // the key for this write in the callback map.
                int batchId = ((WriteResult) localStore.persistence.runTransaction("Locally write mutations", new TaskActionCallback(localStore, hashSet, list, timestamp))).batchId;
                HashMap hashMap = compositionTasks.pendingWriteCallbacks;
                Map map = (Map) hashMap.get(compositionTasks.currentUser);
                // The first write for the current user creates that user's map from batch id to
                // task source.
                if (map == null) {
                    map = new HashMap();
                    hashMap.put(compositionTasks.currentUser, map);
                }
                // The task source is stored before refresh and flush are called, so the batch id
                // already maps to it when flushing starts; an equal batch id would replace an
                // earlier entry.
                map.put(batchId, taskCompletionSource2);
                compositionTasks.refresh();
                compositionTasks.remote.flush();
                break;
            }
            case 26: {
                BackgroundLoadTask task = (BackgroundLoadTask) this.target;
                String str2 = (String) this.first;
                Bitmap bitmap8 = (Bitmap) this.second;
                BGEditCanvas bGEditCanvas = task.canvas;
                ImageView imageView;
                // Stale loads are ignored: the bitmap is shown only if its key still equals the
                // canvas's current backgroundKey and the view exists; a null key throws
                // NullPointerException here.
                if (str2.equals(bGEditCanvas.backgroundKey) && (imageView = bGEditCanvas.backgroundView) != null) {
                    imageView.setImageBitmap(bitmap8);
                    bGEditCanvas.setLoading(false);
                    BackgroundImageListener backgroundImageListener = bGEditCanvas.backgroundLoadListener;
                    // While applyingState is set the listener is not told, though the image is
                    // still shown and loading cleared.
                    if (backgroundImageListener != null && !bGEditCanvas.applyingState) {
                        backgroundImageListener.onBackgroundLoaded(bitmap8);
                    }
                }
                break;
            }
            default: {
                // Reached for 27 and every other unmatched kind; it matches kind 26 except that
                // the canvas is invalidated and loading is cleared only after the listener is
                // notified.
                BackgroundLoadTask task2 = (BackgroundLoadTask) this.target;
                String str3 = (String) this.first;
                Bitmap bitmap9 = (Bitmap) this.second;
                BGEditCanvas bGEditCanvas2 = task2.canvas;
                ImageView imageView2;
                if (str3.equals(bGEditCanvas2.backgroundKey) && (imageView2 = bGEditCanvas2.backgroundView) != null) {
                    imageView2.setImageBitmap(bitmap9);
                    bGEditCanvas2.invalidate();
                    BackgroundImageListener backgroundImageListener2 = bGEditCanvas2.backgroundLoadListener;
                    if (backgroundImageListener2 != null && !bGEditCanvas2.applyingState) {
                        backgroundImageListener2.onBackgroundLoaded(bitmap9);
                    }
                    // Loading is cleared even when the listener was skipped, as long as the key
                    // matched and the view existed.
                    bGEditCanvas2.setLoading(false);
                }
                break;
            }
        }
    }
}
