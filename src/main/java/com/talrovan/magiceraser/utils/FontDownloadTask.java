/*
 * Runnable that starts one font download. run builds a ServiceClient carrying the shared counters,
 * result list and SaveResultCallback, then asks FontManager to fetch the item's URL with that
 * client as the listener. The counters and list are passed by reference, so tasks given the same
 * objects update the same tallies.
 */
package com.talrovan.magiceraser.utils;

import core.ServiceClient;

import app.callbacks.SaveResultCallback;

import app.editor.RemoteFile;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontDownloadTask implements Runnable {

    public final com.talrovan.magiceraser.utils.FontManager manager;

    public final RemoteFile item;

    public final AtomicInteger successCount;

    public final AtomicInteger failureCount;

    public final ArrayList results;

    public final AtomicInteger totalCount;

    public final SaveResultCallback callback;

    public FontDownloadTask(FontManager fontManager, RemoteFile font, AtomicInteger successCount, AtomicInteger failureCount, ArrayList results, AtomicInteger totalCount, SaveResultCallback callback) {
        this.manager = fontManager;
        this.item = font;
        this.successCount = successCount;
        this.failureCount = failureCount;
        this.results = results;
        this.totalCount = totalCount;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String url = this.item.url.toString();
        ServiceClient task = new ServiceClient();
        task.manager = this.manager;
        task.successCount = this.successCount;
        task.failureCount = this.failureCount;
        task.results = this.results;
        task.totalCount = this.totalCount;
        task.callback = this.callback;
        // The client must be fully populated first, because downloadFile calls its listener
        // immediately on this thread when the file is already cached.
        this.manager.downloadFile(url, task);
    }
}
