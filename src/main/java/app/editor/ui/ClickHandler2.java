/*
 * A single click listener serves five unrelated actions. mode picks the action, and owner, data
 * and extra carry that action's arguments, which are cast to the types the action expects. A
 * mismatched type therefore throws ClassCastException on click. Modes 1 and 2 store the chosen
 * option in the "app_pref" preferences, log a Firebase Analytics event and dismiss their dialog.
 * Mode 0 toggles a list selection, mode 3 clears a selection and rebuilds chips, and any other
 * mode opens a home tool.
 */
package app.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import app.aigenerate.AdvancedOptionsDialog;
import app.aigenerate.FontPickerSheet;
import app.aigenerate.HomeFragment;
import app.aigenerate.ImageGenerateFragment;
import app.aigenerate.VersionDialog;
import app.editor.IndexedList;
import app.editor.ResolutionOption;
import app.editor.VersionOption;

import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Values 0 to 3 choose a specific action; any other value runs openTool.
     */
    public final int mode;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public ClickHandler2(Object owner, Object data, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    private void toggleSelection(View view) {
        final ItemListAdapter adapter = (ItemListAdapter) this.owner;
        IndexedList list = (IndexedList) this.data;
        int clickedPosition = (Integer) this.extra;

        // Tapping the already selected index clears it to -1, and tapping another index moves the
        // selection there, so at most one index is selected.
        if (list.selected == clickedPosition) {
            list.selected = -1;
        } else {
            list.selected = (Integer) clickedPosition;
        }

        AdvancedOptionsDialog dialog = (AdvancedOptionsDialog) adapter.owner;
        dialog.getClass();

        // The whole list is refreshed because both the previous and the new item change
        // appearance.
        adapter.notifyDataSetChanged();
    }

    private void selectResolution(View view) {
        OptionListAdapter adapter = (OptionListAdapter) this.owner;
        LinearHolder holder = (LinearHolder) this.data;
        ResolutionOption option = (ResolutionOption) this.extra;

        FontPickerSheet sheet = (FontPickerSheet) adapter.extra;
        int position = holder.getAbsoluteAdapterPosition();

        // -1 is RecyclerView.NO_POSITION, which a holder reports when it is no longer bound; the
        // click is ignored in that case.
        if (position == -1) return;

        boolean isPremium = option.premium;
        String resolutionValue = option.name;

        // A premium option without an active subscription leaves the selection unchanged. The
        // billing screen opens, with its event, only when the host is HomeActivity, and the sheet
        // closes in either case.
        if (isPremium && !BaseUtils.hasActiveSubscription()) {
            if (sheet.requireContext() instanceof HomeActivity) {
                FirebaseAnalytics.getInstance(sheet.requireContext()).a(null, "ai_generate_pro_resolution_click");
                Intent intent = new Intent(sheet.getContext(), BillingActivity.class);
                sheet.requireContext().startActivity(intent);
            }
            sheet.dismiss();
        } else {
            int oldSelection = adapter.selectedPosition;
            adapter.selectedPosition = position;

            // Only the old and new rows are redrawn, and the old row is skipped when nothing was
            // selected before (-1).
            if (oldSelection != -1) adapter.notifyItemChanged(oldSelection);
            adapter.notifyItemChanged(adapter.selectedPosition);

            sheet.selectedFont = option;
            // indexOf gives -1 if the option is not in sheet.items.
            sheet.selectedIndex = sheet.items.indexOf(option);
            sheet.adapter.notifyDataSetChanged();

            // The preference write is skipped when the sheet has no context. apply() saves in the
            // background, without waiting for the write.
            if (sheet.getContext() != null) {
                SharedPreferences prefs = sheet.getContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("selected_resolution", resolutionValue);
                editor.apply();
            }

            Bundle params = new Bundle();
            params.putString("resolution", resolutionValue);
            FirebaseAnalytics.getInstance(sheet.requireContext()).a(params, "ai_generate_resolution_click");

            sheet.dismiss();
        }
    }

    private void selectVersion(View view) {
        OptionListAdapter adapter = (OptionListAdapter) this.owner;
        TextHolder holder = (TextHolder) this.data;
        VersionOption option = (VersionOption) this.extra;

        // The same NO_POSITION guard as for resolutions: a click on an unbound holder does
        // nothing.
        int position = holder.getAbsoluteAdapterPosition();
        if (position == -1) return;

        int oldSelection = adapter.selectedPosition;
        adapter.selectedPosition = position;

        if (oldSelection != -1) adapter.notifyItemChanged(oldSelection);
        adapter.notifyItemChanged(adapter.selectedPosition);

        // In this mode the adapter's items field holds the owning VersionDialog, which is what the
        // cast relies on.
        VersionDialog dialog = (VersionDialog) adapter.items;
        dialog.selectedVersion = option;
        dialog.selectedIndex = dialog.versions.indexOf(option);
        dialog.versionAdapter.notifyDataSetChanged();

        String versionValue = option.name;
        if (dialog.getContext() != null) {
            // Saved under "selected_version" in the same "app_pref" file that holds the resolution
            // choice.
            dialog.getContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE)
                    .edit()
                    .putString("selected_version", versionValue)
                    .apply();
        }

        Bundle params = new Bundle();
        params.putString("version", option.name);
        FirebaseAnalytics.getInstance(dialog.getContext()).a(params, "ai_generate_version_click");

        dialog.dismiss();
    }

    private void clearSelection(View view) {
        ImageGenerateFragment fragment = (ImageGenerateFragment) this.owner;
        IndexedList list = (IndexedList) this.data;
        ArrayList items = (ArrayList) this.extra;

        // Resetting to -1 before rebuilding makes the rebuilt chips show no selection.
        list.selected = -1;
        fragment.rebuildOptionChips(items);
    }

    private void openTool(View view) {
        HomeFragment fragment = (HomeFragment) this.owner;
        int[] positions = (int[]) this.data;
        ArrayList tools = (ArrayList) this.extra;

        // The first slot of data holds the clicked index. The Pair's second value is an icon id,
        // which iconToCategory maps to a tool category.
        Integer toolId = (Integer) ((Pair<?, ?>) tools.get(positions[0])).second;
        int category = HomeFragment.iconToCategory(toolId);

        // The category is stored on the ToolConfigManager singleton before any navigation happens.
        ToolConfigManager.getInstance().selectedTool = category;

        // Only categories 2, 3 and 4 log a home event; other categories log nothing.
        if (category == 2) {
            FirebaseAnalytics.getInstance(fragment.context).a(null, "home_main_remove_object_click");
        } else if (category == 4) {
            FirebaseAnalytics.getInstance(fragment.context).a(null, "home_main_enhance_quality_click");
        } else if (category == 3) {
            FirebaseAnalytics.getInstance(fragment.context).a(null, "home_main_edit_background_click");
        }

        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();

        // Category 6 switches HomeActivity to the "ai_filters" tab. Every other category opens
        // GalleryActivity through pickImageLauncher, and only when requestReadStoragePermission
        // returns true.
        if (category == 6) {
            ((HomeActivity) activity).selectTab("ai_filters");
        } else if (BaseUtils.requestReadStoragePermission(activity)) {
            Intent intent = new Intent(fragment.context, GalleryActivity.class);
            fragment.pickImageLauncher.launch(intent);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // default is listed first but is used only when mode is none of 0 to 3.
            default:
                openTool(view);
                break;
            case 0:
                toggleSelection(view);
                break;
            case 1:
                selectResolution(view);
                break;
            case 2:
                selectVersion(view);
                break;
            case 3:
                clearSelection(view);
                break;
        }
    }
}
