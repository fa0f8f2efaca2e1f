/*
 * Handles the network replies, errors and dialog choices of the expand results screen, with the
 * mode fixed at construction deciding which reply an instance expects. Mode 0 receives a filled
 * region, merges it into the original canvas through the mask and compresses the result for
 * export. Other modes receive a list of generated bitmap pairs, insert them into the results list
 * and preview the newest. Errors show either a toast or the exit dialog, and that dialog's choice
 * returns through onResult to retry or close.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;

import java.util.ArrayList;
import java.util.Iterator;

import app.editor.BitmapPair;
import app.editor.ItemCollection;
import app.editor.LayerBitmaps;
import app.editor.OverlayBitmap;
import app.editor.ui.OptionListAdapter;
import app.export.ExportCallback;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.ui.ResultCallback;
import x.HashUtil;

public final class ExpandResultsCallback
        implements Response.Listener, Response.ErrorListener, ResultCallback {

    public final int mode;

    public final ExpandResultsActivity activity;

    public ExpandResultsCallback(ExpandResultsActivity expandResultsActivity, int i) {
        this.mode = i;
        this.activity = expandResultsActivity;
    }

    @Override
    public void onResult(int i) {
        int mode_ = ExpandResultsActivity.DEFAULT_FLAG;
        // A mapped value of 0 starts the expand request again, 1 closes the screen, and any other
        // value leaves things as they are.
        int mode2 = HashUtil.mapCode(i);
        ExpandResultsActivity activity = this.activity;
        if (mode2 == 0) {
            activity.startExpandRequest();
        } else {
            if (mode2 != 1) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public void onResponse(Object obj) {
        int mode_;
        ArrayList arrayList;
        int insertIndex;
        switch (this.mode) {
            case 0:
                ExpandResultsActivity activity = this.activity;
                Bitmap region = ((OverlayBitmap) obj).bitmap;

                // The region is combined with the canvas bitmap through the mask bitmap, so both
                // must already be loaded on the activity when this reply arrives; the merged image
                // goes to an ExportCallback for compression.
                ImageUtils.compressBitmapAsync(
                        MaskUtil.combineOriginalAndFilled(
                                activity.canvasBitmap, activity.maskBitmap, region),
                        new ExportCallback(activity, 17));
                return;
            default:
                ExpandResultsActivity activity2 = this.activity;
                ItemCollection collectionItems = (ItemCollection) obj;
                mode_ = ExpandResultsActivity.DEFAULT_FLAG;
                arrayList = collectionItems.items;
                // An empty list means there is no result to show, so loading stops and the exit
                // dialog is shown.
                if (arrayList.isEmpty()) {
                    activity2.stopLoading();
                    activity2.showExitDialog();
                    return;
                }
                // The last pair in the reply is the one previewed, and it matches the row that
                // ends up selected below.
                Bitmap bitmap = ((BitmapPair) arrayList.get(arrayList.size() - 1)).original;

                OptionListAdapter adapter = activity2.resultAdapter;

                ArrayList arrayList2 = (ArrayList) adapter.items;

                // Each new pair is inserted at the index of the adapter's last row, which pushes
                // that row down, and the list is trimmed back to four rows from the end. Example:
                // rows [A, B, Z] and new pairs P then Q give insertIndex 2. P gives [A, B, P, Z],
                // Q gives [A, B, Q, P, Z], and trimming drops Z to leave [A, B, Q, P], with row 2,
                // Q, selected. With an empty adapter insertIndex is -1 and nothing is inserted,
                // though the preview still updates.
                if (!arrayList.isEmpty() && (insertIndex = arrayList2.size() - 1) >= 0) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        BitmapPair bitmapPair = (BitmapPair) it.next();

                        arrayList2.add(insertIndex, new LayerBitmaps(1, bitmapPair.original, bitmapPair.edited));
                        if (arrayList2.size() > 4) {
                            arrayList2.remove(arrayList2.size() - 1);
                        }
                    }
                    adapter.selectedPosition = insertIndex;
                    adapter.notifyDataSetChanged();
                }
                activity2.previewImage.setImageBitmap(bitmap);
                activity2.stopLoading();
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        ExpandResultsActivity activity;
        int mode_;
        int mode2;
        int mode3;
        switch (this.mode) {
            case 1:
                // This mode's errors only hide the progress layout and offer the exit dialog.
                this.activity.progressLayout.setVisibility(View.GONE);
                this.activity.showExitDialog();
                return;

            default:
                activity = this.activity;
                mode_ = ExpandResultsActivity.DEFAULT_FLAG;
                NetworkResponse detail = errorResult.networkResponse;
                // The HTTP status is folded into a small code before mapping: 460 becomes 3, 461
                // becomes 4, and any other status or a missing response stays 1. The mapped value
                // then picks one of three toasts, and any other mapped value shows the exit
                // dialog; every branch stops loading.
                mode2 = 1;
                if (detail != null) {
                    int i = detail.statusCode;
                    if (i == 460) {
                        mode2 = 3;
                    } else if (i == 461) {
                        mode2 = 4;
                    }
                }
                mode3 = HashUtil.mapCode(mode2);
                if (mode3 == 1) {
                    BaseUtils.showSuccessToast(R.string.image_load_failed);
                    activity.stopLoading();
                    return;
                } else if (mode3 == 2) {
                    BaseUtils.showSuccessToast(R.string.server_busy);
                    activity.stopLoading();
                    return;
                } else if (mode3 != 3) {
                    activity.showExitDialog();
                    activity.stopLoading();
                    return;
                } else {
                    BaseUtils.showSuccessToast(R.string.image_not_supported);
                    activity.stopLoading();
                    return;
                }
        }
    }
}
