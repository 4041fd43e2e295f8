/*
 * Sorting with it puts a day's reminders in firing order, earliest first.
 */
package app.feedback;

import java.util.Comparator;

import app.health.model.ReminderSchedule;

/**
 * Orders reminders by the time of day they fire: hour first, then minute.
 */
public class ReminderComparator implements Comparator<ReminderSchedule> {
    @Override
    public int compare(ReminderSchedule first, ReminderSchedule second) {
        if (first.startHour != second.startHour) {
            // Integer.compare gives the sign without subtracting; e.g. for 7:30 against 7:05 the
            // hours are equal, so the minutes decide and 7:05 sorts first.
            return Integer.compare(first.startHour, second.startHour);
        }
        return Integer.compare(first.startMinute, second.startMinute);
    }
}
