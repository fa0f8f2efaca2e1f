// Stand-in for appcompat's internal alert-dialog params (AlertController.AlertParams): the fields the app fills in.
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogParams {
    public final Context context;
    public boolean cancelable;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public AlertDialogParams(Context context) {
        this.context = context;
    }
}
