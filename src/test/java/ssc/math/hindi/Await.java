package ssc.math.hindi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work has answered, for at most ten seconds. */
public final class Await {
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; !done.getAsBoolean(); n++) {
            assertTrue("timed out", n < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }
}
