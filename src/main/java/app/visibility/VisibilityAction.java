package app.visibility;

import android.net.Uri;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.UriErrorListener;

/**
 * Tells the user whether an image was saved to the gallery.
 */
public final class VisibilityAction implements UriErrorListener {

    @Override
    public void onUriReady(Uri uri) {
        BaseUtils.showSuccessToast(R.string.SavedToGallery);
    }

    @Override
    public void onError(Exception e) {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }
}
