/*
 * Receives a Bitmap result on success, or the Exception behind an error.
 */
package com.talrovan.magiceraser.utils;

import android.graphics.Bitmap;

public interface BitmapResultListener {
    void onSuccess(Bitmap result);
    void onError(Exception e);
}
