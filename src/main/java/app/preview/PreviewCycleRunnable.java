package app.preview;

import android.util.Pair;

import app.aigenerate.AnimationType;
import app.aigenerate.HomeFragment;
import app.dispatch3.MultiCallbackAdapter;

import java.util.ArrayList;

/**
 * Plays the home preview at index[0]; the animation's end listener advances the shared index and
 * plays the next one.
 */
public final class PreviewCycleRunnable implements Runnable {
    public final HomeFragment binding;
    public final int[] index;
    public final ArrayList items;

    public PreviewCycleRunnable(HomeFragment binding, int[] index, ArrayList items) {
        this.binding = binding;
        this.index = index;
        this.items = items;
    }

    @Override
    public void run() {
        // A fragment that is gone or hidden stops the cycle.
        if (!binding.isAdded() || items.isEmpty()) {
            return;
        }

        Pair pair = (Pair) items.get(index[0]);
        HomeFragment.playAnimation(binding, (Integer) pair.second, (AnimationType) pair.first,
                new MultiCallbackAdapter(this, 21));
    }
}
