/*
 * Holds two callbacks for SaveActivity. The observer shows or hides backContainer based on a
 * status string. On success, the result callback reads the Uri extra data, returns to
 * HomeActivity, then opens the tool activity that ToolConfigManager's selectedTool names and
 * passes the Uri along.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import x.HashUtil;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;

public final class SaveActivityCallbacks implements ActivityResultCallback, Observer {
    public final SaveActivity activity;

    public SaveActivityCallbacks(SaveActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        String result = (String) obj;
        int i = SaveActivity.DEFAULT_FLAG;
        SaveActivity ui = this.activity;
        // Shown only for "no_subscription". Any other value, null included, sets it GONE.
        ui.backContainer.setVisibility("no_subscription".equals(result) ? 0 : 8);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object scanData) {
        ActivityResult result = (ActivityResult) scanData;
        int i = SaveActivity.DEFAULT_FLAG;
        // -1 is Activity.RESULT_OK; any other result code does nothing.
        if (result.getResultCode() == -1) {
            Uri uri = (Uri) result.getData().getParcelableExtra("data");
            Context context = this.activity;
            Intent intent = new Intent(context, HomeActivity.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity is brought forward
            // and the activities above it are closed.
            intent.addFlags(67108864);
            // Home is started first so the tool activity started next opens on top of it.
            context.startActivity(intent);
            // The flags are checked in the order 2, 4, 3, and only the first match starts an
            // activity; if none matches, only HomeActivity is shown.
            if (HashUtil.hasFlag(ToolConfigManager.getInstance().selectedTool, 2)) {
                Intent intent2 = new Intent(context, RemoveActivity.class);
                intent2.putExtra("data", uri);
                context.startActivity(intent2);
            } else if (HashUtil.hasFlag(ToolConfigManager.getInstance().selectedTool, 4)) {
                Intent intent3 = new Intent(context, EnhanceActivity.class);
                intent3.putExtra("data", uri);
                context.startActivity(intent3);
            } else if (HashUtil.hasFlag(ToolConfigManager.getInstance().selectedTool, 3)) {
                Intent intent4 = new Intent(context, BackgroundHomeActivity.class);
                intent4.putExtra("data", uri);
                context.startActivity(intent4);
            }
        }
    }
}
