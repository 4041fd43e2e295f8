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

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.feedback.CrashHandler;
import tries.ShadowDecoder;

@RunWith(Enclosed.class)
public class MainActivityTest {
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
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.load_error_update),
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(activity.getString(R.string.load_error_exit),
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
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

            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
