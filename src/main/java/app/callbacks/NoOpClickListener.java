/*
 * Click listener whose every mode, including unknown ones, returns without doing anything.
 */
package app.callbacks;

import android.view.View;

import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public final int mode;

    public NoOpClickListener(int mode) {
        this.mode = mode;
    }

    private final void noOp(View view) {
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        // None of the cases touches the view or any activity, so the mode value has no effect on
        // the click.
        switch (n) {
            case 0: {
                int tool = AIFillActivity.defaultTool;
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            default:
                break;
        }
    }
}
