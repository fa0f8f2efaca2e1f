package app.aigenerate;

import android.content.Intent;
import android.view.View;

import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ToolConfigManager;

/**
 * The home tab's quick tool buttons: kind 0 background, 1 enhance, 2 expand, 3 erase; the tools
 * container (kind 4) opens the remover, the app's main tool. Each stores the tool and opens the
 * gallery; HomeResultHandler sends the picked image on.
 */
public final class HomeClickListener implements View.OnClickListener {
    /**
     * Tool type per kind: background 3, enhance 4, expand 5, remove 2.
     */
    public static final int[] TOOL_TYPES = {3, 4, 5, 2, 2};
    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (fragment.context == null) {
            return;
        }

        ToolConfigManager.getInstance().selectedTool = TOOL_TYPES[kind];
        if (BaseUtils.requestReadStoragePermission(fragment.getHostActivity())) {
            fragment.pickImageLauncher.launch(new Intent(fragment.context, GalleryActivity.class));
        }
    }
}
