/*
 * Builds the star-rating popup: five star views, a details area, a later button, and a thanks view
 * with a comment field. The details area's icon, title, description and rate button text come from
 * one RatingItem per star. onCreate sets animating and starts a 1500 ms intro that sweeps the
 * stars; while the flag is true, star taps and the rate button do nothing. rating holds the last
 * tapped star count and is read by RatingButtonClickListener.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.RatingItem;
import app.animation.AnimatorEndListener;

import com.talrovan.magiceraser.R;

import java.util.ArrayList;
import java.util.Objects;

public final class RatingDialog extends Dialog {

    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public EditText commentInput;

    public TextView laterButton;
    public TextView submitButton;

    /**
     * 0 until a star is tapped, then index + 1, so 1 to 5; onCreate sets it to 0.
     */
    public int rating;

    public ImageView icon;
    public TextView rateButton;
    public TextView stepCounter;
    public LinearLayout detailsLayout;
    public TextView stepTitle;
    public TextView stepDescription;
    public LinearLayout ratingLayout;
    public LinearLayout thanksLayout;

    /**
     * Indexed by star position, index 0 for one star and index 4 for five. StarClickListener reads
     * steps.get(index), so the list must keep five entries in this order.
     */
    public ArrayList<RatingItem> steps;
    /**
     * Set true in onCreate before the intro starts; while it is true, StarClickListener and the
     * rate button ignore taps.
     */
    public boolean animating;

    /**
     * The empty override swallows the back key, so back does not cancel the dialog.
     */
    @Override
    public void onBackPressed() {}

    public RatingDialog(Activity activity) {
        super(activity);
        // Starts false here and is set true in onCreate just before the animation.
        animating = false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_rating_native);

        // Set dialog width to 90% of the screen width
        int screenWidth = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.90);
        Window window = getWindow();
        // Fails with NullPointerException if the dialog has no window.
        Objects.requireNonNull(window);
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rating = 0;
        steps = new ArrayList<>();
        // One to three stars share the step-3 text and the rate-3 label and differ only in icon;
        // four uses the step-5 text with the rate-3 label; five uses the rate-5 label.
        steps.add(new RatingItem(R.drawable.ic_smile_4, R.string.message_rating_step_3_title, R.string.message_rating_step_3_description, R.string.button_rate_3));
        steps.add(new RatingItem(R.drawable.ic_smile_3, R.string.message_rating_step_3_title, R.string.message_rating_step_3_description, R.string.button_rate_3));
        steps.add(new RatingItem(R.drawable.ic_smile_2, R.string.message_rating_step_3_title, R.string.message_rating_step_3_description, R.string.button_rate_3));
        steps.add(new RatingItem(R.drawable.ic_smile_1, R.string.message_rating_step_5_title, R.string.message_rating_step_5_description, R.string.button_rate_3));
        steps.add(new RatingItem(R.drawable.ic_smile_0, R.string.message_rating_step_5_title, R.string.message_rating_step_5_description, R.string.button_rate_5));

        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);
        commentInput = findViewById(R.id.comment_input);

        laterButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.submit_button);

        icon = findViewById(R.id.icon);
        rateButton = findViewById(R.id.rate_button);
        stepCounter = findViewById(R.id.step_counter);
        detailsLayout = findViewById(R.id.details_layout);
        stepTitle = findViewById(R.id.step_title);
        stepDescription = findViewById(R.id.step_description);
        ratingLayout = findViewById(R.id.layout_rating);
        thanksLayout = findViewById(R.id.layout_thanks);

        // Each creation starts on the rating view; the rate button later swaps to the thanks view
        // for 1–3 stars.
        ratingLayout.setVisibility(View.VISIBLE);
        thanksLayout.setVisibility(View.GONE);

        // All five star listeners share this one array, so any tap can repaint every star.
        ImageView[] stars = {star1, star2, star3, star4, star5};
        for (int i = 0; i < 5; i++) {
            // index is 0-based, so tapping the third star gives rating 3.
            final int index = i;
            stars[i].setOnClickListener(new StarClickListener(index, this, stars));
        }

        rateButton.setOnClickListener(new RatingButtonClickListener(this, 0));
        laterButton.setOnClickListener(new RatingButtonClickListener(this, 1));
        submitButton.setOnClickListener(new RatingButtonClickListener(this, 2));

        animating = true;

        Handler handler = new Handler(Looper.getMainLooper());
        // A separate array holding the same five views is passed to the animator listener.
        ImageView[] stars2 = {star1, star2, star3, star4, star5};
        // Runs from 0 to 6 over 1500 ms at linear speed, so each integer lasts about 250 ms; value
        // 0 clears all stars, and 5 or 6 fills all five.
        ValueAnimator animator = ValueAnimator.ofInt(0, 6);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RatingAnimatorListener(this, handler, stars2));
        // AnimatorEndListener code 4 receives this dialog and runs when the animator ends.
        animator.addListener(new AnimatorEndListener(this, 4));
        animator.start();
    }
}
