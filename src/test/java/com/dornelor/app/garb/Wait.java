/*
 * Polls a condition while running the main looper, giving background work up to about ten seconds,
 * which is 1000 tries with 10 ms pauses, before failing the test.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's requests go to the server replacement, until done holds. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            // Runs posted callbacks, such as request results, before checking.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The pause lets background threads progress between looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }
}
