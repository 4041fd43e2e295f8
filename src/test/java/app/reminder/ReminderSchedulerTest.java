/*
 * Checks reminder scheduling against Robolectric's AlarmManager and NotificationManager shadows.
 * ReminderScheduler must keep a single daily re-arm alarm, Receiver must post its two-action
 * notification only when today matches the stored weekday, and ReminderNotifier's snooze must fire
 * ten minutes ahead. The weekday is written with PreferenceStore under the key StringDecoder
 * returns, and the test runs with ShadowDecoder installed.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dralavia.sevenminspro.reminder.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import tries.ShadowDecoder;

/** The alarms the scheduler sets, the receiver's day filter and the snooze. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class})
public class ReminderSchedulerTest {
    // The shadows of the system services obtained from this context record the alarms and
    // notifications set by the code under test.
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void refreshReplacesTheDailyReArmAlarmADayAhead() {
        long now = System.currentTimeMillis();
        // Calling refreshAlarms twice and still finding one alarm shows that the second call
        // replaces the first instead of adding another.
        ReminderScheduler.getInstance().refreshAlarms(context);
        ReminderScheduler.getInstance().refreshAlarms(context);

        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        long at = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        // The trigger time must be within 5 seconds of now plus INTERVAL_DAY (86_400_000 ms),
        // which allows for the time between reading now and scheduling.
        assertEquals(now + AlarmManager.INTERVAL_DAY, at, 5000);
    }

    @Test
    public void receiverShowsTheReminderOnlyOnAChosenDay() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        // (today + 1) % 7 is tomorrow, for example Saturday 6 becomes 0, so no notification may
        // appear.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // The weekday string the receiver filters by (its key is hidden, so it reads "").
        PreferenceStore.putString(context, StringDecoder.decode("", ""), String.valueOf((today + 1) % 7));
        new Receiver().onReceive(context, new Intent("alarm"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // With today's value stored, the receiver posts its notification, which must carry two
        // actions.
        PreferenceStore.putString(context, StringDecoder.decode("", ""), String.valueOf(today));
        new Receiver().onReceive(context, new Intent("alarm"));
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals(2, shown.actions.length);
    }

    @Test
    public void snoozeSetsAnAlarmTenMinutesAhead() {
        long now = System.currentTimeMillis();
        new ReminderNotifier(context).scheduleSnooze();
        // 600000 ms is ten minutes, and the 5000 ms tolerance covers the time between reading now
        // and setting the alarm.
        assertEquals(now + 600000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs(), 5000);
    }
}
