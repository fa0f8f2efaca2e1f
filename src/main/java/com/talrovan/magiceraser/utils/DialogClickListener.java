/*
 * Dialog click handler whose action is fixed by the type given at construction. Type 0 casts data
 * to HomeActivity and requests the notification permission with request code 2. Any other type
 * casts data to com.vungle.ads.internal.presenter.h and passes the dialog and button index to that
 * class's static method a. The data object must match the type, or the cast throws
 * ClassCastException.
 */
package com.talrovan.magiceraser.utils;

import android.Manifest;
import android.content.DialogInterface;

import com.talrovan.magiceraser.activities.HomeActivity;

import androidx.core.app.ActivityCompat;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public final Object data;

    public DialogClickListener(Object data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:

                String[] notificationPermission = {Manifest.permission.POST_NOTIFICATIONS};
                // The result comes back to the activity's onRequestPermissionsResult with request
                // code 2.
                ActivityCompat.requestPermissions((HomeActivity) data, notificationPermission, 2);

                break;
            default:

                com.vungle.ads.internal.presenter.h presenter = (com.vungle.ads.internal.presenter.h) data;

                com.vungle.ads.internal.presenter.h.a(presenter, dialogInterface, i);
        }
    }
}
