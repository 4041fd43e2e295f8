/*
 * Converts milliseconds to days, rounding any partial day up: 86400001 gives 2.
 */
package app.feedback;

public class TimeUtil {

    public static int millisToDays(long time) {
        long oneDay = 86400000L;
        if (time % oneDay == 0) {
            return (int) (time / oneDay);
        } else {
            return (int) (time / oneDay) + 1;
        }
    }

}
