package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickHandler;
import com.talrovan.magiceraser.R;
import com.github.ybq.android.spinkit.SpinKitView;

import recycler.ItemViewHolder;

/**
 * ViewHolder for an AI filter item with a loading indicator.
 * It keeps the {@link OptionListAdapter} that created it and the child views of the item layout.
 */
public final class LoadingItemViewHolder extends ItemViewHolder {
    /**
     * The adapter that created this holder.
     */
    public final OptionListAdapter adapter;
    public final ImageView thumb;
    public final TextView title;
    public final ImageView badge;
    public final SpinKitView loader;

    /**
     * Constructs a new instance of the LoadingItemViewHolder class.
     *
     * @param optionListAdapter The adapter for the RecyclerView that contains this ViewHolder.
     * @param view              The root view for the AI filter item layout.
     */
    public LoadingItemViewHolder(OptionListAdapter optionListAdapter, View view) {
        super(view);
        this.adapter = optionListAdapter;
        this.thumb = view.findViewById(R.id.ivThumb);
        this.title = view.findViewById(R.id.tv_filter_title);
        this.badge = view.findViewById(R.id.imgPro);
        this.loader = view.findViewById(R.id.spinKit);
        // The loader gets a drawable built here in code, replacing the indeterminate drawable it
        // would otherwise use.
        p2.b_2 drawable = new q2.a_2(4);
        drawable.e(-14964756);
        this.loader.setIndeterminateDrawable(drawable);
        // The row click goes to ClickHandler kind 8 with this holder.
        view.setOnClickListener(new ClickHandler(this, 8));
    }
}
