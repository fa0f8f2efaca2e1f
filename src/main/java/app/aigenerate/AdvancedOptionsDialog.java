/*
 * Shows a bottom sheet that lists option groups through ItemListAdapter and, when the sheet
 * closes, hands the chosen values back. Callers set selectedOptions, and usually callback, before
 * the sheet is shown. onCreateView gives that same list to the adapter. onDismiss reads each
 * group's selected field from it, keeps values of 0 or more, and passes them to
 * callback.generator's rebuildOptionChips.
 */
package app.aigenerate;

import app.callbacks.ClickHandler;
import app.editor.IndexedList;
import app.editor.ui.ItemListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrovan.magiceraser.R;

import java.util.ArrayList;

public class AdvancedOptionsDialog extends BottomSheetDialogFragment {
    public PromptCallback callback;
    public RecyclerView recyclerView;
    public ItemListAdapter adapter;
    public ArrayList<IndexedList> selectedOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_advanced_options, container, false);

        recyclerView = view.findViewById(R.id.recycler_advanced_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView completeText = view.findViewById(R.id.tv_complete);

        completeText.setOnClickListener(new ClickHandler(this, 24));

        Context context = getContext();
        ItemListAdapter listAdapter = new ItemListAdapter();

        listAdapter.owner = this;
        listAdapter.context = context;
        // The adapter receives this very list object, the same one onDismiss reads later, not a
        // separate list.
        listAdapter.data = selectedOptions;
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // With no callback nothing is collected. With one, selectedOptions must not be null or the
        // loop throws, and requireContext below throws if the fragment is no longer attached.
        if (callback != null) {
            ArrayList<Integer> selectedEntries = new ArrayList<>();

            for (IndexedList group : selectedOptions) {
                // Negative values mark a group with nothing chosen, so only real choices are
                // passed on. For example, groups holding -1, X and -1 yield the one-element list
                // [X].
                if (group.selected >= 0) {
                    selectedEntries.add(group.selected);
                }
            }

            FirebaseAnalytics.getInstance(requireContext()).a(null, "ai_generate_advanced_options_dismiss");

            callback.generator.rebuildOptionChips(selectedEntries);
        }
    }
}
