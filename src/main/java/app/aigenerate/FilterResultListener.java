/*
 * Serves FilterListFragment in two roles. As an observer of subscription status, it redraws the
 * whole filter list. As the activity result callback, it forwards a picked image to
 * AIFiltersActivity together with the selected filter key.
 */
package app.aigenerate;

import android.content.Intent;
import android.net.Uri;

import com.talrovan.magiceraser.activities.AIFiltersActivity;

import app.editor.TextOptions;

public final class FilterResultListener implements androidx.lifecycle.Observer, androidx.activity.result.ActivityResultCallback {
    public final FilterListFragment fragment;

    public FilterResultListener(FilterListFragment filterListFragment) {
        this.fragment = filterListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The status value itself is not used; any change rebinds every row.
        String status = (String) obj;
        this.fragment.filterAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(Object obj) {
        String filterKey;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        FilterListFragment filterListFragment = this.fragment;
        // -1 is Activity.RESULT_OK; a cancelled pick, or a result without data, starts nothing.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri uri = (Uri) intent.getParcelableExtra("data");
                Intent intent2 = new Intent(filterListFragment.context, AIFiltersActivity.class);
                intent2.putExtra("data", uri);
                TextOptions textOptions = filterListFragment.selectedFilter;
                // With no selected filter, or one with a null key, an empty string is sent as the
                // filter extra.
                String str = (textOptions == null || (filterKey = textOptions.font) == null) ? "" : filterKey;
                intent2.putExtra("filter", str);
                filterListFragment.startActivity(intent2);
            }
        }
    }
}
