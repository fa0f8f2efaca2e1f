/*
 * Handles a tap on the AI fill option inside AiFillDialog, reaching the HomeFragment that opened
 * the sheet through the dialog's host. The blocked flag is fixed when the dialog builds this
 * listener. It chooses between sending the user to BillingActivity and starting the image pick
 * flow for AI fill.
 */
package app.aigenerate;

import android.content.Intent;
import android.view.View;

import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.schema.TaggedCallback;

public final class AiFillClickListener implements View.OnClickListener {
    public final AiFillDialog dialog;
    public final boolean blocked;

    public AiFillClickListener(AiFillDialog aiFillDialog, boolean blocked) {
        this.dialog = aiFillDialog;
        this.blocked = blocked;
    }

    @Override
    public final void onClick(View view) {
        AiFillDialog aiFillDialog = this.dialog;
        TaggedCallback taggedCallback = aiFillDialog.host;
        if (taggedCallback != null) {
            // host.target must be a HomeFragment, or this cast throws ClassCastException.
            HomeFragment homeFragment = (HomeFragment) taggedCallback.target;
            if (this.blocked) {
                FirebaseAnalytics.getInstance(homeFragment.context).a(null, "home_upgrade_ai_fill_click");
                homeFragment.startActivity(new Intent(homeFragment.getHostActivity(), BillingActivity.class));
            } else {
                FirebaseAnalytics.getInstance(homeFragment.context).a(null, "home_try_ai_fill_click");
                // Tool id 9 is stored in the shared ToolConfigManager before the gallery is
                // opened.
                ToolConfigManager.getInstance().selectedTool = 9;
                // The gallery opens only when the permission helper returns true.
                if (BaseUtils.requestReadStoragePermission(homeFragment.getHostActivity())) {
                    Intent intent = new Intent(homeFragment.context, GalleryActivity.class);
                    homeFragment.pickImageLauncher.launch(intent);
                }
            }
        }
        // This runs even when host is null, so the sheet closes on every tap.
        aiFillDialog.dismiss();
    }
}
