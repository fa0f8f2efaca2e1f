/*
 * Handles the buttons of the native feedback dialog. Code 0 dismisses. Any other code dismisses
 * and, only when the comment is non-empty, passes a map of UTC time, app version, Android version,
 * device name and comment to the Firestore object under "feedbacks", then shows a success toast.
 * An empty comment just closes the dialog with no message.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DeviceInfo;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class FeedbackSubmitClickListener implements View.OnClickListener {
    public final int kind;
    public final FeedbackDialog dialog;

    public FeedbackSubmitClickListener(FeedbackDialog dialog, int kind) {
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
                // Dismissing first closes the form whether or not anything is sent.
                dlg.dismiss();
                EditText input = dlg.commentInput;
                CharSequence charSeq = input.getText();
                String comment = charSeq.toString();
                boolean isEmpty = comment.isEmpty();
                // e.g. an empty field gives "" and skips both the upload and the toast; a single
                // space is not empty and is sent.
                if (!isEmpty) {
                    HashMap<String, Object> data = new HashMap<>();
                    Object timestamp = DeviceInfo.getCurrentUtcTime();
                    data.put("timestamp", timestamp);
                    String version = "2.23.11";
                    data.put("app_version", version);
                    String android = DeviceInfo.getAndroidVersion();
                    data.put("android_version", android);
                    String device = DeviceInfo.getDeviceName();
                    data.put("device_name", device);
                    data.put("comment", comment);
                    FirebaseFirestore firestore = FirebaseFirestore.b();
                    String path = "feedbacks";
                    firestore.a(path).a(data);
                    int warningResource = R.string.message_successfully_sent_feedback;
                    // The toast follows the call right away, without checking its outcome.
                    BaseUtils.showWarningToast(warningResource);
                }
                break;
            }
        }
    }
}
