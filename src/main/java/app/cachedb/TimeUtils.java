/*
 * Converts epoch milliseconds for the cache store: day starts, whole-day differences, the current
 * instant and zone offsets. Most methods work in a zone named by the decoder rather than the
 * device default, and startOfDay feeds daysBetween and the day keys RecordStore writes.
 */
package app.cachedb;

import java.util.Calendar;
import java.util.TimeZone;

import app.base.StringDecoder;

public class TimeUtils {

    public static long toUtcMillis(long time) {
        // Subtracts the device default zone's offset at that instant; at +8 hours, 28,800,000 ms
        // are removed.
        return time - TimeZone.getDefault().getOffset(time);
    }

    public static long startOfDay(long time) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTimeInMillis(time);
        // The instant is set before the zone, so zeroing the fields gives midnight of that
        // instant's date in the decoded zone.
        dateCal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));

        dateCal.set(Calendar.HOUR_OF_DAY, 0);
        dateCal.set(Calendar.MINUTE, 0);
        dateCal.set(Calendar.SECOND, 0);
        dateCal.set(Calendar.MILLISECOND, 0);
        return dateCal.getTimeInMillis();
    }

    public static int daysBetween(long from, long to) {
        from = startOfDay(from);
        to = startOfDay(to);

        // A day is 86,400,000 ms, and integer division truncates, so a gap shorter than a full day
        // counts as 0.
        return (int) ((to - from) / (1000 * 60 * 60 * 24));
    }

    public static long nowMillis() {
        Calendar mCal = Calendar.getInstance();
        TimeZone mZone = TimeZone.getTimeZone(StringDecoder.decode("", ""));
        mCal.setTimeZone(mZone);
        return mCal.getTimeInMillis();
    }

    public static long inTimeZoneMillis(long milliseconds) {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(milliseconds);
        TimeZone mZone = TimeZone.getTimeZone(StringDecoder.decode("", ""));
        mCal.setTimeZone(mZone);
        // Changing a Calendar's zone keeps its instant, so the returned milliseconds do not depend
        // on the zone.
        return mCal.getTimeInMillis();
    }
}
