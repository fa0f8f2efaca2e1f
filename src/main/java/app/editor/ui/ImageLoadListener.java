/*
 * Receives the outcome of loading one image into a ResultGridHolder. Either outcome hides the
 * holder's spinner and reveals its grid. A success then shows the target view, and a failure makes
 * it invisible while keeping its space in the layout.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import imageload.ImageLoadCallback;

public final class ImageLoadListener implements ImageLoadCallback {
    public final ImageView target;
    public final ResultGridHolder holder;

    public ImageLoadListener(ResultGridHolder holder, ImageView target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onLoaded(Object result) {
        // The first callback to arrive for a holder swaps the spinner for the grid. Later
        // callbacks find the spinner already gone and only change their own target.
        if (holder.spinner.getVisibility() == View.VISIBLE) {
            holder.spinner.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.VISIBLE);
        }
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        if (holder.spinner.getVisibility() == View.VISIBLE) {
            holder.spinner.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.VISIBLE);
        }
        target.setVisibility(View.INVISIBLE);
    }
}
