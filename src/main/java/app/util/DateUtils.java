package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static long truncateToDayGmt(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public static int daysBetween(Date startDate, Date endDate) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(startDate);
        calendarStart.set(11, 0);
        calendarStart.set(12, 0);
        calendarStart.set(13, 0);
        calendarStart.set(14, 0);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(endDate);
        calendarEnd.set(11, 0);
        calendarEnd.set(12, 0);
        calendarEnd.set(13, 0);
        calendarEnd.set(14, 0);
        long diff = calendarEnd.getTime().getTime() - calendarStart.getTime().getTime();
        long betweenDays = Math.round(diff / 86400000d);
        return (int) betweenDays;
    }

    public static long currentTimeMillisGmt() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int year1 = cal.get(1);
        int day1 = cal.get(6);
        cal.setTime(date2);
        int year2 = cal.get(1);
        int day2 = cal.get(6);
        return year1 == year2 && day1 == day2;
    }
}
