/*
 * Receives the filtered bitmap from a network reply and shows it, and refreshes the filter list
 * whenever an observed string value changes. The reply path stores the bitmap in the result holder
 * before displaying it, hides loading and counts the completed request.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.talrovan.magiceraser.activities.AIFiltersActivity;

import app.editor.ResultBitmap;
import com.android.volley.Response;

public final class AIFiltersObserver implements androidx.lifecycle.Observer, Response.Listener {

    public final AIFiltersActivity activity;

    public AIFiltersObserver(AIFiltersActivity aIFiltersActivity) {
        this.activity = aIFiltersActivity;
    }

    @Override
    public void onResponse(Object obj) {
        ResultBitmap out = (ResultBitmap) obj;
        int mode = AIFiltersActivity.defaultTab;
        AIFiltersActivity activity = this.activity;

        Bitmap filteredBitmap = out.bitmap;
        activity.resultHolder.overlay = filteredBitmap;

        activity.previewImage.setImageBitmap(filteredBitmap);
        activity.hideLoading();

        activity.requestCount++;
    }

    @Override
    public void onChanged(Object obj) {
        String progress = (String) obj;
        // The changed value itself is not read; any change just makes the adapter rebind all its
        // rows.
        this.activity.filtersAdapter.notifyDataSetChanged();
    }
}
