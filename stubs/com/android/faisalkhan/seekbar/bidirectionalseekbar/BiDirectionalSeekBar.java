// Stand-in for BiDirectionalSeekBar: a seek bar whose value runs both ways from 0 in the middle and reports its changes.
package com.android.faisalkhan.seekbar.bidirectionalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class BiDirectionalSeekBar extends SeekBar {

    /** 1 is the compact look; any other value the tall one. */
    public int style;
    public int minValue = -50;
    public int maxValue = 50;
    /** The current value, between minValue and maxValue. */
    public int value;
    /** The view that shows the thumb. */
    public final View u = this;
    private OnSeekBarChangeListener listener;

    public BiDirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BiDirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMin(minValue);
        setMax(maxValue);
        super.setProgress(0);
        value = getProgress();
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value = progress;
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Moves to newValue, kept within the range; the change is reported as from the user when fromUser is set. */
    public void updateValue(int newValue, boolean animate, boolean fromUser) {
        int clamped = Math.max(minValue, Math.min(maxValue, newValue));
        if (clamped == value) {
            return;
        }
        super.setProgress(clamped, animate);
        value = clamped;
        if (fromUser && listener != null) {
            listener.onProgressChanged(this, clamped, true);
        }
    }

    /** The horizontal offset, in pixels of the track, of the current value. */
    public int scrollPosition() {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        return (int) ((long) track * (value - minValue) / Math.max(1, maxValue - minValue));
    }
}
