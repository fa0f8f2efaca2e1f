/*
 * Bottom sheet listing model versions for ImageGenerateFragment. The opener sets versions,
 * selectedIndex and callback before showing it. onCreateView builds an OptionListAdapter over that
 * list with the given row preselected. onDismiss writes selectedVersion, when it is set, back into
 * the generator's label, name, index and pendingRequest.
 */
package app.aigenerate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;

import app.editor.VersionOption;
import app.editor.ui.OptionListAdapter;

import java.util.ArrayList;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class VersionDialog extends BottomSheetDialogFragment {

    public OptionListAdapter versionAdapter;
    public ArrayList<VersionOption> versions;
    public VersionOption selectedVersion;
    /**
     * Stays -1 until the opener assigns the index of the current version.
     */
    public int selectedIndex = -1;
    public PromptCallback callback;
    public VersionDialog() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_version, container, false);
        RecyclerView versionRecyclerView = view.findViewById(R.id.recycler_versions);
        versionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        versionAdapter = new OptionListAdapter(3, versions, this);
        // Set before setAdapter so the first layout already marks the selected row.
        versionAdapter.selectedPosition = selectedIndex;
        versionAdapter.notifyDataSetChanged();

        versionRecyclerView.setAdapter(versionAdapter);
        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing without a selection changes nothing here and leaves pendingRequest set. The
        // dismissed sheet is no longer added, though, so the openers' guard still allows a new
        // sheet.
        if (callback != null) {
            if (selectedVersion != null) {
                // Push the chosen version back into the generator screen
                ImageGenerateFragment fragment = callback.generator;
                String name = selectedVersion.name;
                fragment.versionText.setText(name);
                fragment.selectedVersion = name;
                // indexOf matches by equals; an object that is not in the list gives -1.
                fragment.selectedVersionIndex = fragment.versions.indexOf(selectedVersion);
                fragment.pendingRequest = null;
            }
        }
    }
}
