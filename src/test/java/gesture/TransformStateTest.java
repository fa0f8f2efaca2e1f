/*
 * Feeds synthetic touch events straight into a transform state that has 500 by 500 bounds. It
 * checks that a one-finger drag moves a 100 px view by the finger's offset and stops with the
 * view's centre on the edge. It also counts how often the move callback's refresh runs.
 */
package gesture;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.editor.ui.SelectionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scale.ForegroundScaleListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransformStateTest {

    /**
     * Down time and event time are the same, and meta state is 0. Only the action and position
     * matter to the code under test.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** One finger drags the item; its centre stays inside the bounds, and the callback hears of each move. */
    @Test
    public void dragMovesTheItemInsideTheBounds() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view starts at (0, 0) with a size of 100 by 100 px, so its centre starts at (50,
        // 50).
        view.layout(0, 0, 100, 100);
        TransformState state = new TransformState();
        state.width = 500;
        state.height = 500;
        // The detector is set before the first touch, because onTouch is handed every event.
        state.detector = new ForegroundScaleListener(new TransformGestureListener(state));
        // An array holds the counter, so the anonymous callback can change it.
        int[] refreshes = {0};
        state.moveCallback = new SelectionCallback() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }

            @Override
            public void selectItem(int index) {
            }
        };

        state.onTouch(view, event(MotionEvent.ACTION_DOWN, 10f, 10f));
        state.onTouch(view, event(MotionEvent.ACTION_MOVE, 60f, 40f));
        // The finger went from (10, 10) to (60, 40), an offset of (50, 30), which becomes the
        // view's new x and y.
        assertEquals(50f, view.getX(), 0.01f);
        assertEquals(30f, view.getY(), 0.01f);

        // A far drag stops with the centre on the bounds' edge.
        state.onTouch(view, event(MotionEvent.ACTION_MOVE, 2000f, 40f));
        // A move to x = 2000 would push the centre far past 500. The centre is held at 500, so x =
        // 500 − 100 / 2 = 450.
        assertEquals(450f, view.getX(), 0.01f);
        state.onTouch(view, event(MotionEvent.ACTION_UP, 2000f, 40f));

        // There were two ACTION_MOVE events and one ACTION_UP. A count of 2 shows that refresh
        // runs once per move and not on the up event.
        assertEquals(2, refreshes[0]);
    }
}
