package app.editing;

import android.graphics.Bitmap;

/**
 * Told by BGEditCanvas when a background image has been loaded and shown.
 */
public interface BackgroundImageListener {
    void onBackgroundLoaded(Bitmap bitmap);
}
