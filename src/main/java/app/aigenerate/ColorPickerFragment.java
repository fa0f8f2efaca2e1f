/*
 * Horizontal color swatch picker for text. onAttach keeps the context and requires an
 * OnColorSelectedListener host. onCreateView reloads the color_edit_text palette into colors and
 * binds that list to an OptionListAdapter. selectColor later highlights a swatch by adapter
 * position, so it needs onCreateView to have created the adapter first.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.editor.ui.OptionListAdapter;
import app.decor.SpaceItemDecoration;
import app.handlers.CallbackDispatcher;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

public class ColorPickerFragment extends Fragment {
    public RecyclerView recyclerView;
    public OptionListAdapter adapter;
    /**
     * Final, so the adapter built in onCreateView and the lookups in selectColor always share one
     * list.
     */
    public final ArrayList<Integer> colors;
    public OnColorSelectedListener listener;

    public Context context;

    public ColorPickerFragment() {
        this.colors = new ArrayList<>();
    }

    public void selectColor(int color) {
        // A color not in the palette leaves the current highlight unchanged.
        if (!this.colors.contains(color)) {
            return;
        }

        // selectedPosition is the palette index plus one: the third color, at index 2, selects
        // position 3.
        int index = colors.indexOf(color) + 1;

        adapter.selectedPosition = index;
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnColorSelectedListener) {
            this.listener = (OnColorSelectedListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnColorSelectedListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_color_picker, parent, false);

        this.recyclerView = root.findViewById(R.id.color_rv);

        // Cleared before refilling so a recreated view does not append a second copy of the
        // palette.
        colors.clear();
        colors.addAll(BaseUtils.getColorPalette(this.context, "color_edit_text"));

        int filteredColor = colors.get(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new OptionListAdapter(this.colors, new CallbackDispatcher(this, 17), 5, false);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_05), 1));
        return root;
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
