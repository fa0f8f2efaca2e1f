/*
 * Horizontal scroller that passes each scroll change to an optional ScrollListener and reacts to
 * touch phases. On finger down it sets the scrolling flag of its start listener, but only when
 * that listener is a SeekBarOverlay. On lift or cancel it records the scroll offset and posts
 * scrollCheck 100 ms later. The three listener fields are filled through their setters and may
 * stay null.
 */
package seekbar.view;

import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.ui2.DispatchRunnable;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;

/**
 * Scroller of a SeekBarOverlay's sticks. A touch marks the overlay as scrolling; after the finger
 * lifts, scrollCheck polls every 100 ms until the position stops changing and then lets the
 * overlay settle.
 */
public final class SeekScrollView extends HorizontalScrollView {
    public ScrollListener scrollListener;
    public ScrollStopListener scrollObserver;
    public ScrollStartListener scrollStartListener;
    public int lastScrollX;
    /**
     * One final instance per view, so every lift or cancel posts the same runnable object. Mode 8
     * selects what DispatchRunnable does with this view.
     */
    public final Runnable scrollCheck = new DispatchRunnable(this, 8);

    public SeekScrollView(BiDirectionalSeekBar seekBar) {
        super(seekBar.getContext());
    }

    public final void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public final void setOnScrollStopListener(ScrollStopListener listener) {
        this.scrollObserver = listener;
    }

    public final void setOnScrollStartListener(ScrollStartListener listener) {
        this.scrollStartListener = listener;
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && scrollStartListener instanceof SeekBarOverlay) {
            ((SeekBarOverlay) scrollStartListener).scrolling = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Taken before the delayed post, so the later check can compare the current offset
            // with the offset at lift time.
            lastScrollX = getScrollX();
            postDelayed(scrollCheck, 100L);
        }
        // The base class still gets every event, so dragging and flinging work whichever branch
        // above ran.
        return super.onTouchEvent(event);
    }
}
