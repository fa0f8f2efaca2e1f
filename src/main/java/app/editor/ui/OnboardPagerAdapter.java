/*
 * Supplies the four onboarding pages. Each page is a BeforeAfterFragment built from the entries at
 * the same position in two resource-id lists. Each time a page's fragment is created, an event
 * name is passed to FirebaseAnalytics.
 */
package app.editor.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talrovan.magiceraser.activities.OnboardActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.aigenerate.BeforeAfterFragment;

public final class OnboardPagerAdapter extends FragmentStateAdapter {

    public final List beforeImages;
    public final List afterImages;

    public OnboardPagerAdapter(OnboardActivity activity, List beforeImages, List afterImages) {
        super(activity);
        this.beforeImages = beforeImages;
        this.afterImages = afterImages;
    }

    @Override
    public final int getItemCount() {
        // The page count is fixed at 4, so both lists need at least four entries or createFragment
        // throws.
        return 4;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Event names count from 1, so position 0 yields os_onboarding_1_view. The event goes out
        // whenever the pager creates the page's fragment, which can happen again after the page
        // has been discarded.
        String eventName = "os_onboarding_" + (position + 1) + "_view";
        Context context = BaseUtils.getAppContext();
        FirebaseAnalytics.getInstance(context).a(null, eventName);

        // Entries are unboxed from Integer, so a null entry throws NullPointerException.
        int beforeRes = (Integer) this.beforeImages.get(position);
        int afterRes = (Integer) this.afterImages.get(position);

        Fragment fragment = new BeforeAfterFragment();
        Bundle args = new Bundle();
        args.putInt("image_before", beforeRes);
        args.putInt("image_after", afterRes);
        fragment.setArguments(args);
        return fragment;
    }
}
