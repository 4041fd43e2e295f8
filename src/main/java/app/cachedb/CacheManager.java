/*
 * Holds one process-wide set of mutable workout objects that the workout screen, the service and
 * the notification read and write directly through public fields. init swaps in fresh empty
 * objects when a workout starts. Nothing is written to disk, so this state ends with the process.
 */
package app.cachedb;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.TimeRange;
import pages.CachedPage;

/**
 * The running workout's state in memory, shared by ExerciseActivity, CountDownService and the
 * notification: the round being recorded, the exercise being recorded and the pause being timed.
 */
public class CacheManager {
    private static CacheManager instance;

    /** The round being recorded. */
    public DailyRecord currentRound = new DailyRecord(null);
    /** The exercise being recorded. */
    public ActivityBlock currentExercise = new ActivityBlock(null);
    /** The pause being timed. */
    public TimeRange currentPause = new TimeRange(null);
    /** Spoken tips already said in this workout, by key. */
    public Map<String, CachedPage> spokenTips = new HashMap<>();
    /** Whether the app was started from the launcher. */
    public boolean startedFromLauncher;
    /** Whether a coach tip was already given in this exercise. */
    public boolean tipSpoken;
    /** Whether the workout service runs. */
    public boolean serviceRunning;

    /**
     * The context is not used; the first call creates the instance and every later call returns
     * that same one.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** Starts a new workout state; the launcher flag stays. */
    public static synchronized void init(Context context) {
        CacheManager manager = getInstance(context);
        // Fresh objects replace the old ones, so code still holding the previous DailyRecord keeps
        // writing to that object, not to the new state; serviceRunning is left as it was.
        manager.currentRound = new DailyRecord(null);
        manager.currentExercise = new ActivityBlock(null);
        manager.currentPause = new TimeRange(null);
        manager.spokenTips.clear();
        manager.tipSpoken = false;
    }
}
