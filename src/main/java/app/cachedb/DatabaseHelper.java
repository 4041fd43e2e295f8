/*
 * Opens samples.db at schema version 1 and creates the samples table the first time the database
 * is opened. The string constants give callers the column names, the where-clauses with ?
 * placeholders and the sort orders to pass to SQLiteDatabase queries, so every query on this table
 * uses the same names.
 */
package app.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * The SQLite helper behind RecordStore: one row per day holding the weight ("latitude", pounds)
 * and the height ("longitude", centimetres) of that day, in columns named after a location fix.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "samples.db";
    public static final String TABLE = "samples";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_ACCURACY = "accuracy";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_DURATION = "duration";
    /**
     * Each ? is bound from the caller's selectionArgs in order. BETWEEN_TIMESTAMPS takes the lower
     * bound first and includes both ends, so the range 100 to 200 matches rows at 100 and at 200.
     */
    public static final String BY_TIMESTAMP = COLUMN_TIMESTAMP + " = ?";
    public static final String BY_ID = COLUMN_ID + " = ?";
    public static final String FROM_TIMESTAMP = COLUMN_TIMESTAMP + " >= ?";
    public static final String BETWEEN_TIMESTAMPS = COLUMN_TIMESTAMP + " >= ? AND " + COLUMN_TIMESTAMP + " <= ?";
    public static final String OLDEST_FIRST = COLUMN_TIMESTAMP + " ASC";
    public static final String NEWEST_FIRST = COLUMN_TIMESTAMP + " DESC";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /** A hidden name that came back empty falls back to this helper's own name. */
    public static String or(String hidden, String own) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one gives the own
        // name.
        return TextUtils.isEmpty(hidden) ? own : hidden;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp column has no index and no unique rule, so two rows may share one
        // timestamp.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TIMESTAMP + " INTEGER, " + COLUMN_LATITUDE + " REAL, " + COLUMN_LONGITUDE + " REAL, "
                + COLUMN_ACCURACY + " INTEGER, " + COLUMN_PROVIDER + " TEXT, " + COLUMN_DURATION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
