/*
 * Builds, posts and cancels the app's two notifications: a reminder with id 0 on a channel with
 * sound and vibration, and a workout notification with id 1 on a channel with neither. The
 * constructor and both show methods call createChannels first, so on Android O and later the
 * target channel exists before anything is posted. showReminder adds snooze and settings actions.
 * scheduleSnooze removes the reminder and sets a one-shot wake-up alarm ten minutes ahead, as a
 * broadcast to Receiver built like the snooze action. showExercise picks its title, next-step text
 * and pause or play button from the type and exercise index, reading the workout order and a round
 * value from PreferenceStore.
 */
package app.reminder;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import app.cachedb.TimeUtils;
import app.feedback.AlarmScheduler;
import app.feedback.TextPicker;
import ui.PendingIntentFlags;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dralavia.sevenminspro.service.PauseResumeReceiver;
import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.IndexActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.reminder.Receiver;
import com.dralavia.sevenminspro.setting.SettingReminder;

import java.util.Calendar;

public class ReminderNotifier {

    // Notification channel IDs
    public final static String defaultChannelId = StringDecoder.decode("", "");

    /**
     * Channel with no sound and no vibration, used only by showExercise; showReminder posts on
     * defaultChannelId.
     */
    public static final String silentChannelId = StringDecoder.decode("", "");

    // Boolean extra set on intents launched from a notification
    public static final String fromNotificationKey = StringDecoder.decode("", "");

    /**
     * Used for every system service, string resource and intent here, for the whole life of the
     * object.
     */
    private Context context;

    public ReminderNotifier(Context context) {
        this.context = context;
        // Creating the channels in the constructor means a notifier is ready to post as soon as it
        // exists.
        createChannels();
    }

    // The hidden service names read "" at run time: the platform's own name stands in then.
    private static String serviceName(String name, String fallback) {
        return name.isEmpty() ? fallback : name;
    }

    private void createChannels() {
        // Notification channels exist only from API 26 (O); on older versions this method does
        // nothing and notifications are posted without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));
                if (notificationManager == null) return;

                // Default channel
                if (notificationManager.getNotificationChannel(defaultChannelId) == null) {
                    NotificationChannel defaultChannel = new NotificationChannel(
                            defaultChannelId,
                            context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
                    defaultChannel.enableVibration(true);
                    defaultChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    notificationManager.createNotificationChannel(defaultChannel);
                }

                // Silent channel
                if (notificationManager.getNotificationChannel(silentChannelId) == null) {
                    NotificationChannel silentChannel = new NotificationChannel(
                            silentChannelId,
                            context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    silentChannel.enableVibration(false);
                    silentChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(silentChannel);
                }
            } catch (Exception e) {
                // A failure here is only logged; later posting still goes ahead.
                e.printStackTrace();
            }
        }
    }

    public void cancelAll() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelReminder() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));
            // Id 0 is the reminder posted by showReminder; the workout notification is left alone.
            nm.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelExercise() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));
            // Id 1 is the workout notification posted by showExercise.
            nm.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snooze: cancel reminder, re-schedule alarm after 10 minutes
     */
    public void scheduleSnooze() {
        NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));
        nm.cancel(0);

        // 600000 ms is 10 × 60 × 1000, ten minutes after the current wall-clock time, which suits
        // the RTC_WAKEUP alarm type used below.
        long snoozeTime = Calendar.getInstance().getTimeInMillis() + 600000L; // 10 minutes
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecoder.decode("", ""));
        snoozeIntent.putExtra(StringDecoder.decode("", ""), 2048);
        // This intent and request code 2048 are built the same way as the snooze action in
        // showReminder. The code also equals the one ReminderScheduler gives its first reminder
        // slot (2048 + 0).
        PendingIntent snoozePi = PendingIntent.getBroadcast(context,
                2048, snoozeIntent, PendingIntentFlags.INSTANCE.getFlagValue());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.ALARM_SERVICE));
        AlarmScheduler.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, snoozeTime, snoozePi);
    }

    public void showReminder() {
        createChannels();
        // No reminder is posted while the cached serviceRunning flag is set.
        if (CacheManager.getInstance(context).serviceRunning) {
            return;
        }
        EventHelper.logBlankDefault(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultChannelId);

        Intent startIntent = new Intent(context, IndexActivity.class);
        PendingIntent startPi = PendingIntent.getActivity(context,
                0, startIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        builder.setSmallIcon(R.drawable.icon_nofitication);
        builder.setContentTitle(context.getString(R.string.app_name));
        String content = context.getString(R.string.notification_text);
        // A stored timestamp; the default 0 means none, and the plain text stays.
        long firstTime = PreferenceStore.getLong(context,
                StringDecoder.decode("", ""), 0L);
        if (firstTime > 0) {
            // Example: if daysBetween returns 5, the text becomes notification_text_by_day filled
            // with "5". At 2 days the plain notification_text is kept.
            int days = TimeUtils.daysBetween(firstTime, System.currentTimeMillis());
            if (days >= 3) {
                content = context.getString(R.string.notification_text_by_day, String.valueOf(days));
            }
        }
        builder.setContentText(content);
        // DEFAULT_ALL asks for default sound, vibration and lights; on O and later the channel's
        // own settings govern these instead.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(startPi);

        // Snooze action
        Intent snoozeIntent = new Intent(context, Receiver.class);
        snoozeIntent.setAction(StringDecoder.decode("", ""));
        snoozeIntent.putExtra(StringDecoder.decode("", ""), 2048);
        PendingIntent snoozePi = PendingIntent.getBroadcast(context,
                2048, snoozeIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        // Settings action
        Intent settingIntent = new Intent(context, SettingReminder.class);
        settingIntent.putExtra(StringDecoder.decode("", ""), 2049);
        settingIntent.putExtra(fromNotificationKey, true);
        // Each PendingIntent here has its own request code: 0 for opening the app, 2048 for snooze
        // and 2049 for settings.
        PendingIntent settingPi = PendingIntent.getActivity(context,
                2049, settingIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        builder.addAction(0, context.getString(R.string.snooze), snoozePi);
        builder.addAction(0, context.getString(R.string.setting), settingPi);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // Posting under id 0 replaces any reminder already shown; cancelReminder and
        // scheduleSnooze remove this same id.
        nm.notify(0, builder.build());
    }

    /**
     * type selects the text: 1 uses have_rest, 2 names the current exercise, 3 and 4 use pause,
     * and 5 uses the end tips. Any other value leaves the title and text unset.
     */
    public void showExercise(int type, int index) {
        createChannels();
        NotificationManager nm = (NotificationManager) context.getSystemService(serviceName(StringDecoder.decode("", ""), Context.NOTIFICATION_SERVICE));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, silentChannelId);

        Intent exerciseIntent = new Intent(context, ExerciseActivity.class);
        exerciseIntent.putExtra(fromNotificationKey, true);
        // Request code 0 is also used for startPi in showReminder, but the target activity
        // differs, so the two stay separate PendingIntents.
        PendingIntent startPi = PendingIntent.getActivity(context,
                0, exerciseIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        builder.setSmallIcon(R.drawable.icon_nofitication);
        // The hidden keys all read "": the workout read here may be another one than the order
        // the indexes come from, with fewer exercises.
        String[] names = TextPicker.getTexts(context, PreferenceStore.getInt(context,
                StringDecoder.decode("", ""), 0));

        // For type 1 the text pairs "next" with the exercise at index itself. The % names.length
        // keeps any order value inside names: with 12 names, an order value of 13 reads names[1].
        if (type == 1) {
            builder.setContentTitle(context.getString(R.string.have_rest));
            builder.setContentText(context.getString(R.string.next) +
                    StringDecoder.decode("", "") +
                    names[PreferenceStore.getExerciseIndex(context, index) % names.length]);
        } else if (type == 2) {
            builder.setContentTitle(names[PreferenceStore.getExerciseIndex(context, index) % names.length]);
            // At the last position the next step depends on the round value. If the stored int
            // plus one equals getRoundCount, the text says finish; otherwise the next round starts
            // at order slot 0. Example: stored 2 and round count 3 gives 2 + 1 == 3, so finish.
            if (index == names.length - 1) {
                if (PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0) + 1 == PreferenceStore.getRoundCount(context)) {
                    builder.setContentText(context.getString(R.string.next) +
                            StringDecoder.decode("", "") +
                            context.getString(R.string.finish));
                } else {
                    builder.setContentText(context.getString(R.string.next) +
                            StringDecoder.decode("", "") +
                            names[PreferenceStore.getExerciseIndex(context, 0) % names.length]);
                }
            } else {
                // Any earlier position names order slot index + 1 as the next exercise.
                builder.setContentText(context.getString(R.string.next) +
                        StringDecoder.decode("", "") +
                        names[PreferenceStore.getExerciseIndex(context, index + 1) % names.length]);
            }
        } else if (type == 5) {
            builder.setContentTitle(context.getString(R.string.end_tip1));
            builder.setContentText(context.getString(R.string.end_tip2));
        } else if (type == 3 || type == 4) {
            builder.setContentTitle(context.getString(R.string.pause));
            // The next-step rule matches type 2; only the title differs.
            if (index == names.length - 1) {
                if (PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0) + 1 == PreferenceStore.getRoundCount(context)) {
                    builder.setContentText(context.getString(R.string.next) +
                            StringDecoder.decode("", "") +
                            context.getString(R.string.finish));
                } else {
                    builder.setContentText(context.getString(R.string.next) +
                            StringDecoder.decode("", "") +
                            names[PreferenceStore.getExerciseIndex(context, 0) % names.length]);
                }
            } else {
                builder.setContentText(context.getString(R.string.next) +
                        StringDecoder.decode("", "") +
                        names[PreferenceStore.getExerciseIndex(context, index + 1) % names.length]);
            }
        }
        builder.setContentIntent(startPi);

        // Pause/resume button
        Intent pauseIntent = new Intent(context, PauseResumeReceiver.class);
        pauseIntent.setAction(StringDecoder.decode("", ""));
        PendingIntent pausePi = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        Intent resumeIntent = new Intent(context, PauseResumeReceiver.class);
        resumeIntent.setAction(StringDecoder.decode("", ""));
        PendingIntent resumePi = PendingIntent.getBroadcast(context, 0, resumeIntent, PendingIntentFlags.INSTANCE.getFlagValue());

        // An action with no icon, title or intent is always added first. For types 1 to 4 the
        // pause or play button therefore comes second, and every other type shows only this empty
        // action.
        builder.addAction(0, "", null);
        if (type == 2 || type == 1) {
            builder.addAction(R.drawable.ic_notification_pause, context.getString(R.string.pause), pausePi);
        } else if (type == 3 || type == 4) {
            // Types 3 and 4 get a play button that sends the resume broadcast, with the start
            // label upper-cased.
            builder.addAction(R.drawable.ic_notification_play, context.getString(R.string.start).toUpperCase(), resumePi);
        }

        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Id 1 replaces the current workout notification on every call; cancelExercise removes it.
        nm.notify(1, builder.build());
    }
}
