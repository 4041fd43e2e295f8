/*
 * Checks the post-workout result screen. The test stores one finished round for today through
 * RecordStore, then builds ExerciseResultActivity, which reads that record back into its count and
 * time views. Saving goes through the stats fragment found by its tag and writes weight and goal
 * back into the same day record. A second test detaches and reattaches the summary fragment and
 * checks that its text becomes visible again.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.calendar.ExerciseStatsFragment;
import app.calendar.TrainingResultBaseFragment;
import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.res.ResourceIds;

/** A finished workout's result page shows its time and count, and saves weight and feeling. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseResultActivityTest {

    @Test
    public void resultShowsTheWorkoutAndSavesWeightAndFeeling() {
        // Every read later in the test uses this start-of-day key, so the stored record and the
        // screen's lookup must agree on it.
        long today = TimeUtils.startOfDay(System.currentTimeMillis());
        DayRecord record = new DayRecord(RuntimeEnvironment.getApplication(), -1, 0, today, null);
        DailyRecord round = new DailyRecord();
        // The round starts one hour into the day, so it stays inside the same day record.
        round.startTime = today + 3600000L;
        // The duration is 7 × 60000 + 5000 = 425000 ms, which is 7 min 5 s; the time view is
        // expected to show "07:05".
        round.endTime = round.startTime + 7 * 60000L + 5000L;
        // Twelve exercise blocks and twelve ids give the count of "12" checked below.
        for (int i = 0; i < 12; i++) {
            ActivityBlock block = new ActivityBlock();
            block.exerciseIndex = i;
            round.ids.add(i);
            round.sessions.add(block);
        }
        record.records.add(round);
        // The record must be stored before the activity is built, because the screen loads it
        // while it is created.
        RecordStore.saveRecord(RuntimeEnvironment.getApplication(), record);

        ExerciseResultActivity activity = Robolectric.buildActivity(ExerciseResultActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the views are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", ((TextView) activity.findViewById(ResourceIds.countText)).getText().toString());
        assertEquals("07:05", ((TextView) activity.findViewById(ResourceIds.timeText)).getText().toString());

        // With a birth date the calories are recomputed on save; the feeling must survive that.
        ((TrainingResultBaseFragment) activity.getSupportFragmentManager().findFragmentByTag(ExerciseStatsFragment.TAG))
                .onProfileChanged(1, System.currentTimeMillis() - 30L * 365 * 86400000L);
        ((EditText) activity.findViewById(ResourceIds.weightInput)).setText("10");
        activity.findViewById(ResourceIds.saveButton).performClick();
        // A save with weight "10" starts no screen, so the result page stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(ResourceIds.weightInput)).setText("154");
        ((RadioButton) activity.findViewById(ResourceIds.option2)).performClick();
        // This second save uses weight 154 and the second feeling option, and it moves on.
        activity.findViewById(ResourceIds.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored weight must come back as 154 within 0.01.
        assertEquals(154.0, RecordStore.loadRecord(activity, today).getWeight(), 0.01);
        // The second radio option is stored as goal 1 on the first round of the day's record.
        assertEquals(1, RecordStore.findRecord(activity, today).records.get(0).goal);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A successful save goes on to the result calendar.
        assertEquals(ResultCalendarActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The result text fades in again when its view is rebuilt while the fragment is kept. */
    @Test
    public void slideTextFadesInAgainOnARebuiltView() {
        ExerciseResultActivity activity = Robolectric.buildActivity(ExerciseResultActivity.class).setup().get();
        // Lets the first fade run for one second of looper time before the view is rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment header = activity.getSupportFragmentManager().findFragmentByTag("ResultSummaryFragment");
        // Detaching and attaching with commitNow destroys the fragment's view and builds a new one
        // right away, while the same fragment instance is kept.
        activity.getSupportFragmentManager().beginTransaction().detach(header).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(header).commitNow();
        // The extra 1100 ms gives the new view's fade time to run before its alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((TextView) activity.findViewById(ResourceIds.slideText)).getAlpha() > 0f);
    }
}
