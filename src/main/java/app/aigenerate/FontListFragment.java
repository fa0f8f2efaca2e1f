/*
 * Horizontal list of remote fonts. onAttach requires an OnFontSelectedListener host. onCreateView
 * binds the fonts list to an OptionsAdapter and asks the FontManager singleton to fetch the font
 * list through a DelegateHolder callback. selectFont highlights a font by matching names against
 * that list.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.billing.DelegateHolder;
import app.editor.RemoteFile;
import app.host.EditorHost;
import app.editor.ui.OptionsAdapter;
import app.decor.SpaceItemDecoration;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.FontManager;

public class FontListFragment extends Fragment {
    public OnFontSelectedListener listener;

    public RecyclerView recyclerView;

    public OptionsAdapter fontAdapter;

    /**
     * Final and handed to the adapter, so both always refer to the same list instance.
     */
    public final ArrayList<RemoteFile> fonts = new ArrayList<>();

    public void selectFont(RemoteFile target) {
        // A null target clears the highlight only once the adapter exists; before onCreateView
        // every call does nothing.
        if (target == null && this.fontAdapter != null) {
            this.fontAdapter.selectItem(null);
            return;
        }

        if (this.fontAdapter != null) {
            // Matches by name rather than identity, so a RemoteFile from elsewhere with an equal
            // name selects the list's own instance; the first match wins, and no match leaves the
            // selection as it was.
            for (RemoteFile font: this.fonts) {
                if (font.name.equals(target.name)) {
                    this.fontAdapter.selectItem(font);
                    break;
                }
            }
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFontSelectedListener) {
            this.listener = (OnFontSelectedListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFontSelectedListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_font_picker, parent, false);

        this.recyclerView = root.findViewById(R.id.fonts_rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.fontAdapter = new OptionsAdapter(this.fonts, this.getContext(), new EditorHost(this, 5));
        this.recyclerView.setAdapter(this.fontAdapter);

        this.recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_05), 1));

        FontManager.getInstance().fetchFontList(new DelegateHolder(this, 19));

        return root;
    }
}
