/*
 * Applies a color chosen in a dialog. The pair is stored on the activity and marked in the color
 * adapter, its Integer second value becomes the canvas background, and the color list scrolls to
 * it. The dialog is dismissed in every case.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.util.Pair;

import app.editor.ui.OptionAdapter;
import com.talrovan.magiceraser.activities.BGEditActivity;

public final class BgColorDialogListener implements DialogInterface.OnClickListener {
    public final BGEditActivity activity;
    public final Pair colorPair;

    public BgColorDialogListener(BGEditActivity activity, Pair colorPair) {
        this.activity = activity;
        this.colorPair = colorPair;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BGEditActivity activity = this.activity;
        Pair pair = activity.initialColorPair = colorPair;
        OptionAdapter colorAdapter = activity.colorAdapter;
        colorAdapter.selectPair(pair);
        // A null pair still reaches selectPair but leaves the canvas and the list untouched.
        if (activity.initialColorPair != null) {
            // 1. Cập nhật màu nền Canvas (editCanvas) bằng initialColorPair.second (Color)
            activity.editCanvas.setBackgroundColor(((Integer) activity.initialColorPair.second).intValue());

            // 2. Cuộn RecyclerView bảng màu (colorRecycler) tới vị trí màu được chọn (selected)
            activity.colorRecycler.scrollToPosition(colorAdapter.selected);
        }
        dialog.dismiss();
    }
}
