/*
 * Outline editor combining a horizontal color palette with a width seek bar. onCreateView loads
 * the color_edit_outline_text palette into colors, binds it to an OptionListAdapter whose clicks
 * go through an ActionRouter, and attaches a SeekBarProgressListener to the bar. setOutline pushes
 * a stored width and color back into both controls.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SeekBarProgressListener;
import app.callbacks2.ActionRouter;
import app.editor.ui.OptionListAdapter;
import app.decor.SpaceItemDecoration;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;

public class OutlineFragment extends Fragment {
    public SeekBar widthSeekBar;
    public TextView valueLabel;
    public final ArrayList<Integer> colors;

    public OnOutlineChangeListener listener;
    public OptionListAdapter adapter;

    public Context context;

    public OutlineFragment() {
        colors = new ArrayList<>();
    }

    public void setOutline(float width, int color) {
        // Does nothing until onCreateView has created the adapter, bar and label.
        if (this.adapter != null && this.widthSeekBar != null && this.valueLabel != null) {
            // Looks the color up in the adapter's extra list; the result is index plus one, so a
            // color at index 0 gives 1 and a missing color gives 0.
            int index = ((List) this.adapter.extra).indexOf(color) + 1;

            // A missing color keeps the current highlight while the width still updates.
            if (index > 0) {
                this.adapter.selectedPosition = index;
                this.adapter.notifyDataSetChanged();
            }

            // The bar gets the width truncated, so 3.7 sets progress 3, while the label shows the
            // float unchanged as "3.7 %".
            this.widthSeekBar.setProgress((int) width);
            this.valueLabel.setText(width + " %");
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (context instanceof OnOutlineChangeListener) {
            this.listener = (OnOutlineChangeListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnOutlineChangeListener");
        }
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_outline, parent, false);

        RecyclerView rv = root.findViewById(R.id.rv_outline_colors);

        valueLabel = root.findViewById(R.id.opacity_value);
        widthSeekBar = root.findViewById(R.id.sb_outline_width);

        // Cleared first so a recreated view does not duplicate the palette.
        colors.clear();
        colors.addAll(BaseUtils.getColorPalette(getContext(), "color_edit_outline_text"));

        int filteredColor = colors.get(0);

        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new OptionListAdapter(this.colors, new ActionRouter(this, 18), 5, false);
        rv.setAdapter(adapter);

        rv.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_05), 1));

        // The label shows the bar's starting width before any change.
        valueLabel.setText(widthSeekBar.getProgress() + " %");

        widthSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 5));

        return root;
    }
}
