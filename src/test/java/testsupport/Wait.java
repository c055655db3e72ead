package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (its clock kept in step with real time) while background work finishes. */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier cond, long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not met within " + ms + " ms");
            }
            try {
                // The real sleep lets background threads run; idleFor then moves the looper clock
                // by the same 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next screen the app starts, once it has started one. */
    public static Intent nextScreen(Application app) {
        Intent[] next = new Intent[1];
        // An array holds the intent because the lambda cannot assign a local.
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** The next screen this activity starts, once it has started one. */
    public static Intent next(Activity activity) {
        // Peek while waiting; get then takes the intent off, so the next call waits for a later
        // one.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }
}
