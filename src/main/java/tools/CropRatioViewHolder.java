/*
 * Holds the icon and label views of one list row, looked up once from the row layout, plus the
 * adapter that created it. The click listener is attached in the constructor, so each holder gets
 * it once, not on every bind. ClickHandler receives this holder with 23.
 */
package tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickHandler;
import app.editor.ui.ContentAdapter;

import com.talrovan.magiceraser.R;

/**
 * Tool list row; a click opens the row's tool through ClickHandler kind 23.
 */
public final class CropRatioViewHolder extends RecyclerView.ViewHolder {
    public final ContentAdapter owner;
    public final ImageView iconView;
    public final TextView labelView;

    public CropRatioViewHolder(ContentAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.labelView = itemView.findViewById(R.id.tv_label);
        itemView.setOnClickListener(new ClickHandler(this, 23));
    }
}
