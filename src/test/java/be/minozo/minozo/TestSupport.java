package be.minozo.minozo;

import android.os.Looper;

import be.minozo.minozo.stub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in web API once and lets the main looper run while answers arrive.
 */
public final class TestSupport {

    static {
        ApiServer.start();
    }

    public interface Condition {
        boolean holds();
    }

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds, or fails after ten seconds.
     */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            sleep(20);
        }
    }

    /**
     * Runs the main looper for the given time, for answers that are awaited without a condition.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
