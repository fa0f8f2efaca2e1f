/*
 * Receives a produced Bitmap, or a failure signal without a cause.
 */
package com.talrovan.magiceraser.utils;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmap(final Bitmap bitmap);
    void onFailure();
}
