/*
 * Receives a font download outcome: the stored file, or a failure without a cause.
 */
package com.talrovan.magiceraser.utils;

import java.io.File;

public interface FontFileListener {

    void onFailure();

    void onDownloaded(File file);
}
