// Stand-in for the colour picker library's posted task that selects a saved colour on its palette.
package app.palette;

import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorTask implements Runnable {
    public final ColorPickerView view;
    public final int color;
    public final int kind;

    public ColorTask(ColorPickerView view, int color, int kind) {
        this.view = view;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            view.selectByHsvColor(color);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
