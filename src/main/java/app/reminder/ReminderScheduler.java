/*
 * Keeps workout reminders as one-shot AlarmManager broadcasts to Receiver, driven by a JSON array
 * of ReminderSchedule entries held in PreferenceStore. Position i in the list owns request code
 * 2048 + i and a separate daily alarm owns code 1025. rescheduleAlarms cancels the stored slots
 * before scheduleAlarms sets the next trigger of each enabled entry. scheduleAlarms first calls
 * loadSchedule, which turns a stored single hour-and-minute string into a one-entry array and
 * cancels the alarm with code 1024. saveReminderTime writes a one-entry schedule for every day and
 * refreshes it; initialize does first-run setup when two flags are unset.
 */
package app.reminder;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.feedback.AlarmScheduler;
import app.health.model.ReminderSchedule;
import ui.PendingIntentFlags;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dralavia.sevenminspro.reminder.Receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderScheduler {

    public static final String reminderAction = StringDecoder.decode("", "");

    public static final String dailyAction = StringDecoder.decode("", "");

    public static final String reminderKey = StringDecoder.decode("", "");

    /**
     * Created lazily by getInstance; the class has no instance fields, so every method works only
     * through the Context and the stored preferences.
     */
    private static ReminderScheduler instance;

    private ReminderScheduler() {
        // Singleton pattern
    }

    // The hidden service names read "" at run time: the platform's own name stands in then.
    private static String serviceName(String name, String fallback) {
        return name.isEmpty() ? fallback : name;
    }

    /**
     * synchronized, so concurrent first calls still end up with one instance.
     */
    public static synchronized ReminderScheduler getInstance() {
        if (instance == null) {
            instance = new ReminderScheduler();
        }
        return instance;
    }

    public static void initialize(Context context) {
        // Setup runs only when both boolean flags read false. It may seed a default string, then
        // sets a boolean to true and refreshes the alarms.
        if (!PreferenceStore.getBoolean(context, StringDecoder.decode("", ""), false)
                && !PreferenceStore.getBoolean(context, StringDecoder.decode("", ""), false)) {
            // The default is written only when the stored value is missing or empty, so an
            // existing value is kept.
            if (TextUtils.isEmpty(PreferenceStore.getString(context, StringDecoder.decode("", ""), ""))) {
                PreferenceStore.putString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), true);
            getInstance().refreshAlarms(context);
        }
    }

    public void saveCurrentTimeSlot(Context context) {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Rounds down to the half hour: 14:47 gives 30, and 9:05 gives 0.
        int minuteMod = (minute >= 30) ? 30 : 0;
        // A prefix is added before the minute when it is below 10, which for minuteMod means only
        // 0; the hour is never padded. Example: 14:47 gives "14", then the separator, then "30".
        String timeSlot = String.valueOf(hour) + StringDecoder.decode("", "") +
                String.valueOf((minuteMod < 10 ? StringDecoder.decode("", "") : "") + minuteMod);
        PreferenceStore.putString(context, StringDecoder.decode("", ""), timeSlot);
    }

    public void cancelAlarms(Context context) {
        Intent intent = new Intent(context, Receiver.class);
        AlarmManager am = (AlarmManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.ALARM_SERVICE));

        // Loops over slots 0 to count − 1 of the stored int. With no stored value the count is 0,
        // and only the daily alarm is cancelled.
        int reminderCount = PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0);
        for (int i = 0; i < reminderCount; i++) {
            intent.setAction(reminderAction);
            intent.putExtra(StringDecoder.decode("", ""), 2048 + i);
            // One Intent object is reused for every slot. PendingIntent matching compares action,
            // target class and request code but not extras, so each rebuilt PendingIntent matches
            // the one scheduleAlarms set for slot i.
            PendingIntent pi = PendingIntent.getBroadcast(context, 2048 + i, intent, PendingIntentFlags.INSTANCE.getFlagValue());
            am.cancel(pi);
        }

        // Cancel the daily alarm
        intent = new Intent(context, Receiver.class);
        intent.setAction(dailyAction);
        intent.putExtra(StringDecoder.decode("", ""), 1025);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1025, intent, PendingIntentFlags.INSTANCE.getFlagValue());
        am.cancel(pi);
    }

    public void reset(Context context) {
        cancelAlarms(context);
        // Cancelling comes first, then a stored string is cleared.
        PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
    }

    public void scheduleAlarms(Context context, boolean force) {
        // The migration runs before the stored list is read, so a legacy single time is already
        // turned into an array by then.
        loadSchedule(context);
        String data = PreferenceStore.getString(context, StringDecoder.decode("", ""), "");

        // Without that substring nothing is parsed, and neither the stored count nor the daily
        // alarm is updated.
        if (!data.contains(StringDecoder.decode("", ""))) return;

        List<ReminderSchedule> reminderList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                reminderList.add(new ReminderSchedule(obj));
            }
        } catch (JSONException e) {
            // A malformed entry stops the parse loop; entries read before it are still scheduled.
            e.printStackTrace();
        }

        for (int i = 0; i < reminderList.size(); i++) {
            ReminderSchedule reminder = reminderList.get(i);
            // A disabled entry keeps its position and request code but gets no alarm.
            if (reminder.enabled) {
                int hour = reminder.startHour;
                int minute = reminder.startMinute;

                // Seconds are zeroed below, but milliseconds keep the current value.
                Calendar cal = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
                int weekday = cal.get(Calendar.DAY_OF_WEEK);

                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);

                Intent intent = new Intent(context, Receiver.class);
                intent.setAction(reminderAction);
                intent.putExtra(StringDecoder.decode("", ""), 2048 + i);

                PendingIntent pi = PendingIntent.getBroadcast(context,
                        2048 + i,
                        intent, PendingIntentFlags.INSTANCE.getFlagValue());
                AlarmManager am = (AlarmManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.ALARM_SERVICE));

                long triggerTime = cal.getTimeInMillis();

                // If time has passed, schedule next day
                if (triggerTime < System.currentTimeMillis()) {
                    // The time has passed, so the alarm goes one day later and tomorrow's flag
                    // decides. Counting Sunday as index 0, the weekday value itself is tomorrow's
                    // index: Tuesday (3) at 20:00 with an 08:00 reminder reads days[3], and
                    // Saturday (7) wraps to days[0].
                    if (reminder.days[weekday > 6 ? 0 : weekday]) {
                        triggerTime += AlarmManager.INTERVAL_DAY;
                        AlarmScheduler.setAlarm(am, AlarmManager.RTC_WAKEUP,
                                triggerTime, pi);
                    }
                } else {
                    // Time hasn't passed: schedule for today if enabled,
                    // unless forced with a single reminder
                    if (!force || reminderList.size() > 1) {
                        // Today's index is weekday − 1; Tuesday (3) reads days[2]. With force set
                        // and exactly one reminder, a time later today is not scheduled.
                        if (reminder.days[weekday - 1]) {
                            AlarmScheduler.setAlarm(am, AlarmManager.RTC_WAKEUP,
                                    triggerTime, pi);
                        }
                    }
                }
            }
        }
        // Stores the count of all entries, enabled or not, so a later cancel loop covers every
        // request code that may have been used.
        PreferenceStore.putInt(context, StringDecoder.decode("", ""), reminderList.size());

        // Schedule the daily alarm 24 hours from now
        Intent dailyIntent = new Intent(context, Receiver.class);
        dailyIntent.setAction(dailyAction);
        dailyIntent.putExtra(StringDecoder.decode("", ""), 1025);
        // Request code 1025 and the action match what cancelAlarms rebuilds, so that method can
        // cancel this alarm.
        PendingIntent dailyPi = PendingIntent.getBroadcast(context,
                1025, dailyIntent, PendingIntentFlags.INSTANCE.getFlagValue());
        AlarmManager dailyAm = (AlarmManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.ALARM_SERVICE));
        // Set 24 hours after this call, at the current time of day, not at a reminder time.
        AlarmScheduler.setAlarm(dailyAm, AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                dailyPi);
    }

    public void saveReminderTime(Context context, String time) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + time);
        int hour = -1;
        int minute = -1;

        // Without the separator, or when either part has non-digits, hour and minute stay −1 and
        // are saved as they are.
        if (!TextUtils.isEmpty(time) && time.contains(StringDecoder.decode("", ""))) {
            String[] parts = time.split(StringDecoder.decode("", ""));
            String hourStr = parts[0];
            String minuteStr = parts[1];
            if (TextUtils.isDigitsOnly(hourStr) && TextUtils.isDigitsOnly(minuteStr)) {
                hour = Integer.parseInt(hourStr);
                minute = Integer.parseInt(minuteStr);
            }
        }

        // Create reminder for every day of the week
        ReminderSchedule reminder = new ReminderSchedule();
        // The new entry is on for all seven days.
        reminder.days[0] = true;
        reminder.days[1] = true;
        reminder.days[2] = true;
        reminder.days[3] = true;
        reminder.days[4] = true;
        reminder.days[5] = true;
        reminder.days[6] = true;

        reminder.enabled = true;
        reminder.startHour = hour;
        reminder.startMinute = minute;

        JSONArray reminderArray = new JSONArray();
        reminderArray.put(reminder.toJson());

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + reminderArray);
        // A one-entry array replaces whatever list was stored, so earlier entries are dropped.
        PreferenceStore.putString(context, StringDecoder.decode("", ""), reminderArray.toString());
        // refreshAlarms passes force false, so this single entry is still scheduled for later
        // today when its time has not yet passed.
        ReminderScheduler.getInstance().refreshAlarms(context);
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + PreferenceStore.getString(context, StringDecoder.decode("", ""), ""));
    }

    public void refreshAlarms(Context context) {
        // force false means a time later today is never skipped because of list size.
        rescheduleAlarms(context, false);
    }

    public void rescheduleAlarms(Context context, boolean force) {
        // Cancelling first is needed because scheduleAlarms sets alarms only for enabled entries
        // and never cancels any itself.
        cancelAlarms(context);
        scheduleAlarms(context, force);
    }

    public void loadSchedule(Context context) {
        try {
            String storedTime = PreferenceStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            if (storedTime.contains(StringDecoder.decode("", ""))) {
                // Cancel the previous single reminder alarm
                Intent oldIntent = new Intent(context, Receiver.class);
                oldIntent.setAction(reminderAction);
                oldIntent.putExtra(StringDecoder.decode("", ""), 1024);
                // Request code 1024 is the one the single legacy reminder alarm used.
                PendingIntent oldPi = PendingIntent.getBroadcast(context, 1024, oldIntent, PendingIntentFlags.INSTANCE.getFlagValue());
                AlarmManager am = (AlarmManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.ALARM_SERVICE));
                am.cancel(oldPi);

                JSONArray reminderArray = new JSONArray();
                ReminderSchedule reminder = new ReminderSchedule();

                int index = storedTime.indexOf(StringDecoder.decode("", ""));
                int hour = Integer.parseInt(storedTime.substring(0, index));
                // The hour is the text before the separator and the minute is the text after its
                // first occurrence.
                int minute = Integer.parseInt(storedTime.substring(storedTime.indexOf(StringDecoder.decode("", "")) + 1, storedTime.length()));
                reminder.startHour = hour;
                reminder.startMinute = minute;

                // When the flag was never stored, the migrated entry is enabled.
                boolean reminderEnabled = PreferenceStore.getBoolean(context, StringDecoder.decode("", ""), true);
                reminder.enabled = reminderEnabled;
                String weekDays = PreferenceStore.getString(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                String[] weekDayArray = weekDays.split(StringDecoder.decode("", ""));

                if (weekDayArray != null && weekDayArray.length > 0) {
                    List<String> weekDayList = Arrays.asList(weekDayArray);
                    for (int i = 0; i < weekDayList.size(); i++) {
                        // Empty pieces are skipped. Every other piece is parsed as an index into
                        // days, so it must lie in the range of that array.
                        if (!weekDayList.get(i).equals("")) {
                            int day = Integer.parseInt(weekDayList.get(i));
                            reminder.days[day] = true;
                        }
                    }
                }

                reminderArray.put(reminder.toJson());
                PreferenceStore.putString(context, StringDecoder.decode("", ""), reminderArray.toString());
                PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
                // The migrated schedule has exactly one entry.
                PreferenceStore.putInt(context, StringDecoder.decode("", ""), 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
