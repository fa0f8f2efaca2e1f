package paging;

import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.magiceraser.activities.OnboardActivity;

/**
 * Page change callback of the app's pagers; kind picks the pager. Kind 2 shows the onboarding texts
 * of the selected page.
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
            case 2:
                ((OnboardActivity) target).showPageText(position);
                break;
            default:
                break;
        }
    }
}
