package app.editor.ui;

import android.view.View;
import android.widget.TextView;

import x0.X_2;

/**
 * The constructor leaves the label null, so the creator must assign it.
 */
public final class TextHolder extends X_2 {
    public TextView label;

    public TextHolder(View v) {
        super(v);
    }
}
