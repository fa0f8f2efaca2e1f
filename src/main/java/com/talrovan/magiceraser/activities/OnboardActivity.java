/*
 * Four-page onboarding that pairs before and after images. Swiping is disabled, so pages advance
 * only through the next button's ClickHandler with code 6. A PageChangeCallback with code 2 reacts
 * to page changes, and showPageText maps a position to its title and description. The window runs
 * immersive and full screen, and three blur views over rootContainer are clipped to their
 * backgrounds.
 */
package com.talrovan.magiceraser.activities;

import blurengine.ActivityBlurAlgorithm;

import paging.PageChangeCallback;

import blurkit.BlurAlgorithm;
import blurkit.BlurSetup;
import blurkit.RenderEffectBlurAlgorithm;

import app.bundle.NotificationWrapper;

import app.callbacks.ClickHandler;
import app.callbacks.ClipOutlineProvider;

import app.editor.ui.OnboardPagerAdapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.magiceraser.R;

import eightbitlab.com.blurview.BlurView;

import java.util.Arrays;
import java.util.List;

public class OnboardActivity extends FragmentActivity {
    public static final int DEFAULT_VALUE;
    public ViewGroup rootContainer;
    public ViewPager2 viewPager;
    public OnboardPagerAdapter pagerAdapter;
    public TextView nextButton, titleText, descriptionText;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // As in HomeActivity, this call runs before super.onCreate.
        NotificationWrapper.attachFragment(this);

        super.onCreate(savedInstanceState);

        // Lays content out behind the status and navigation bars and hides both. The sticky
        // immersive flag lets a swipe reveal the bars only briefly, without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // layoutInDisplayCutoutMode exists only from API 28. Short-edges mode lets the layout
        // extend into a cutout on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_onboard);

        rootContainer = findViewById(R.id.rootContainer);

        BlurView blurView1 = findViewById(R.id.blurView1);
        BlurView blurView2 = findViewById(R.id.blurView2);
        BlurView blurView3 = findViewById(R.id.blurView3);

        viewPager = findViewById(R.id.viewPager);
        nextButton = findViewById(R.id.nextButton);
        titleText = findViewById(R.id.onboard_title_text);
        descriptionText = findViewById(R.id.descriptionText);

        blurView1.setClipToOutline(true);
        blurView1.setOutlineProvider(new ClipOutlineProvider(blurView1, 0));
        blurView2.setClipToOutline(true);
        blurView2.setOutlineProvider(new ClipOutlineProvider(blurView2, 1));
        blurView3.setClipToOutline(true);
        blurView3.setOutlineProvider(new ClipOutlineProvider(blurView3, 2));

        Drawable windowBackground = getWindow().getDecorView().getBackground();
        // On API 31 and above, only the first blur uses the RenderEffect-based algorithm; the
        // other two always use ActivityBlurAlgorithm. All three share the window background and a
        // radius of 10.
        BlurAlgorithm algorithm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new RenderEffectBlurAlgorithm() : new ActivityBlurAlgorithm(this);
        BlurSetup blurSetup1 = blurView1.a(rootContainer, algorithm);
        blurSetup1.clearDrawable = windowBackground;
        blurSetup1.radius = 10f;

        blurView1.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurView1.setClipToOutline(true);

        BlurSetup blurSetup2 = blurView2.a(rootContainer, new ActivityBlurAlgorithm(this));
        blurSetup2.clearDrawable = windowBackground;
        blurSetup2.radius = 10f;

        blurView2.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurView2.setClipToOutline(true);

        BlurSetup blurSetup3 = blurView3.a(rootContainer, new ActivityBlurAlgorithm(this));
        blurSetup3.clearDrawable = windowBackground;
        blurSetup3.radius = 10f;

        blurView3.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurView3.setClipToOutline(true);

        // Both lists hold four drawables matched by index, one per page. The after list is passed
        // to the adapter before the before list.
        List<Integer> afterImages = Arrays.asList(R.drawable.onboard_after_1, R.drawable.onboard_after_2,
                R.drawable.onboard_after_3, R.drawable.onboard_after_4);
        List<Integer> beforeImages = Arrays.asList(R.drawable.onboard_before_1, R.drawable.onboard_before_2,
                R.drawable.onboard_before_3, R.drawable.onboard_before_4);

        pagerAdapter = new OnboardPagerAdapter(this, afterImages, beforeImages);
        viewPager.setAdapter(pagerAdapter);

        // Registers the page change callback on the pager's callback list
        PageChangeCallback pageChangeCallback = new PageChangeCallback(this, 2);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Disable swipe completely
        viewPager.setUserInputEnabled(false);

        // With user input disabled, this button is the only way shown here to move between pages.
        nextButton.setOnClickListener(new ClickHandler(this, 6));

        // Sets the first page's text directly, since no page change has been reported yet.
        showPageText(0);
    }
    /**
     * Positions 0 to 3 match the four pages. Any other position leaves the current text unchanged.
     */
    public final void showPageText(int position) {
        switch (position) {
            case 0:
                titleText.setText(R.string.onboard_title_1);
                descriptionText.setText(R.string.onboard_description_1);
                break;
            case 1:
                titleText.setText(R.string.onboard_title_2);
                descriptionText.setText(R.string.onboard_description_2);
                break;
            case 2:
                titleText.setText(R.string.onboard_title_3);
                descriptionText.setText(R.string.onboard_description_3);
                break;
            case 3:
                titleText.setText(R.string.onboard_title_4);
                descriptionText.setText(R.string.onboard_description_4);
                break;
        }
    }
}
