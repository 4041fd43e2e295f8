/*
 * Creates the day_records table on first open and hands the database to callers through
 * SQLiteOpenHelper, which opens the file only at the first getReadableDatabase or
 * getWritableDatabase call. Each row carries a required date, a version number, an update time and
 * the day's rounds as JSON text.
 */
package app.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SQLite database behind RecordStore: one row per day of workouts. */
public class CacheDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "workout_cache.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing, so an existing
     * table keeps its current columns.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_RECORDS = "day_records";
    public static final String COLUMN_ID = "_id";
    /** The day's start, as TimeUtils.startOfDay gives it. */
    public static final String COLUMN_DATE = "date";
    /** The workout type of the day. */
    public static final String COLUMN_VERSION = "version";
    /** When the row was written last. */
    public static final String COLUMN_UPDATED = "updated";
    /** The day's rounds, a JSON array of DailyRecord. */
    public static final String COLUMN_SESSIONS = "sessions";

    public CacheDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECORDS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DATE + " INTEGER NOT NULL, "
                + COLUMN_VERSION + " INTEGER, "
                + COLUMN_UPDATED + " INTEGER, "
                + COLUMN_SESSIONS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
