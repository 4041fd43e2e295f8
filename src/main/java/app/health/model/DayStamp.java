/*
 * Identifies the calendar day of a given instant. The constructor sets a Calendar to the time zone
 * named by a decoded string and truncates the instant to midnight. It then records the day of
 * month, month, year and a day number from TimeUtil.millisToDays. record and isToday are public
 * slots that this class leaves unset.
 */
package app.health.model;

import java.util.Calendar;
import java.util.TimeZone;

import app.feedback.TimeUtil;
import app.base.StringDecoder;

public class DayStamp {

    public DayStamp (long time){
        // Truncate the given time to midnight
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(
                StringDecoder.decode(
                        "",
                        "")));
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        day    = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        month  = cal.get(Calendar.MONTH);
        year   = cal.get(Calendar.YEAR);
        dayNumber = TimeUtil.millisToDays(cal.getTimeInMillis());
    }

    public DayRecord record;
    public int day = 0;
    public int month = 0;
    public int year = 0;
    public int dayNumber = 0;
    public boolean isToday;
}
