/*
 * Drives the translate step of the home preview. At the start it shows the overlay image and sets
 * the status caption and its colour from the category of the incoming drawable; at the end it
 * moves both images back to x 0, makes the overlay's drawable the preview's image, hides the
 * overlay and calls advanceCarousel.
 */
package app.aigenerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.dispatch3.MultiCallbackAdapter;
import x.HashUtil;

import com.talrovan.magiceraser.R;

public final class TextRevealListener extends AnimatorListenerAdapter {
    public final MultiCallbackAdapter callback;
    /**
     * Holds the drawable resource id passed by playAnimation, from which the caption category is
     * derived through HomeFragment.iconToCategory.
     */
    public final int mode;
    public final HomeFragment fragment;

    public TextRevealListener(int mode, MultiCallbackAdapter callback, HomeFragment fragment) {
        this.fragment = fragment;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        fragment.previewImage.setX(0.0f);
        fragment.previewImage.setImageDrawable(fragment.animImage.getDrawable());
        fragment.animImage.setX(0.0f);
        fragment.animImage.setVisibility(View.INVISIBLE);
        callback.advanceCarousel();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        fragment.animImage.setVisibility(View.VISIBLE);
        // getString and getResources need an attached fragment, so the caption changes only while
        // it is added; the magic remove label stays when the category's ordinal is not 2, 3 or 5,
        // and only ordinals 2 and 5 get the accent colour.
        if (fragment.isAdded()) {
            int category = HomeFragment.iconToCategory(mode);
            String string = fragment.getString(R.string.tool_magic_remove);
            switch (HashUtil.ordinal(category)) {
                case 2:
                    string = fragment.getString(R.string.tool_background);
                    break;
                case 3:
                    string = fragment.getString(R.string.onboard_title_2);
                    break;
                case 5:
                    string = fragment.getString(R.string.ai_filters);
                    break;
            }
            fragment.statusText.setText(string);
            fragment.statusText.setTextColor(fragment.getResources().getColor(HashUtil.ordinal(category) == 2 || HashUtil.ordinal(category) == 5 ? R.color.text_accent : R.color.text_on_image));
        }
    }
}
