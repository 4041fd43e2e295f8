/*
 * Drives Google Fit syncing end to end under Robolectric. The first test signs in through
 * ActivityResultHandler and lets GoogleFitManager push one workout, supplied by a custom
 * DataFetcher. It then checks weight syncing in both directions through SyncListener callbacks.
 * The second test saves two days of records to RecordStore and creates GoogleFitService so it
 * pushes them. Work that finishes asynchronously is awaited with waitFor, and results are read
 * back from the "sessions" and "weights" JSON strings in the google_fit_standin shared preferences
 * and from the stored last-sync times.
 */
package app.googlefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dralavia.sevenminspro.service.GoogleFitService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;


/** Connect Google Fit, a finished workout reaches Fit as a session, weights go both ways. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitJobTest {

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds, idling the main looper on each
     * pass so callbacks posted there can run. On timeout it returns without failing, so the
     * assertions that follow are what report the failure. The final idle flushes anything posted
     * by the work that has just finished.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectWritesWorkoutsAndSyncsWeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        // A finished workout as the app hands it on (the program's fetcher reads RecordStore, whose
        // hidden JSON keys all decode to "" here, so the test hands the entry on itself).
        SessionEntry workout = new SessionEntry();
        // Start plus 7 * 60_000 ms gives a seven-minute session, and its end, 1_700_000_420_000,
        // is the value the last sync time must reach.
        workout.startTime = 1_700_000_000_000L;
        workout.endTime = workout.startTime + 7 * 60_000L;
        workout.calories = 42;
        // Installed statically before connecting, so the sync that follows the sign-in result sees
        // exactly this one session.
        GoogleFitManager.setDataFetcher(new DataFetcher() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public java.util.List<SessionEntry> getSessions() {
                return java.util.Collections.singletonList(workout);
            }

            @Override
            public FitnessOptions getSettings() {
                return null;
            }
        });

        ActivityResultHandler handler = new ActivityResultHandler(activity);
        handler.connect();
        // connect starts an activity for result, and its intent is taken from the shadow and used
        // to set up SignInActivity before the result is handed back.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(SignInActivity.class, signIn).setup();
        // The result is delivered by hand with RESULT_OK, and a status of 0 is what the test
        // expects after a successful connect.
        handler.handleActivityResult(ActivityResultHandler.REQUEST_CONNECT, Activity.RESULT_OK);
        assertEquals(Integer.valueOf(0), ActivityResultHandler.Companion.getStatus().getValue());

        // The push is done once the stored last sync time equals the workout's end.
        waitFor(() -> FitPrefs.lastSyncTime(context) == workout.endTime);
        JSONArray sessions = new JSONArray(context.getSharedPreferences("google_fit_standin", 0)
                .getString("sessions", "[]"));
        assertEquals(1, sessions.length());
        JSONObject session = sessions.getJSONObject(0);
        assertEquals(workout.startTime, session.getLong("start"));
        assertEquals(workout.endTime, session.getLong("end"));
        assertEquals(42.0, session.getDouble("calories"), 0.01);
        // A sync result of 0 is expected once the single session has been written.
        assertEquals(Integer.valueOf(0), ActivityResultHandler.Companion.getSyncResult().getValue());

        // A newer weight stored in Fit comes back to the app; a newer app weight goes to Fit.
        DataSource source = new DataSource.Builder().setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT).build();
        // Fit history gets a weight of 71.5 at 2000 ms, which is newer than the app's value at
        // 1000 ms below but older than the later one at 3000 ms.
        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertData(DataSet.builder(source).add(DataPoint.builder(source)
                        .setField(Field.FIELD_WEIGHT, 71.5f).setTimestamp(2_000L, TimeUnit.MILLISECONDS)
                        .build()).build());
        // Single-element arrays let the anonymous listener record its results where the waitFor
        // lambdas and assertions can read them, since captured locals must be effectively final.
        WeightInfo[] received = new WeightInfo[1];
        boolean[] written = new boolean[1];
        SyncListener listener = new SyncListener() {
            @Override
            public void onSuccess() {
                written[0] = true;
            }

            @Override
            public void onFailure(WeightInfo weightInfo) {
                received[0] = weightInfo;
            }
        };
        // The app weight at 1000 ms is older than Fit's at 2000 ms, so onFailure receives Fit's
        // 71.5 instead of the app weight being written.
        GoogleFitManager.syncWeight(context, new WeightInfo(80f, 1_000L), listener);
        waitFor(() -> received[0] != null);
        assertEquals(71.5f, received[0].getWeight(), 0.001f);

        // At 3000 ms the app weight is the newest, so onSuccess fires and the written entry shows
        // up in the "weights" string with a time of 3000.
        GoogleFitManager.syncWeight(context, new WeightInfo(70f, 3_000L), listener);
        waitFor(() -> written[0]);
        assertTrue(written[0]);
        assertTrue(context.getSharedPreferences("google_fit_standin", 0).getString("weights", "")
                .contains("\"time\":3000"));
    }

    @Test
    public void serviceSendsTheWorkoutsOfEveryDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long end = 0;
        for (long day = 1; day <= 2; day++) {
            // Each day holds one seven-minute record. Day 2 runs last, so end becomes
            // 1_700_000_000_000 + 172_800_000 + 420_000 = 1_700_173_220_000.
            DayRecord dayRecord = new DayRecord(context, -1, 0, day * 86_400_000L, null);
            DailyRecord record = new DailyRecord();
            record.startTime = 1_700_000_000_000L + day * 86_400_000L;
            record.endTime = end = record.startTime + 420_000L;
            dayRecord.records.add(record);
            RecordStore.saveRecord(context, dayRecord);
        }
        // Only create is called, and that alone must start the upload, which is awaited through
        // google_fit_last_update_time.
        Robolectric.buildService(GoogleFitService.class).create();
        // Copied into an effectively final local so the lambda can capture it.
        long newest = end;
        waitFor(() -> PreferenceStore.getLong(context, "google_fit_last_update_time", 0L) == newest);
        assertEquals(2, new JSONArray(context.getSharedPreferences("google_fit_standin", 0)
                .getString("sessions", "[]")).length());
    }
}
