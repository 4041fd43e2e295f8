/*
 * Reacts to reminder broadcasts by action. Two exact actions re-arm the alarms through
 * ReminderScheduler, one action suffix shows the reminder on the weekdays stored in preferences,
 * and another suffix schedules a snooze and calls EventHelper.logBlankStatus.
 */
package com.dralavia.sevenminspro.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.EventHelper;

import java.util.Calendar;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

import app.reminder.ReminderNotifier;
import app.reminder.ReminderScheduler;

public class Receiver extends BroadcastReceiver {

  /**
   * Weekday index (Sunday=0, Monday=1, Tuesday=2, Wednesday=3, Thursday=4, Friday=5, Saturday=6).
   *
   * @return Weekday index
   */
  public int getWeekdayIndex(Context context) {
    Calendar calendar = Calendar.getInstance();
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to 6;
    // Wednesday gives 4 - 1 = 3.
    return calendar.get(Calendar.DAY_OF_WEEK) - 1;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    if (TextUtils.isEmpty(action)) {
      return;
    }
    // This check is separate from the suffix branches below, so a single action can both refresh
    // alarms and reach them.
    if (action.equals(StringDecoder.decode("", "")) || action
        .equals(StringDecoder.decode("", ""))) {
      ReminderScheduler.getInstance().refreshAlarms(context);
    }
    if (action.endsWith(StringDecoder.decode("", ""))) {
      String reminderDays = PreferenceStore
          .getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      if (reminderDays != null) {
        // Matches the digit anywhere in the stored text; with "135" stored, Wednesday's index 3 is
        // found and the reminder shows.
        if (reminderDays.contains("" + getWeekdayIndex(context))) {
          new ReminderNotifier(context).showReminder();
        }
      } else {
        // A null stored value shows the reminder on any weekday.
        new ReminderNotifier(context).showReminder();
      }
    } else if (action.endsWith(StringDecoder.decode("", ""))) {
      new ReminderNotifier(context).scheduleSnooze();
      EventHelper.logBlankStatus(context);
    }
  }
}
