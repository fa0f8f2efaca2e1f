/*
 * Drives the editor's horizontal option strips, with a variant number fixed at construction
 * choosing the data, the holder layout and the binding. The variants cover loading thumbnails with
 * pro badges, font labels with lock marks, generated style cards, version labels, background
 * images, colour swatches behind a picker, expand results, icon-and-title tiles and, for any other
 * number, square filter previews. Rows come from items, except in variants 3 and 5, which read
 * extra; elsewhere extra keeps the object given to the constructor, such as the owning screen.
 * selectedPosition marks the highlighted row, with -1 meaning none, and setSelectedItem and
 * selectFreeOption move it by searching the list and refreshing the whole adapter. Fonts, versions
 * and colours report clicks through listener objects that binding creates with this adapter.
 */
package app.editor.ui;

import app.view.StringFormatter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import tuples.Pair2;
import app.aigenerate.FilterListFragment;
import app.editor.BackgroundImage;
import app.editor.CropPreset;
import app.editor.FontChoice;
import app.editor.GenerateStyle;
import app.editor.LayerBitmaps;
import app.editor.VersionOption;
import app.editor.TextOptions;
import app.billing.BillingManager;

import com.bumptech.glide.Glide;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.ExpandResultsActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemViewHolder;
import recycler.RecyclerAdapterBase;

public final class OptionListAdapter extends RecyclerAdapterBase {
    /**
     * Constant for the adapter's life and read by every switch below; a list whose elements do not
     * fit the variant fails with a ClassCastException when bound.
     */
    public final int variant;
    /**
     * Position of the highlighted row, compared with each bound position; -1 matches no row. In
     * variant 5 the leading picker counts as position 0, so the first swatch is position 1.
     */
    public int selectedPosition;
    /**
     * List source for variant 3 (VersionOption entries) and variant 5 (colour ints); in other
     * variants it holds the object passed by the constructor.
     */
    public Object extra;
    /**
     * Row list for every variant except 3 and 5, with an element type that depends on the variant.
     */
    public Object items;

    /**
     * Selects variant 7 with items unset and selectedPosition left at 0, so items must be assigned
     * before the strip is shown.
     */
    public OptionListAdapter() {
        variant=7;

    }

    @Override
    public final int getItemCount() {
        switch(variant){
            case 0:
                return ((ArrayList)items).size();

            case 1:
                return ((List)items).size();

            case 2:
                return ((ArrayList)items).size();
            case 3:
                // Version options live in extra, not in items.
                return ((List)extra).size();

            case 4:
                return ((List<BackgroundImage>) items).size();

            case 5:
                // One extra row for the colour-wheel picker ahead of the swatches, so 8 colours
                // give 9 rows.
                return ((List<Integer>) extra).size() + 1;


            case 6:
                return ((ArrayList)items).size();

            case 7:
                return ((ArrayList)items).size();
            default:
                return ((ArrayList) items).size();

        }}
    @Override
    public int getItemViewType(int position) {
        // Only variant 5 mixes two row kinds; every other variant uses the base class's type for
        // every position.
        switch (variant){
            case 5:{
                return (position == 0) ? 0 : 1; // 0 for the leading picker item, 1 for color swatches
            }
            default:{
                return super.getItemViewType(position);

            }

        }
    }
    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {

        switch(variant){


            case 0: {
                LoadingItemViewHolder loadingItemViewHolder = (LoadingItemViewHolder) holder;

                // A locked entry shows only the loader and the loading label; its thumbnail, title
                // and badge are filled when it is bound while unlocked.
                if (((TextOptions) ((ArrayList) items).get(position)).locked ) {

                    loadingItemViewHolder.loader.setVisibility(View.VISIBLE);
                    loadingItemViewHolder.title.setText(loadingItemViewHolder.title.getContext().getString(R.string.loading_label));

                } else {
                    String alignment = ((TextOptions) ((ArrayList) items).get(position)).alignment;
                    String text = ((TextOptions) ((ArrayList) items).get(position)).text;
                    boolean bold = ((TextOptions) ((ArrayList) items).get(position)).bold;
                    View loader = loadingItemViewHolder.loader;
                    ImageView badge = loadingItemViewHolder.badge;
                    View itemView = holder.itemView;
                    loader.setVisibility(View.GONE);
                    // The entry's alignment string is the source Glide loads as the thumbnail.
                    Glide.with(itemView.getContext())
                            .load(alignment)
                            .into(loadingItemViewHolder.thumb);

                    loadingItemViewHolder.title.setText(text);
                    // Selection is shown through the view's selected state rather than through
                    // colours set here.
                    itemView.setSelected(selectedPosition == position);
                    // Subscribers never see the badge; other users see it only on entries whose
                    // bold flag is set.
                    if (BaseUtils.hasActiveSubscription()) {
                        badge.setVisibility(View.GONE);
                    } else {

                        badge.setVisibility(bold? View.VISIBLE:View.GONE);


                    }
                }

                break;


            }

            case 1:
                LinearHolder linearHolder = (LinearHolder) holder;
                FontChoice fontsite = ((List<FontChoice>)items).get(position);
                TextView label = linearHolder.label;
                View container = linearHolder.container;
                View itemView = holder.itemView;

                label.setText(fontsite.name);
                // The lock container shows for locked fonts only while there is no active
                // subscription. INVISIBLE rather than GONE keeps the row's layout the same either
                // way.
                if(fontsite.locked && !BaseUtils.hasActiveSubscription()){
                    container.setVisibility(View.VISIBLE);
                }else{
                    container.setVisibility(View.INVISIBLE);


                }
                 // The highlighted font gets the selected background and label colour; every other
                 // row is reset explicitly, so a recycled row loses an old highlight.
                 if(selectedPosition == position){
                    itemView.setBackgroundResource(R.drawable.bg_option_selected);
                    label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.item_selected));
                }else{
                     itemView.setBackgroundResource(R.drawable.bg_option_unselected);
                     label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_primary));

                 }
                 // The listener is rebuilt on every bind, so it carries this row's holder and
                 // font, with mode 1.
                 itemView.setOnClickListener(new ClickHandler2(this,
                         linearHolder,fontsite, 1));

                break;


            case 2:{
                SpinnerHolder spinnerHolder = (SpinnerHolder) holder;
                GenerateStyle styleSetting = ((ArrayList<GenerateStyle>)items).get(position);

                boolean isSelected = selectedPosition == position;
                String key = styleSetting.key;
                String url = styleSetting.url;
                String label2 = styleSetting.label;
                // An entry whose key, label and url are all empty is drawn as a pending slot
                // showing only the spinner.
                if(key.isEmpty() &&
                        label2.isEmpty() &&
                        url.isEmpty()){

                    spinnerHolder.spinner.setVisibility(View.VISIBLE);
                }else {
                    View spinner = spinnerHolder.spinner;
                    TextView title = spinnerHolder.title;
                    ImageView image = spinnerHolder.image;
                    View itemView2 = holder.itemView;

                    spinner.setVisibility(View.GONE);
                    // The entry labelled None uses a built-in image instead of loading url.
                    if ("None".equals(label2)) {
                        image.setImageResource(R.drawable.img_bg_none);
                    } else {
                        Glide.with(itemView2.getContext())
                                .load(url)
                                .into(image);
                    }
                    title.setText(label2);
                    title.setTextColor(isSelected ? ContextCompat.getColor(itemView2.getContext(), R.color.item_selected) : ContextCompat.getColor(itemView2.getContext(), R.color.text_primary));


                    // Stroke colour 0 is fully transparent, so only the selected card shows an
                    // outline.
                    spinnerHolder.card.setStrokeColor(isSelected ? ContextCompat.getColor(spinnerHolder.card.getContext(), R.color.card_selected_stroke) : 0);
                    itemView2.setSelected(isSelected);

                }
                break;
            }
            case 3: {
                TextHolder textHolder = (TextHolder) holder;
                // Version rows are read from extra.
                VersionOption size = ((List<VersionOption>)extra).get(position);
                TextView label3 = textHolder.label;
                View itemView4 = holder.itemView;

                label3.setText(size.name);
                // Selection swaps both the background drawable and the label colour.
                boolean isSelected = (position == selectedPosition);
                itemView4.setBackgroundResource(isSelected ?
                        R.drawable.bg_size_selected : R.drawable.bg_size_unselected);
                textHolder.label.setTextColor(ContextCompat.getColor(itemView4.getContext(),
                        isSelected ? R.color.item_selected : R.color.text_primary));

                // ClickHandler2 gets the holder and this option, with mode 2.
                itemView4.setOnClickListener(new ClickHandler2(this,
                        textHolder, size, 2));
                break;}
            case 4:{
                ThumbHolder thumbHolder = (ThumbHolder) holder;
                List<BackgroundImage> bgimages = (List<BackgroundImage>) items;
                String urlx = bgimages.get(position).url;


                // Three url markers are not fetched as written: NONE and UPLOAD show fixed
                // drawables, and CUSTOM loads the entry's uri instead. Any other value is loaded
                // as a URL.
                if ("BG_IMAGE_NONE".equals(urlx)) {

                  thumbHolder.image.setImageResource(R.drawable.img_bg_none);
                } else if ("BG_IMAGE_UPLOAD".equals(urlx)) {
                    thumbHolder.image.setImageResource(R.drawable.img_bg_upload);

                } else if ("BG_IMAGE_CUSTOM".equals(urlx)) {
                    Glide.with(thumbHolder.image.getContext())
                            .load(bgimages.get(position).uri)
                            .into(thumbHolder.image);
                } else {
                    Glide.with(thumbHolder.image.getContext())
                            .load(urlx)
                            .into(thumbHolder.image);
                }

                // The selected card gets the accent stroke and the others a transparent one; this
                // is reset on every bind because holders are recycled.
                int strokeColor = (selectedPosition == position) ? ContextCompat.getColor(thumbHolder.card.getContext(), R.color.card_selected_stroke) : 0;
                thumbHolder.card.setStrokeColor(strokeColor);
                break;}
            case 5:{

                ImageHolder colorHolder = (ImageHolder)holder;

                // The holder's view type chooses the row: type 0 is the picker at position 0 and
                // type 1 is a swatch.
                int l =colorHolder.getItemViewType();
                View itemView6 = holder.itemView;
                ImageView imageView = colorHolder.imageView;
                if(l ==0){
                    ((GradientDrawable) imageView.getBackground()).setColor(Color.GRAY);
                    imageView.setImageResource(R.drawable.ic_color_wheel);
                    // ItemClickListener gets this adapter, the position and 0.
                    itemView6.setOnClickListener(new ItemClickListener(this,position,0));
                }
                else{
                    List<Integer> colorlistx = (List<Integer>) this.extra;
                    // Swatches are shifted by one for the picker, so position 3 reads colour index
                    // 2.
                    int color = colorlistx.get(position - 1);
                    ((GradientDrawable) imageView.getBackground()).setColor(color);
                    // The selected swatch gets a marker icon; setImageResource(0) clears it on
                    // other rows, so a recycled swatch does not keep an old marker.
                    if (selectedPosition == position) {
                        imageView.setImageResource(R.drawable.ic_toast_warning);
                    } else {
                        imageView.setImageResource(0);
                    }

                    // The listener carries the row position and the colour already read from
                    // extra.
                    itemView6.setOnClickListener(new OptionClickListener(this, position, color));

                }
                break;}

            case 6:{
                StyleItemHolder styleItemHolder = (StyleItemHolder) holder;
                List<LayerBitmaps> htmlpages = (ArrayList<LayerBitmaps>)items;
                LayerBitmaps htmlpags = htmlpages.get(position);
                int ii = htmlpags.index;

                // The entry with index 0 is the leading tile, seeded by the ExpandResultsActivity
                // constructor; the other entries show their own bitmap without a badge.
                if (ii == 0){
                    String userSubscriptionStatus = (String) BillingManager.getInstance().subscriptionStatus.getValue();
                    // The pro badge shows while the billing status is no_subscription or
                    // unknown_subscription; any other value, null included, hides it.
                    boolean l = "no_subscription".equals(userSubscriptionStatus) || "unknown_subscription".equals(userSubscriptionStatus);
                    ImageView imageViewx = styleItemHolder.iconView;
                    ImageView imageViewy = styleItemHolder.proBadge;
                    imageViewx.setImageResource(R.drawable.ic_expand_first_tile);
                    if (l) {
                        imageViewy.setVisibility(View.VISIBLE);
                    } else {
                        imageViewy.setVisibility(View.INVISIBLE);
                    }
                    styleItemHolder.cardView.setStrokeColor(0);
                }
                else{

                    Bitmap bitmap = htmlpags.bitmap;
                    styleItemHolder.iconView.setImageBitmap(bitmap);
                    styleItemHolder.proBadge.setVisibility(View.INVISIBLE);
                }
                MaterialCardView materialCardView =
                        styleItemHolder.cardView;
                // Applied after both branches, so the selected tile gets the accent stroke even
                // when it is the leading tile.
                materialCardView.setStrokeColor((this.selectedPosition == position) ? ContextCompat.getColor(materialCardView.getContext(), R.color.card_selected_stroke) : 0);


                break;

            }
            case 7:{
                TitledItemHolder titledItemHolder = (TitledItemHolder) holder;
                ArrayList pairs = (ArrayList)items;
                // Each Pair2 supplies an icon resource id and a label; its value field is only
                // read by selectFreeOption.
                Pair2 pair = (Pair2) pairs.get(position);
                ImageView imageViewa = titledItemHolder.iconView;
                imageViewa.setImageResource((Integer) pair.icon);
                TextView textViewa = titledItemHolder.labelView;
                textViewa.setText((CharSequence) pair.label);
                if( selectedPosition == position){
                    // Icon and label are tinted together; both colours are set on every bind, so a
                    // recycled row does not keep the previous selection colour.
                    imageViewa.getDrawable().setTint(imageViewa.getContext().getResources().getColor(R.color.item_selected));

                    textViewa.setTextColor(imageViewa.getContext().getResources().getColor(R.color.item_selected));


                }else{
                    imageViewa.getDrawable().setTint(imageViewa.getContext().getResources().getColor(R.color.text_primary));
                    textViewa.setTextColor(imageViewa.getContext().getResources().getColor(R.color.text_primary));



                }
                break;
            }
            default: {


                // Any variant number without its own case ends up here and expects pairs of a
                // preview bitmap and filter settings.
                b2.FilterHolder filterHolder = (b2.FilterHolder)holder;
                List<Pair<Bitmap, app.filters.FilterSettings>> filters =  (ArrayList<Pair<Bitmap, app.filters.FilterSettings>>)items;
                Pair<Bitmap, app.filters.FilterSettings> filter = filters.get(position);

                Bitmap squareBitmap = filter.first;

                // Crops to a centred square along the shorter side. A 400x300 preview starts at x
                // = 200 - 150 = 50 and takes 300x300; a 300x400 one starts at y = 50.
                if (squareBitmap.getWidth() >= squareBitmap.getHeight()) {
                    squareBitmap = Bitmap.createBitmap(
                            squareBitmap,
                            squareBitmap.getWidth() / 2 - squareBitmap.getHeight() / 2,
                            0,
                            squareBitmap.getHeight(),
                            squareBitmap.getHeight()
                    );
                }else{
                    squareBitmap = Bitmap.createBitmap(
                            squareBitmap,
                            0,
                            squareBitmap.getHeight() / 2 - squareBitmap.getWidth() / 2,
                            squareBitmap.getWidth(),
                            squareBitmap.getWidth()
                    );

                }
                    filterHolder.image.setImageBitmap(squareBitmap);


                // The label is the filter type's enum constant name, not a localized string.
                filterHolder.label.setText(filter.second.filterType.name());

                // Color.TRANSPARENT is 0, the same unselected stroke the other card variants use.
                int color = selectedPosition == position ?
                        ContextCompat.getColor(filterHolder.card.getContext(), R.color.card_selected_stroke) : Color.TRANSPARENT;

                filterHolder.card.setStrokeColor(color);
                break;





            }





        }


    }
    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(variant){
            // Each holder created here must be the class that onBindViewHolder casts to for the
            // same variant.
            case 0:{
                View view = StringFormatter.inflate(parent, R.layout.item_loading_thumb, parent, false);
                LoadingItemViewHolder loadingItemViewHolder = new LoadingItemViewHolder(this, view);
               return loadingItemViewHolder;

            }

            case 1: {
                View view = StringFormatter.inflate(parent, R.layout.item_linear_label, parent, false);
                LinearHolder linearHolder = new LinearHolder(view);

                    linearHolder.container = (LinearLayout)view.findViewById(R.id.ll_option_container);
                    linearHolder.label = (TextView)view.findViewById(R.id.tv_option_label);


                    return  linearHolder;

            }
            case 2: {
                View view = StringFormatter.inflate(parent, R.layout.item_spinner_result, parent, false);
                SpinnerHolder spinnerHolder = new SpinnerHolder(this, view);
                return spinnerHolder;

            }
            case 3:{
                View view = StringFormatter.inflate(parent, R.layout.item_text_label, parent, false);
                // Only the label is looked up here; its colour and the background are set during
                // binding.
                TextHolder textHolder = new TextHolder(view);
                textHolder.label = (TextView)view.findViewById(R.id.tv_option_label);
                return textHolder;

            }

            case 4:{
                View thumbView = StringFormatter.inflate(parent, R.layout.item_thumb_card, parent, false);
                ThumbHolder thumbHolder = new ThumbHolder(this, thumbView);
                return thumbHolder;
            }

            case 5:{
                // Both colour row types share this layout; binding reads the holder's view type to
                // decide between picker and swatch.
                View ccdl = StringFormatter.inflate(parent, R.layout.item_color_image, parent, false);
                ImageHolder colorHolder = new ImageHolder(ccdl);
                ImageView imageView = (ImageView)ccdl.findViewById(R.id.iv_color_image);
                colorHolder.imageView = imageView;
                return colorHolder;


            }

            case 6:{
                // Variants 4, 6 and the filter default inflate the same thumb-card layout but wrap
                // it in different holder classes.
                View view = StringFormatter.inflate(parent, R.layout.item_thumb_card, parent, false);
                StyleItemHolder styleItemHolder = new StyleItemHolder(this, view);
                return  styleItemHolder;

            }
            case 7:{
                View view = StringFormatter.inflate(parent, R.layout.item_titled_icon, parent, false);
                TitledItemHolder titledItemHolder = new TitledItemHolder(this, view);
                 return titledItemHolder;


            }
            default: {
                View view = StringFormatter.inflate(parent, R.layout.item_thumb_card, parent, false);
                b2.FilterHolder filterHolder = new b2.FilterHolder(this, view);
                return filterHolder;


            }

        }
    }

    /**
     * Starts with selectedPosition -1, so no row is highlighted until a caller sets one.
     */
    public OptionListAdapter(int variant, Object classbis, Object itemsbis) {
        this.variant = variant; selectedPosition = -1;
        extra = classbis;
        items = itemsbis;

    }

    /**
     * Takes the arguments in a different order from the other three-argument form and starts with
     * row 0 highlighted.
     */
    public OptionListAdapter(
            Object classbis, Object itemsbis, int variant, boolean display){
        this.variant = variant; selectedPosition=0;
        extra = classbis;
        items=itemsbis;

    }

    /**
     * Compares with equals, so BackgroundImage decides what counts as a match. The first match is
     * highlighted and the whole list refreshed; a null argument, a null list or no match leaves
     * the selection unchanged.
     */
    public void setSelectedItem(BackgroundImage backgroundImageA) {
        List<BackgroundImage> backgroundImages = (List<BackgroundImage>) items;

        if (backgroundImageA== null || backgroundImages== null) {
            return;
        }
        for (int i = 0; i < backgroundImages.size(); i++) {
            BackgroundImage current = backgroundImages.get(i);
            if (backgroundImageA.equals(current)) {
                this.selectedPosition = i;
                notifyDataSetChanged(); // Refresh the adapter
                return; // Stop once found
            }
        }
    }

    /**
     * A null list is replaced by an empty one, so counting and setSelectedItem can run before any
     * images arrive.
     */
    public OptionListAdapter(BGEditActivity bgactivity, ArrayList<BackgroundImage> backgroundImageslist){
        variant=4;
        selectedPosition = -1;
        extra = bgactivity;
        if(backgroundImageslist == null) {
            items = new ArrayList<BackgroundImage>();
        }else{
            items = backgroundImageslist;

        }
    }
    /**
     * Highlights the first Pair2 whose value is the CropPreset.FREE constant, compared by
     * reference; with no such entry the selection is left as it was.
     */
    public  void selectFreeOption(){
        ArrayList factoryListArray =  (ArrayList)items;
        Pair2 pair;

        for (int i = 0; i < factoryListArray.size(); i++) {
            pair = (Pair2) factoryListArray.get(i);
            if (CropPreset.FREE == pair.value) {
                selectedPosition = i;
                notifyDataSetChanged();

                return;
            }
        }
    }

    /**
     * Starts variant 0 with an empty list, so the strip has no rows until entries are added and
     * the adapter is notified.
     */
    public OptionListAdapter(FilterListFragment filterListFragment1){
        variant=0;
        selectedPosition = -1;
        extra = filterListFragment1;
        items = new ArrayList<TextOptions>();

    }

    /**
     * The list is seeded with one index-0 entry that has no bitmaps, so the leading tile is there
     * before any result is added.
     */
    public OptionListAdapter(ExpandResultsActivity expandResultsActivity2){
        variant=6;
        items = new ArrayList<LayerBitmaps>();
        selectedPosition = -1;
        extra = expandResultsActivity2;
        ((ArrayList<LayerBitmaps>)items).add(new LayerBitmaps(0, null, null));

    }

}
