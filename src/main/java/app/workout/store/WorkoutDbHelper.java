/*
 * Defines the workout table and creates it when the database file is first made; WorkoutDao opens
 * a new helper on each call.
 */
package app.workout.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WorkoutDbHelper extends SQLiteOpenHelper {
    /**
     * uid defaults to 0, and saveWorkout never writes it, so rows it creates keep 0; temp1 to
     * temp6 hold the values WorkoutDao maps onto them.
     */
    private final String createTableSql = "CREATE TABLE workout (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL," +
            "uid INTEGER DEFAULT 0," +
            "date INTEGER," +
            "during INTEGER," +
            "category INTEGER," +
            "level INTEGER," +
            "day INTEGER," +

            "temp1 TEXT," +
            "temp2 TEXT," +
            "temp3 TEXT," +
            "temp4 INTEGER," +
            "temp5 INTEGER," +
            "temp6 INTEGER)";

    public WorkoutDbHelper(Context context) {
        // The database is opened at schema version 1, and onCreate runs only when the file does
        // not exist yet.
        super(context, "thirtydayfit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
