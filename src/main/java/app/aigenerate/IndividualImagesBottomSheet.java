/*
 * Builds the sheet's content in onCreateView from the images the host BackgroundHomeActivity
 * returns for the group named in the arguments. The listener is held only between onAttach and
 * onDetach, so it is null outside that span.
 */
package app.aigenerate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.ItemListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

/**
 * Sheet with the images of one background group ("arg_group_name"), in a three-column grid. A
 * picked image goes to the host, which must be a BackgroundSelectionListener.
 */
public class IndividualImagesBottomSheet extends BottomSheetDialogFragment {
    public BackgroundSelectionListener listener;
    public ItemListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves listener null instead of failing the
        // cast.
        if (context instanceof BackgroundSelectionListener) {
            listener = (BackgroundSelectionListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // requireArguments throws if the sheet was created without arguments; a missing key gives
        // a null group name.
        String group = requireArguments().getString("arg_group_name");
        // The cast throws unless the sheet is shown from a BackgroundHomeActivity, whatever the
        // listener check found.
        BackgroundHomeActivity activity = (BackgroundHomeActivity) requireActivity();
        // Variant 2 shows the image thumbnails; the adapter keeps this sheet for its clicks.
        adapter = new ItemListAdapter(requireContext(), activity.getBackgroundImages(group), this, 2);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the sheet keeps no reference to an activity it has left.
        listener = null;
    }
}
