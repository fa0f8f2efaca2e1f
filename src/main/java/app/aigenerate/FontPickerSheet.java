/*
 * Bottom sheet showing items in a vertical OptionListAdapter that, when dismissed, writes the
 * chosen option back to the ImageGenerateFragment reached through host. Callers set items,
 * selectedIndex and host before the view is created, and selectedFont is read on dismiss.
 */
package app.aigenerate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.editor.ResolutionOption;
import app.editor.ui.OptionListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovan.magiceraser.R;

public class FontPickerSheet extends BottomSheetDialogFragment {
    public ArrayList<ResolutionOption> items;
    /**
     * -1 means no row starts highlighted; the value becomes the adapter's selectedPosition.
     */
    public int selectedIndex = -1;
    public ResolutionOption selectedFont;
    public OptionListAdapter adapter;
    public PromptCallback host;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        View root = inflater.inflate(R.layout.bottom_sheet_options, parent, false);

        RecyclerView rv = root.findViewById(R.id.recycler_view_options);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new OptionListAdapter(1, this, this.items);
        adapter.selectedPosition = selectedIndex;
        adapter.notifyDataSetChanged();

        rv.setAdapter(adapter);
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissing without a selection, or without a host, leaves the generator untouched.
        if (host != null && selectedFont != null) {
            ImageGenerateFragment bg = host.generator;
            bg.resolutionText.setText(selectedFont.name);
            bg.selectedResolution = selectedFont.name;
            // pendingCount gets the option's position in the generator's resolutions list, or -1
            // if that list lacks it, and any pendingRequest is dropped.
            bg.pendingCount = bg.resolutions.indexOf(selectedFont);
            bg.pendingRequest = null;
        }
    }
}
