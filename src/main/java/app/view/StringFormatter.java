package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the editor's lists.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /**
     * Inflates a layout with the context of contextView, for the given parent.
     */
    public static View inflate(View contextView, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, parent, attachToRoot);
    }
}
