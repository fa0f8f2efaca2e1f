package A1;

import com.talrovan.magiceraser.activities.BillingActivity;

/**
 * Timed slide of a screen's pager; kind tells which one: 20 the subscription screen's banner, which
 * moves one page on, back to the first after the last, every 3 seconds while the screen lives.
 */
public final class AutoSlideRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public AutoSlideRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                BillingActivity activity = (BillingActivity) target;
                int count = activity.viewPager.getAdapter() == null ? 0 : activity.viewPager.getAdapter().getItemCount();
                if (count > 0) {
                    activity.viewPager.setCurrentItem((activity.viewPager.getCurrentItem() + 1) % count, true);
                }
                // onDestroy removes this task from the handler, which ends the loop.
                activity.handler.postDelayed(this, 3000);
                break;
            }
            default:
                break;
        }
    }
}
