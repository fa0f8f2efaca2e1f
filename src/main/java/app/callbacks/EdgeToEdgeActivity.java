package app.callbacks;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.compat.BaseActivity;
import app.holder.TaggedWrapper;
import app.insets.InsetsController;
import app.insets.InsetsControllerApi23;
import app.insets.InsetsControllerApi26;
import app.insets.InsetsSupport;
import app.insets.ViewRegistry;
import app.support.MultiPurposeHandler;
import app.window.WindowSupport;
import com.talrovan.magiceraser.activities.HomeActivity;

import java.util.WeakHashMap;

/**
 * Base activity that draws content behind the status and navigation bars.
 */
public abstract class EdgeToEdgeActivity extends BaseActivity {
    @Override
    public final void onContentChanged() {
        // HomeActivity gets no insets listener on its content view. All other subclasses do.
        if (!(this instanceof HomeActivity)) {
            View view = findViewById(android.R.id.content);
            MultiPurposeHandler handler = new MultiPurposeHandler(4);
            WeakHashMap views = ViewRegistry.views;
            InsetsSupport.setInsetsListener(view, handler);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowSupport.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        // Transparent bar colours let content drawn under the bars show through.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        TaggedWrapper wrapper = new TaggedWrapper(window.getDecorView());
        InsetsController controller;
        // Picks an insets controller by API level: 30 and up, 26 and up, 23 and up, or the plain
        // fallback.
        if (Build.VERSION.SDK_INT >= 30) {
            controller = new InsetsController(window.getInsetsController(), wrapper);
            controller.window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new InsetsControllerApi26(window, wrapper);
        } else {
            controller = Build.VERSION.SDK_INT >= 23 ? new InsetsControllerApi23(window, wrapper) : new InsetsController(window, wrapper);
        }
        // This inverts the current light-status-bar flag rather than setting a fixed value. The
        // result therefore depends on the starting state.
        controller.setLightStatusBars(!controller.isLightStatusBars());
    }
}
