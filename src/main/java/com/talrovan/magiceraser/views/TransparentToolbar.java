/*
 * Toolbar that never consumes touch events, so touches on its empty areas pass through to the
 * views beneath it.
 */
package com.talrovan.magiceraser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

public class TransparentToolbar extends Toolbar {
    public TransparentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // never consume touches so the views below receive them
        return false;
    }
}
