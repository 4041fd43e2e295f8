/*
 * Persists workout history and body samples through two SQLite helpers. CacheDbHelper keeps one
 * row per day, whose sessions column holds that day's rounds as a JSON array. DatabaseHelper keeps
 * timestamped samples. Day rows are written by saveRecord, which importRecords and insertDay both
 * call into, and are read back as DayRecord objects or summarized by countLast30Days and
 * getStreaks. Sample rows go through a look-up-by-timestamp, then update-or-insert path in
 * saveSampleFull and saveEntry, and are read back as single values, LocationSample objects or
 * timestamp/value pairs.
 */
package app.cachedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.StringDecoder;
import app.data.model.WorkoutRecord;
import app.feedback.CalorieCalculator;
import app.feedback.TimeUtil;
import core.ExerciseDatabase;
import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.health.model.LocationSample;

/**
 * Methods that touch a database open their own helper and database, and close any cursor, then the
 * database, then the helper in a finally block, so no connection outlives a call. Caught
 * exceptions are printed and the method returns its starting value: false, null, 0, an empty
 * collection or a blank sample.
 */
public class RecordStore {

    /** The hidden table or column name, or CacheDbHelper's plain one when it comes back empty. */
    private static String or(String hidden, String plain) {
        // TextUtils.isEmpty counts null as empty, so a null from the decoder also falls back to
        // the plain name.
        return TextUtils.isEmpty(hidden) ? plain : hidden;
    }

    /**
     * Writes one day row, updating when the record has an id and inserting when the id is -1. The
     * result is true when the update touched at least one row or the insert returned a positive
     * row id, so updating an id that matches no row returns false.
     */
    public static boolean saveRecord(Context context, DayRecord day) {
        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        // id stays -1 if opening the database or writing throws, which makes the method return
        // false.
        long id = -1;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The updated column gets the current epoch milliseconds on both insert and update.
            values.put(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_UPDATED), TimeUtils.nowMillis());
            String sessionString = day.toJson();
            // A null from toJson leaves the sessions column out of the values, so an update keeps
            // the stored sessions and an insert leaves the column at its table default.
            if (sessionString != null)
                values.put(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_SESSIONS), sessionString);
            values.put(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_VERSION), day.version);
            values.put(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE), day.date);
            
            // On Create, just insert. On edit, update.
            if (day.id != -1)
                id = db.update(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), values, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_ID + "=") + day.id, null);
            else
                id = db.insert(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        // After an update, id holds the affected row count rather than a row id; after an insert
        // it is the new row id, or -1 on failure.
        return id > 0;
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every day row.
     */
    public static void clearAll(Context context) {
        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getWritableDatabase();

            db.delete(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Returns every day row as a DayRecord ordered by date, newest first when desc is true; if
     * reading fails partway, the rows already built are still returned.
     */
    public static List<DayRecord> listRecords(Context context, boolean desc) {
        List<DayRecord> list = new ArrayList<DayRecord>();

        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getReadableDatabase();

            if (desc) {
            	 c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, null, null, null, null, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + " DESC"));
            } else {
            	 c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, null, null, null, null, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + " ASC"));
            }
           
            
            if (c != null) {
                while (c.moveToNext()) {
                    // Column indices are looked up by name on each row, so the code depends on
                    // these column names and not on column order.
                    int id = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_ID)));
                    long date = c.getLong(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE)));
                    int version = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_VERSION)));
                    String sessionString = c.getString(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_SESSIONS)));
                    JSONArray sessions = null;
                    // An absent or empty sessions string, or one equal to the decoded value, gives
                    // a null array that is passed to DayRecord as is; malformed JSON throws, ends
                    // the loop and keeps only the rows built so far.
                    if (sessionString != null && !sessionString.equals("") && !sessionString.equals(StringDecoder.decode("", "")))
                        sessions = new JSONArray(sessionString);

                    // id, version and date come straight from the row; the sessions array is left
                    // for DayRecord to interpret.
                    list.add(new DayRecord(context, id, version, date, sessions));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return list;
    }

    /**
     * Loads rows whose date lies in the closed range from..to, keyed by the day number
     * TimeUtil.millisToDays gives for each stored date.
     */
    public static Map<Integer, DayRecord> getRecordsBetween(Context context, long from, long to)  {
        Map<Integer, DayRecord> list = new HashMap<Integer, DayRecord>();

        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getReadableDatabase();
           

            // The bounds are concatenated into the SQL text rather than bound as arguments; as
            // longs they add only digits. For example, from=1000 and to=2000 give
            // COLUMN_DATE>=1000 AND COLUMN_DATE<=2000 with the plain column name.
            String selection = or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + ">=") + from + or(StringDecoder.decode("", ""), " AND " + CacheDbHelper.COLUMN_DATE + "<=") + to;
            c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, selection, null, null, null, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + " ASC"));
            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_ID)));
                    long date = c.getLong(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE)));
                    int version = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_VERSION)));
                    String sessionString = c.getString(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_SESSIONS)));
                    JSONArray sessions = null;
                    if (sessionString != null && !sessionString.equals("") && !sessionString.equals(StringDecoder.decode("", "")))
                        sessions = new JSONArray(sessionString);

                    int dayNumber = TimeUtil.millisToDays(date);
                    DayRecord day = new DayRecord(context, id, version, date, sessions);
                    // Rows arrive in ascending date order, so if two stored dates map to the same
                    // day number, the later row replaces the earlier one in the map.
                    list.put(dayNumber, day);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return list;
    }

    /**
     * Finds the day row whose date equals the argument exactly, so callers must pass the same
     * value that was stored, such as a startOfDay result. The method returns null when no row
     * matches; if several match, the loop keeps the last one.
     */
    public static DayRecord findRecord(Context context, long date) {
        DayRecord day = null;

        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getReadableDatabase();

            String selection = or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + "=") + date;
            c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, selection, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_ID)));
                    int version = c.getInt(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_VERSION)));
                    String sessionString = c.getString(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_SESSIONS)));
                    JSONArray sessions = null;
                    if (sessionString != null && !sessionString.equals("") && !sessionString.equals(StringDecoder.decode("", "")))
                        sessions = new JSONArray(sessionString);

                    // date comes from the argument, which equals the stored value because the
                    // query matched on it.
                    day = new DayRecord(context, id, version, date, sessions);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return day;
    }


    /**
     * Imports an array of day objects as new rows, each stamped with the version read from
     * PreferenceStore, which is 0 when unset.
     */
    public static boolean importRecords(Context context, JSONArray records) {
        boolean ok = true;
        try {
            int version = PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0);
            // A null array counts as a successful import of nothing.
            if (records == null)
                return true;
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject json = records.getJSONObject(i);
                    // Each object supplies a long date and a sessions array under decoded keys; id
                    // -1 makes saveRecord take its insert path.
                    DayRecord day = new DayRecord(context, -1, version, json.getLong(StringDecoder.decode("", "")), json.getJSONArray(StringDecoder.decode("", "")));
                    ok &= saveRecord(context, day);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad element or a failed save clears ok, but the loop goes on, so later
                    // elements are still imported and the result reports whether every one
                    // succeeded.
                    ok = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ok;
    }

    /**
     * Adds one workout as a new round on the day it started, creating that day if needed, and
     * returns the saved day, or null when the round is a duplicate or the save fails.
     */
    public static DayRecord insertDay(Context context, WorkoutRecord workout) {
        // The lookup key is the start of the day of the workout's start instant, which is its end
        // minus its duration. For example, a workout ending at 00:20 that lasted 30 minutes began
        // at 23:50, so it is filed under the previous day.
        long time = TimeUtils.startOfDay(TimeUtils.inTimeZoneMillis(workout.getEndTime()) - workout.getDuring());

        DayRecord day = findRecord(context, time);
        // From here on, time holds the end instant; the duplicate check and the round's bounds use
        // it.
        time = TimeUtils.inTimeZoneMillis(workout.getEndTime());
        if (day == null) {


            int version = PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0);
            // The new day's date repeats the computation that produced the lookup key, so a later
            // findRecord with that key matches this row.
            day = new DayRecord(context, -1, version, TimeUtils.startOfDay(time - workout.getDuring()), null);
        } else if (day.records.size() > 0) {
            for (int i = 0;i<day.records.size();i++) {
                // A round counts as a duplicate only if it ends at the same millisecond and has
                // version 4, the version this method gives its rounds.
                if (day.records.get(i).endTime == time
                        && day.records.get(i).version == 4) {
                    return null;//duplicate record, skip
                }
            }
        }

        DailyRecord round = new DailyRecord(null);
        round.startTime = time - workout.getDuring();
        round.endTime = time;
        round.version = 4;

        // ids and sessions are emptied first, so the round holds only the entries this loop adds.
        round.ids.clear();
        round.sessions.clear();

        // split the workout duration evenly over its exercises
        ExerciseDatabase exerciseDatabase =  ExerciseDatabase.getInstance(context);
        // The workout's duration is split evenly across the number of exercises counted for its
        // category, level and day.
        int size = exerciseDatabase.countExercises(workout.getCategory(), workout.getLevel(), workout.getDay());
        // Integer division drops the remainder: 1000 ms over 3 exercises gives 333 ms blocks, and
        // the last block ends at start+999, one millisecond before the round's end.
        long duration = workout.getDuring()/size;
        time = round.startTime;
        for (int i=0;i<size ;i++) {
            // ids receive 0 to size-1 in step with each block's exerciseIndex, so both lists line
            // up by position.
            round.ids.add(i);
            ActivityBlock exercise = new ActivityBlock(null);
            exercise.exerciseIndex = i;
            exercise.startTime = time;
            time += duration;
            exercise.endTime = time;
            round.sessions.add(exercise);
        }

        // Calories are set only when CalorieCalculator reports it has the data; otherwise the
        // round keeps its default calorie value.
        if (CalorieCalculator.hasCalorieData(context)) {
            round.calories = CalorieCalculator.estimateCalories(context, round.getDuration());
        }
        day.records.add(round);
        // The whole day, with its earlier rounds and the new one, is written back; a day created
        // above has id -1 and so is inserted.
        boolean ok = saveRecord(context, day);
        return ok ? day : null;
    }

    /**
     * Counts session entries, not rows, across day rows dated in the 30 days up to today's
     * midnight.
     */
    public static int countLast30Days(Context context) {
        Calendar mCal = Calendar.getInstance();
        TimeZone mZone = TimeZone.getTimeZone(StringDecoder.decode("", ""));
        mCal.setTimeZone(mZone);
        mCal.set(Calendar.HOUR_OF_DAY, 0);
        mCal.set(Calendar.MINUTE, 0);
        mCal.set(Calendar.SECOND, 0);
        mCal.set(Calendar.MILLISECOND, 0);
        // now is midnight of today in the decoded time zone, set by the field resets above.
        long now = mCal.getTimeInMillis();
        int count = 0;
        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getReadableDatabase();

            // 2,592,000,000 ms is 30 × 86,400,000, so the window runs from midnight 30 days ago to
            // midnight today, and both ends are included.
            String selection = or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + ">=") + (now - 2592000000L) + or(StringDecoder.decode("", ""), " AND " + CacheDbHelper.COLUMN_DATE + "<=") + now;
            c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), null, selection, null, null, null, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + " ASC"));
            if (c != null) {
                while (c.moveToNext()) {
                    String sessionString = c.getString(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_SESSIONS)));
                    // Each row adds the length of its sessions array, so a day with three rounds
                    // adds 3; empty or marker strings add nothing.
                    if (sessionString != null && !sessionString.equals("") && !sessionString.equals(StringDecoder.decode("", "")))
                        count += new JSONArray(sessionString).length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return count;
    }
    /**
     * Finds the longest run of consecutive day numbers that have a row, and the current run,
     * meaning the one that reaches today or yesterday. It returns them as {longest, current}.
     * today must use the same day numbering as TimeUtil.millisToDays.
     */
    public static int[] getStreaks(Context context, int today) {
        int longest = 0, current = 0;
        int index = 0;
        // -99 marks that no row has been read yet, so the first row starts a run of length 1.
        int anchor = -99;
        boolean recent = false;

        CacheDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            helper = new CacheDbHelper(context);
            db = helper.getReadableDatabase();

            // Only the date column is fetched, newest first, so each run is walked from its latest
            // day backward.
            c = db.query(or(StringDecoder.decode("", ""), CacheDbHelper.TABLE_RECORDS), new String[] { or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE) }, null, null, null, null, or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE + " DESC"));
            if (c != null) {
                while (c.moveToNext()) {
                    long date = c.getLong(c.getColumnIndex(or(StringDecoder.decode("", ""), CacheDbHelper.COLUMN_DATE)));
                    int day = TimeUtil.millisToDays(date);
                    // a streak is current when it reaches today or yesterday
                    boolean isRecent = today == day || (today - 1) == day;
                    if (isRecent)
                        recent = true;
                    // Trace with today 100 and rows on days 100, 99, 97, 96 and 95: the run 100–99
                    // reaches 2. The gap before 97 sets longest to 2 and current to 2. The run
                    // 97–95 reaches 3, and the result is {3, 2}.
                    if (anchor == -99) {
                        index = 1;
                    } else if (anchor - day == 1) {//contiguous
                        index++;
                    } else {
                        longest = Math.max(longest, index);
                        // If the run that just ended touched today or yesterday, its length
                        // becomes current, and recent is cleared so older runs cannot replace it.
                        if (!isRecent && recent) {
                            recent = false;
                            current = index;
                        }
                        index = 1;
                    }
                    anchor = day;
                }
                // The last run never meets a gap inside the loop, so it is folded into longest
                // here.
                longest = Math.max(longest, index);
                // If no row fell on today or yesterday, recent stays false and current remains 0.
                if (recent)
                    current = index;//last streak
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return new int[] {longest, current};
    }

    //清除所有数据
    public static void clearSamples(Context mContext) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            sqLiteOpenHelper = new DatabaseHelper(mContext);
            db = sqLiteOpenHelper.getWritableDatabase();
            // Only DatabaseHelper's sample table is emptied; the day rows kept through
            // CacheDbHelper are untouched.
            db.delete(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
    }

//region GET-VALUE

    /**
     * Returns the value of the first matching record if its time is not before {@code time}, else 143.33.
     */
    public static double getValueAtTime(Context context, long time) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        double value = 143.33;
        try {

            sqLiteOpenHelper = new DatabaseHelper(context);
            // The time is passed as a bound argument to the BY_TIMESTAMP selection, and the
            // decoded string is the ordering clause.
            db = sqLiteOpenHelper.getWritableDatabase();

            // Get item from DB
            cur = db.query(
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_TIMESTAMP),
                    new String[]{String.valueOf(time)},
                    null,
                    null,
                    StringDecoder.decode("", ""));
            // Only the first row of the result is examined, even when several match.
            if (cur != null && cur.getCount() >= 1 && cur.moveToNext()) {
                long t = cur.getLong(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP)));
                if (t >= time) {
                    // The value is read from the latitude column, which saveSampleFull and
                    // saveEntry fill from their weight argument.
                    value = cur
                            .getDouble(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return value;
    }

    /**
     * Returns the latitude-column value of the first row under NEWEST_FIRST ordering, or 0.0 when
     * the table is empty or the query fails.
     */
    public static double getLatestValue(Context context) {
        TimeUtils.startOfDay(System.currentTimeMillis());
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        double value = 0.0;
        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getWritableDatabase();

            cur = db.query( DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    null,
                    null,
                    null,
                    null,
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.NEWEST_FIRST));
            if (cur != null && cur.getCount() >= 1 && cur.moveToNext()) {
                value = cur.getDouble(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return value;
    }
//endregion GET-VALUE

//region GET
    public static LocationSample loadRecord(Context context, long time) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        // The sample is created up front, so callers always get an object; without a single
        // matching row, it keeps whatever the LocationSample constructor set.
        LocationSample locationSample = new LocationSample();
        try {
            // 获取DB，并查询
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();
            cur = db.query(
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_TIMESTAMP),
                    new String[]{String.valueOf(time)},
                    null,
                    null,
                    StringDecoder.decode("", ""));
            // Exactly one row must match the timestamp; zero or several matches leave the sample
            // unfilled.
            if (cur != null && cur.getCount() == 1 && cur.moveToNext()) {
                long timestamp = cur.getLong(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP)));
                // Weight and height are read from the latitude and longitude columns, mirroring
                // how saveSampleFull writes them.
                double weight = cur.getDouble(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE)));
                double height = cur.getDouble(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LONGITUDE)));
                int accuracy = cur.getInt(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ACCURACY)));
                String provider = cur.getString(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_PROVIDER)));
                String duration = cur.getString(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_DURATION)));
                locationSample.setHeight(height);
                locationSample.setAccuracy(accuracy);
                locationSample.setTimestamp(timestamp);
                locationSample.setWeight(weight);
                locationSample.setProvider(provider);
                // Duration is stored as text and parsed only when non-empty; non-numeric text
                // throws after the other fields are already set, so the sample comes back without
                // a duration.
                if (!TextUtils.isEmpty(duration)) {
                    locationSample.setDuration(Long.parseLong(duration));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return locationSample;
    }
    /**
     * Returns (timestamp, value) pairs for rows matched by BETWEEN_TIMESTAMPS, with startTime and
     * endTime bound in that order, sorted oldest first; only those two columns are fetched.
     */
    public static List<Pair<Long, Double>> listValues(Context context, long startTime, long endTime) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cur = null;
        List<Pair<Long, Double>> dataList = new ArrayList<>();
        try {
            // 获取DB，并查询
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();
            cur = db.query(
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    new String[]{DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP), DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE)},
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BETWEEN_TIMESTAMPS),
                    new String[]{String.valueOf(startTime), String.valueOf(endTime)},
                    null,
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.OLDEST_FIRST));
            if (cur != null) {
                while (cur.moveToNext()) {
                    long timestamp = cur.getLong(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP)));
                    double value = cur.getDouble(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE)));
                    Pair<Long, Double> pair = new Pair<>(timestamp, value);
                    dataList.add(pair);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return dataList;
    }
//endregion GET


//region IMPORT
    public static boolean importSamples(Context mContext, JSONArray jsonArray) {
        boolean ok = true;
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each object is parsed into a LocationSample and written with
                        // saveSampleFull, which updates a row with the same timestamp when exactly
                        // one exists.
                        LocationSample locationSample = new LocationSample(jsonObject);
                        // The duration argument receives the current time from
                        // TimeUtils.nowMillis, not a value taken from the imported object.
                        ok &= saveSampleFull(mContext, locationSample.getTimestamp(), locationSample.getWeight(), locationSample.getHeight(),
                                locationSample.getAccuracy(), locationSample.getProvider(), TimeUtils.nowMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed element clears ok without stopping the loop, so the rest are
                        // still written.
                        ok = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ok;
    }
//endregion IMPORT

//region SAVE
    public static boolean saveSample(Context context,
                                     long timestampMillis, double weight, double height) {
        // Passes -1 for accuracy, an empty provider and the current time as duration before
        // delegating.
        return saveSampleFull(context, timestampMillis, weight,
                height, -1, "", TimeUtils.nowMillis());
    }

    /**
     * Upserts a sample by its timestamp: if exactly one row has that timestamp, it is updated
     * through its id; otherwise a new row is inserted.
     */
    public static boolean saveSampleFull(Context context,
                                         long timestampMillis, double weight, double height, int accuracy, String provider,
                                         long duration) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase database = null;
        Cursor cur = null;
        long rowId = -1;
        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            database = sqLiteOpenHelper.getWritableDatabase();
            cur = database.query(
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_TIMESTAMP),
                    new String[]{String.valueOf(timestampMillis)},
                    null,
                    null,
                    null);
            // If two or more rows already share this timestamp, the else branch runs and adds one
            // more.
            if (cur != null && cur.getCount() == 1 && cur.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE), weight);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LONGITUDE), height);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ACCURACY), accuracy);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_PROVIDER), provider);
                // Duration is stored as its decimal string, which loadRecord turns back into a
                // long with Long.parseLong.
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_DURATION), String.valueOf(duration));
                // The update targets the matched row's id, so only that row changes and its
                // timestamp column is left as is.
                int id = cur.getInt(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ID)));
                rowId = database.update(
                        DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                        cv,
                        DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_ID),
                        new String[]{String.valueOf(id)});
            } else {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP), timestampMillis);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE), weight);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LONGITUDE), height);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ACCURACY), accuracy);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_PROVIDER), provider);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_DURATION), String.valueOf(duration));
                rowId = database.insert(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE), null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (database != null) {
                database.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        // rowId is the affected-row count after an update or the new row id after an insert; it
        // stays -1 only when the insert fails or an exception comes before assignment.
        return rowId != -1;
    }

    /**
     * Same upsert as saveSampleFull, but it writes only the value and duration columns. An update
     * leaves the stored height, accuracy and provider as they are, and an insert leaves them at
     * the table defaults.
     */
    public static boolean saveEntry(Context context,
                                    long timestampMillis, double weight, long duration) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase database = null;
        Cursor cur = null;
        long rowId = -1;
        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            database = sqLiteOpenHelper.getWritableDatabase();
            cur = database.query(
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                    null,
                    DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_TIMESTAMP),
                    new String[]{String.valueOf(timestampMillis)},
                    null,
                    null,
                    null);
            if (cur != null && cur.getCount() == 1 && cur.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE), weight);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_DURATION), String.valueOf(duration));
                int id = cur.getInt(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ID)));
                rowId = database.update(
                        DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE),
                        cv,
                        DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.BY_ID),
                        new String[]{String.valueOf(id)});
            } else {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP), timestampMillis);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE), weight);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_DURATION), String.valueOf(duration));
                rowId = database.insert(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.TABLE), null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (database != null) {
                database.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return rowId != -1;
    }
}
