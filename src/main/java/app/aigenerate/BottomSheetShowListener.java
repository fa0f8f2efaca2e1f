/*
 * Opens the dialog of an IndividualImagesBottomSheet fully expanded as soon as it is shown. It
 * finds the dialog's sheet container and, when present, sets it expanded, sets its peek height to
 * 85% of the screen height and skips the collapsed state.
 */
package app.aigenerate;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talrovan.magiceraser.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final IndividualImagesBottomSheet sheetFragment;

    public BottomSheetShowListener(IndividualImagesBottomSheet sheetFragment) {
        this.sheetFragment = sheetFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        IndividualImagesBottomSheet individualImagesBottomSheet = this.sheetFragment;
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior bsb = BottomSheetBehavior.from(bottomSheet);
            // State 3 is the library's expanded state, so the sheet opens at full height.
            bsb.setState(3);
            // For a 2000-pixel-tall screen the peek height is (int) (2000 * 0.85) = 1700.
            bsb.setPeekHeight((int) (individualImagesBottomSheet.requireActivity().getResources().getDisplayMetrics().heightPixels * 0.85d));
            bsb.setSkipCollapsed(true);
        }
    }
}
