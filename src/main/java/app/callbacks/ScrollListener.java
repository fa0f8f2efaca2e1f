/*
 * Watches raw touches on the gallery grid and, through a gesture detector, reacts only to
 * completed single taps over an item. onItemTap then turns the tapped item's adapter position into
 * an action. Because the first two grid rows are fixed actions, photoItems is read with an offset
 * of two.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.activities.GalleryActivity;

import app.editor.ImageUriInfo;

/**
 * Item taps of the gallery's photo grid: row 0 opens the camera, row 1 the system picker, and
 * every later row picks its image. Scrolls are left to the grid.
 */
public final class ScrollListener implements RecyclerView.OnItemTouchListener {
    public final GalleryActivity activity;
    public final RecyclerView recyclerView;
    public final Object callback;
    public final GestureDetector gestureDetector;

    public ScrollListener(GalleryActivity activity, RecyclerView recyclerView, Object callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the tap-up reports true, so downs and moves get false from the detector and
                // scrolling and flinging stay with the grid.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A tap in a gap between items finds no child and is not consumed.
        if (child == null || !gestureDetector.onTouchEvent(e)) {
            return false;
        }
        onItemTap(rv.getChildAdapterPosition(child));
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public final void onItemTap(int position) {
        // The position is NO_POSITION when the tapped view is no longer bound to the adapter, for
        // example during a removal animation.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            // The camera writes into a new media entry; GalleryResultCallback picks or deletes it.
            activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
            activity.cameraLauncher.launch(intent);
        } else if (position == 1) {
            activity.galleryLauncher.launch("image/*");
        } else {
            // Grid position 2 reads photoItems index 0, and position 5 reads index 3.
            activity.pickImage(((ImageUriInfo) activity.photoItems.get(position - 2)).uri);
        }
    }
}
