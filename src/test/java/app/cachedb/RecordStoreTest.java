/*
 * Robolectric tests run against the application context. They check that RecordStore merges a
 * workout into an existing day record, that an imported sample comes back through loadRecord, and
 * that DateUtils.daysBetween counts calendar days across a clock change.
 */
package app.cachedb;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.base.StringDecoder;
import app.data.model.WorkoutRecord;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.health.model.LocationSample;
import app.util.DateUtils;

/** The workout and weight stores and the date helpers behind them. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void workoutOfAnEarlierDayJoinsThatDay() {
        // 2 * 86400000 ms is two days, so the workout ends two days back and its start is ten
        // minutes (600000 ms) earlier.
        long end = System.currentTimeMillis() - 2 * 86400000L;
        long day = TimeUtils.startOfDay(end - 600000L);
        DayRecord earlier = new DayRecord(context, -1, 0, day, null);
        earlier.records.add(new DailyRecord());
        RecordStore.saveRecord(context, earlier);

        RecordStore.insertDay(context, new WorkoutRecord(day, end, 600000L, 0, 0, 0, 4, 4));
        List<DayRecord> days = RecordStore.listRecords(context, false);
        // One day with two records shows the inserted workout joined the saved day instead of
        // starting a new one.
        assertEquals(1, days.size());
        assertEquals(2, days.get(0).records.size());
    }

    @Test
    public void weightImportKeepsAccuracyAndProvider() throws Exception {
        // A single field set to 7 is imported, then loaded by 7; the asserts expect it back both
        // as the number accuracy and as the text provider "7".
        JSONObject sample = new JSONObject().put(StringDecoder.decode("", ""), 7);
        RecordStore.importSamples(context, new JSONArray().put(sample));
        LocationSample saved = RecordStore.loadRecord(context, 7);
        assertEquals(7, saved.getAccuracy());
        assertEquals("7", saved.getProvider());
    }

    @Test
    public void daysBetweenCountsTheDayOfSpringForward() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // GregorianCalendar months count from zero. The two noons are two calendar days apart
            // across a spring-forward night, so the span is an hour short of 48 hours, yet 2 is
            // expected.
            assertEquals(2, DateUtils.daysBetween(new GregorianCalendar(2024, 2, 9, 12, 0).getTime(),
                    new GregorianCalendar(2024, 2, 11, 12, 0).getTime()));
        } finally {
            // Restoring the default zone keeps the change from leaking into other tests in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
    }
}
