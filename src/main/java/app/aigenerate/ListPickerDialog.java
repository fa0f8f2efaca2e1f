/*
 * Bottom sheet that shows items in a vertical list through ItemListAdapter. An EditorHost built on
 * this dialog is passed to the adapter, and the complete label is wired to ClickHandler with mode
 * 25.
 */
package app.aigenerate;

import app.callbacks.ClickHandler;
import app.editor.ui.ItemListAdapter;
import app.host.EditorHost;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovan.magiceraser.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ListPickerDialog extends BottomSheetDialogFragment {
    public List items;
    public ItemListAdapter adapter;
    public ImageChoiceListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_picker, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list_picker);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // items must be set before the sheet's view is created. The adapter is given that same
        // list object.
        adapter = new ItemListAdapter(getContext(), items, new EditorHost(this, 3), 0);
        recyclerView.setAdapter(adapter);

        TextView completeText = view.findViewById(R.id.tv_complete);

        completeText.setOnClickListener(new ClickHandler(this, 25));

        return view;
    }
}
