/*
 * Saves and reads rows of the workout table, opening a new WorkoutDbHelper and database on each
 * call and closing them in finally blocks. The generic columns have fixed roles: temp4 is the end
 * time, temp5 the current exercise, temp6 the total exercises, and temp1 to temp3 the title,
 * subtitle and details. Lists are ordered by end time. Errors are printed and turn into false, an
 * empty list or a partly filled list instead of being thrown.
 */
package app.workout.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.data.model.WorkoutRecord;

public class WorkoutDao {

    /**
     * A workout id of -1 means a new row is inserted; any other id updates the row whose _id
     * matches. insert returns the new row id or -1, and update returns the number of rows changed,
     * so an update that matches no row returns 0 and still counts as success.
     */
    public static boolean saveWorkout(final Context context, WorkoutRecord workout) {
        SQLiteDatabase db = null;
        WorkoutDbHelper dbHelper = null;
        long rs = -1;
        try {
            dbHelper = new WorkoutDbHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("date", workout.getDate());
            values.put("during", workout.getDuring());
            values.put("category", workout.getCategory());
            values.put("level", workout.getLevel());
            values.put("day", workout.getDay());

            values.put("temp4", workout.getEndTime());
            values.put("temp5", workout.getCurrentExercise());
            values.put("temp6", workout.getTotalExercise());
            values.put("temp1", workout.getTitle());
            values.put("temp2", workout.getSubtitle());
            values.put("temp3", workout.getDetails());

            if (workout.getWorkoutId() != -1) {
                rs = db.update("workout", values, "_id=" + workout.getWorkoutId(), null);
            } else {
                rs = db.insert("workout", null, values);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception makes the result false even if the write had already run.
            rs = -1;
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return rs != -1;
    }

    /**
     * Reads every row ordered by end time (temp4), ascending or descending. The title, subtitle
     * and details columns are written by saveWorkout but are not read back here. If an exception
     * occurs partway through, the records already read are still returned.
     */
    public static List<WorkoutRecord> loadWorkouts(final Context context, boolean sortAsc) {
        List<WorkoutRecord> listWorkouts = new ArrayList<>();
        SQLiteDatabase db = null;
        WorkoutDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new WorkoutDbHelper(context);
            db = dbHelper.getReadableDatabase();

            String order = sortAsc ? "temp4 asc" : "temp4 desc";
            cursor = db.query("workout", null, null, null, null, null, order);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long during = cursor.getLong(cursor.getColumnIndex("during"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("temp4"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));

                    int currentExercise = cursor.getInt(cursor.getColumnIndex("temp5"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("temp6"));
                    WorkoutRecord record = new WorkoutRecord(id, uid, date, endTime, during, category, level, day, currentExercise, totalExercise);
                    listWorkouts.add(record);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return listWorkouts;
    }

    public static WorkoutRecord loadLatestWorkout(final Context context) {
        // A descending sort puts the workout with the latest end time first.
        List<WorkoutRecord> listWorkouts = loadWorkouts(context, false);
        if (listWorkouts != null && listWorkouts.size() > 0) {
            return listWorkouts.get(0);
        }
        // With no rows, a default WorkoutRecord is returned instead of null, so callers never
        // receive null here.
        return new WorkoutRecord();
    }

    public static List<WorkoutRecord> loadWorkoutsByDate(final Context context, final long date, boolean sortAsc) {
        List<WorkoutRecord> rs = new ArrayList<>();
        SQLiteDatabase db = null;
        WorkoutDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new WorkoutDbHelper(context);
            db = dbHelper.getReadableDatabase();

            String order = sortAsc ? "temp4 asc" : "temp4 desc";
            // Rows must match the given date value exactly, and the record takes its date from the
            // argument rather than from the cursor.
            cursor = db.query("workout", null, "date = " + date, null, null, null, order);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long during = cursor.getLong(cursor.getColumnIndex("during"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("temp4"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currentExercise = cursor.getInt(cursor.getColumnIndex("temp5"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("temp6"));
                    WorkoutRecord record = new WorkoutRecord(id, uid, date, endTime, during, category, level, day, currentExercise, totalExercise);
                    rs.add(record);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return rs;
    }
}
