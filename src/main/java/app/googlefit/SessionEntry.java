/*
 * Plain mutable fields with no checks; toString shows only the time span and the calories.
 */
package app.googlefit;

/** One finished workout as a Google Fit session: its times, title, activity and calories. */
public class SessionEntry {
    public long startTime;
    public long endTime;
    public String title;
    public String activity;
    public double calories;

    @Override
    public String toString() {
        return "SessionEntry{" + startTime + ".." + endTime + ", calories=" + calories + "}";
    }
}
