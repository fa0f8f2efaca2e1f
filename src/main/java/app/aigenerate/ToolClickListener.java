/*
 * Handles taps on the home tool grid. It logs an analytics event for the tapped tile's type,
 * records that type in ToolConfigManager.selectedTool, and then acts on it: switching
 * HomeActivity's tab for AI filters (6) or AI generate (7), toggling the grid between short and
 * full lists (1), showing an intro dialog to non-subscribers for AI fill (9), or otherwise opening
 * the gallery through pickImageLauncher. HomeResultHandler later reads selectedTool to route the
 * picked image.
 */
package app.aigenerate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.animation.TaskRunnable;
import app.editor.AiFillOption;
import app.editor.ui.ToolListAdapter;
import app.schema.TaggedCallback;
import x.HashUtil;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToolClickListener implements AdapterView.OnItemClickListener {
    /**
     * The list ToolLayoutListener also hands to the grid adapter; the toggle rebuilds it here
     * before notifying the adapter.
     */
    public final ArrayList items;
    public final ToolLayoutListener owner;
    /**
     * Cell size in pixels from ToolLayoutListener, given to the more/less tiles built here so they
     * match the others.
     */
    public final int size;

    public ToolClickListener(ToolLayoutListener owner, ArrayList items, int size) {
        this.owner = owner;
        this.items = items;
        this.size = size;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ToolLayoutListener toolLayoutListener = this.owner;
        ToolListAdapter adapter = toolLayoutListener.fragment.toolAdapter;
        ArrayList primaryTools = toolLayoutListener.fragment.primaryTools;
        ArrayList secondaryTools = owner.fragment.secondaryTools;
        AiFillOption item = (AiFillOption) adapter.items.get(position);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(owner.fragment.context);
        int type = item.type;
        switch (HashUtil.ordinal(type)) {
            case 0:
                firebaseAnalytics.a(null, "home_main_none_click");
                break;
            case 1:
                firebaseAnalytics.a(null, "home_main_remove_object_click");
                break;
            case 2:
                firebaseAnalytics.a(null, "home_main_edit_background_click");
                break;
            case 3:
                firebaseAnalytics.a(null, "home_main_enhance_quality_click");
                break;
            case 4:
                firebaseAnalytics.a(null, "home_main_expand_image_click");
                break;
            case 5:
                firebaseAnalytics.a(null, "home_main_ai_filters_click");
                break;
            case 6:
                firebaseAnalytics.a(null, "home_main_ai_generate_click");
                break;
            case 7:
                // Tells the sticker and text tiles apart by icon and stores the matching tool_type
                // for EditActivity; any other tile in this branch stores null so an earlier
                // sticker or text choice does not carry over.
                int iconRes = item.iconRes;
                HashMap map = new HashMap();
                if (iconRes == R.drawable.ic_tool_sticker) {
                    map.put("tool_type", "sticker");
                    ToolConfigManager.getInstance().toolParams = map;
                } else if (iconRes == R.drawable.ic_tool_text) {
                    map.put("tool_type", "text");
                    ToolConfigManager.getInstance().toolParams = map;
                } else {
                    ToolConfigManager.getInstance().toolParams = null;
                }
                firebaseAnalytics.a(null, "home_main_edit_basic_click");
                break;
            case 8:
                firebaseAnalytics.a(null, "home_main_ai_fill_click");
                break;
            default:
                break;
        }
        // Stored before branching, so even tab-switch and toggle taps replace the previously
        // selected tool.
        ToolConfigManager.getInstance().selectedTool = type;
        if (type == 6) {
            ((HomeActivity) owner.fragment.getHostActivity()).selectTab("ai_filters");
            return;
        }
        if (type == 1) {
            // Both lists are empty before ToolLayoutListener runs and after the fragment is
            // hidden, so the tap is ignored then.
            if (primaryTools.isEmpty() || secondaryTools.isEmpty()) {
                return;
            }
            // toggles between the short and the full tool list
            if (owner.fragment.expanded) {
                owner.fragment.expanded = false;
                items.clear();
                items.addAll(primaryTools);
                items.add(new AiFillOption(false, 1, R.drawable.ic_tools_more, R.string.home_tools_more, this.size));
            } else {
                owner.fragment.expanded = true;
                items.clear();
                items.addAll(primaryTools);
                items.add(new AiFillOption(false, 1, R.drawable.ic_tools_less, R.string.home_tools_less, this.size));
                items.addAll(secondaryTools);
            }
            owner.fragment.toolAdapter.notifyDataSetChanged();
            owner.fragment.toolGrid.post(new TaskRunnable(this.owner, 14));
            return;
        }
        if (type == 7) {
            ((HomeActivity) owner.fragment.getHostActivity()).selectTab("ai_generate");
            return;
        }
        // Subscribers skip the dialog and go on to the gallery pick like the other tools.
        if (!BaseUtils.hasActiveSubscription() && type == 9) {
            AiFillDialog aiFillDialog = new AiFillDialog();
            aiFillDialog.host = new TaggedCallback(owner.fragment, 22);
            aiFillDialog.show(owner.fragment.getParentFragmentManager(), "ai_fill_intro");
            return;
        }
        // The gallery opens only when the permission helper returns true; its result comes back
        // through pickImageLauncher to HomeResultHandler.
        if (BaseUtils.requestReadStoragePermission(owner.fragment.getHostActivity())) {
            Intent intent = new Intent(owner.fragment.context, GalleryActivity.class);
            owner.fragment.pickImageLauncher.launch(intent);
        }
    }
}
