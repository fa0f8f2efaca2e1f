/*
 * Before/after comparison card that reveals one image over another with a looping, sliding
 * divider. Attaching to a window starts the slide, and detaching cancels the animator. The slide
 * places the divider at the right edge, clips the before image up to it, and animates the position
 * down to 0. An update listener receives each animated value.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.animation.TaskRunnable;
import app.listeners.SlideUpdateListener;

public final class BeforeAfterView extends ConstraintLayout {

    public ImageView beforeImage;

    public ImageView afterImage;

    public View divider;

    public ValueAnimator animator;

    public TextView titleView;

    public ImageView hotBadge;
    public Context context;

    public BeforeAfterView(Context context) {
        super(context);
    }

    public final void startSlide() {
        // Wait for layout before measuring the slide distance
        if (getWidth() == 0) {
            post(new TaskRunnable(this, 19));
            return;
        }
        // The start position puts the divider against the right edge: with a width of 1080 and a
        // divider 8 wide, x is 1072 and the before image is clipped to 0..1072.
        float width = getWidth() - this.divider.getWidth();
        this.divider.setX(width);
        this.beforeImage.setClipBounds(new Rect(0, 0, (int) width, this.beforeImage.getHeight()));
        ValueAnimator ofFloat = ValueAnimator.ofFloat(width, 0.0f);
        this.animator = ofFloat;
        ofFloat.addUpdateListener(new SlideUpdateListener(this, 3));
        // With zero tension the curve reduces to t cubed, so each pass starts slowly and speeds
        // up.
        this.animator.setInterpolator(new AnticipateInterpolator(0.0f));
        this.animator.setDuration(2000L);
        // Repeat mode 2 is REVERSE and a count of -1 is INFINITE, so the divider runs back and
        // forth, two seconds each way, until cancelled.
        this.animator.setRepeatMode(2);
        this.animator.setRepeatCount(-1);
        this.animator.start();
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSlide();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
        }
    }

    public void setAfterImage(int i) {
        this.afterImage.setImageResource(i);
    }

    public void setBeforeImage(int i) {
        this.beforeImage.setImageResource(i);
    }

    /**
     * GONE also frees the badge's layout space, unlike INVISIBLE.
     */
    public void setHot(boolean z) {
        if (z) {
            this.hotBadge.setVisibility(View.VISIBLE);
        } else {
            this.hotBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The string is read through the context field, which the constructor does not set, so it must
     * be assigned before this is called.
     */
    public void setTitle(int i) {
        this.titleView.setText(this.context.getString(i));
    }
}
