/*
 * Chooses the alarm call by API level and by whether exact alarms are permitted.
 */
package app.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Sets a one-off alarm that also fires while the device idles: exact where the system lets the
 * app set exact alarms, else as close as the system allows.
 */
public class AlarmScheduler {
    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        // The SDK check runs first, so canScheduleExactAlarms, which exists only from API 31, is
        // called only there. Without that permission the alarm may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else {
            // Before API 23 there is no idle mode to allow for, so setExact is enough.
            alarmManager.setExact(type, triggerAtMillis, operation);
        }
    }
}
