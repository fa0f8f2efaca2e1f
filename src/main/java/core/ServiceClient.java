package core;

import app.callbacks.SaveResultCallback;
import com.talrovan.magiceraser.utils.FontFileListener;
import com.talrovan.magiceraser.utils.FontManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts one font download into the totals that several FontDownloadTasks share; a downloaded
 * file joins results. When every download has ended, the callback runs on the UI thread.
 */
public final class ServiceClient implements FontFileListener {
    public FontManager manager;
    public AtomicInteger successCount;
    public AtomicInteger failureCount;
    public ArrayList results;
    public AtomicInteger totalCount;
    public SaveResultCallback callback;

    @Override
    public void onDownloaded(File file) {
        int done;
        synchronized (results) {
            results.add(file);
            done = successCount.incrementAndGet() + failureCount.get();
        }
        FontManager.runOnUiIfEqual(totalCount.get(), done, callback);
    }

    @Override
    public void onFailure() {
        int done;
        synchronized (results) {
            done = failureCount.incrementAndGet() + successCount.get();
        }
        FontManager.runOnUiIfEqual(totalCount.get(), done, callback);
    }
}
