package app.billing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapListener;
import com.talrovan.magiceraser.utils.FontListListener;
import com.talrovan.magiceraser.utils.UriResultListener;

import java.io.IOException;
import java.util.ArrayList;

import app.aigenerate.FontListFragment;
import app.callbacks2.ActionRouter;

/**
 * getInstance() holds the one request queue that the screens send their requests through. An
 * instance built with a target and a kind is a callback; the kind picks the job: 13 shows a new
 * AI generate result, 14 logs sticker list errors, 15 opens the save screen for the enhanced
 * image, 19 fills the font list.
 */
public final class DelegateHolder implements BitmapListener, UriResultListener, FontListListener {
    public static DelegateHolder instance;

    public RequestQueue requestQueue;

    public final int kind;
    /**
     * The object the kind acts on. activity and owner name the same object.
     */
    public final Object target;
    public final Object activity;
    public final Object owner;

    public DelegateHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = target;
        this.owner = target;
    }

    public static synchronized DelegateHolder getInstance() {
        if (instance == null) {
            instance = new DelegateHolder(null, 0);
            instance.requestQueue = Volley.newRequestQueue(BaseUtils.getAppContext());
        }
        return instance;
    }

    public final void enqueue(Request request) {
        requestQueue.add(request);
    }

    /**
     * Kind 13: the regenerated image replaces the shown one.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        AIGenerateResultActivity resultActivity = (AIGenerateResultActivity) target;
        resultActivity.resultBitmap = bitmap;
        resultActivity.imageView.setImageBitmap(bitmap);
        resultActivity.progressLayout.setVisibility(View.GONE);
        resultActivity.retryLayout.setVisibility(View.GONE);
        resultActivity.retryLayout.setClickable(false);
    }

    /**
     * Kind 13: the old image stays and a generic error shows. Kind 19: the list stays as it is.
     */
    @Override
    public void onFailure() {
        if (kind != 13) {
            return;
        }
        AIGenerateResultActivity resultActivity = (AIGenerateResultActivity) target;
        resultActivity.progressLayout.setVisibility(View.GONE);
        resultActivity.retryLayout.setVisibility(View.GONE);
        resultActivity.retryLayout.setClickable(false);
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }

    /**
     * Kind 15: the enhanced image goes to the save screen. The target is the enhance screen's
     * ActionRouter.
     */
    @Override
    public void onUriReady(Uri uri) {
        android.app.Activity enhanceActivity = (android.app.Activity) ((ActionRouter) target).originScreen;
        Intent intent = new Intent(enhanceActivity, SaveActivity.class);
        intent.putExtra("data", uri);
        intent.putExtra("calling_activity", "EnhanceActivity");
        enhanceActivity.startActivity(intent);
    }

    @Override
    public void onError2(IOException e) {
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }

    /**
     * Kind 19: the loaded fonts replace the font list's entries.
     */
    @Override
    public void onLoaded(ArrayList fonts) {
        FontListFragment fragment = (FontListFragment) target;
        fragment.fonts.clear();
        fragment.fonts.addAll(fonts);
        if (fragment.fontAdapter != null) {
            fragment.fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Kind 14: a sticker list error is logged; the other entries are still used.
     */
    public final void logStickerError(Exception e) {
        Log.e("DelegateHolder", "Sticker metadata error", e);
    }
}
