/*
 * Runs the classic workout through ExerciseActivity and the CountDownService it starts, under
 * Robolectric. startWorkout stores the classic action order and launches the activity. It then
 * creates ManualCountDown from the service intent the activity sent, so phases move only when a
 * test drives them. The tests check the rest phase's text and speech and the record saved when the
 * workout ends. They also check that a new exercise block starts between rounds and that the
 * notification shown on pause can pause the service.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralavia.sevenminspro.service.CountDownService;
import com.zj.lib.tts.TtsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.calendar.RestFragment;
import app.feedback.ShuffleUtils;
import app.health.model.ActivityBlock;
import app.health.model.DayRecord;
import pages.ActionRepository;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** A classic workout run by ExerciseActivity and CountDownService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Security.class})
public class ExerciseJobTest {
    // Used both as the intent extra key for the workout index and as the state key passed to
    // PreferenceStore.
    private static final String HIDDEN = StringDecoder.decode("", "");
    private Context context;
    private ActivityController<ExerciseActivity> controller;
    private ServiceController<ManualCountDown> service;

    @Before
    public void startWorkout() {
        context = RuntimeEnvironment.getApplication();
        // Drops any TextToSpeech that TtsManager still holds before the activity starts.
        TtsManager.getInstance().release(context);
        // The classic workout in its stored order, as the preview leaves it.
        PreferenceStore.setActionOrder(context, ShuffleUtils.getOrderedIndexes(context, 0));
        // The value 0 selects the same workout whose ordered indexes were stored above.
        Intent intent = new Intent(context, ExerciseActivity.class).putExtra(HIDDEN, 0);
        controller = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        // The activity must have started CountDownService. Its intent is reused so the subclass
        // receives the same extras.
        Intent started = shadowOf(controller.get()).getNextStartedService();
        assertEquals(CountDownService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ManualCountDown.class, started).create();
    }

    /** The service with its real-time one-second timer left out, so no step races it. */
    public static class ManualCountDown extends CountDownService {
        /**
         * Left empty so no one-second ticks are scheduled, and phases change only through onNext
         * or handler messages sent by the test.
         */
        @Override
        public void scheduleTimer() {
        }
    }

    @Test
    public void restPhaseIsSpokenAndTheRoundIsSaved() {
        ExerciseActivity activity = controller.get();
        // Two seconds of looper time let the activity show RestFragment with its task text.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue(shown instanceof RestFragment);
        TextView task = shown.getView().findViewById(R.id.frag_task_text);
        // A leading number and space are stripped from the task text, and the remaining name must
        // match one of ActionRepository's pages.
        String name = task.getText().toString().replaceFirst("^\\d+ ", "");
        assertTrue(ActionRepository.getInstance(context).pages.values().stream()
                .anyMatch(page -> page.getText().equals(name)));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand with SUCCESS, after which the ready-go string and the action
        // name must both be among the spoken texts, lowercased.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getSpokenTextList().contains(
                context.getString(R.string.ready_go).toLowerCase()));
        assertTrue(shadowOf(tts).getSpokenTextList().contains(name.toLowerCase()));

        // The last exercise of the only round: Next ends the round and the workout.
        PreferenceStore.setState(activity, HIDDEN, PreferenceStore.getExerciseCount(activity) - 1);
        // With the state at the last exercise index, onNext ends the workout. Today's DayRecord
        // then holds one record, and ExerciseResultActivity is opened.
        activity.onNext();
        DayRecord today = RecordStore.findRecord(activity, TimeUtils.startOfDay(System.currentTimeMillis()));
        assertNotNull(today);
        assertEquals(1, today.records.size());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseResultActivity.class.getName(), result.getComponent().getClassName());
    }

    /** The service's countdown ends a round that another follows: the next exercise gets a block of its own. */
    @Test
    public void nextRoundStartsANewExerciseBlock() throws Exception {
        // Two repeats together with the last exercise index put the service at the end of a round
        // that is followed by another.
        PreferenceStore.setRepeatCount(context, 2);
        PreferenceStore.setState(context, HIDDEN, PreferenceStore.getExerciseCount(context) - 1);
        ActivityBlock finished = CacheManager.getInstance(context).currentExercise;
        // The private phaseHandler is reached by reflection and sent what 4. After idling,
        // CacheManager must hold a different ActivityBlock object than before.
        java.lang.reflect.Field phases = CountDownService.class.getDeclaredField("phaseHandler");
        phases.setAccessible(true);
        ((Handler) phases.get(service.get())).sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(finished, CacheManager.getInstance(context).currentExercise);
    }

    @Test
    public void leavingShowsTheNotificationWhosePausePausesTheService() throws Exception {
        // Pausing the activity must post notification 1, whose last action is titled with the
        // pause string.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        assertNotNull(shown);
        Notification.Action pause = shown.actions[shown.actions.length - 1];
        assertEquals(context.getString(R.string.pause), pause.title.toString());

        // Sending the pause PendingIntent sets the state under HIDDEN to 3. It also reposts
        // notification 1, whose last action now shows the start string in upper case.
        pause.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, PreferenceStore.getState(context, HIDDEN, 0));
        Notification paused = shadowOf(manager).getNotification(1);
        assertEquals(context.getString(R.string.start).toUpperCase(),
                paused.actions[paused.actions.length - 1].title.toString());
    }
}
