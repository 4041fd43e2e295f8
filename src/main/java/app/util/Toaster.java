/*
 * Shows messages through one reused Toast and cancels it with its own delayed runnable, so a new
 * message replaces the old one instead of queuing behind it.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class Toaster {
    private static Toast toast;
    public static boolean enabled = true;
    /**
     * Created when the class loads, so it posts to the looper of whichever thread first loads
     * Toaster.
     */
    private static Handler handler = new Handler();
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            Toaster.toast.cancel();
        }
    };

    public static void showToast(Context ctx, String msg, int duration) {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        // A negative duration becomes 0, which equals Toast.LENGTH_SHORT, so the toast is
        // cancelled after 1000 ms.
        if (duration < 0) {
            duration = 0;
        }
        showToastInternal(ctx, msg, duration);
    }

    public static void show(Context context, CharSequence text) {
        // Only show() honors the enabled flag; showToast always shows.
        if (enabled) {
            showToastInternal(context, text, Toast.LENGTH_SHORT);
        }
    }

    private static void showToastInternal(Context context, CharSequence text, int duration) {
        // Clears any pending cancel, so an earlier message's timer cannot cut this one short.
        handler.removeCallbacks(cancelRunnable);
        int length = duration;
        // Toast.LENGTH_SHORT / LENGTH_LONG become a delay in milliseconds
        switch (duration) {
            case Toast.LENGTH_SHORT:
                duration = 1000;
                break;
            case Toast.LENGTH_LONG:
                duration = 3000;
                break;
        }
        // Any other duration passes through unchanged as the delay, so 2000 cancels after 2000 ms.
        // The Toast is created once with the first context; later calls only change its text and
        // duration.
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(length);
        } else {
            toast = Toast.makeText(context, text, length);
        }
        handler.postDelayed(cancelRunnable, duration);
        toast.show();
    }
}
