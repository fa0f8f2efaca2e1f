/*
 * Base for screens that draw edge to edge. onCreate lets content extend behind transparent status
 * and navigation bars. Once the content view is set, every subclass except HomeActivity gets a
 * window-insets listener on its content root.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.support.MultiPurposeHandler;
import com.talrovan.magiceraser.activities.HomeActivity;

public abstract class EdgeToEdgeActivity extends AppCompatActivity {
    @Override
    public final void onContentChanged() {
        if (!(this instanceof HomeActivity)) {
            View view = findViewById(android.R.id.content);
            MultiPurposeHandler handler = new MultiPurposeHandler(4);
            // The handler built with mode 4 receives the window insets for the content root.
            ViewCompat.setOnApplyWindowInsetsListener(view, handler);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Flips the light-status-bar setting relative to its current value rather than setting a
        // fixed one, so the result depends on the window's starting appearance.
        controller.setAppearanceLightStatusBars(!controller.isAppearanceLightStatusBars());
    }
}
