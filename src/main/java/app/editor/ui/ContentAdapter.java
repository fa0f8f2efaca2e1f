/*
 * Serves six kinds of list from one adapter, chosen once by type: grouped filter rows (0), a layer
 * picker (1), AI fill option cards (2), sticker images (3), preview frames with animated or
 * before/after content (4), and crop ratios (any other value). onCreateViewHolder and
 * onBindViewHolder switch on the same type, so the holder each bind casts to is always the one
 * created for that type. The owner field's class must match the type: a FilterListFragment for 0,
 * a Glide RequestManager for 1 and a ResizeActivityHolder for 4. items and owner are public and
 * can be replaced after construction, while type cannot.
 */
package app.editor.ui;

import app.view.StringFormatter;
import app.editor.GravityFlags;
import app.editor.ImageUriInfo;
import app.editor.ItemGroup;
import app.editor.StyledText;
import app.editor.Sticker;
import app.aigenerate.FilterListFragment;
import tools.CropRatioItem;
import tools.CropRatioViewHolder;
import app.decor.SpaceItemDecoration;
import app.dispatch2.ResizeActivityHolder;
import app.editor.AiFillOption;
import app.ui2.BeforeAfterView;
import app.ui2.TypewriterLoaderView;
import app.ui2.TypewriterView;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Adapter serving several recycler view lists; the list kind is selected by {@link #type}.
 */
public final class ContentAdapter extends RecyclerView.Adapter {

    /**
     * The type of content to be displayed in the ViewHolder.
     */
    public final int type;
    /**
     * The list of items to be displayed.
     */
    public List items;
    /**
     * Extra dependency of the list; its class depends on {@link #type}.
     */
    public Object owner;

    /**
     * Returns the number of rows for the current type.
     *
     * @return the number of rows to display.
     */
    @Override
    public final int getItemCount() {
        // Only type 0 checks for a null items list, returning 0, so a type 0 adapter built with
        // the single-argument constructor shows nothing until items is assigned.
        switch (type) {
            case 0:
                ArrayList arrayList = (ArrayList) this.items;
                return arrayList != null ? arrayList.size() : 0;
            // With three images the count is 5: positions 0 and 1 are the fixed layers, and
            // onBindViewHolder maps positions 2, 3 and 4 to items 0, 1 and 2 by subtracting two.
            case 1:
                // two fixed rows come before the images
                return this.items.size() + 2;
            case 2:
                return ((ArrayList) this.items).size();
            case 3:
                return ((ArrayList) this.items).size();
            case 4:
                return ((ArrayList) this.items).size();
            default:
                return ((ArrayList) this.items).size();
        }
    }

    /**
     * Binds the data of an item to its corresponding ViewHolder.
     *
     * @param holder the ViewHolder to which the item's data will be bound.
     * @param i      the position of the item in the list of items.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Each case casts holder to the class that the matching case of onCreateViewHolder
        // returns, so both switches must change together.
        switch (this.type) {
            case 0:
                OptionHolder optionHolder = (OptionHolder) holder;
                ItemGroup item = ((ArrayList<ItemGroup>) items).get(i);
                optionHolder.nameView.setText(item.title);
                // Each group row hands its option list to the nested adapter made in
                // onCreateViewHolder and refreshes it, because a recycled row may still hold
                // another group's options.
                optionHolder.owner.items = item.items;
                optionHolder.owner.notifyDataSetChanged();
                return;
            case 1:
                ViewImageHolder viewImageHolder = (ViewImageHolder) holder;
                // For type 1 the owner is used as the Glide RequestManager, so every layer image
                // is loaded through that manager.
                com.bumptech.glide.RequestManager requestManager = (com.bumptech.glide.RequestManager) this.owner;
                View view = viewImageHolder.rootView;
                ImageView imageView = viewImageHolder.imageView;
                // Positions 0 and 1 show the two built-in layer drawables on a white background
                // and never read items.
                if (i == 0) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.white));
                    requestManager.load(R.drawable.layer_1).into(imageView);
                    return;
                }
                if (i == 1) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.white));
                    requestManager.load(R.drawable.layer_1_clear).into(imageView);
                    return;
                } else {
                    // Image rows switch to a transparent background, since a recycled holder may
                    // still carry the white from a fixed row.
                    view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
                    ((com.bumptech.glide.RequestBuilder) requestManager.load(((ImageUriInfo) items.get(i - 2)).uri).centerCrop()).into(imageView);
                    return;

                }
            case 2:
                BlurredCardHolder blurredCardHolder = (BlurredCardHolder) holder;
                AiFillOption item2 = ((ArrayList<AiFillOption>) items).get(i);
                ImageView imageView2 = blurredCardHolder.thumbView;
                View view2 = blurredCardHolder.priceView;
                View view3 = blurredCardHolder.subtitleView;
                ImageView imageView3 = blurredCardHolder.iconView;
                imageView2.setImageResource(item2.iconRes);
                blurredCardHolder.titleView.setText(item2.title);
                // On API 23 and lower the badge gets the ic_proo_beta drawable; the visibility
                // rule below still decides whether it shows.
                if (Build.VERSION.SDK_INT <= 23) {
                    imageView3.setImageResource(R.drawable.ic_proo_beta);
                }
                // An active subscription hides the badge for every option; without one, it shows
                // only for options marked proOnly.
                if (BaseUtils.hasActiveSubscription()) {
                    imageView3.setVisibility(View.GONE);
                } else {
                    imageView3.setVisibility(item2.proOnly ? View.VISIBLE : View.GONE);
                }

                // The subtitle and price views are shown or hidden together, driven only by the
                // highlighted flag.
                if (item2.highlighted) {
                    view3.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    view3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    return;
                }
            case 3:
                SimpleImageHolder simpleImageHolder = (SimpleImageHolder) holder;
                Sticker sticker = (Sticker) ((ArrayList) items).get(i);
                // Each bind starts a Glide request tied to the image view and asks for a
                // PictureDrawable result; the click handler gets code 1 with this adapter and the
                // sticker.
                com.bumptech.glide.RequestManager stickerRequests = com.bumptech.glide.Glide.with(simpleImageHolder.imageView);
                stickerRequests.as(PictureDrawable.class).load(sticker.url).into(simpleImageHolder.imageView);
                simpleImageHolder.itemView.setOnClickListener(new ClickHandler(1, this, sticker));
                return;
            case 4:
                FrameTextHolder frameTextHolder = (FrameTextHolder) holder;
                StyledText styledText = (StyledText) ((ArrayList) items).get(i);
                ResizeActivityHolder resizeActivityHolder = (ResizeActivityHolder) this.owner;
                View view4 = frameTextHolder.itemView;
                frameTextHolder.titleView.setText(styledText.text);
                GravityFlags gravityFlags = styledText.style;
                // setText with an int resolves it as a string resource, so style.left must be a
                // string resource id; the same id is also passed to setTitle on each preview view
                // below.
                frameTextHolder.subtitleView.setText(gravityFlags.left);
                ViewGroup viewGroup = frameTextHolder.frame;
                // Recycled holders keep the previous preview in the frame, so it is emptied before
                // one new preview view is added.
                viewGroup.removeAllViews();
                int i2 = gravityFlags.left;
                Context context = view4.getContext();
                int i3 = gravityFlags.gravity;
                // Gravity 7 builds a TypewriterLoaderView, 9 builds a TypewriterView, and any
                // other value builds a BeforeAfterView that uses style.width and style.height as
                // its two images.
                if (i3 == 7) {
                    TypewriterLoaderView typewriterLoaderView = new TypewriterLoaderView(context);
                    typewriterLoaderView.charIndex = 0;
                    LayoutInflater.from(context).inflate(R.layout.layout_typewriter_editor, typewriterLoaderView, true);
                    typewriterLoaderView.textView = typewriterLoaderView.findViewById(R.id.txtTypewriter);
                    typewriterLoaderView.iconView = typewriterLoaderView.findViewById(R.id.imgIcon);
                    typewriterLoaderView.titleView = typewriterLoaderView.findViewById(R.id.tvTitle);
                    typewriterLoaderView.spinner = (com.github.ybq.android.spinkit.SpinKitView) typewriterLoaderView.findViewById(R.id.spinKit);
                    // Spreads a two-second typing run across the text with integer division: a
                    // 40-character string gives 2000 / 40 = 50 ms per character.
                    typewriterLoaderView.charDelay = 2000L / (typewriterLoaderView.fullText = context.getString(R.string.removing_text)).length();
                    // restart runs only after fullText and charDelay are assigned above.
                    typewriterLoaderView.restart();
                    typewriterLoaderView.setTitle(i2);
                    typewriterLoaderView.setAnimatedTextSize(gravityFlags.top);
                    // The preview's own title is hidden, since the row shows the title in its own
                    // titleView.
                    android.widget.TextView textView = typewriterLoaderView.titleView;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                    viewGroup.addView(typewriterLoaderView);
                } else if (i3 == 9) {
                    TypewriterView typewriterView = new TypewriterView(context);
                    typewriterView.charIndex = 0;
                    // A Handler built with no arguments uses the current thread's looper, which
                    // here is the UI thread that binds rows.
                    typewriterView.handler = new Handler();
                    LayoutInflater.from(context).inflate(R.layout.layout_typewriter, typewriterView, true);
                    typewriterView.textView = typewriterView.findViewById(R.id.txtTypewriter);
                    typewriterView.iconView = typewriterView.findViewById(R.id.icon_typewriter);
                    android.widget.ImageView imageView4 = new android.widget.ImageView(context);
                    typewriterView.cursorView = imageView4;
                    // Both -1 values are MATCH_PARENT, so the cursor image covers the whole
                    // btnTryMagic layout it is added to.
                    imageView4.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
                    typewriterView.cursorView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    android.widget.RelativeLayout relativeLayout = (android.widget.RelativeLayout) typewriterView.findViewById(R.id.btnTryMagic);
                    relativeLayout.addView(typewriterView.cursorView);
                    typewriterView.cursorView.setImageResource(R.drawable.cursor_main);
                    ImageView imageView5 = typewriterView.findViewById(R.id.imgHotIcon);
                    typewriterView.badgeView = imageView5;
                    ImageView imageView6 = typewriterView.findViewById(R.id.imgLockIcon);
                    // Subscribers never see the hot badge; everyone else always does.
                    if (BaseUtils.hasActiveSubscription()) {
                        typewriterView.badgeView.setVisibility(View.GONE);
                    } else {
                        typewriterView.badgeView.setVisibility(View.VISIBLE);
                    }
                    typewriterView.titleView = typewriterView.findViewById(R.id.tvTitle);
                    typewriterView.spinner = (com.github.ybq.android.spinkit.SpinKitView) typewriterView.findViewById(R.id.spinKit);
                    // The same scheme over three seconds: a 60-character string gives 3000 / 60 =
                    // 50 ms per character.
                    typewriterView.charDelay = 3000L / (typewriterView.fullText = context.getString(R.string.removing_text_1)).length();
                    typewriterView.restart();
                    typewriterView.setTitle(i2);
                    typewriterView.setAnimatedTextSize(gravityFlags.top);
                    android.widget.TextView textView2 = typewriterView.titleView;
                    if (textView2 != null) {
                        textView2.setVisibility(View.GONE);
                    }
                    viewGroup.addView(typewriterView);
                } else {
                    BeforeAfterView beforeAfterView = new BeforeAfterView(context);
                    beforeAfterView.context = context;
                    View.inflate(context, R.layout.layout_compare_before_after, beforeAfterView);
                    beforeAfterView.beforeImage = beforeAfterView.findViewById(R.id.imgBefore);
                    beforeAfterView.afterImage = beforeAfterView.findViewById(R.id.imgAfter);
                    beforeAfterView.divider = beforeAfterView.findViewById(R.id.divider);
                    beforeAfterView.titleView = beforeAfterView.findViewById(R.id.tvTitle);
                    com.google.android.material.card.MaterialCardView materialCardView = (com.google.android.material.card.MaterialCardView) beforeAfterView.findViewById(R.id.cardview);
                    beforeAfterView.hotBadge = beforeAfterView.findViewById(R.id.ivHot);
                    // The hot badge is hidden here and setHot(false) is called later, so the
                    // before/after preview never shows it.
                    beforeAfterView.hotBadge.setVisibility(View.GONE);
                    beforeAfterView.setBeforeImage(gravityFlags.width);
                    beforeAfterView.setAfterImage(gravityFlags.height);
                    beforeAfterView.setTitle(i2);
                    android.widget.TextView textView3 = beforeAfterView.titleView;
                    if (textView3 != null) {
                        textView3.setVisibility(View.GONE);
                    }
                    beforeAfterView.setHot(false);
                    viewGroup.addView(beforeAfterView);
                }
                // A row click passes code 2, the ResizeActivityHolder owner and the bound
                // StyledText to ClickHandler.
                view4.setOnClickListener(new ClickHandler(2, resizeActivityHolder, styledText));
                return;
            default:
                CropRatioViewHolder cropRatioViewHolder = (CropRatioViewHolder) holder;
                CropRatioItem cropRatioItem = ((ArrayList<CropRatioItem>) this.items).get(i);
                Context context2 = cropRatioViewHolder.iconView.getContext();
                int i4 = cropRatioItem.titleRes;
                // The crop label comes from a string resource id stored on the item and is looked
                // up through the icon view's context.
                cropRatioViewHolder.labelView.setText(context2.getResources().getString(i4));
                cropRatioViewHolder.iconView.setImageResource(cropRatioItem.iconRes);
                return;
        }
    }

    /**
     * Creates and returns a ViewHolder for the current type.
     *
     * @param viewGroup the parent view group to which the view will be added.
     * @param i         the view type of the ViewHolder to be created.
     * @return a new ViewHolder for the current type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Unlike onBindViewHolder, which reads items and owner, creation for types 1 to 3 and the
        // default needs only the parent; type 0 needs owner to be a FilterListFragment.
        switch (this.type) {
            case 0:
                View inflate = StringFormatter.inflate(viewGroup, R.layout.item_filter_group, viewGroup, false);
                OptionHolder optionHolder = new OptionHolder(inflate);
                optionHolder.nameView = inflate.findViewById(R.id.tv_group_title);
                RecyclerView recyclerView = inflate.findViewById(R.id.rvOptions);
                inflate.getContext();
                // An orientation of 0 is HORIZONTAL and false means not reversed, so each group's
                // options scroll left to right.
                recyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext(), 0, false));
                // Every group row gets its own OptionListAdapter built with the same fragment; its
                // items are filled in later by onBindViewHolder.
                optionHolder.owner = new OptionListAdapter((FilterListFragment) this.owner);
                recyclerView.setAdapter(optionHolder.owner);
                recyclerView.addItemDecoration(new SpaceItemDecoration(inflate.getResources().getDimensionPixelSize(R.dimen._4sdp), 1));
                return optionHolder;
            case 1:
                View inflate2 = StringFormatter.inflate(viewGroup, R.layout.item_layer, viewGroup, false);
                return new ViewImageHolder(inflate2);
            case 2:
                View inflate3 = StringFormatter.inflate(viewGroup, R.layout.item_ai_fill_option, viewGroup, false);
                // The card holder keeps a reference to this adapter.
                return new BlurredCardHolder(this, inflate3);
            case 3:
                View inflate4 = StringFormatter.inflate(viewGroup, R.layout.item_picture_drawable, viewGroup, false);
                SimpleImageHolder simpleImageHolder = new SimpleImageHolder(inflate4);
                simpleImageHolder.imageView = inflate4.findViewById(R.id.imgContent);
                return simpleImageHolder;
            case 4:
                View inflate5 = StringFormatter.inflate(viewGroup, R.layout.item_product_tag_editor, viewGroup, false);
                FrameTextHolder frameTextHolder = new FrameTextHolder(inflate5);
                frameTextHolder.frame = inflate5.findViewById(R.id.flContent);
                frameTextHolder.titleView = inflate5.findViewById(R.id.txtVTitle);
                frameTextHolder.subtitleView = inflate5.findViewById(R.id.txtDop);
                return frameTextHolder;
            default:
                View inflate6 = StringFormatter.inflate(viewGroup, R.layout.item_crop, viewGroup, false);
                // The crop holder also receives this adapter.
                return new CropRatioViewHolder(this, inflate6);
        }
    }

    /**
     * Constructs a new ContentAdapter instance with a given type.
     *
     * @param i the type of content to be displayed.
     */
    public ContentAdapter(int i) {
        // Leaves items and owner null; they must be set before the list is shown for any type
        // other than 0, whose item count handles null.
        this.type = i;
    }

    /**
     * Constructs a new instance of {@link ContentAdapter}.
     *
     * @param list the list of items to be displayed.
     * @param obj  the extra dependency used by the given type.
     * @param type the type of content to be displayed.
     */
    public ContentAdapter(ArrayList list, Object obj, int type) {
        // The caller's list is stored as given, not copied, so later changes to it show only after
        // a notify call on this adapter.
        this.type = type;
        this.items = list;
        this.owner = obj;
    }
}
