package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrovan.magiceraser.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveBackDialogTest {

    /**
     * The back confirmation: cancel only closes it, discard closes it and its screen; the
     * subscription variant stays open while no product details have loaded (the store answers
     * unpaid and lists nothing yet), and its cancel closes it.
     */
    @Test
    public void buttonsCloseAsTheirClicksSay() {
        Activity owner = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RemoveBackDialog back = new RemoveBackDialog(owner, 0);
        back.show();
        back.cancelButton.performClick();
        assertFalse(back.isShowing());
        assertFalse(owner.isFinishing());
        back.show();
        back.confirmButton.performClick();
        assertFalse(back.isShowing());
        assertTrue(owner.isFinishing());

        Activity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RemoveBackDialog manage = new RemoveBackDialog(other, 1);
        manage.show();
        manage.cancelButton.performClick();
        assertFalse(manage.isShowing());
    }
}
