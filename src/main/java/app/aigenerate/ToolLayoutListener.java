/*
 * Fills the home tool grid once the grid has a width. On a global layout it sizes the cells,
 * builds a list of ten tools, moves the tool chosen in a saved feature survey to the front, splits
 * the list into the fragment's primaryTools (first seven) and secondaryTools (the rest), and
 * installs an adapter and a ToolClickListener over the short list plus a more tile. The fragment's
 * initialized flag makes later layouts return early until onHiddenChanged clears it.
 */
package app.aigenerate;

import android.view.ViewTreeObserver;

import app.editor.AiFillOption;
import app.editor.ui.ToolListAdapter;
import app.text.StringFormatter;

import java.util.ArrayList;

import com.talrovan.magiceraser.R;

public final class ToolLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeFragment fragment;
    public final ArrayList tools;
    public final ArrayList tempTools;

    public ToolLayoutListener(HomeFragment homeFragment, ArrayList arrayList, ArrayList arrayList2) {
        this.fragment = homeFragment;
        this.tools = arrayList;
        this.tempTools = arrayList2;
    }

    @Override
    public final void onGlobalLayout() {
        HomeFragment homeFragment = this.fragment;
        if (homeFragment.toolGrid == null || !homeFragment.isAdded()) {
            return;
        }
        int width = this.fragment.toolGrid.getWidth();
        // A zero width means the grid is not laid out yet; waiting for a later layout avoids a
        // negative cell size.
        if (width <= 0 || this.fragment.initialized) {
            return;
        }
        // Four columns with three gaps: for a 1080-pixel grid and a 24-pixel margin each cell is
        // (1080 - 72) / 4 = 252 pixels.
        int dimensionPixelSize = (width - (this.fragment.getResources().getDimensionPixelSize(R.dimen.margin_medium) * 3)) / 4;
        this.tools.clear();
        this.tools.add(new AiFillOption(false, 2, R.drawable.ic_tool_magic_remove, R.string.tool_magic_remove, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 3, R.drawable.ic_tool_background, R.string.tool_background, dimensionPixelSize));
        this.tools.add(new AiFillOption(true, 9, R.drawable.ic_tool_ai_fill, R.string.ai_fill, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 5, R.drawable.ic_tool_expand, R.string.tool_expand, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 4, R.drawable.ic_tool_enhance, R.string.tool_enhance, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 7, R.drawable.ic_tool_ai_generate, R.string.ai_generate, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 6, R.drawable.ic_tool_ai_filters, R.string.ai_filters, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 8, R.drawable.ic_tool_edit, R.string.tool_edit, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 8, R.drawable.ic_tool_sticker, R.string.tool_sticker, dimensionPixelSize));
        this.tools.add(new AiFillOption(false, 8, R.drawable.ic_tool_text, R.string.tool_text, dimensionPixelSize));
        String string = this.fragment.context.getSharedPreferences("app_pref", 0).getString("selected_feature_survey", null);
        int selectedType = 0;
        if (string != null) {
            try {
                // A preference that fails to parse leaves selectedType at 0, which keeps the
                // default order.
                selectedType = StringFormatter.parseType(string);
            } catch (IllegalArgumentException e) {
            }
        }
        // the feature picked in the survey moves to the front
        if (selectedType != 0) {
            // Only the first tile of that type moves; e.g. a saved type 8 moves the edit tile from
            // index 7 to 0, pushing AI filters to index 7 and so into secondaryTools, while
            // sticker and text keep their places.
            for (int i = 0; i < this.tools.size(); i++) {
                if (((AiFillOption) this.tools.get(i)).type == selectedType) {
                    ArrayList arrayList = this.tools;
                    arrayList.add(0, (AiFillOption) arrayList.remove(i));
                    break;
                }
            }
        }
        this.fragment.primaryTools.clear();
        this.fragment.secondaryTools.clear();
        // subList needs at least seven entries, which the ten tiles built above supply.
        this.fragment.primaryTools.addAll(this.tools.subList(0, 7));
        this.fragment.secondaryTools.addAll(this.tools.subList(7, this.tools.size()));
        this.tempTools.clear();
        this.tempTools.addAll(this.fragment.primaryTools);
        // Appends the more tile (type 1) that ToolClickListener uses to expand the list.
        this.tempTools.add(new AiFillOption(false, 1, R.drawable.ic_tools_more, R.string.home_tools_more, dimensionPixelSize));
        this.fragment.toolAdapter = new ToolListAdapter(this.fragment.context, this.tempTools);
        this.fragment.toolGrid.setAdapter(this.fragment.toolAdapter);
        this.fragment.toolGrid.setOnItemClickListener(new ToolClickListener(this, this.tempTools, dimensionPixelSize));
        this.fragment.initialized = true;
    }
}
