package com.talrovan.magiceraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.activities.MainActivity;
import com.talrovan.magiceraser.activities.OnboardActivity;
import com.talrovan.magiceraser.activities.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * The start command (README): launches MainActivity the way the launcher does, under Robolectric,
 * with the server stand-in running, and follows the screens it opens, printing each and saving a
 * picture of it under target/screens. A first run goes through onboarding and the survey to home
 * as a user would; then the app is started again, and MainActivity opens home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private int shots;

    @Test
    public void start() throws IOException {
        StubServer.start();
        Activity screen = launch();
        for (int step = 0; screen instanceof OnboardActivity && step < 8; step++) {
            screen.findViewById(R.id.nextButton).performClick();
            screen = follow(screen);
        }
        if (screen instanceof SurveyActivity) {
            RecyclerView choices = screen.findViewById(R.id.recyclerView);
            firstClickable(choices.getChildAt(0)).performClick();
            screen = follow(screen);
        }
        System.out.println("the next start:");
        launch();
    }

    /** Starts the launcher activity and returns the screen it hands on to. */
    private Activity launch() throws IOException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return follow(main);
    }

    /** Opens the activity that the given one started, if any, and shows it. */
    private Activity follow(Activity from) throws IOException {
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            show(from);
            return from;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + file.getAbsolutePath() + ")");
    }

    private static View firstClickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View clickable = firstClickable(group.getChildAt(i));
            if (clickable.hasOnClickListeners()) {
                return clickable;
            }
        }
        return view;
    }
}
