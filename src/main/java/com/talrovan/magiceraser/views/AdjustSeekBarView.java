/*
 * Compound view that pairs a SeekBar with a percentage label inflated from layout_adjust_seekbar.
 * The SeekBar's change events go to a SeekBarProgressListener that is given this view. The public
 * seekBarChangeListener field holds the callback set through setOnSeekBarChangeListener.
 */
package com.talrovan.magiceraser.views;

import app.callbacks.SeekBarProgressListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

import app.ui2.SeekBarChangeCallback;

public class AdjustSeekBarView extends LinearLayout {

    public final SeekBar seekBar;
    public final TextView progressText;
    public SeekBarChangeCallback seekBarChangeListener;

    public AdjustSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children directly under this LinearLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.layout_adjust_seekbar, this, true);

        seekBar = findViewById(R.id.seek_bar);
        progressText = findViewById(R.id.progress_text);

        // Initialize progress text
        progressText.setText(String.format("%d%%", seekBar.getProgress()));

        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 6));
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeCallback listener) {
        this.seekBarChangeListener = listener;
    }

    /**
     * Passes straight to the SeekBar, which reports any changed value to its registered listener
     * with fromUser false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }
}
