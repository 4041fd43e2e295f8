/*
 * Tests the launcher entry MainActivity in two nested classes run by the Enclosed runner. Each
 * nested class is a separate Robolectric test class with its own @Config. Start runs without
 * ShadowDecoder and expects the load-error dialog with no navigation. Splash registers
 * ShadowDecoder and checks the startup work: the crash handler, an alarm, the config-check service
 * and its stored results. It also checks the home screen opened after three seconds of looper
 * time, unless back was pressed first. launcherIntent builds the same explicit MAIN/LAUNCHER
 * intent for every test.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.cachedb.ConfigReader;
import app.feedback.CrashHandler;
import app.prefs.SettingsPrefs;
import app.workout.store.RatingPrompt;
import com.dralavia.sevenminspro.service.AutoCheckUpdateConfigService;
import tries.ShadowDecoder;

@RunWith(Enclosed.class)
public class MainActivityTest {
    /**
     * An explicit intent to MainActivity with the MAIN action and LAUNCHER category, as the
     * launcher would send.
     */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** From the launcher, without the native decoder: the load-error dialog, and no home. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void launcherStartShowsTheLoadErrorDialogAndGoesNoFurther() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
            // Advances the main looper clock by three seconds, past the point where the splash
            // would open home.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The positive button carries the update text and the negative button the exit text.
            assertEquals(activity.getString(R.string.load_error_update),
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(activity.getString(R.string.load_error_exit),
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // With the load error showing, nothing was started.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Behind the decoder check: the splash sets up the app and opens home after 3 s. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ShadowDecoder.class)
    public static class Splash {
        @Test
        public void splashSetsUpAndOpensHomeAfterThreeSeconds() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

            // Setup replaces the default uncaught-exception handler with CrashHandler.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // Setup schedules at least one alarm.
            assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
            // Before the three seconds have passed, home is not yet started.
            assertNull(shadowOf(activity).getNextStartedActivity());

            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        }

        @Test
        public void backBeforeThreeSecondsOpensNoHome() {
            // setup() runs the activity through resume, so back is pressed on a visible splash.
            ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
            splash.get().onBackPressed();
            // The splash is torn down fully before the delay elapses.
            splash.pause().stop().destroy();

            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Nothing delayed may still open home after back and destroy.
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }

        /** The splash starts the config check; it records its time and stops, and the config readers still answer. */
        @Test
        public void splashStartsTheConfigCheckAndTheConfigReadersAnswerAfterIt() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
            // The splash starts AutoCheckUpdateConfigService during setup.
            Intent started = shadowOf(activity).getNextStartedService();
            assertEquals(AutoCheckUpdateConfigService.class.getName(), started.getComponent().getClassName());

            AutoCheckUpdateConfigService service = Robolectric.buildService(AutoCheckUpdateConfigService.class, started)
                    .create().startCommand(0, 1).get();
            // Each round runs main-looper work and sleeps 50 ms so other threads can progress.
            // After 100 rounds, about 5 s, it gives up and the next assertion fails.
            for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
            // The service stores an expiry time later than now.
            assertTrue(SettingsPrefs.getExpiryTime(activity) > System.currentTimeMillis());
            // After the check the readers give a rollout percent of 0, splash TTS enabled and
            // rating disabled.
            assertEquals(0, ConfigReader.getRolloutPercent(activity));
            assertTrue(ConfigReader.isTtsAtSplashEnabled(activity));
            assertEquals(false, RatingPrompt.isRatingEnabled(activity));
        }
    }
}
