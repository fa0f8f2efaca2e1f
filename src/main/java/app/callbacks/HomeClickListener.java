/*
 * Handles clicks on the home screen, choosing a branch from the action code given at construction.
 * Codes 0 and 1 open the billing and menu screens. Code 2 submits the AI generation prompt when
 * that fragment is showing. Codes 3 and 4 switch to the home and AI filters tabs, and any other
 * code switches to the AI generate tab.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.aigenerate.ImageGenerateFragment;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.MenuActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int action;

    public HomeClickListener(HomeActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "home_topbar_pro_click");
                HomeActivity.splashShown = true;
                activity.startActivity(new Intent(activity, BillingActivity.class));
            }
            case 1 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "home_topbar_pro_click");
                activity.startActivity(new Intent(activity, MenuActivity.class));
            }
            case 2 -> {
                Fragment currentFragment = activity.activeFragment;
                // The generate action only acts while the AI generate fragment is the active one;
                // otherwise the click does nothing.
                if ((currentFragment == activity.aiGenerateFragment)) {
                    ImageGenerateFragment fragment = (ImageGenerateFragment) currentFragment;
                    FirebaseAnalytics.getInstance(fragment.context).a(null, "ai_generate_generate_click");
                    // An empty prompt shows the hint as a toast, changes the style container's
                    // background and returns before the keyboard is hidden or anything is
                    // submitted.
                    if (fragment.promptInput.getText().toString().isEmpty()) {
                        BaseUtils.showSuccessToast(R.string.prompt_input_hint);
                        fragment.styleContainer.setBackgroundResource(R.drawable.bg_black_stroke_1);
                        return;
                    }
                    fragment.hideKeyboard(fragment.promptInput);
                    fragment.submitGeneration();
                }
            }
            case 3 -> activity.showFragment(activity.homeFragment, activity.homeTabIcon, activity.homeTabLabel);
            case 4 -> activity.showFragment(activity.aiFiltersFragment, activity.aiFiltersTabIcon, activity.aiFiltersTabLabel);
            default -> activity.showFragment(activity.aiGenerateFragment, activity.aiGenerateTabIcon, activity.aiGenerateTabLabel);
        }
    }
}
