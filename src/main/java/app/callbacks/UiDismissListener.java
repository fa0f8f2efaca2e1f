/*
 * Reacts to a dialog being dismissed, by kind. Kind 0 resets the save screen's system UI flags;
 * any other value passes target and dialog to a static method.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.talrovan.magiceraser.activities.SaveActivity;

public final class UiDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public UiDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                SaveActivity activity = (SaveActivity) target;
                // setSystemUiVisibility replaces the whole flag set, so any flags set earlier are
                // cleared.
                activity.getWindow().getDecorView().setSystemUiVisibility(256);
                return;
            default:
                com.vungle.ads.internal.presenter.h.b((com.vungle.ads.internal.presenter.h) target, dialog);
                return;
        }
    }
}
