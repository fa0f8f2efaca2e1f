/*
 * Receives the parsed font list, or a failure without a cause.
 */
package com.talrovan.magiceraser.utils;

import java.util.ArrayList;

import app.editor.RemoteFile;

public interface FontListListener {

    void onFailure();

    void onLoaded(ArrayList<RemoteFile> fonts);
}
