package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.talrovan.magiceraser.activities.MenuActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Observer of the subscription status; kind picks the screen. Kind 19 shows the menu's upgrade
 * banner only to users without a subscription.
 */
public final class DispatchObserver implements Observer {
    public final Object target;
    public final int kind;

    public DispatchObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 19:
                MenuActivity activity = (MenuActivity) target;
                activity.adContainer.setVisibility(BaseUtils.hasActiveSubscription() ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
