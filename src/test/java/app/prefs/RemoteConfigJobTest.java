/*
 * Checks remote config values through ConfigReader and RatingPrompt in three stages: the defaults
 * at start, after a fetch through RemoteConfigManager, and after a JSON config is saved with
 * SettingsPrefs. The manager's private static lastFetchTime is read and reset by reflection, first
 * to observe the startup fetch and then to make the next fetchConfig run.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.cachedb.ConfigReader;
import app.workout.store.RatingPrompt;

/** The defaults are read, a fetch completes and changes nothing, a kept config is read. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    @Test
    public void defaultsSurviveAFetchAndKeptValuesAreRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before any fetch the defaults hold: TTS at splash is on, the rollout is 0 and rating is
        // off.
        assertTrue(ConfigReader.isTtsAtSplashEnabled(context));
        assertEquals(0, ConfigReader.getRolloutPercent(context));
        assertFalse(RatingPrompt.isRatingEnabled(context));

        // Idling lets the startup fetch finish, and a positive lastFetchTime shows that it ran.
        shadowOf(Looper.getMainLooper()).idle();
        Field lastFetch = RemoteConfigManager.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        assertTrue((long) lastFetch.get(null) > 0);
        // A fetch that finishes tells its caller so.
        lastFetch.set(null, -1L);
        boolean[] fetched = new boolean[1];
        // The callback stores its success flag, which must be true after idling, and the defaults
        // must stay unchanged afterwards.
        RemoteConfigManager.getInstance(null).fetchConfig(success -> fetched[0] = success);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetched[0]);
        assertTrue(ConfigReader.isTtsAtSplashEnabled(context));
        assertEquals(0, ConfigReader.getRolloutPercent(context));

        // A kept config with rollout_percent 30 and show_rate 1 takes over from the defaults, so
        // the readers return 30 and rating enabled.
        SettingsPrefs.saveValue(context, "{\"rollout_percent\":30,\"show_rate\":1}");
        assertEquals(30, ConfigReader.getRolloutPercent(context));
        assertTrue(RatingPrompt.isRatingEnabled(context));
    }
}
