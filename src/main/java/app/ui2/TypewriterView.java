/*
 * Typing animation card. restart clears the text, hides the cursor, spinner and icon, and posts a
 * TypingRunnable on the view's handler. That runnable appends fullText one character every
 * charDelay ms, then shows the spinner. The handler field is not created in this class, so it must
 * be set before restart.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.SpinKitView;

public final class TypewriterView extends ConstraintLayout {
    public static final int START_INDEX = 0;
    public ImageView badgeView;
    public long charDelay;
    /**
     * Index of the next character to type; restart sets it back to 0, so a rerun types from the
     * start.
     */
    public int charIndex;
    public ImageView cursorView;
    public String fullText;
    public ImageView iconView;
    public Handler handler;
    public SpinKitView spinner;
    public TextView textView;
    public TextView titleView;

    public void setTitle(int resId) {
        titleView.setText(getContext().getString(resId));
    }

    public void setAnimatedTextSize(float size) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, the same scaled-pixel unit the loader view uses.
        textView.setTextSize(2, size);
    }

    public final void restart() {
        this.charIndex = START_INDEX;
        this.cursorView.setVisibility(View.GONE);
        this.textView.setText("");
        this.textView.setVisibility(View.VISIBLE);
        this.spinner.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);

        handler.postDelayed(new TypingRunnable(this, 0), charDelay);
    }

    public TypewriterView(Context context) {
        super(context);
    }
}
