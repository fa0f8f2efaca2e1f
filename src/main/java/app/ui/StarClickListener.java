/*
 * Responds to a tap on one of the rating dialog's five stars. Once the intro animation has ended,
 * it shows the details area filled from the RatingItem at that star's index and pops the icon. It
 * then sets the dialog's rating to index + 1 and repaints the shared star array: stars up to the
 * tapped one are filled, the rest are empty.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.editor.RatingItem;

import com.talrovan.magiceraser.R;

public final class StarClickListener implements View.OnClickListener {
    public final RatingDialog dialog;
    /**
     * 0-based star position, 0 to 4, used both to pick the step and as the fill boundary.
     */
    public final int index;

    public final ImageView[] stars;

    public StarClickListener(int index, RatingDialog dialog, ImageView[] stars) {
        this.dialog = dialog;
        this.index = index;
        this.stars = stars;
    }

    @Override
    public final void onClick(View v) {
        RatingDialog d = this.dialog;
        // Taps are ignored while animating is true; onCreate sets it true before the intro animation
        // starts.
        if (!d.animating) {
            Context ctx;
            // Hides the step counter and shows the details area, replacing the prompt with the
            // chosen step.
            d.stepCounter.setVisibility(View.GONE);
            d.detailsLayout.setVisibility(View.VISIBLE);
            d.icon.setImageResource(((RatingItem) d.steps.get(this.index)).iconRes);
            d.rateButton.setText(((RatingItem) d.steps.get(this.index)).buttonTextRes);
            // Alpha 1 makes the rate button fully opaque, whatever its previous alpha was.
            d.rateButton.setAlpha(1.0f);
            d.stepTitle.setText(((RatingItem) d.steps.get(this.index)).titleRes);
            d.stepDescription.setText(((RatingItem) d.steps.get(this.index)).descriptionRes);
            // Two 200 ms stages grow the icon to 1.5 times its size and shrink it back, 400 ms in
            // total.
            ObjectAnimator oa1_scaleX = ObjectAnimator.ofFloat(d.icon, "scaleX", new float[]{1.0f, 1.5f});
            ObjectAnimator oa1_scaleY = ObjectAnimator.ofFloat(d.icon, "scaleY", new float[]{1.0f, 1.5f});
            ObjectAnimator oa2_scaleX = ObjectAnimator.ofFloat(d.icon, "scaleX", new float[]{1.5f, 1.0f});
            ObjectAnimator oa2_scaleY = ObjectAnimator.ofFloat(d.icon, "scaleY", new float[]{1.5f, 1.0f});
            oa1_scaleX.setDuration(200L);
            oa1_scaleY.setDuration(200L);
            oa2_scaleX.setDuration(200L);
            oa2_scaleY.setDuration(200L);
            AnimatorSet as = new AnimatorSet();
            AnimatorSet.Builder tmp = as.play(oa1_scaleX);
            AnimatorSet.Builder tmp2 = tmp.with(oa1_scaleY);
            // Chains the shrink pair after the grow pair: play/with groups the grow animators,
            // before schedules shrink X after them, and the second play ties shrink Y to shrink X.
            tmp2.before(oa2_scaleX);
            tmp2 = as.play(oa2_scaleX);
            tmp2.with(oa2_scaleY);
            as.start();
            int count = this.index;
            int i = 0;
            // e.g. tapping the third star (index 2) sets rating 3.
            d.rating = count + 1;

            // Fill the stars up to the clicked one, clear the rest
            while (true) {
                if (i > this.index) {
                    int next = this.index + 1;

                    // Because the loop starts at index + 1, nothing is cleared when the fifth star
                    // is tapped.
                    for (int j = next; j < 5; ++j) {
                        ImageView star = this.stars[j];
                        ctx = d.getContext();
                        Drawable draw = ctx.getDrawable(R.drawable.ic_star_rate_background);
                        star.setImageDrawable(draw);
                    }
                    break;
                } else {
                    ImageView star = this.stars[i];
                    ctx = d.getContext();
                    Drawable draw = ctx.getDrawable(R.drawable.ic_star_rate);
                    star.setImageDrawable(draw);
                    ++i;
                    continue;
                }
            }
        }
    }
}
