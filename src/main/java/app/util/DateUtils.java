/*
 * Static date helpers that move a time to the start of its day, return the current time, or
 * compare two dates by calendar day.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * The instant is read first and the calendar is then switched to GMT, so the fields zeroed are
     * GMT fields. For example, 10:30 GMT on a day becomes 00:00 GMT on that same day.
     */
    public static long truncateToDayGmt(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int daysBetween(Date startDate, Date endDate) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(startDate);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(endDate);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
        calendarEnd.set(Calendar.MINUTE, 0);
        calendarEnd.set(Calendar.SECOND, 0);
        calendarEnd.set(Calendar.MILLISECOND, 0);
        // Both dates are cut to local midnight before subtracting. Rounding the millisecond gap to
        // whole days absorbs a 23- or 25-hour day around a daylight-saving change, so a one-day
        // span still gives 1. The result is negative when endDate is earlier than startDate.
        long diff = calendarEnd.getTime().getTime() - calendarStart.getTime().getTime();
        long betweenDays = Math.round(diff / 86400000d);
        return (int) betweenDays;
    }

    public static long currentTimeMillisGmt() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return c.getTimeInMillis();
    }

    /**
     * Compares the year and day of year in the default time zone, so 23:59 on one day and 00:01 on
     * the next count as different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int year1 = cal.get(Calendar.YEAR);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(date2);
        int year2 = cal.get(Calendar.YEAR);
        int day2 = cal.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }
}
