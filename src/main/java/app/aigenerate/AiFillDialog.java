/*
 * Bottom sheet that offers AI fill from the home screen. onStart runs each time the sheet becomes
 * visible: it sizes and expands the sheet, then reads the remote config flag block_ai_fill. That
 * flag picks the title text and is also handed to an AiFillClickListener on the options row. The
 * opener must set host for that listener to do anything beyond dismissing.
 */
package app.aigenerate;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.schema.TaggedCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovan.magiceraser.R;

public class AiFillDialog extends BottomSheetDialogFragment {
    public TaggedCallback host;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_ai_fill, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View sheetView = dialog.findViewById(R.id.design_bottom_sheet);
            if (sheetView != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetView);
                WindowManager windowManager = requireActivity().getWindowManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int heightPixels = displayMetrics.heightPixels;
                sheetView.requestLayout();
                behavior.setFitToContents(true);
                // The peek height is five sixths of the screen height; for a 2400 px tall display
                // that is 2400 * 5 / 6 = 2000 px.
                behavior.setPeekHeight((heightPixels * 5) / 6);
                behavior.setHideable(true);
                // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully rather than at
                // its peek height.
                behavior.setState(3);
            }
            LinearLayout linearLayout = dialog.findViewById(R.id.layout_ai_fill_options);
            TextView textView = dialog.findViewById(R.id.tv_ai_fill_dialog_title);
            // The flag is read once per onStart, so a changed flag takes effect the next time the
            // sheet starts.
            boolean blocked = FirebaseRemoteConfig.getInstance().getBoolean("block_ai_fill");
            if (blocked) {
                textView.setText(R.string.ai_fill_sheet_blocked);
            } else {
                textView.setText(R.string.ai_fill_sheet_text);
            }
            if (linearLayout != null) {
                linearLayout.setOnClickListener(new AiFillClickListener(this, blocked));
            }
        }
    }
}
