/*
 * A list adapter over GalleryBucket items that shows each bucket's cover, name and count.
 * getItemId returns the bucket's own id. getView reuses convertView when one is passed and
 * inflates detail_layout only when it is null, then fills the same three views from the bucket at
 * that position.
 */
package app.editor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.GalleryBucket;

import com.bumptech.glide.Glide;
import com.talrovan.magiceraser.R;

import java.util.ArrayList;
import java.util.List;

public final class PreviewAdapter extends BaseAdapter {
    public final List items;

    public PreviewAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((GalleryBucket) this.items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.detail_layout, null);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        TextView nameText = convertView.findViewById(R.id.text1);
        TextView countText = convertView.findViewById(R.id.text2);
        GalleryBucket bucket = (GalleryBucket) this.items.get(position);
        // Tying the Glide request to convertView means a new load into a recycled row's ImageView
        // replaces that row's earlier request.
        Glide.with(convertView).load(bucket.cover).into(imageView);
        nameText.setText(bucket.name);
        // Formatting without a locale uses the default one, so the digits follow the device's
        // locale.
        countText.setText(String.format("%d", new Object[]{Integer.valueOf(bucket.count)}));
        return convertView;
    }
}
