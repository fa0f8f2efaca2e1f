package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * Sets the text colour of textView to the colour resource colorRes.
     */
    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
