package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

/**
 * Shown by the gallery when the picked image is larger than 1920 on a side. Cancel only closes
 * the dialog, so another image can be picked; confirm returns the image anyway, as RESULT_OK with
 * the URI under "data", and closes the gallery.
 */
public final class QualityDialog extends Dialog {
    public final Activity activity;
    public final Uri uri;

    public QualityDialog(Activity activity, Uri uri) {
        super(activity);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirmation);
        double dialogWidth = this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9;
        this.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView cancelButton = findViewById(R.id.btn_cancel);
        TextView confirmButton = findViewById(R.id.btn_confirm);
        ((TextView) findViewById(R.id.confirmation_message)).setText(R.string.quality_warning_message);
        cancelButton.setText(R.string.cancel);
        confirmButton.setText(android.R.string.ok);
        cancelButton.setOnClickListener(view -> dismiss());
        confirmButton.setOnClickListener(view -> {
            dismiss();
            Intent intent = new Intent();
            intent.putExtra("data", uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }
}
