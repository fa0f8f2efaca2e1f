/*
 * Handles a click on a font row. It moves the adapter's selection to this row and stores the row's
 * file on the font's RemoteFile. If the editor's selected sticker shows an OutlineTextView, it
 * applies that font to it. A null or missing file resets the text to the default typeface instead.
 * fontFile is read from the holder at click time, not when the listener was made.
 */
package app.editor.ui;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.io.File;

import app.aigenerate.FontListFragment;
import app.callbacks.EditRunnable;
import app.host.EditorHost;
import app.editor.RemoteFile;
import app.editor.Sticker;
import app.ui2.OutlineTextView;

public final class FontSelectClickListener implements View.OnClickListener {
    public final OptionsAdapter host;
    public final int fontIndex;
    public final RemoteFile fontInfo;
    public final FontItemHolder fontHolder;

    public FontSelectClickListener(OptionsAdapter host, int fontIndex, RemoteFile fontInfo, FontItemHolder fontHolder) {
        this.host = host;
        this.fontIndex = fontIndex;
        this.fontInfo = fontInfo;
        this.fontHolder = fontHolder;
    }

    @Override
    public void onClick(View view) {
        OptionsAdapter adapter = this.host;
        int oldPosition = adapter.selectedPosition;
        adapter.selectedPosition = this.fontIndex;
        // Both the old and new rows are redrawn so the old highlight clears and the new one shows.
        // Clicking the selected row again notifies the same index twice.
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
        File fontFile = this.fontHolder.fontFile;
        RemoteFile selectedFont = this.fontInfo;
        selectedFont.file = fontFile;

        // Reaches the editing activity through a chain of casts: adapter.selectionMap as
        // EditorHost, its target as FontListFragment, and that fragment's listener as
        // EditActivity. Any other type along the chain throws ClassCastException.
        EditActivity editActivity = (EditActivity) ((FontListFragment) ((EditorHost) adapter.selectionMap).target).listener;
        String fontName = selectedFont.name;
        Log.i("DrawingActivity", "onFontSelected: " + fontName);
        Sticker sticker = editActivity.selectedItem;
        if (sticker != null) {
            View stickerView = sticker.getView();
            if (stickerView instanceof OutlineTextView) {
                OutlineTextView textView = (OutlineTextView) stickerView;
                File fontFile2 = selectedFont.file;
                // If there is no file, or it is not on disk, the text falls back to
                // Typeface.DEFAULT and the sticker's secondaryFile is left unchanged.
                if (fontFile2 == null || !fontFile2.exists()) {
                    textView.setTypeface(Typeface.DEFAULT);
                } else {
                    BaseUtils.applyTypefaceFromFile(textView, selectedFont.file);
                    // Only a font that was actually applied is recorded on the sticker. An
                    // EditRunnable with code 0 is then posted to the text view's queue, so it runs
                    // after this click handler returns.
                    editActivity.selectedItem.secondaryFile = selectedFont;
                    textView.post(new EditRunnable(editActivity, 0));
                }
            }
        }
        Log.i("TextFontFragment", "Selected font: " + fontName);
    }
}
