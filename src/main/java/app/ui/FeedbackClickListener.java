/*
 * Handles the buttons of the kind-0 feedback dialog. Code 0 just dismisses. Any other code
 * dismisses, puts the typed comment into a map with the UTC time, app version, Android version and
 * device name, passes that map with the name "feedbacks" to the Firestore object, and shows a
 * thanks toast.
 */
package app.ui;

import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DeviceInfo;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackDialog dialog;
    public final int kind;

    public FeedbackClickListener(FeedbackDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                break;

            default: {
                FeedbackDialog dlg = dialog;
                // The dialog is dismissed before the input is read; the EditText object is still
                // referenced, so its text can be read afterwards.
                dlg.dismiss();
                // Unlike FeedbackSubmitClickListener, there is no empty check here, so an empty
                // string is sent as the comment.
                String comment = dlg.commentInput.getText().toString();
                HashMap<String, Object> data = new HashMap<>();
                data.put("timestamp", DeviceInfo.getCurrentUtcTime());
                data.put("app_version", "2.23.11");
                data.put("android_version", DeviceInfo.getAndroidVersion());
                data.put("device_name", DeviceInfo.getDeviceName());
                data.put("comment", comment);
                FirebaseFirestore firestore = FirebaseFirestore.b();
                firestore.a("feedbacks").a(data);
                BaseUtils.showWarningToast(R.string.feedback_thanks);
                break;
            }
        }
    }
}
