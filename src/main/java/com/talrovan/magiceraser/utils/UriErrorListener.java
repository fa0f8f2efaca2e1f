/*
 * Receives a ready Uri, or the Exception that prevented it.
 */
package com.talrovan.magiceraser.utils;

import android.net.Uri;

public interface UriErrorListener {

    void onUriReady(Uri uri);

    void onError(Exception e);
}
