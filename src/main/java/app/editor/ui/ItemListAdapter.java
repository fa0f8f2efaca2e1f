/*
 * Feeds a RecyclerView one of three row kinds, chosen by the variant fixed at construction.
 * Variant 0 shows date-and-text pairs from items, variant 1 shows labelled groups of tappable tags
 * from data, and any other variant shows remote thumbnails from items. getItemCount,
 * onCreateViewHolder and onBindViewHolder all switch on the same variant, so the holder type built
 * for a row is the type that binding casts to. Variant 0 rows report clicks through ClickHandler
 * and variant 1 tags through ClickHandler2, each given this adapter so it can reach data and
 * context.
 */
package app.editor.ui;

import app.view.StringFormatter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.BackgroundImage;
import app.editor.IndexedList;
import app.editor.StringPairKey;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexboxLayout;
import com.talrovan.magiceraser.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import recycler.ItemViewHolder;
import recycler.RecyclerAdapterBase;

public final class ItemListAdapter extends RecyclerAdapterBase {
    /**
     * Decides which field holds the rows, which layout is inflated and how each row is bound.
     */
    public final int variant;
    /**
     * For variant 1 this is the ArrayList of tag groups. For variant 0 it carries the object that
     * ClickHandler reads back as the EditorHost owning the picker dialog.
     */
    public Object data;
    /** The dialog that owns a variant 1 list (its rows are in data). */
    public Object owner;
    public Context context;
    /**
     * Row list for variant 0 (StringPairKey entries) and for the image variant (BackgroundImage
     * entries); variant 1 does not read it.
     */
    public Object items;

    /**
     * Selects variant 1 without setting data or context, so both must be assigned before the
     * adapter is counted or bound.
     */
    public ItemListAdapter() {
        variant = 1;
    }

    @Override
    public final int getItemCount() {
        // Variant 1 counts data and the others count items; a null list throws as soon as the
        // RecyclerView asks for the count.
        switch (variant){
            case 0:{
                return ((List)items).size();

            }
            case 1:{
                return ((ArrayList)data).size();

            }

            default: {  return ((ArrayList)items).size();


            }


        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position){

        switch (variant){
            case 0:{
                TitleSubtitleHolder holder2 = (TitleSubtitleHolder) itemViewHolder;
                Context context1 = this.context;
                StringPairKey stringStringPair = (StringPairKey)((List)items).get(position);
                String string = stringStringPair.first;
                // The first string is expected in yyyy-MM-dd HH:mm:ss form and is shown as
                // month/day/year with a 12-hour clock. For example, 14:07:00 becomes 02:07
                // followed by the locale's PM marker.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
                try {
                    Date date = simpleDateFormat.parse(string);
                    Objects.requireNonNull(date);
                    string = simpleDateFormat1.format(date);
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                TextView textView = holder2.title;
                TextView textView2 = holder2.subtitle;
                textView.setText(string);
                textView.setTextColor(context1.getResources().getColor(R.color.text_primary));
                textView2.setText(stringStringPair.second);
                textView2.setTextColor(context1.getResources().getColor(R.color.text_primary));
                // Each bind creates a new ClickHandler with action 0 carrying this row's pair, so
                // a tap sends that pair's second string to the dialog callback.
                holder2.itemView.setOnClickListener(new ClickHandler(0, this, stringStringPair));
                return;
            }

            case 1: {
                FlexHolder flexHolder = (FlexHolder) itemViewHolder;
                Context context = this.context;
                // The group's index is shown as the label, and its list holds string resource ids,
                // one tag per id.
                IndexedList titleTags = ((ArrayList<IndexedList>)data).get(position);

                flexHolder.label.setText(titleTags.index);
                ViewGroup viewGroup = flexHolder.tagLayout;
                // Holders are recycled, so tags from an earlier group are removed first; without
                // this a reused row would show the tags of both groups.
                viewGroup.removeAllViews();

                for (Integer resId : (List<Integer>) titleTags.list) {
                    TextView tagView =
                            (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_text, viewGroup, false);
                    tagView.setText(context.getResources().getString(resId));
                    tagView.setTextColor(context.getResources().getColor(R.color.text_primary));
                    // A tag is highlighted when its resource id matches the group's selected
                    // value; matching tags get the selected background and accent text colour.
                    boolean isSelected = (titleTags.selected == resId);

                    if (isSelected) {
                        tagView.setBackgroundResource(R.drawable.bg_option_selected);
                        tagView.setTextColor(context.getResources().getColor(R.color.text_accent));
                    } else {
                        tagView.setBackgroundResource(R.drawable.bg_option_unselected);
                        tagView.setTextColor(context.getResources().getColor(R.color.text_primary));
                    }


                    // ClickHandler2 gets this adapter, the group and the tag's resource id, with
                    // mode 0.
                    tagView. setOnClickListener(new ClickHandler2(this,titleTags,resId, 0));
                    viewGroup.addView(tagView);
                }
                return;
            }
            default: {
                LoadingItemHolder loadingItemHolder1 = (LoadingItemHolder) itemViewHolder;
                List<BackgroundImage> arrayList = (ArrayList<BackgroundImage>) items;
                String string = arrayList.get(position).url;
                View animeCircleLoader = loadingItemHolder1.spinner;
                // The spinner is shown and the old image is hidden and cleared first, so a
                // recycled holder does not show a previous thumbnail while the new one loads.
                animeCircleLoader.setVisibility(View.VISIBLE);
                ImageView imageView = loadingItemHolder1.imageView;
                imageView.setVisibility(View.INVISIBLE);
                imageView.setImageDrawable(null);
                // A null or blank URL skips loading: the spinner is hidden, a placeholder is shown
                // at once and a warning is logged.
                if( string == null || string.trim().isEmpty()) {

                    animeCircleLoader.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Log.w("IndividualImgAdapter", "ImageInfo has null or empty thumbUrl at position " + loadingItemHolder1.getPosition());
                    imageView.setImageResource(R.drawable.img_placeholder);
                } else {
                    // The image is center-cropped, and the request reports to a LoadStateCallback
                    // built with this holder and mode 1. The spinner stays visible here, because
                    // this method does not hide it when loading starts.
                    RequestBuilder requestBuilder = (RequestBuilder) (Glide.with(loadingItemHolder1.owner.context)
                            .load(string)
                            .centerCrop());
                    requestBuilder.listener(new LoadStateCallback(loadingItemHolder1, 1)).into(imageView);}
                return;

            }

        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){

        switch (variant){
            case 0:{
                // Variants 0 and 1 inflate through StringFormatter and then look up their child
                // views; the holder fields are filled here, not in the holder constructors.
                View view =  StringFormatter.inflate(viewGroup, R.layout.item_title_subtitle, viewGroup, false);
                TitleSubtitleHolder holder = new TitleSubtitleHolder(view);
                holder.title = (TextView)view.findViewById(R.id.tv_item_title);
                holder.subtitle = (TextView)view.findViewById(R.id.tv_item_subtitle);
                return holder;

            }
            case 1: {
                View view = StringFormatter.inflate(viewGroup, R.layout.item_flex_tags, viewGroup, false);
                FlexHolder flexHolder = new FlexHolder(view);
                flexHolder.label = view.findViewById(R.id.tv_flex_label);
                flexHolder.tagLayout = view.findViewById(R.id.flex_tags);
                return flexHolder;
            }

            default:{
                // The image variant inflates with this adapter's context, so context must already
                // be set; the holder is given this adapter.
                LayoutInflater layoutInflater = LayoutInflater.from(this.context);
                View view = layoutInflater.inflate(R.layout.item_loading_image, viewGroup, false);
                LoadingItemHolder loadingItemHolder = new LoadingItemHolder(this, view);
                return  loadingItemHolder;


            }
        }

    }

    /**
     * The third argument is stored in data. For variant 1 it must be the tag group list, and for
     * variant 0 ClickHandler reads it as an EditorHost; list becomes items.
     */
    public ItemListAdapter(
            Context context, List list,
            Object listener,
            int variant
        ) {
        this.variant = variant;
        data= listener;
        this.context = context;
        items = list;

    }

}
