package app.aigenerate;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BatchCallback;

import java.util.ArrayList;

/**
 * Receives the style list for the AI generate tab (kind 0): the fetched styles replace the
 * placeholders in the list the picker's adapter shows. On failure the placeholders stay.
 */
public final class UriLoadCallback implements BatchCallback {
    public final ImageGenerateFragment fragment;
    public final ArrayList styles;
    public final RecyclerView.Adapter adapter;
    public final int kind;

    public UriLoadCallback(ImageGenerateFragment fragment, ArrayList styles, RecyclerView.Adapter adapter, int kind) {
        this.fragment = fragment;
        this.styles = styles;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onBatchReady(ArrayList results) {
        if (!fragment.isAdded()) {
            return;
        }

        styles.clear();
        styles.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        Log.w("ImageGenerateFragment", "Loading the styles failed");
    }
}
