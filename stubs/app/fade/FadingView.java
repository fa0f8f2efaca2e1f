// Stand-in for a Material internal: a fade animator and its state (1 fading in, 2 shown, 3 fading out).
package app.fade;

import android.animation.ValueAnimator;

public final class FadingView {
    public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int fadeState;
}
