package app.aigenerate;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.animation.TaskRunnable;
import app.billing.BatchCallback;

/**
 * Takes the AI filters catalog for a FilterListFragment (kind 21): the groups replace the locked
 * placeholders; after a failure the load is tried again (TaskRunnable kind 12).
 */
public final class FilterLoadCallback implements BatchCallback {
    public final FilterListFragment owner;
    public final int kind;

    public FilterLoadCallback(FilterListFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBatchReady(ArrayList results) {
        // A fragment that has left its screen has no list to fill.
        if (!owner.isAdded() || owner.filterAdapter == null) {
            return;
        }
        owner.filterAdapter.items = results;
        owner.filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 12), 3000L);
    }
}
