/*
 * Switches the gallery to the folder picked from the folder list. It shows the folder name, hides
 * the list, refills photoItems from MediaStoreUtil and stores the choice in preferences as
 * opened_bucket_id.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.editor.GalleryBucket;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.MediaStoreUtil;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity activity;

    public GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        GalleryActivity activity = this.activity;

        activity.pickText.setText(((GalleryBucket) activity.folderItems.get(i)).name);
        activity.folderList.setVisibility(View.GONE);
        activity.headerImage.setImageDrawable(activity.getDrawable(R.drawable.ic_arrow_down));
        // The item id j serves as the bucket id while position i picks the name from folderItems,
        // so both must describe the same row.
        activity.selectedBucketId = j;
        // Clearing first keeps images from the previous folder out of the list;
        // notifyDataSetChanged below then redraws the grid with the new contents.
        activity.photoItems.clear();
        long bucketId = activity.selectedBucketId;
        // -1 stands for "all images"
        if (bucketId == -1L) {
            activity.photoItems.addAll(MediaStoreUtil.imageList);
        } else {
            activity.photoItems.addAll(MediaStoreUtil.getImagesInBucket(bucketId));
        }
        activity.photoAdapter.notifyDataSetChanged();
        AppPreferences preferences = AppPreferences.getInstance();
        long openedBucketId = activity.selectedBucketId;
        preferences.prefs.edit().putLong("opened_bucket_id", openedBucketId).apply();
    }
}
