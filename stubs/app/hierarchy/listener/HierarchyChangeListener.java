// Stand-in for core-splashscreen's decor-view watcher (not served): removes the system splash view once it is added.
package app.hierarchy.listener;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import app.hierarchy.base.ActivityHierarchyBase;

public final class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    public final ActivityHierarchyBase owner;
    public final Activity activity;

    public HierarchyChangeListener(ActivityHierarchyBase owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Removes the splash view, unlike core-splashscreen, which keeps it and records only
        // whether it fits system windows.
        if (Build.VERSION.SDK_INT >= 31 && child instanceof SplashScreenView) {
            ((SplashScreenView) child).remove();
            ((ViewGroup) parent).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
