package app.editor.ui;

import app.view.StringFormatter;
import app.editor.BackgroundImage;
import app.editor.BackgroundImages;
import app.editor.RemoteFile;
import app.editor.TextOptions;
import app.host.EditorHost;
import app.perf.TaskRunnable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.FontManager;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter for three lists chosen by {@link #type}: AI filters, background
 * categories and fonts.
 */
public final class OptionsAdapter extends RecyclerView.Adapter {

    /**
     * The type of ViewHolder to be used in the RecyclerView.
     */
    public final int type;

    /**
     * The selected position; for type 1 it holds the item width instead.
     */
    public int selectedPosition;

    /**
     * The source data for the adapter. The class of this field depends on {@link #type}.
     */
    public final Object source;

    /**
     * The data to be displayed in the RecyclerView. The class of this field depends on {@link #type}.
     */
    public final Object items;
    /**
     * For type 0 this is a HashMap from each TextOptions to its ItemGroup. For type 2 it holds the
     * EditorHost. Type 1 never sets it.
     */
    public Object selectionMap;

    /**
     * Returns the number of items in the list of items.
     *
     * @return the number of items in the list of items.
     */
    @Override
    public final int getItemCount() {
        // Type 2 keeps its list in source and a Context in items, so it counts source instead.
        switch (this.type) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            default:
                return ((List) this.source).size();
        }
    }

    /**
     * Binds data to the given ViewHolder.
     *
     * @param holder the ViewHolder to bind data to.
     * @param i      the index of the item in the data set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.type) {
            case 0:
                AiFilterViewHolder aiFilterViewHolder = (AiFilterViewHolder) holder;
                ArrayList items = (ArrayList) this.items;
                String str = ((TextOptions) items.get(i)).color;
                String str2 = ((TextOptions) items.get(i)).text;
                boolean z = ((TextOptions) items.get(i)).bold;
                View itemView = aiFilterViewHolder.itemView;
                com.bumptech.glide.Glide.with(itemView.getContext()).load(str).into(aiFilterViewHolder.thumb);
                aiFilterViewHolder.title.setText(str2);
                // Selection is matched by position. With -1, no row is selected.
                boolean isSelected = selectedPosition == i;
                MaterialCardView materialCardView = aiFilterViewHolder.card;
                materialCardView.setStrokeColor(isSelected ? ContextCompat.getColor(materialCardView.getContext(), R.color.colorAccent) : 0);
                // The values 0 and 8 are View.VISIBLE and View.GONE.
                aiFilterViewHolder.checkIcon.setVisibility(isSelected ? 0 : 8);
                aiFilterViewHolder.thumb.setAlpha(isSelected ? 0.5f : 1.0f);

                // Subscribers see neither marker. Bold options show the pro badge, and all other
                // options show the lock icon.
                if (BaseUtils.hasActiveSubscription()) {
                    aiFilterViewHolder.proBadge.setVisibility(View.GONE);
                    aiFilterViewHolder.lockIcon.setVisibility(View.GONE);
                } else if (z) {
                    aiFilterViewHolder.proBadge.setVisibility(View.VISIBLE);
                    aiFilterViewHolder.lockIcon.setVisibility(View.GONE);
                } else {
                    aiFilterViewHolder.proBadge.setVisibility(View.GONE);
                    aiFilterViewHolder.lockIcon.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                ResultGridHolder resultGridHolder = (ResultGridHolder) holder;
                ArrayList list2 = (ArrayList) this.items;
                // Out-of-range positions bind nothing and leave the recycled views as they were.
                if (i < 0 || i >= list2.size()) {
                    return;
                }
                BackgroundImages category = (BackgroundImages) list2.get(i);
                TextView textView = resultGridHolder.titleView;
                View spinner = resultGridHolder.spinner;
                View grid = resultGridHolder.gridLayout;
                BackgroundHomeActivity context3 = (BackgroundHomeActivity) resultGridHolder.callback.source;
                ImageView imageView = resultGridHolder.imageView;
                ImageView[] thumbImages = resultGridHolder.thumbViews;
                // Loads from an earlier bind are cleared so that they cannot land in a recycled
                // row. If clearing throws IllegalArgumentException, that view is left unchanged.
                for (ImageView thumbView : thumbImages) {
                    if (thumbView != null && context3 != null) {
                        try {
                            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context3);
                            requestManager.clear(thumbView);
                            thumbView.setImageDrawable(null);
                            thumbView.setVisibility(View.INVISIBLE);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }
                if (imageView != null && context3 != null) {
                    try {
                        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context3);
                        requestManager.clear(imageView);
                        imageView.setImageDrawable(null);
                        imageView.setVisibility(View.INVISIBLE);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // Each bind starts from a loading state: spinner shown, grid and single image
                // hidden.
                spinner.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // A category without a folder is shown as one image. Only BG_IMAGE_UPLOAD has a
                // drawable; any other type hides the spinner and shows nothing.
                boolean hasNoFolder = category.folder == null;
                String type = category.type;
                if (hasNoFolder) {
                    grid.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    int drawableResId;
                    if ("BG_IMAGE_UPLOAD".equals(type)) {
                        drawableResId = R.drawable.ic_upload;
                    } else {
                        drawableResId = 0;
                    }
                    if (drawableResId != 0) {
                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context3).load(drawableResId).listener(new LoadStateCallback(resultGridHolder, 0));
                        request.into(imageView);
                    } else {
                        spinner.setVisibility(View.GONE);
                        imageView.setImageDrawable(null);
                    }
                    if (type.equals("BG_IMAGE_UPLOAD")) {
                        textView.setText(R.string.uploaded_images);
                        return;
                    }
                    textView.setText("");
                    return;
                }
                // A category with a folder uses its type string as the title and shows the
                // thumbnail grid.
                textView.setText(type);
                grid.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                ArrayList<BackgroundImage> images = category.images;
                // A null or empty image list shows the grid with every thumbnail invisible and no
                // spinner.
                if (images == null || images.isEmpty()) {
                    spinner.setVisibility(View.GONE);
                    grid.setVisibility(View.VISIBLE);
                    for (ImageView v : thumbImages) {
                        v.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                // Images that are null or have a null or blank url count as missing.
                boolean hasValidImages = false;
                for (BackgroundImage image : images) {
                    if (image != null && image.url != null && !image.url.trim().isEmpty()) {
                        hasValidImages = true;
                        break;
                    }
                }
                if (hasValidImages) {
                    // Thumbnails are filled by index. With 3 thumbnails and 2 images, the third is
                    // cleared; images past the last thumbnail are never shown.
                    for (int idx = 0; idx < thumbImages.length; idx++) {
                        if (idx < images.size()) {
                            BackgroundImage img = images.get(idx);
                            if (img != null && img.url != null && !img.url.trim().isEmpty()) {
                                thumbImages[idx].setVisibility(View.VISIBLE);
                                ImageView iv = thumbImages[idx];
                                String url = img.url;
                                if (!url.trim().isEmpty()) {
                                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context3).load(url).centerCrop()).listener(new ImageLoadListener(resultGridHolder, iv)).into(iv);
                                }
                            } else {
                                thumbImages[idx].setVisibility(View.INVISIBLE);
                                thumbImages[idx].setImageDrawable(null);
                            }
                        } else {
                            thumbImages[idx].setVisibility(View.INVISIBLE);
                            thumbImages[idx].setImageDrawable(null);
                        }
                    }
                    return;
                }
                // If every image is missing, the result is the same as for an empty list.
                spinner.setVisibility(View.GONE);
                grid.setVisibility(View.VISIBLE);
                for (ImageView v : thumbImages) {
                    v.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                FontItemHolder fontItemHolder = (FontItemHolder) holder;
                // For type 2, items holds the Context used for inflating and colors.
                Context context = (Context) this.items;
                RemoteFile remoteFile = (RemoteFile) ((List) this.source).get(i);
                TextView textView2 = fontItemHolder.titleView;
                View progressBar = fontItemHolder.progressBar;
                textView2.setText(remoteFile.name);
                FontManager fontManager = FontManager.getInstance();
                URL url = remoteFile.url;
                Context context2 = fontManager.context;
                File fontFile = null;
                // The cached file name is the last segment of the URL path, so a path of
                // /fonts/a.ttf is looked up as cacheDir/a.ttf.
                if (context2 != null && url != null) {
                    String path = url.getPath();
                    int lastSlashIndex = path.lastIndexOf('/');
                    // A path without a slash skips the cache lookup, so the font is treated as not
                    // cached.
                    if (lastSlashIndex != -1) {
                        path = path.substring(lastSlashIndex + 1);
                        File cacheDir = context2.getCacheDir();
                        if (cacheDir != null) {
                            File file = new File(cacheDir, path);
                            if (file.exists()) {
                                fontFile = file;
                            }
                        }
                    }
                }
                // If the font is not cached, the title stays hidden behind the progress bar while
                // a background thread runs the task.
                if (fontFile == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.GONE);
                    new Thread(new TaskRunnable(this, remoteFile, fontItemHolder)).start();
                } else {
                    BaseUtils.applyTypefaceFromFile(textView2, fontFile);
                    progressBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                    // The holder keeps the file only when it was found in the cache.
                    fontItemHolder.fontFile = fontFile;
                }
                // The selected row's title uses colorPrimary. All other rows use the normal text
                // color.
                int textColorResId = selectedPosition == i ? R.color.colorPrimary : R.color.text_color_primary;
                textView2.setTextColor(ContextCompat.getColor(context, textColorResId));
                // The listener is rebuilt on every bind so that it carries this row's position and
                // file.
                fontItemHolder.itemView.setOnClickListener(new FontSelectClickListener(this, i, remoteFile, fontItemHolder));
                return;
        }
    }

    /**
     * Creates a new ViewHolder object based on the type of adapter.
     * This method is used by RecyclerView when creating a new ViewHolder object.
     *
     * @param viewGroup The ViewGroup where the new ViewHolder will be added.
     * @param i         The type of view used to inflate the item layout.
     * @return A new ViewHolder corresponding to the type of adapter.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is not used. The layout depends only on this.type.
        View inflate;
        switch (type) {
            case 0:
                inflate = StringFormatter.inflate(viewGroup, R.layout.item_ai_filter, viewGroup, false);
                return new AiFilterViewHolder(this, inflate);
            case 1:
                inflate = StringFormatter.inflate(viewGroup, R.layout.section_background_grid, viewGroup, false);
                ViewGroup.LayoutParams lp = inflate.getLayoutParams();
                lp.width = selectedPosition; // type 1 keeps the item width in selectedPosition
                inflate.setLayoutParams(lp);
                return new ResultGridHolder(this, inflate);
            default:
                // Type 2 inflates with the Context stored in items rather than the parent's.
                inflate = LayoutInflater.from((Context) this.items).inflate(R.layout.item_font, viewGroup, false);
                FontItemHolder fontItemHolder = new FontItemHolder(inflate);
                fontItemHolder.titleView = inflate.findViewById(R.id.txtTitle);
                fontItemHolder.progressBar = inflate.findViewById(R.id.progressBar);
                return fontItemHolder;
        }
    }

    /**
     * Finds the position of the item with the given font name and updates the UI accordingly.
     *
     * @param name The name of the item to select in the list.
     */
    public void selectByName(String name) {
        // Only type 0 can use this, because items must be a list of TextOptions.
        ArrayList items = (ArrayList) this.items;
        if (name == null) {
            return;
        }
        // The old position is kept so that e() runs for both the old and the new row. With no
        // match, the selection stays the same.
        int selectedPos = this.selectedPosition;
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((TextOptions) items.get(i)).font)) {
                this.selectedPosition = i;
                break;
            }
        }
        if (selectedPos != -1) {
            notifyItemChanged(selectedPos);
        }
        notifyItemChanged(this.selectedPosition);
    }

    /**
     * Selects an item in the list based on the given {@link RemoteFile} object.
     * If an item with the same name is found, its position becomes the selected position
     * and the list is refreshed.
     * If the given item or the list is null, the selected position is reset to -1.
     *
     * @param item the {@link RemoteFile} object to select in the list.
     */
    public void selectItem(RemoteFile item) {
        // A match is by name equality. If no name matches, the selection and the list are left
        // unchanged.
        List item2 = (List) this.source;
        if (item == null || item2 == null) {
            this.selectedPosition = -1;
            notifyDataSetChanged();
        } else {
            int position = -1;
            for (int i = 0; i < item2.size(); i++) {
                if (((RemoteFile) item2.get(i)).name.equals(item.name)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                this.selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Constructs a new OptionsAdapter instance.
     *
     * @param aIFiltersActivity The AIFiltersActivity instance to bind to this OptionsAdapter.
     */
    public OptionsAdapter(AIFiltersActivity aIFiltersActivity) {
        // Type 0 starts with no selection, an empty item list and an empty selection map.
        this.type = 0;
        this.selectedPosition = -1;
        this.selectionMap = new HashMap();
        this.source = aIFiltersActivity;
        this.items = new ArrayList();
    }

    /**
     * Constructs a font list adapter.
     *
     * @param arrayList The source dataset for the adapter, which contains objects of type {@link RemoteFile}.
     * @param context   The context to use for creating views.
     * @param fragment  The {@link EditorHost} kept with this adapter.
     */
    public OptionsAdapter(ArrayList arrayList, Context context, EditorHost fragment) {
        // Type 2 puts the list in source, the Context in items and the host in selectionMap.
        this.type = 2;
        this.selectedPosition = -1;
        this.source = arrayList;
        this.items = context;
        this.selectionMap = fragment;
    }

    /**
     * Constructs a background category adapter for {@link BackgroundHomeActivity}.
     *
     * @param backgroundHomeActivity The activity whose images are shown.
     * @param itemWidth              The width given to each item view.
     * @param arrayList              The source dataset for the adapter, which contains objects of type {@link BackgroundImages}.
     */
    public OptionsAdapter(BackgroundHomeActivity backgroundHomeActivity, int itemWidth, ArrayList arrayList) {
        this.type = 1;
        this.source = backgroundHomeActivity;
        // The list is copied, so later changes to the caller's list do not reach the adapter. A
        // null list becomes an empty one.
        this.items = arrayList != null ? new ArrayList(arrayList) : new ArrayList();
        // Type 1 keeps the item width here. h() applies it to each inflated view's layout params.
        this.selectedPosition = itemWidth;
    }
}
