/*
 * Receives the results of two activity launches on the gallery screen, chosen by mode. Mode 0
 * handles a result whose image was written to the activity's imageUri, while other modes receive a
 * picked Uri directly. Both hand the image on through pickImage.
 */
package app.callbacks;

import android.net.Uri;

import com.talrovan.magiceraser.activities.GalleryActivity;

public final class GalleryResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final int mode;

    public final GalleryActivity activity;

    public GalleryResultCallback(GalleryActivity galleryActivity, int i) {
        this.mode = i;
        this.activity = galleryActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        GalleryActivity activity;
        switch (this.mode) {
            case 0:
                androidx.activity.result.ActivityResult aVar = (androidx.activity.result.ActivityResult) obj;
                activity = this.activity;
                // RESULT_OK (-1) opens the image at imageUri, RESULT_CANCELED (0) deletes the
                // content stored there, and other codes are ignored.
                if (aVar.getResultCode() == -1) {
                    activity.pickImage(activity.imageUri);
                    return;
                } else if (aVar.getResultCode() == 0) {
                    activity.getContentResolver().delete(activity.imageUri, null, null);
                    return;
                } else {
                    return;
                }
            default:
                Uri uri_ = (Uri) obj;
                activity = this.activity;
                if (uri_ != null) {
                    // A null Uri means nothing was picked. Flag 1 is the read permission grant,
                    // given to the app's own package before the image is opened.
                    activity.grantUriPermission(activity.getPackageName(), uri_, 1);
                    activity.pickImage(uri_);
                    return;
                }
                return;
        }
    }
}
