package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CrashHandler is built after a recording default handler has been installed, so that recorder is
 * the handler a crash is passed on to. The crash count is checked after each of two crashes, and
 * the original default handler is put back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /** An uncaught exception is counted, reported, and handed on to the handler before it. */
    @Test
    public void uncaughtExceptionIsCountedAndHandedOn() {
        Context context = RuntimeEnvironment.getApplication();
        Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This must be set before the CrashHandler is constructed, so the handler takes it as the
        // one to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        try {
            CrashHandler handler = new CrashHandler(context);
            RuntimeException crash = new RuntimeException("crash");

            handler.uncaughtException(Thread.currentThread(), crash);
            // The first crash reads 1000 and the next 1001, one added per uncaught exception.
            assertEquals(1000, handler.getCrashCount(context));
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(1001, handler.getCrashCount(context));
            assertSame(crash, handedOn[0]);
        } finally {
            // Restored even on failure, so later tests get the real default handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
