/*
 * Dialog click handler that requests a storage permission for the stored activity, whichever
 * button is pressed. Type 0 requests WRITE_EXTERNAL_STORAGE with request code 1, and every other
 * type requests READ_EXTERNAL_STORAGE with request code 0. The result reaches the activity's
 * onRequestPermissionsResult under those codes, so the activity must tell them apart by the code.
 */
package com.talrovan.magiceraser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final int permissionType;

    public final Activity activity;


    public StoragePermissionListener(Activity activity, int permissionType) {
        this.permissionType = permissionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] permission;

        switch (this.permissionType) {
            case 0:

                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permission, 1);

                break;
            default:

                permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permission, 0);

                break;

        }
    }
}
