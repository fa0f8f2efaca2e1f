/*
 * Drives the fill screen end to end under Robolectric. It starts the stub server and opens the
 * activity on a solid 64x48 picture, then waits for the canvas to load it. It then brushes one
 * horizontal stroke with synthetic touches, types a prompt and taps fill, and polls until results
 * arrive. Both helpers drain the main looper after acting, so queued UI work runs before each
 * check.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrovan.magiceraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.editor.BitmapTriple;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AIFillActivityTest {

    /**
     * An image, an area brushed on the canvas as the screen lays it out, and a two-word prompt go
     * out through the fill request (the server sees the whole prompt); the two answers show.
     */
    @Test
    public void brushedAreaAndPromptGiveFillResults() throws IOException, InterruptedException {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIFillActivity.class);
        intent.putExtra("data", Pictures.solid("fill.png", 64, 48, Color.rgb(40, 120, 200)));
        AIFillActivity screen = Robolectric.buildActivity(AIFillActivity.class, intent).setup().get();
        // Polls up to 100 rounds, each at least 50 ms of real time plus 100 ms of looper time, so
        // the off-thread decode can finish.
        for (int i = 0; i < 100 && screen.removeCanvas.getImageBitmap() == null; i++) {
            settle();
        }

        View canvas = screen.removeCanvas;
        // A zero height would put every touch at coordinate zero, outside any drawable area.
        assertTrue(canvas.getHeight() > 0);
        float y = canvas.getHeight() / 2f;
        // From one third to half the width at mid height, the stroke stays inside the canvas
        // whatever size the layout gives it.
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() / 3f, y);
        Thread.sleep(250); // a finger's stroke: the canvas starts drawing after 200 ms
        touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth() / 2f, y);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() / 2f, y);
        assertFalse(screen.removeCanvas.isMaskEmpty());
        screen.promptEditText.setText("a boat");
        screen.findViewById(R.id.fill_button).performClick();
        // Twice the load wait, leaving room for the fill request's round trip.
        for (int i = 0; i < 200 && screen.fillResults.isEmpty(); i++) {
            settle();
        }

        assertFalse(screen.fillResults.isEmpty());
        assertEquals(View.VISIBLE, screen.resultPanel.getVisibility());
        assertEquals("a boat", StubServer.lastQuery("/replace_v1").get("prompt"));
        // The two answers for one brush and prompt are two pictures.
        assertEquals(2, screen.fillResults.size());
        assertFalse(((BitmapTriple) screen.fillResults.get(0)).thumbnail
                .sameAs(((BitmapTriple) screen.fillResults.get(1)).thumbnail));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        // The sleep lets background threads run in real time, while idleFor advances Robolectric's
        // clock so delayed main-thread messages fire.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
