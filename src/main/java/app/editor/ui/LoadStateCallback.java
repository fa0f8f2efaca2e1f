/*
 * Updates a list item's loading indicator when its image load finishes. type picks the holder
 * class that target is cast to: 0 for ResultGridHolder, anything else for LoadingItemHolder, so a
 * mismatched pair throws ClassCastException on the first callback.
 */
package app.editor.ui;

import android.view.View;

import com.talrovan.magiceraser.R;

import imageload.ImageLoadCallback;

import recycler.ItemViewHolder;

public final class LoadStateCallback implements ImageLoadCallback {

    public final int type;
    public final ItemViewHolder target;

    public LoadStateCallback(ItemViewHolder target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLoaded(Object drawable) {
        switch (this.type) {
            case 0: {
                ((ResultGridHolder) this.target).spinner.setVisibility(View.GONE);
                ((ResultGridHolder) this.target).imageView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                ((LoadingItemHolder) this.target).spinner.setVisibility(View.GONE);
                ((LoadingItemHolder) this.target).imageView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Both outcomes hide the spinner and show the image view. On error only a LoadingItemHolder
     * also swaps in the bg_item_delete drawable, while a ResultGridHolder keeps whatever image it
     * already had.
     */
    @Override
    public final void onError() {
        switch (this.type) {
            case 0: {
                ((ResultGridHolder) this.target).spinner.setVisibility(View.GONE);
                ((ResultGridHolder) this.target).imageView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                ((LoadingItemHolder) this.target).spinner.setVisibility(View.GONE);
                ((LoadingItemHolder) this.target).imageView.setVisibility(View.VISIBLE);
                ((LoadingItemHolder) this.target).imageView.setImageResource(R.drawable.bg_item_delete);
                break;
            }
        }
    }
}
