/*
 * Opacity slider whose value is shown as a percentage label and pushed to the attached activity.
 * onCreateView binds the seek bar and label and installs a SeekBarProgressListener. setOpacity
 * moves the slider in code and notifies the host.
 */
package app.aigenerate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.SeekBarProgressListener;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;

public class OpacityFragment extends Fragment {
    public SeekBar opacitySeekBar;
    public TextView valueLabel;

    public OnOpacityChangeListener listener;

    public void setOpacity(int opacity) {
        // Values outside 0 to the bar's max, and calls before the view exists, are ignored, so the
        // label and host stay unchanged.
        if (this.opacitySeekBar != null && opacity >= 0 && opacity <= this.opacitySeekBar.getMax()) {
            this.opacitySeekBar.setProgress(opacity);
            this.valueLabel.setText(opacity + " %");

            if (this.listener != null) {
                // Only an attached EditActivity is notified; after onDetach the slider and label
                // still update.
                EditActivity bg = (EditActivity) this.listener;
                bg.onOpacityChanged(opacity);
            }
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOpacityChangeListener) {
            this.listener = (OnOpacityChangeListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnOpacityChangeListener");
        }
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        View root = inflater.inflate(R.layout.fragment_opacity, parent, false);

        this.opacitySeekBar = root.findViewById(R.id.opacity_seekbar);
        this.valueLabel = root.findViewById(R.id.opacity_value);

        // The label starts from the progress the layout gives the bar.
        this.valueLabel.setText(this.opacitySeekBar.getProgress() + " %");

        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 4));

        return root;
    }
}
