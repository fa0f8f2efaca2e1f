/*
 * Four-column sticker grid. onAttach requires an OnStickerSelectedListener host. onCreateView
 * builds a ContentAdapter over the stickers list and gives it an EditorHost as owner.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.host.EditorHost;
import app.editor.ui.ContentAdapter;
import com.talrovan.magiceraser.R;

public class StickerPickerFragment extends Fragment {
    public OnStickerSelectedListener listener;

    public ArrayList stickers;

    public StickerPickerFragment() {
        stickers = new ArrayList<>();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStickerSelectedListener) {
            this.listener = (OnStickerSelectedListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnStickerSelectedListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_sticker_picker, parent, false);

        RecyclerView rv = root.findViewById(R.id.rv_stickers);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));

        EditorHost host = new EditorHost(this, 4);
        ContentAdapter adapter = new ContentAdapter(3);
        // The same list instance, not a copy, so later changes to stickers reach the adapter.
        adapter.items = this.stickers;
        adapter.owner = host;
        rv.setAdapter(adapter);
        return root;
    }

    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        this.listener = null;
    }

    public StickerPickerFragment(int i) {
    }
}
