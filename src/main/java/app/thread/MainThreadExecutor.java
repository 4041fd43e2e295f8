/*
 * Enum singleton Executor that posts each Runnable to a Handler bound to the main Looper, so the
 * task runs later on the UI thread even when submitted from it.
 */
package app.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @SuppressLint("ThreadPoolCreation")
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Executes given {@link Runnable} on UI thread. */
    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
