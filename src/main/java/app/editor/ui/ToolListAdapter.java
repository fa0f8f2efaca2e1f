/*
 * Backs an AdapterView with a list of AiFillOption tools. Each row is a ToolItemView showing the
 * option's title and icon, a pro tag on locked options, and a width taken from the option. Rows
 * are recycled: a new ToolItemView is inflated and its child views cached only when no view is
 * passed in.
 */
package app.editor.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import app.editor.AiFillOption;
import app.ui2.ToolItemView;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

public final class ToolListAdapter extends BaseAdapter {

    public final ArrayList items;

    public final Context context;

    public ToolListAdapter(Context context, ArrayList toolList) {
        this.context = context;
        this.items = toolList;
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
        // Positions double as ids, so an id points to a different option once the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AiFillOption option = (AiFillOption) this.items.get(position);
        final ToolItemView toolItem;
        // A passed-in view is treated as a ToolItemView from an earlier call, and its cached child
        // fields are reused.
        if (view == null) {
            toolItem = new ToolItemView(this.context);
            View.inflate(this.context, R.layout.item_tool, toolItem);
            toolItem.titleView = toolItem.findViewById(R.id.tv_tool_title);
            toolItem.iconView = toolItem.findViewById(R.id.iv_tool_icon);
            toolItem.proTagView = toolItem.findViewById(R.id.iv_pro_tag);
        } else {
            toolItem = (ToolItemView) view;
        }

        toolItem.getTvTitle().setText(option.title);
        toolItem.getIvIcon().setImageResource(option.iconRes);

        // On API 23 and below the pro tag image is set from code on every bind.
        if (Build.VERSION.SDK_INT <= 23) {
            toolItem.getIvProTag().setImageResource(R.drawable.ic_pro_tag);
        }

        // Subscribers never see the tag; other users see it only on proOnly options.
        if (BaseUtils.hasActiveSubscription()) {
            toolItem.getIvProTag().setVisibility(View.GONE);
        } else {
            toolItem.getIvProTag().setVisibility(option.proOnly ? View.VISIBLE : View.GONE);
        }

        // The option's width goes into the row root's existing layout params unchanged. It is
        // therefore read as pixels or as a LayoutParams constant.
        int width = option.width;
        ViewGroup.LayoutParams params = toolItem.findViewById(R.id.tool_item_root).getLayoutParams();
        params.width = width;
        toolItem.findViewById(R.id.tool_item_root).setLayoutParams(params);

        return toolItem;
    }
}
