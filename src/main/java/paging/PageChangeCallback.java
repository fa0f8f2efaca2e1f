package paging;

import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.OnboardActivity;

/**
 * Page change callback of the app's pagers; kind picks the pager. Kind 1 shows the subscription
 * screen's feature title, banner and dot of the selected page; kind 2 shows the onboarding texts of
 * the selected page.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object target;
    public final int kind;

    public PageChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 1: {
                BillingActivity activity = (BillingActivity) target;
                activity.headerText.setText(activity.featureTexts.get(position));
                activity.bannerImage.setImageResource(activity.bannerIcons.get(position));
                for (int i = 0; i < activity.indicators.size(); i++) {
                    activity.indicators.get(i).setBackgroundColor(activity.getResources().getColor(
                            i == position ? R.color.primary : R.color.non_selected_card_stroke));
                }
                break;
            }
            case 2:
                ((OnboardActivity) target).showPageText(position);
                break;
            default:
                break;
        }
    }
}
