/*
 * Shows three alignment buttons and keeps the chosen alignment code, 1 to 3, in step with the
 * selected item of the attached activity. onAttach requires an OnAlignmentSelectedListener host.
 * onCreateView wires each button to an AlignmentClickListener and replays the stored code.
 * selectAlignment stores the code, applies it to the selected item and recolors the buttons.
 * Because selectAlignment recolors the buttons unconditionally, it needs onCreateView to have
 * assigned them first.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import app.ui2.OutlineTextView;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;

public class AlignmentFragment extends Fragment {
    // 1 = left, 2 = center, 3 = right
    public int alignment = 2;

    public ImageView leftButton, centerButton, rightButton;

    /**
     * Set only while attached; onDetach clears it, so later selectAlignment calls skip the
     * activity update and only recolor.
     */
    public OnAlignmentSelectedListener listener;

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlignmentSelectedListener) {
            this.listener = (OnAlignmentSelectedListener) context;
        } else {
            // A host without the listener interface is rejected at attach time.
            throw new RuntimeException(context + " must implement OnAlignmentSelectedListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_alignment_options, parent, false);

        leftButton = root.findViewById(R.id.option_left_align);
        centerButton = root.findViewById(R.id.option_center_align);
        rightButton = root.findViewById(R.id.option_right_align);

        leftButton.setOnClickListener(new AlignmentClickListener(this, 0));
        centerButton.setOnClickListener(new AlignmentClickListener(this, 1));
        rightButton.setOnClickListener(new AlignmentClickListener(this, 2));

        // Replays the stored code, 2 unless changed, so the matching button is highlighted and the
        // selected item picks it up as soon as the view exists.
        this.selectAlignment(this.alignment);
        return root;
    }

    public void selectAlignment(int alignment) {
        this.alignment = alignment;
        if (this.listener != null) {
            // The listener must actually be an EditActivity, because this cast fails for any other
            // host.
            EditActivity bg = (EditActivity) this.listener;
            String tStr;
            // The label is used only in the log line below.
            switch(alignment) {
                case 1:
                    tStr = "LEFT";
                    break;
                case 2:
                    tStr = "CENTER";
                    break;
                case 3:
                    tStr = "RIGHT";
                    break;
                default:
                    throw null;
            }

            Log.i("DrawingActivity", "onAlignmentSelected: " + tStr);
            // With no selected item the code is still stored and the buttons recolored, but
            // nothing on the canvas changes.
            if (bg.selectedItem != null) {
                View view = bg.selectedItem.getView();
                // The item's mode records the alignment code even when its view is not text.
                bg.selectedItem.mode = alignment;
                if (view instanceof TextView) {
                    if (alignment == 1) {
                        ((OutlineTextView)view).setGravity(8388611);
                    } else if (alignment == 2) {
                        ((OutlineTextView)view).setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (alignment == 3) {
                        ((OutlineTextView)view).setGravity(8388613);
                    }
                }
            }
        }

        // Recoloring runs whether or not a listener is attached: the button whose code equals the
        // stored alignment gets the selected color and the others the unselected one.
        int activeColor = ContextCompat.getColor(this.requireContext(), R.color.editor_selected);
        int inactiveColor = ContextCompat.getColor(this.requireContext(), R.color.editor_unselected);

        leftButton.setColorFilter(this.alignment == 1 ? activeColor : inactiveColor);
        centerButton.setColorFilter(this.alignment == 2 ? activeColor : inactiveColor);
        rightButton.setColorFilter(this.alignment == 3 ? activeColor : inactiveColor);
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
