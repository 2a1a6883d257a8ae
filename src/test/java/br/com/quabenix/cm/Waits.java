/*
 * Polling helper for tests that wait on work the app does outside the test's thread: each round
 * runs the main looper's queued tasks, checks the condition, then sleeps 20 ms, and the test fails
 * once the real-clock timeout has passed.
 */
package br.com.quabenix.cm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper until a condition holds, failing after a timeout. */
public final class Waits {

    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, 10000);
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that holds on the
            // first idle passes even with a zero timeout.
            assertTrue("condition not met in " + timeoutMillis + " ms", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
