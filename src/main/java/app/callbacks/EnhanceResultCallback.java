/*
 * Takes the final image bytes of an enhance request and hands them to EnhanceActivity together
 * with the three keep flags. It then hides progress and queues a follow-up task on the canvas.
 */
package app.callbacks;

import app.dispatch.DispatchRunnable;
import app.editor.ImageBytes;
import com.android.volley.Response;
import com.talrovan.magiceraser.activities.EnhanceActivity;

public final class EnhanceResultCallback implements Response.Listener {
    public final EnhanceActivity activity;

    public final boolean keepEdges;

    public final boolean keepColors;

    public final boolean keepTextures;

    public EnhanceResultCallback(EnhanceActivity enhanceActivity, boolean keepEdges, boolean keepColors, boolean keepTextures) {
        this.activity = enhanceActivity;
        this.keepEdges = keepEdges;
        this.keepColors = keepColors;
        this.keepTextures = keepTextures;
    }

    @Override
    public final void onResponse(Object obj) {
        ImageBytes imageBytes = (ImageBytes) obj;
        byte[] data = imageBytes.data;
        EnhanceActivity enhanceActivity = this.activity;
        enhanceActivity.showCachedResult(data, keepEdges, keepColors, keepTextures);
        enhanceActivity.hideProgress();
        // The DispatchRunnable goes through the canvas's message queue, so it runs after the
        // current UI work, including the display update above.
        enhanceActivity.canvas.post(new DispatchRunnable(enhanceActivity, 17));
    }
}
