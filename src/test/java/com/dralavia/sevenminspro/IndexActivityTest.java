/*
 * Drives the home screen IndexActivity under Robolectric, with ShadowDecoder and the
 * ShadowSignatureChecks shadows registered through @Config. The first test checks the two tabs and
 * that the overflow menu item opens SettingActivity and finishes home. The second test stores a
 * running-workout state before the activity is created. It expects home to send the user on to
 * ExerciseActivity, and after destroy it expects no static reference and no lingering
 * focus-waiting thread. The helper started drains the activity's started-intent queue because home
 * starts several screens.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** The home's two tabs and its Settings menu, and the resume of a running workout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class IndexActivityTest {

    @Before
    public void clearWorkoutState() {
        // Runs before each test, so CacheManager is initialised against this test's application
        // before any activity or test code reads it.
        CacheManager.init(RuntimeEnvironment.getApplication());
    }

    /** Whether the activity started the given screen (it also starts the voice check and a share). */
    static Intent started(Activity activity, Class<?> screen) {
        // Each call consumes intents from the queue, so intents ahead of the match are lost to
        // later calls. It returns null once the queue is empty.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit share intents, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void showsBothTabsAndSettingsMenuOpensSettings() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.setting_workout), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.log), tabs.getTabAt(1).getText().toString());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_more));
        assertTrue(started(activity, SettingActivity.class) != null);
        // Home finishes after opening Settings, so it is not left under it.
        assertTrue(activity.isFinishing());
    }

    /** Whether a thread that is not among the given ones still waits for the window focus. */
    private static boolean waitsForFocus(Set<Thread> earlier) {
        // Checks every live thread's stack, ignoring threads that existed before the test, for any
        // frame whose text contains "waitForWindowFocus".
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (!earlier.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains("waitForWindowFocus")) {
                return true;
            }
        }
        return false;
    }

    /** The finished home, once destroyed, is held neither by its focus wait nor by its static field. */
    @Test
    public void runningWorkoutResumesInExerciseScreen() throws InterruptedException {
        // The stored workout state says a workout runs (its keys are hidden, so they read "").
        PreferenceStore.putInt(RuntimeEnvironment.getApplication(), StringDecoder.decode("", ""), 1);
        // Gives the current round a start time of now, together with the stored flag above.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).currentRound.startTime = System.currentTimeMillis();
        // Takes a snapshot of threads before the activity exists, so waitsForFocus only looks at
        // threads started afterwards.
        Set<Thread> earlier = new HashSet<>(Thread.getAllStackTraces().keySet());

        // Only create() is run: the activity is never resumed and never gets window focus, so a
        // focus wait would block.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).create();
        IndexActivity activity = controller.get();

        assertTrue(started(activity, ExerciseActivity.class) != null);
        assertTrue(activity.isFinishing());
        controller.destroy();
        // destroy must clear the static instance field, or the finished activity would stay
        // reachable.
        assertNull(IndexActivity.instance);
        // The two-second sleep gives any focus-waiting thread time to end before the stacks are
        // scanned.
        Thread.sleep(2000);
        assertFalse(waitsForFocus(earlier));
    }
}
