/*
 * Holds a font row's title, its progress bar and the font file. FontSelectClickListener reads that
 * file when the row is clicked.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import recycler.ItemViewHolder;

public final class FontItemHolder extends ItemViewHolder {
    public TextView titleView;
    public ProgressBar progressBar;
    public File fontFile;

    public FontItemHolder(View itemView) {
        super(itemView);
    }
}
