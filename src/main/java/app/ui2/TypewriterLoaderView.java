/*
 * Loader card that resets its text, spinner and icon and then starts a delayed step. restart
 * clears the text, shows the text view, hides the spinner and icon, and posts a DelayedRunnable
 * after charDelay ms on a new Handler that it also passes to that runnable. FadeRunnable later
 * swaps the spinner for the icon using the same fields.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.DelayedRunnable;

import com.github.ybq.android.spinkit.SpinKitView;

public final class TypewriterLoaderView extends ConstraintLayout {

    public SpinKitView spinner;
    public TextView textView;
    public TextView titleView;
    public ImageView iconView;

    public String fullText;
    /**
     * restart resets charIndex to 0; fullText and charDelay are not set in this class and must be
     * assigned before restart.
     */
    public int charIndex;
    public long charDelay;

    public void setTitle(int resId) {
        titleView.setText(getContext().getString(resId));
    }

    public void setAnimatedTextSize(float size) {
        // The size is in scaled pixels, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void restart() {
        charIndex = 0;

        textView.setText("");
        textView.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        Handler h = new Handler();
        h.postDelayed(new DelayedRunnable(18, this, h), charDelay);
    }

    public TypewriterLoaderView(Context context) {
        super(context);
    }
}
