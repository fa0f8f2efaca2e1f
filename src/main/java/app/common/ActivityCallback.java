package app.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapListener;
import com.talrovan.magiceraser.utils.BitmapResultListener;
import com.talrovan.magiceraser.utils.FontDownloadTask;
import com.talrovan.magiceraser.utils.FontListListener;
import com.talrovan.magiceraser.utils.FontManager;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.UriResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.aigenerate.FontListFragment;
import app.aigenerate.ImageGenerateFragment;
import app.callbacks.SaveResultCallback;
import app.editor.RemoteFile;
import app.editor.SerializedConfig;
import app.perf.TaskRunnable;

/**
 * Loader callback of a screen (owner); the kind picks the job: 6 hands the expand results
 * screen's canvas to TaskRunnable 22 on the handler (second), 19 saves a generated image and opens
 * the AI generate result screen with its request (second), 18 fills the edit screen's font list
 * (second holds the edit screen's SaveResultCallback). Kind 5 is the edit screen's touch helper,
 * which keeps a handler and the canvas's centre lines (items).
 */
public final class ActivityCallback implements BitmapResultListener, BitmapListener, UriResultListener, FontListListener {
    public final Object owner;
    public final Object second;
    public final int kind;
    public final boolean flag;
    public Object handler;
    public List items;

    public ActivityCallback(int kind, boolean flag) {
        this(null, null, kind, flag);
    }

    public ActivityCallback(Object owner, Object second, int kind, boolean flag) {
        this.owner = owner;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Kind 6.
     */
    @Override
    public void onSuccess(Bitmap result) {
        ((Handler) second).post(new TaskRunnable(22, this, result));
    }

    @Override
    public void onError(Exception e) {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }

    /**
     * Kind 19: the generated image is saved to the cache first.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        ImageUtils.processBitmapAsync(bitmap, this);
    }

    /**
     * Kind 18: the loaded fonts replace the entries of the edit screen's font list, and each is
     * downloaded; once every download has ended, FontManager shows the text tool's bar.
     */
    @Override
    public void onLoaded(ArrayList fonts) {
        FontListFragment fragment = ((SaveResultCallback) second).activity.colorPicker;
        fragment.fonts.clear();
        fragment.fonts.addAll(fonts);
        if (fragment.fontAdapter != null) {
            fragment.fontAdapter.notifyDataSetChanged();
        }
        downloadFonts(fonts);
    }

    private void downloadFonts(ArrayList fonts) {
        SaveResultCallback callback = (SaveResultCallback) second;
        AtomicInteger totalCount = new AtomicInteger(fonts.size());
        AtomicInteger successCount = new AtomicInteger();
        AtomicInteger failureCount = new AtomicInteger();
        ArrayList results = new ArrayList();
        for (Object font : fonts) {
            new FontDownloadTask((FontManager) owner, (RemoteFile) font, successCount, failureCount, results, totalCount, callback).run();
        }
        if (fonts.isEmpty()) {
            // With nothing to download the bar shows at once.
            FontManager.runOnUiIfEqual(0, 0, callback);
        }
    }

    /**
     * Kind 18 keeps the font list as it is and shows the text tool's bar.
     */
    @Override
    public void onFailure() {
        if (kind == 18) {
            downloadFonts(new ArrayList());
            return;
        }
        ImageGenerateFragment.hideLoading((ImageGenerateFragment) owner);
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }

    @Override
    public void onUriReady(Uri uri) {
        ImageGenerateFragment fragment = (ImageGenerateFragment) owner;
        ImageGenerateFragment.hideLoading(fragment);
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), AIGenerateResultActivity.class);
        intent.putExtra("data", uri);
        intent.putExtra("requestData", (SerializedConfig) second);
        intent.putExtra("active_fragment_tag", fragment.getTag());
        fragment.startActivity(intent);
    }

    @Override
    public void onError2(IOException e) {
        onFailure();
    }
}
