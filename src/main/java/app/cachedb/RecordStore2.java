package app.cachedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.base.StringDecoder;

import app.health.model.LocationSample;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordStore2 {
    //清除所有数据
    public static void clearAll(Context mContext) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            sqLiteOpenHelper = new DatabaseHelper(mContext);
            db = sqLiteOpenHelper.getWritableDatabase();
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
            if (cur != null && cur.getCount() >= 1 && cur.moveToNext()) {
                long t = cur.getLong(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP)));
                if (t >= time) {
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
            if (cur != null && cur.getCount() == 1 && cur.moveToNext()) {
                long timestamp = cur.getLong(cur.getColumnIndex(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_TIMESTAMP)));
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
    public static boolean importRecords(Context mContext, JSONArray jsonArray) {
        boolean ok = true;
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LocationSample locationSample = new LocationSample(jsonObject);
                        ok &= saveSampleFull(mContext, locationSample.getTimestamp(), locationSample.getWeight(), locationSample.getHeight(),
                                locationSample.getAccuracy(), locationSample.getProvider(), TimeUtils.nowMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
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
        return saveSampleFull(context, timestampMillis, weight,
                height, -1, "", TimeUtils.nowMillis());
    }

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
            if (cur != null && cur.getCount() == 1 && cur.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LATITUDE), weight);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_LONGITUDE), height);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_ACCURACY), accuracy);
                cv.put(DatabaseHelper.or(StringDecoder.decode("", ""), DatabaseHelper.COLUMN_PROVIDER), provider);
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
        return rowId != -1;
    }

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
