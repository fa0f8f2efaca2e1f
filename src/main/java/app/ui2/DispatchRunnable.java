/*
 * Runnable whose run method picks one of thirteen actions by the mode given at construction,
 * casting the stored target to the type that action needs. Most of the actions are UI chores:
 * fading an icon, clicking a text field's end icon, showing the keyboard or the overflow menu,
 * destroying a WebView, settling a seek bar after scrolling, fading a view out, or resetting a
 * staggered grid's spans. Others time out a billing request, queue a product-details request or
 * reset a stream observer. The default branch reads the invalidated table ids under the database
 * read lock, inside a transaction when the database asks for one, and passes that set to the
 * observers in the observer map.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.animation.TaskRunnable;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingConstants;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchase;
import app.callback.ListenerCallback;
import app.callback.ListenerCallbackImpl;
import app.collection.ObserverIterator;
import app.common.DelayedRunnable;
import app.core.StreamPayload;
import app.fade.FadingView;
import app.params.ProductDetailsParamsBuilder;
import app.product.ProductHolder;
import app.query.RoomQuery;
import app.queue.TaskQueue;
import app.sqlite.SyncConnection;
import app.stream.StreamObserver;
import app.stream.StreamState;
import app.tracker.TrackerDatabase;
import app.tracker.TrackerHolder;
import app.tracker.TrackerObserver;
import app.web.WebViewHolder;
import app.widget.ClearableView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import seekbar.view.ScrollStopListener;
import seekbar.view.SeekScrollView;
import seekbar.view.SeekBarOverlay;

public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 11 pick a specific action, and any other value runs the invalidation check; the
     * target must be of the type that branch casts to.
     */
    public final int mode;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Convenience constructor that sets up mode 7, destroying the holder's WebView.
     */
    public DispatchRunnable(WebViewHolder webViewHolder) {
        this.mode = 7;
        this.target = webViewHolder.webView;
    }

    /**
     * Adds the first column of each row flagged invalidated in the modification log to a set, and
     * asks the tracker's syncer to sync if any were found. Returns an empty set when no row is
     * flagged. The cursor is closed in finally, so it is released even if reading throws.
     */
    public HashSet collectInvalidatedIds() {
        HashSet hashSet = new HashSet();
        TrackerHolder trackerHolder = (TrackerHolder) this.target;
        Cursor query = trackerHolder.database.query(new RoomQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 2));
        try {
            while (query.moveToNext()) {
                hashSet.add(Integer.valueOf(query.getInt(0)));
            }
        } finally {
            query.close();
        }
        if (!hashSet.isEmpty()) {
            trackerHolder.syncer.sync();
        }
        return hashSet;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // Fades the TypewriterView's icon out over one second, sets it GONE, then runs
                    // the TaskRunnable stored as the delayed runnable's argument.
                    DelayedRunnable delayed = (DelayedRunnable) target;
                    TypewriterView view = (TypewriterView) delayed.target;
                    Animation animation = new AlphaAnimation(1.0F, 0.0F);
                    animation.setDuration(1000L);
                    view.iconView.startAnimation(animation);
                    view.iconView.setVisibility(View.GONE);
                    ((TaskRunnable) delayed.argument).run();
                    return;
                }
            case 1:
                {
                    // Performs a click on the text field's end icon, then jumps its drawables to
                    // their current state so no state-change transition plays.
                    View endIconView = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                    endIconView.performClick();
                    endIconView.jumpDrawablesToCurrentState();
                    return;
                }
            case 2:
                {
                    ClearableView clearable = (ClearableView) target;
                    // The pending-update reference is cleared before the drawable state is
                    // recomputed.
                    clearable.pendingStateUpdate = null;
                    clearable.drawableStateChanged();
                    return;
                }
            case 3:
                {
                    SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) target;
                    // The keyboard is requested only while the view has focus; the library keeps
                    // its own once-per-request flag private.
                    if (autoComplete.hasFocus()) {
                        ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    }
                    return;
                }
            case 4:
                {
                    ((Toolbar) target).showOverflowMenu();
                    return;
                }
            case 5:
                {
                    StreamObserver observer = (StreamObserver) target;
                    // Only an active observer is reset, to the initial state with an empty
                    // payload.
                    if (observer.isActive()) {
                        observer.update(StreamState.Initial, StreamPayload.EMPTY);
                    }
                    return;
                }
            case 6:
                {
                    PendingPurchase pending = (PendingPurchase) target;
                    BillingClientImpl client = pending.client;
                    // The client state is set to 0 and a timeout is logged for the request type;
                    // then the pending request is completed with the timeout result.
                    client.updateState(0);
                    zzie timeout = zzie.EXECUTE_ASYNC_TIMEOUT;
                    BillingResult result = BillingConstants.TIMEOUT_RESULT;
                    client.logFailure(pending.requestType, timeout, result);
                    pending.complete(result);
                    return;
                }
            case 7:
                ((WebView) target).destroy();
                return;
            case 8:
                {
                    SeekScrollView watcher = (SeekScrollView) target;
                    // Scrolling has stopped once the position no longer changes between checks
                    if (watcher.lastScrollX - watcher.getScrollX() == 0) {
                        ScrollStopListener observer = watcher.scrollObserver;
                        if (observer != null) {
                            SeekBarOverlay overlay = (SeekBarOverlay) observer;
                            BiDirectionalSeekBar seekBar = overlay.seekBar;
                            // Once scrolling has stopped, the scroll view is snapped to the seek
                            // bar's scroll position, seekBar.u is animated back to scale 1 over
                            // 150 ms, and the overlay's scrolling flag is cleared.
                            int position = seekBar.scrollPosition();
                            overlay.scrollView.smoothScrollTo(position, 0);
                            seekBar.u.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
                            overlay.scrolling = false;
                        }
                    } else {
                        // While the position still moves, it is recorded and checked again in 100
                        // ms; each moving check reschedules another, so the loop ends only when
                        // two checks 100 ms apart see the same position.
                        watcher.lastScrollX = watcher.getScrollX();
                        watcher.postDelayed(watcher.scrollCheck, 100L);
                    }
                    return;
                }
            case 9:
                {
                    // Wraps the builder in a callback owned by the queue and appends it to the
                    // pending tasks; runNext is called only when no task is active, and otherwise
                    // the callback stays in the deque.
                    ProductDetailsParamsBuilder builder = ((ProductHolder) target).builder;
                    TaskQueue queue = (TaskQueue) builder.queue;
                    ListenerCallback callback = new ListenerCallbackImpl(builder);
                    callback.owner = queue;
                    ((ArrayDeque) queue.pendingTasks).add(callback);
                    if (queue.activeTask == null) {
                        queue.runNext();
                    }
                    return;
                }
            case 10:
                {
                    FadingView fading = (FadingView) target;
                    ValueAnimator animator = fading.fadeAnimator;
                    // Only fade states 1 and 2 start a fade-out, and state 1 has its running
                    // animation cancelled first. The new animation runs from the current animated
                    // value to 0 over 500 ms and sets the state to 3, so a repeat call in state 3
                    // does nothing.
                    int state = fading.fadeState;
                    if (state != 1) {
                        if (state != 2) {
                            return;
                        }
                    } else {
                        animator.cancel();
                    }
                    fading.fadeState = 3;
                    animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                    animator.setDuration(500);
                    animator.start();
                    return;
                }
            case 11:
                {
                    ((StaggeredGridLayoutManager) target).invalidateSpanAssignments();
                    return;
                }
            default:
                {
                    TrackerHolder tracker = (TrackerHolder) target;
                    // Read the invalidated tables while holding the database's read lock
                    Lock lock = tracker.database.closeLock.readLock();
                    Set set = null;
                    try {
                        lock.lock();
                        // Returns early, still unlocking in finally, if the tracker is not ready,
                        // no refresh is pending, or the connection is already in a transaction.
                        // compareAndSet clears the pending flag atomically, so of several
                        // concurrent runs only one passes that check per request.
                        if (!tracker.isReady()) {
                            return;
                        }
                        if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                            return;
                        }
                        if (((SQLiteDatabase) tracker.database.openHelper.getConnection().database).inTransaction()) {
                            return;
                        }
                        TrackerDatabase database = tracker.database;
                        // With useTransaction set, the read runs inside a transaction that is
                        // marked successful only if collection completes; end runs in finally
                        // either way.
                        if (!database.useTransaction) {
                            set = collectInvalidatedIds();
                        } else {
                            SyncConnection connection = database.openHelper.getConnection();
                            connection.begin();
                            try {
                                set = collectInvalidatedIds();
                                connection.markSuccessful();
                            } finally {
                                connection.end();
                            }
                        }
                    } catch (IllegalStateException | SQLiteException e1) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e1);
                    } finally {
                        lock.unlock();
                    }
                    // Observers are notified after the lock is released, and only when at least
                    // one id was found; the iteration is synchronized on the observer map.
                    if (set != null && !set.isEmpty()) {
                        synchronized (tracker.observerMap) {
                            ObserverIterator iterator = (ObserverIterator) tracker.observerMap.iterator();
                            while (iterator.hasNext()) {
                                ((TrackerObserver) ((Map.Entry) iterator.next()).getValue()).onInvalidated(set);
                            }
                            return;
                        }
                    }
                    return;
                }
        }
    }
}
