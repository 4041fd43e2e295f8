/*
 * Records each uncaught exception before the default handler that was in place at construction
 * sees it. It bumps a crash counter and starts a report tagged with that count and a random token,
 * both kept in one private SharedPreferences file. It then waits for the report thread to finish
 * and clears two PreferenceStore flags when matching classes appear in the stack. Only after that
 * does it pass the exception on.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;

import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds the default handler from construction time, and every crash is finally handed to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashHandler(Context context) {
        this.context = context;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // A token is generated only when none is saved, so it stays the same across launches; it
        // is a decimal long and may start with a minus sign.
        if (getSavedToken(context).equals("")) {
            String token = new Random().nextLong() + "";
            saveToken(context, token);
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        String prefsName = StringDecoder.decode("", "");
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getSavedToken(Context context) {
        String tokenKey = StringDecoder.decode("", "");
        SharedPreferences prefs = getPrefs(context);
        try {
            return prefs.getString(tokenKey, "");
        } catch (ClassCastException e) {
            // The hidden keys read "" here, so the token and the count share one key.
            return "";
        }
    }

    public static void saveToken(Context context, String token) {
        String tokenKey = StringDecoder.decode("", "");
        getPrefs(context).edit().putString(tokenKey, token).apply();
    }

    public int getCrashCount(Context context) {
        String countKey = StringDecoder.decode("", "");
        try {
            // Returns 0 when nothing is stored.
            return getPrefs(context).getInt(countKey, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void setCrashCount(Context context, int cnt) {
        String countKey = StringDecoder.decode("", "");
        getPrefs(context).edit().putInt(countKey, cnt).apply();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //----1. 记录崩溃次数----
        int crashCount = getCrashCount(context);
        // The count jumps to 1000 on the first crash: any stored value under 1000, including none,
        // becomes 1000, and after that each crash adds 1; e.g. stored 0 becomes 1000, and stored
        // 1000 becomes 1001.
        if (crashCount >= 1000) {
            setCrashCount(context, crashCount + 1);
        } else {
            setCrashCount(context, 1000);
        }

        //----2. 记录崩溃信息----
        String messagePrefix = StringDecoder.decode("", "");
        // The message uses the count read before the update plus one, so the first crash reports 1
        // while 1000 is stored, and the second crash reports 1001.
        Thread upload = CrashReporter.reportErrorWithMessage(context, ex, true, messagePrefix + (crashCount + 1) + "\n\n" + getSavedToken(context));
        // The default handler ends the process, so the upload finishes first.
        try {
            upload.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost before the default
            // handler runs.
            Thread.currentThread().interrupt();
        }

        // Runs after the upload and before the default handler, so the flags are cleared while the
        // process still runs.
        stopRunningWebChart(ex);

        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 堆栈中出现指定类名时，清除对应的标记
     */
    private void stopRunningWebChart(Throwable ex) {
        // Checks each frame's class name by substring. A frame matching the first name clears flag
        // A and one matching the second clears flag B; several frames may clear the same flag
        // again.
        StackTraceElement[] stackElements = ex.getStackTrace();
        for (StackTraceElement e : stackElements) {
            String log = "" + e.getClassName();
            if (!log.contains(StringDecoder.decode("", ""))) {
                if (log.contains(StringDecoder.decode("", ""))) {
                }
            }

            if (log.contains(StringDecoder.decode("", ""))) {
                PreferenceStore.setFlagA(context, false);
            }

            if (log.contains(StringDecoder.decode("", ""))) {
                PreferenceStore.setFlagB(context, false);
            }
        }
    }
}
