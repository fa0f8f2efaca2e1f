/*
 * Polls a condition until it holds or a deadline passes. Between checks it runs the main looper's
 * queued work, so callbacks posted back from other threads can land.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Waits for work on executors and Volley's threads, running the main looper meanwhile. */
final class Waits {
    private Waits() {
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper is idled before each check, so work that is already queued counts even on
            // the first try.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // After 10 000 ms by default, the next false check fails the test here instead of
            // looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
