/*
 * Before/after comparison screen. onCreateView sets both images from integer resource ids in the
 * arguments. onViewCreated caches the handle, divider and image views and registers a layout
 * listener. onResume plays a reveal animation sized from the divider. SliderTouchListener reads
 * the same cached views and lastRawX while the user drags the handle.
 */
package app.aigenerate;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.animation.AnimatorEndListener;
import app.ui.anim.RevealUpdateListener;
import com.talrovan.magiceraser.R;

public class BeforeAfterFragment extends Fragment {
    public ImageView beforeImage, afterImage;
    public View sliderHandle;
    public View dividerView;
    /**
     * Raw screen x of the last touch-down, written by SliderTouchListener and used as the origin
     * for drag distance.
     */
    public float lastRawX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_before_after, container, false);
        ImageView beforeView = view.findViewById(R.id.before_image);
        ImageView afterView = view.findViewById(R.id.after_image);
        // Without arguments both images keep whatever the layout gives them.
        if (getArguments() != null) {
            beforeView.setImageResource(getArguments().getInt("image_before"));
            afterView.setImageResource(getArguments().getInt("image_after"));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startRevealAnimation();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sliderHandle = view.findViewById(R.id.slider_handle);
        dividerView = view.findViewById(R.id.divider_view);
        beforeImage = view.findViewById(R.id.before_image);
        afterImage = view.findViewById(R.id.iv_after_reveal);

        view.getViewTreeObserver().addOnGlobalLayoutListener(
            new RevealLayoutListener(this, view));
    }

    public void startRevealAnimation() {
        // Animates through three values, from the divider's full width down to 0 and then to half
        // its width; widths are read now, so they are 0 if the divider has not been laid out yet.
        ValueAnimator animator = ValueAnimator.ofFloat(
                dividerView.getWidth(),
                0f,
                dividerView.getWidth() / 2f
        );
        animator.addUpdateListener(new RevealUpdateListener(this, 2));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // One second across all three values, eased by the accelerate-decelerate curve.
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new AnimatorEndListener(this, 6));
    }
}
