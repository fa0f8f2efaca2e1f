// Stand-in for a time picker inner step that TaskRunnable kind 5 runs; no time picker is built here.
package com.google.android.material.timepicker;

public final class e_2 {
    /** How many times the step ran. */
    public int runs;

    public void e() {
        runs++;
    }
}
