/*
 * Handles a tap on a home screen preview. For kind 4 it reads the preview at index[0] when the tap
 * happens, marks that preview's tool as the selected tool in ToolConfigManager, and opens
 * GalleryActivity through the fragment's pickImageLauncher. The gallery opens only if storage
 * permission is granted.
 */
package app.editor.ui;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import app.aigenerate.HomeFragment;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ToolConfigManager;

import java.util.ArrayList;

/**
 * Click on a home preview; kind 4 opens the gallery for the tool that the shown preview belongs
 * to.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int[] index;
    public final ArrayList previews;
    public final int kind;

    public MultiClickListener(HomeFragment fragment, int[] index, ArrayList previews, int kind) {
        this.fragment = fragment;
        this.index = index;
        this.previews = previews;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Other kinds do nothing, and without a context no Intent can be built, so the tap is
        // dropped.
        if (kind != 4 || fragment.context == null) {
            return;
        }

        // Each preview is a Pair whose second value is an icon id, which iconToCategory maps to
        // the tool.
        Pair pair = (Pair) previews.get(index[0]);
        ToolConfigManager.getInstance().selectedTool = HomeFragment.iconToCategory((Integer) pair.second);
        // If requestReadStoragePermission returns false, the tool stays selected but nothing
        // opens.
        if (BaseUtils.requestReadStoragePermission(fragment.getHostActivity())) {
            fragment.pickImageLauncher.launch(new Intent(fragment.context, GalleryActivity.class));
        }
    }
}
