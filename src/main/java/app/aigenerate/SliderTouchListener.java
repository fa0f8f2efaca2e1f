/*
 * Drag handler for the before/after slider. A touch-down records the start position, and each move
 * shifts the handle by the finger's horizontal travel and clips the before image at the handle's
 * center.
 */
package app.aigenerate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class SliderTouchListener implements View.OnTouchListener {
    public final BeforeAfterFragment owner;
    public float dragStartX;

    public SliderTouchListener(BeforeAfterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float sliderWidth = owner.sliderHandle.getWidth();
        float containerWidth = owner.dividerView.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.lastRawX = event.getRawX();
                dragStartX = owner.sliderHandle.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured in raw screen coordinates from the touch-down, so moving the
                // handle under the finger does not skew it.
                float dx = event.getRawX() - owner.lastRawX;
                float newX = dragStartX + dx;
                // Clamped to keep the handle inside the divider: with a 1000 px divider and a 40
                // px handle, x stays between 0 and 960.
                if (newX < 0) newX = 0;
                if (newX > containerWidth - sliderWidth) newX = containerWidth - sliderWidth;
                owner.sliderHandle.setX(newX);
                // Clip width reaches the handle's center, so x 960 with a 40 px handle shows 980
                // px of the before image.
                owner.beforeImage.setClipBounds(new Rect(0, 0,
                        (int) (newX + sliderWidth / 2f),
                        owner.beforeImage.getHeight()));
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }
}
