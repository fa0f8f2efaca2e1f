/*
 * Serves HomeActivity in two roles. As an activity-result callback, it takes the image Uri
 * returned under the data extra and opens the editing screen that matches the tool selected in
 * ToolConfigManager; an OK result with no matching tool opens nothing. As the consent-info success
 * callback, it hands the result straight to a ConsentFormListener when ads can already be
 * requested. Otherwise it loads a consent form through the consent SDK with that listener
 * attached.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.editor.TextOptions;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzcs;
import x.HashUtil;

import java.util.HashMap;

public final class HomeResultListener implements s3.e_2, androidx.activity.result.ActivityResultCallback {
    public final HomeActivity activity;

    public HomeResultListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        HomeActivity activity = this.activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // An OK result is expected to carry an Intent holding the image Uri under the data
            // key.
            Uri uri = data.getParcelableExtra("data");
            // Each check compares selectedTool with a tool code through HashUtil.isEqual; the
            // first match wins, so only one screen is started per result.
            if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 2)) {
                Intent intent = new Intent(activity, RemoveActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 9)) {
                Intent intent = new Intent(activity, AIFillActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 4)) {
                Intent intent = new Intent(activity, EnhanceActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 3)) {
                Intent intent = new Intent(activity, BackgroundHomeActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 5)) {
                Intent intent = new Intent(activity, ExpandActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 6)) {
                Intent intent = new Intent(activity, AIFiltersActivity.class);
                intent.putExtra("data", uri);
                // The filter extra comes from the font field of the activity's selectedFilter and
                // becomes an empty string when no filter is selected or the field is null, so the
                // extra is never null.
                String filter;
                TextOptions filterOps = activity.selectedFilter;
                if (filterOps != null) {
                    filter = filterOps.font;
                } else {
                    filter = null;
                }

                if (filter == null) {
                    filter = "";
                }

                intent.putExtra("filter", filter);
                activity.startActivity(intent);
            } else if (HashUtil.isEqual(ToolConfigManager.getInstance().selectedTool, 8)) {
                HashMap toolParams = (HashMap) ToolConfigManager.getInstance().toolParams;
                Intent intent = new Intent(activity, EditActivity.class);
                // edit_tool is added only when toolParams exists and has a tool_type entry, whose
                // value is cast to String.
                if (toolParams != null && toolParams.containsKey("tool_type")) {
                    intent.putExtra("edit_tool", (String) toolParams.get("tool_type"));
                }

                intent.putExtra("data", uri);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        final HomeActivity activity = this.activity;
        final ConsentFormListener consentFormHandler = new ConsentFormListener(activity);
        // When ads can already be requested, the listener is called with no error at once and no
        // form is loaded.
        if (zza.zza(activity).zzb().canRequestAds()) {
            consentFormHandler.a(null);
        } else {
            // Otherwise a form is loaded with two callbacks, both built around the same
            // ConsentFormListener.
            final zzbo consentForm = zza.zza(activity).zzc();
            zzcs.zza();
            consentForm.zzb(new zzbm(activity, consentFormHandler), new zzbn(consentFormHandler));
        }
    }
}
