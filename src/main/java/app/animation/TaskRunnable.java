/*
 * Packs many unrelated deferred actions into a single Runnable. run() switches on type and casts
 * target to the class that branch expects, so whoever builds one must pair each type code with a
 * matching target. The actions cover keyboard and view updates, persisting a queue to preferences,
 * fragment reloads, interstitial ad loading, switching the local store to a new user, garbage
 * collection, index backfill, an overlay-building migration and stream or connectivity state
 * changes. Types 21 and 23 schedule a fresh TaskRunnable of the same type through a TaskScheduler
 * after each run, forming repeating cycles.
 */
package app.animation;

import app.aigenerate.FilterListFragment;
import app.aigenerate.HomeFragment;
import app.aigenerate.ImageGenerateFragment;
import app.aigenerate.ToolLayoutListener;
import app.aigenerate.UriLoadCallback;
import auth.UserId;
import app.billing.AdManager;
import app.billing.BillingManager;
import app.billing.ImagePollTask;
import app.billing.InterstitialLoadCallback;
import app.billing.StyleImageManager;
import callbacks.ActivityCallback;
import com.google.android.gms.common.internal.Preconditions;
import androidx.core.content.ContextCompat;
import app.dispatch3.MultiCallbackAdapter;
import androidx.customview.widget.ViewDragHelper;
import editor.EditorHost;
import errors.ErrorCode;
import errors.StoreException;
import app.billing.FilterCatalog;
import gc.GcTask;
import holders.ObjectHolder;
import app.aigenerate.FilterLoadCallback;
import local.FlagConsumer;
import local.GcResult;
import local.IndexBackfill;
import local.LocalStore;
import local.LocalStoreTask;
import local.DocumentsView;
import local.LocalWriteBatch;
import local.MutationQueue;
import local.OverlayStore;
import local.SqliteStore;
import app.logging.Logger;
import model.DocKey;
import app.dispatch2.MultiplexedCallback;
import app.mutation.Mutation;
import app.mutation.MutationBatch;
import prefs.ConfigClientHolder;
import remote.ConnectivityTracker;
import remote.RemoteStore;
import remote.StreamBase;
import app.stream.StreamState;
import remote.StreamTask;
import scheduler.TaskScheduler;
import scheduler.TimerId;
import sheet.SettleTracker;
import sortedset.SortedKeySet;
import streams.StreamHolder;
import sync.SyncClient;
import sync.SyncEngine;
import textinput.TextInputFragment;
import textinput.TextInputHolder;
import urls.UrlBuilder;
import util.IoUtils;
import app.ui2.BeforeAfterView;
import app.ui2.TypewriterLoaderView;
import app.ui2.TypewriterView;
import app.ui2.TypingRunnable;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.appsflyer.AFLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.vungle.ads.q;

import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class TaskRunnable implements java.lang.Runnable {
    /**
     * Chooses the branch in run(). A target whose class does not match that branch's cast fails
     * with ClassCastException only when run() executes.
     */
    public final int type;

    public final Object target;

    public TaskRunnable(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 4, which only calls onFailure. The error argument is not stored, so the listener
     * is never given it.
     */
    public TaskRunnable(final BitmapListener listener, final Exception error) {
        this.type = 4;
        this.target = listener;
    }

    /**
     * Fixes type 22 and keeps only the list as target; the local store argument is not retained.
     */
    public TaskRunnable(final LocalStore localStore, final ArrayList list) {
        this.type = 22;
        this.target = list;
    }

    @Override
    public void run() {
        // Any type without its own case, including negative values and values above 28, falls to
        // default and treats target as a ConnectivityTracker.
        switch (type) {
            case 0:
                IoUtils.closeQuietly((ByteArrayInputStream) target);
                return;
            case 1:
                ((BgImageSelectListener) target).dispatch();

                return;
            case 2: {
                final View view = (View) target;
                // The InputMethodManager is looked up through the view's own context and asked,
                // with an implicit request, to show the soft keyboard for that view.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

                return;
            }
            case 3:
                ((Function1) target).invoke(AFLogger.INSTANCE);

                return;
            case 4:
                ((BitmapListener) target).onFailure();

                return;
            case 5:
                ((com.google.android.material.timepicker.e_2) target).e();

                return;
            case 6: {
                final ConfigClientHolder queueHolder = (ConfigClientHolder) target;
                // Holding the queue's monitor while iterating keeps other code that locks the same
                // queue from changing it mid-copy.
                synchronized ((ArrayDeque) queueHolder.queue) {
                    final SharedPreferences preferences = ((SharedPreferences) queueHolder.preferences);
                    final String key = ((String) queueHolder.key);

                    final StringBuilder stringBuilder = new StringBuilder();
                    // Each entry is followed by the separator, including the last one. For
                    // example, entries "a" and "b" with separator "," are stored as "a,b,".
                    for (final String next : (ArrayDeque<String>) queueHolder.queue) {
                        stringBuilder.append(next).append(((String) queueHolder.separator));
                    }
                    // commit() writes synchronously, so this runnable blocks until the preference
                    // is saved.
                    preferences.edit().putString(key, stringBuilder.toString()).commit();
                }

                return;
            }
            case 7: {
                final com.google.firebase.messaging.G_2 g = ((com.google.firebase.messaging.G_2) target);
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + g.a.getAction() + " finishing.");

                // trySetResult, unlike setResult, does not throw if the task was already completed
                // elsewhere.
                g.b.trySetResult(null);

                return;
            }
            case 8:
                com.vungle.ads.l_2.b(
                        (com.vungle.ads.internal.executor.e_2) target);
                return;
            case 9:
                q.b((q) target);
                return;
            case 10:
                com.vungle.ads.internal.load.c_2.a(
                        (com.vungle.ads.internal.load.c_2) target);
                return;
            case 11:
                com.vungle.ads.internal.util.a_2.a(
                        (com.vungle.ads.internal.util.a_2) target);
                return;
            case 12: {
                final FilterLoadCallback job = (FilterLoadCallback) target;
                final FilterListFragment listener = ((FilterListFragment) job.owner);
                // The reload only happens while the fragment is still attached. isRestored is
                // cleared before loading restarts with the same job, whose owner is this fragment.
                if (listener.isAdded()) {
                    listener.isRestored = false;
                    FilterCatalog.load(listener.context, job);
                }

                return;
            }
            case 13: {
                final UriLoadCallback cVar = (UriLoadCallback) target;
                final ImageGenerateFragment fragment = (ImageGenerateFragment) cVar.fragment;
                // As in case 12, nothing happens once the fragment is detached. The in-flight flag
                // is cleared before a new style fetch reuses the same callback.
                if (fragment.isAdded()) {
                    fragment.requestInFlight = false;
                    StyleImageManager.getInstance().getClass();
                    StyleImageManager.fetchStyles(cVar);
                }

                return;
            }
            case 14: {
                final HomeFragment home = ((ToolLayoutListener) target).fragment;
                // Invalidating the views redraws each grid item, and requestLayout makes the grid
                // measure and lay out again.
                home.toolGrid.invalidateViews();
                home.toolGrid.requestLayout();

                return;
            }
            case 15: {
                final AdManager manager = ((ImagePollTask) target).manager;
                // An existing ad or a load already in progress ends the run, so repeated posts
                // never start a second load.
                if (manager.interstitialLoading || (manager.interstitialAd != null)) {
                    return;
                }

                final String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
                // Skip interstitial ad for premium users
                if ("unknown_subscription".equals(status) || "no_subscription".equals(status)) {
                    // The loading flag is set before the asynchronous load begins, so a run
                    // arriving while the load is pending returns at the early check above.
                    manager.interstitialLoading = true;
                    AdRequest request = new AdRequest.Builder().build();
                    InterstitialAd.load(BaseUtils.getAppContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                        new InterstitialLoadCallback(manager));
                }

                return;
            }
            case 16: {
                final SyncClient client = (SyncClient) target;
                final UserId user = UserId.unauthenticated;
                // checkState throws IllegalStateException with this message if the credential
                // change arrives before the sync engine exists.
                Preconditions.checkState(client.syncEngine != null, "SyncEngine not yet initialized");
                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", new Object[]{null});

                final SyncEngine engine = client.syncEngine;
                // The comparison must happen before currentUser is overwritten; reversing these
                // lines would always report the same user.
                final boolean sameUser = engine.currentUser.equals(user);
                engine.currentUser = user;
                if (!sameUser) {
                    // A user change fails every task still waiting for pending writes.
                    final HashMap pendingWrites = engine.pendingWriteTasks;
                    final Iterator iterator = pendingWrites.entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (final TaskCompletionSource taskCompletionSource : (List<TaskCompletionSource>) ((Map.Entry) iterator.next()).getValue()) {
                            final ErrorCode code = ErrorCode.OK;
                            taskCompletionSource.setException(new StoreException("'waitForPendingWrites' task is cancelled due to User change."));
                        }
                    }

                    // Clearing after failing the tasks leaves no entry that could be failed a
                    // second time.
                    pendingWrites.clear();

                    final LocalStore localStore = engine.localStore;
                    final SqliteStore persistence = localStore.persistence;
                    // The old user's batches are captured before the switch, so keys with writes
                    // still queued under the previous user are refreshed as well.
                    final List batchesBefore = localStore.mutationQueue.allBatches();

                    // Switch the local store to the new user, then refresh every key touched
                    // by the batches of either user.
                    localStore.switchUser(user);

                    // Both start tasks run through persistence before allBatches is read again, so
                    // batchesAfter reflects the queue as it stands after the switch.
                    persistence.runTask("Start IndexManager", new LocalStoreTask(localStore, 0));
                    persistence.runTask("Start MutationQueue", new LocalStoreTask(localStore, 1));

                    final List batchesAfter = localStore.mutationQueue.allBatches();

                    // insert returns the updated set, which is why the result is reassigned on
                    // every mutation. For example, old batches touching keys a and b and new
                    // batches touching b and c lead to overlays being updated for a, b and c.
                    SortedKeySet changedKeys = DocKey.emptySet;
                    for (final List batches : Arrays.asList(new List[]{batchesBefore, batchesAfter})) {
                        for (final Object batch : batches) {
                            for (final Mutation mutation : (List<Mutation>) ((MutationBatch) batch).mutations) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }
                    localStore.localDocuments.updateOverlays(changedKeys);

                    engine.onUserChanged();
                }
                // This runs whether or not the user changed. Streams restart only while the remote
                // store reports that it may use the network.
                final RemoteStore remoteStore = engine.remoteStore;
                if (remoteStore.canUseNetwork) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.restartStreams();
                }
                return;
            }
            case 17: {
                final TypewriterView typewriterView = ((TypingRunnable) target).view;
                // The typing cursor stays visible while the text, spinner and icon are hidden.
                // TypingRunnable mode 1 is then posted on the view's handler to run 2000 ms later.
                typewriterView.cursorView.setVisibility(View.VISIBLE);
                typewriterView.textView.setVisibility(View.GONE);
                typewriterView.spinner.setVisibility(View.GONE);
                typewriterView.iconView.setVisibility(View.GONE);
                typewriterView.handler.postDelayed(new TypingRunnable(typewriterView, 1), 2000L);

                return;
            }
            case 18: {
                final ObjectHolder holder = (ObjectHolder) target;
                final TypewriterLoaderView typewriterLoader = (TypewriterLoaderView) holder.value;
                typewriterLoader.restart();

                return;
            }
            case 19:
                ((BeforeAfterView) target).startSlide();

                return;
            case 20: {
                final SettleTracker tracker = ((SettleTracker) target);
                // pending is cleared first, so a later settle request can be scheduled again.
                tracker.pending = false;
                final SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                final ViewDragHelper dragHelper = tracker.dragHelper;
                // While the drag helper still reports motion, settleTo is called again with the
                // same target state. Otherwise, if the behavior still reports state 2, it is moved
                // straight to the target state.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.settleTo(tracker.targetState);
                } else if (behavior.getState() == 2) {
                    behavior.setState(tracker.targetState);
                }

                return;
            }
            case 21: {
                final ActivityCallback callback = (ActivityCallback) target;
                final IndexBackfill backfill = (IndexBackfill) callback.backfill;
                // The backfill runs inside a persistence task and returns how many documents were
                // written.
                final Integer written = (Integer) backfill.persistence.runTaskWithResult("Backfill Indexes", new EditorHost(backfill, 15));
                // getClass() throws NullPointerException if the task returned null, which stops
                // the run before the log line and the reschedule.
                written.getClass();
                Logger.log(1, "IndexBackfiller", "Documents written: %s", written);
                final long delay = IndexBackfill.backfillDelayMs;
                ((TaskScheduler) callback.scheduler).schedule(TimerId.INDEX_BACKFILL, delay, new TaskRunnable(callback, 21));
                return;
            }
            case 22: {
                final Iterator iterator = ((ArrayList) target).iterator();
                // An empty list returns quietly. Any element makes the run throw whatever
                // UrlBuilder.failure builds from the iterator.
                if (iterator.hasNext()) {
                    throw UrlBuilder.failure(iterator);
                }
                return;
            }
            case 23: {
                final GcTask gcTask = (GcTask) target;
                final LocalStore store = (LocalStore) gcTask.localStore;
                final LocalWriteBatch localWriteBatch = (LocalWriteBatch) gcTask.writeBatch;

                final GcResult result = (GcResult) store.persistence.runTaskWithResult("Collect garbage", new MultiplexedCallback(20, store, localWriteBatch));
                // started is set only after collection finishes. An exception thrown by the
                // collection task leaves it unset and skips the reschedule.
                gcTask.started = true;

                final long delay = LocalWriteBatch.gcDelayMs;
                final TaskScheduler scheduler = (TaskScheduler) gcTask.scheduler;
                final TimerId timerId = TimerId.GARBAGE_COLLECTION;
                final TaskRunnable nextRun = new TaskRunnable(gcTask, 23);
                // Each pass schedules the next one under the garbage-collection timer id, so
                // collection repeats every gcDelayMs.
                scheduler.schedule(timerId, delay, nextRun);

                return;
            }
            case 24: {
                final MultiCallbackAdapter adapter = (MultiCallbackAdapter) target;

                // A one-element array is used so the consumer can set the flag, since a captured
                // local variable could not be reassigned.
                final Boolean[] migrationPending = new Boolean[]{Boolean.FALSE};
                final SqliteStore store = (SqliteStore) adapter.target;
                store.query("SELECT migration_name FROM data_migrations").forEach(new FlagConsumer(migrationPending, 1));
                if (migrationPending[0]) {
                    final HashSet uids = new HashSet<>();
                    // Every uid that has mutation queue rows gets its overlays rebuilt, not only
                    // the uid of the current user.
                    final Cursor cursor = store.query("SELECT DISTINCT uid FROM mutation_queues").cursor();
                    try {
                        while (cursor.moveToNext()) {
                            uids.add(cursor.getString(0));
                        }
                    } catch (final Throwable th) {
                        try {
                            cursor.close();
                        } catch (final Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    cursor.close();

                    final DocumentsView documentsView = store.documentsView;
                    // Rebuild the overlays of every key touched by each user's queued mutations.
                    for (final String uid : (HashSet<String>) uids) {
                        final UserId user = new UserId(uid);
                        final MutationQueue queue = store.mutationQueueFor(user, store.overlayStoreFor(user));
                        final Set keys = new HashSet<>();
                        final ArrayList batches = (ArrayList) queue.allBatches();
                        final int size = batches.size();
                        int index = 0;
                        while (index < size) {
                            final Object batch = batches.get(index);
                            index++;
                            // Keys from all of the user's batches are merged into one set. A key
                            // written by several batches is recalculated only once.
                            keys.addAll(((MutationBatch) batch).keys());
                        }
                        final DocumentsView remoteDocuments = store.remoteDocumentsFor(user);
                        final OverlayStore overlays = store.overlayStoreFor(user);
                        // A fresh DocumentsView is built from this user's queue, remote documents
                        // and overlay store. It recalculates overlays for the documents that the
                        // shared view returns for the collected keys.
                        new DocumentsView(documentsView, queue, remoteDocuments, overlays).recalculate(documentsView.getDocuments(keys));
                    }
                    // The migration row is deleted only after every uid has been processed. An
                    // exception partway through leaves the row in place, so the pending flag is
                    // still set on the next run.
                    store.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS");
                }
                return;
            }
            case 25:
                ((TextInputHolder) target).setChecked(true);
                return;
            case 26: {
                final TextInputFragment inputFragment = (TextInputFragment) target;
                // The popup state is read once and used for both the checked state and the stored
                // flag, so the two always agree.
                final boolean popupShowing = inputFragment.editText.isPopupShowing();
                inputFragment.setChecked(popupShowing);
                inputFragment.popupShowing = popupShowing;
                return;
            }
            case 27:
                ((TextInputLayout) target).requestLayout();

                return;
            case 28: {
                final StreamBase stream = (StreamBase) ((StreamHolder) target).stream;

                // The stream is identified in the log by its class name and its identity hash in
                // hexadecimal, which tells apart several instances of the same class.
                Logger.log(1,
                    stream
                        .getClass()
                        .getSimpleName(),
                    "(%x) Stream is open",
                    System.identityHashCode(stream));
                stream.state = StreamState.Open;
                // Resetting the backoff means the next reconnect after a failure starts from the
                // initial delay again.
                stream.backoff.reset();
                // A health-check timer is scheduled only when none is pending, so repeated open
                // events do not stack timers.
                if (stream.healthCheckTask == null) {
                    stream.healthCheckTask = stream.scheduler.schedule(TimerId.HEALTH_CHECK_TIMEOUT, StreamBase.healthCheckTimeoutMs, new StreamTask(stream, 1));
                }

                return;
            }
            default: {
                final ConnectivityTracker tracker = (ConnectivityTracker) target;
                // The field is cleared first because this timer has already fired, and a later
                // cancel must not act on a spent task.
                tracker.timeoutTask = null;

                // This branch expects the tracker to still be in state 1. Any other state throws
                // IllegalStateException before the state is changed.
                Preconditions.checkState(tracker.state == 1, "Timer should be canceled if we transitioned to a different state.");

                final Locale locale = Locale.ENGLISH;
                tracker.logTimeout("Backend didn't respond within 10 seconds\n");
                // After logging the timeout, the tracker is moved to state 3.
                tracker.setState(3);
                return;
            }
        }
    }
}
