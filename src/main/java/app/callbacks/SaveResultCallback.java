/*
 * Receives the outcome of saving an edited image. A failure is rethrown as
 * IllegalArgumentException, and a ready URI opens SaveActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.UriErrorListener;

public final class SaveResultCallback implements UriErrorListener {
    public final EditActivity activity;

    public SaveResultCallback(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public void onError(Exception exc) {
        throw new IllegalArgumentException("Unable to save image", exc);
    }

    @Override
    public void onUriReady(Uri uri) {
        EditActivity editActivity = this.activity;
        // The calling_activity extra is passed on to SaveActivity unchanged. It is null there if
        // this activity was started without it.
        String stringExtra = editActivity.getIntent().getStringExtra("calling_activity");
        Intent intent = new Intent(editActivity, SaveActivity.class);
        intent.putExtra("data", uri);
        intent.putExtra("calling_activity", stringExtra);
        editActivity.startActivity(intent);
    }
}
