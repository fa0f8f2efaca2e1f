/*
 * Receives a ready Uri, or, through onError2, the IOException that prevented it.
 */
package com.talrovan.magiceraser.utils;

import android.net.Uri;

import java.io.IOException;

public interface UriResultListener {

    void onUriReady(Uri uri);

    void onError2(IOException e);
}
