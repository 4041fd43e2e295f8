/*
 * Wraps one private SharedPreferences file with typed getters and setters; every write applies in
 * the background, while the new value is readable in this process at once. Many named members are
 * aliases that forward to the same few keys: getRecentCount, getRecordCount, getRoundCount and
 * getTotalRounds all read repeat_count, so changing one default changes every alias. The running
 * workout reads the exercise order, the three durations and the sound and coach switches from
 * here, and screens keep their own ints and flags under keys they pass in.
 */
package app.cachedb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Callers name most keys themselves; the members below that have no key
 * argument keep their value under their own plain key.
 */
public class PreferenceStore {
    // The hidden keys all read "" at run time, so one key may hold a value of another type: a
    // getter then gives its default.
    private static final String PREFS_NAME = "preferences";
    /**
     * getWeight and getHeight read these keys as floats, so a value stored under them with another
     * type reads back as 0.
     */
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_HEIGHT = "height";

    /**
     * Opens the same file on each call; Android returns one shared instance per file name, so all
     * callers see each other's writes.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key also gives the default, so a caller can't tell a stored value equal to the
     * default from no value at all.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            return getPrefs(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * apply changes the in-memory value now and writes the file in the background, so a process
     * killed right away may lose the write.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        try {
            return getPrefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        try {
            return getPrefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        try {
            return getPrefs(context).getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            return getPrefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /** Remembers the workout the user picked last; a picked workout is no longer new. */
    public static void setWorkoutType(Context context, int type) {
        // Writes two keys: the chosen type, and a per-type flag such as workout_opened_2 for type
        // 2 that isNewWorkout reads.
        putInt(context, "workout_type", type);
        putBoolean(context, "workout_opened_" + type, true);
    }

    /** Whether the workout of this type was never picked (its card shows NEW). */
    public static boolean isNewWorkout(Context context, int type) {
        // Reads false for any type never passed to setWorkoutType, so every workout counts as new
        // until it is picked once.
        return !getBoolean(context, "workout_opened_" + type, false);
    }

    /** The user's weight in pounds (0 when unknown). */
    public static float getWeight(Context context) {
        return getFloat(context, KEY_WEIGHT, 0);
    }

    /**
     * Callers convert to pounds first; getWeight returns the number exactly as stored.
     */
    public static void setWeight(Context context, float weightLb) {
        putFloat(context, KEY_WEIGHT, weightLb);
    }

    /** The user's height in centimetres (0 when unknown). */
    public static float getHeight(Context context) {
        return getFloat(context, KEY_HEIGHT, 0);
    }

    public static void setHeight(Context context, float heightCm) {
        putFloat(context, KEY_HEIGHT, heightCm);
    }

    /** The profile type a user has before choosing one. */
    public static final int DEFAULT_PROFILE_TYPE = 0;

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /** The weight unit: 0 pounds, 1 kilograms. */
    public static int getWeightUnit(Context context) {
        // The default is 0, so a user who never chose a unit gets pounds; getUnit and setUnit
        // forward to this same key.
        return getInt(context, "weight_unit", 0);
    }

    public static void setWeightUnit(Context context, int unit) {
        putInt(context, "weight_unit", unit);
    }

    /** The weight unit, as the weight chart names it. */
    public static int getUnit(Context context) {
        return getWeightUnit(context);
    }

    public static void setUnit(Context context, int unit) {
        setWeightUnit(context, unit);
    }

    public static int getHeightUnit(Context context) {
        return getInt(context, "height_unit", 0);
    }

    public static void setHeightUnit(Context context, int unit) {
        putInt(context, "height_unit", unit);
    }

    /** Notes that the user changed the weight. */
    public static void markWeightChanged(Context context) {
        putBoolean(context, "weight_changed", true);
    }

    /** The last weight entered in the weight chart, in the chart's unit. */
    public static void setLastWeight(Context context, float weight) {
        putFloat(context, "last_weight", weight);
    }

    /** Writes pending changes at once. */
    public static void commitChanges(Context context) {
        getPrefs(context).edit().commit();
    }

    /** Rounds per workout. */
    public static int getRepeatCount(Context context) {
        // The default is 1, so a fresh install runs a single round.
        return getInt(context, "repeat_count", 1);
    }

    public static void setRepeatCount(Context context, int count) {
        putInt(context, "repeat_count", count);
    }

    /** Rounds per workout, as the result pages count today's last rounds. */
    public static int getRecentCount(Context context) {
        return getRepeatCount(context);
    }

    public static int getRecordCount(Context context) {
        return getRepeatCount(context);
    }

    // The running workout (ExerciseActivity, CountDownService, the exercise screens).

    private static final String KEY_ACTION_ORDER = "action_order";
    private static final String KEY_COACH_TIP_ON = "coach_tip_on";
    private static final String KEY_COACH_TIP_ALLOWED = "coach_tip_allowed";
    private static final String KEY_SOUND_ON = "sound_on";
    private static final String KEY_COUNTDOWN_SOUND_ON = "countdown_sound_on";
    private static final String KEY_INT_SETTING = "int_setting";

    /** The gender the calorie estimate takes when none is stored. */
    public static final int DEFAULT_GENDER = 0;

    /**
     * The members below that take a key differ only in name: each reads or writes an int or
     * boolean under the caller's key, so two of them given the same key share one value.
     */
    public static int getState(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void setState(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getWorkoutId(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void setWorkoutId(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getStoredInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getStoredIndex(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    /**
     * Stores an int despite its name; reading it back needs an int getter such as getState with
     * the same key.
     */
    public static void setServiceRunning(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static boolean getFlag(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void setBool(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setLastTime(Context context, String key, long value) {
        putLong(context, key, value);
    }

    /** The order the workout's exercises are done in (indexes into its actions). */
    public static void setActionOrder(Context context, java.util.List<Integer> order) {
        // Joins the indexes with commas, so [3, 0, 2] is stored as "3,0,2"; an empty list stores
        // nothing that getActionOrder would parse, so it reads back as no order.
        StringBuilder text = new StringBuilder();
        for (Integer index : order) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(index);
        }
        putString(context, KEY_ACTION_ORDER, text.toString());
    }

    private static int[] getActionOrder(Context context) {
        // Parses the stored list on every call and caches nothing, so a new order takes effect at
        // the next lookup.
        String text = getString(context, KEY_ACTION_ORDER, "");
        if (text == null || text.isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] order = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that isn't a whole number makes parseInt throw NumberFormatException, which
            // this method doesn't catch.
            order[i] = Integer.parseInt(parts[i]);
        }
        return order;
    }

    /** The exercise done at this position of the round; positions past the end wrap around. */
    public static int getActionId(Context context, int position) {
        int[] order = getActionOrder(context);
        // With no stored order, the position itself is the exercise, clamped at 0: position 5
        // gives 5, and -2 gives 0.
        if (order.length == 0) {
            return Math.max(position, 0);
        }
        // With the order "3,0,2", position 4 wraps to index 1 and gives exercise 0.
        return order[wrap(position, order.length)];
    }

    /**
     * Adding size before the second modulo keeps negative positions in range: -1 with size 4 gives
     * (-1 + 4) % 4 = 3, and 9 gives 1.
     */
    private static int wrap(int position, int size) {
        return ((position % size) + size) % size;
    }

    /**
     * This and the four methods after it all forward to getActionId, so each maps a position
     * through the same stored order.
     */
    public static int getSubIndex(Context context, int position) {
        return getActionId(context, position);
    }

    public static int getExerciseIndex(Context context, int position) {
        return getActionId(context, position);
    }

    public static int getRoundItemIndex(Context context, int position) {
        return getActionId(context, position);
    }

    public static int getActionIndex(Context context, int position) {
        return getActionId(context, position);
    }

    public static int wrapIndex(Context context, int position) {
        return getActionId(context, position);
    }

    /** Exercises in one round. */
    public static int getExerciseCount(Context context) {
        // Returns zero when no order is stored, even though getActionId still answers then.
        return getActionOrder(context).length;
    }

    /**
     * Counts exercises, while getTotalRounds counts rounds; the two names differ by one word.
     */
    public static int getTotalCount(Context context) {
        return getExerciseCount(context);
    }

    /** Rounds in one workout. */
    public static int getRoundCount(Context context) {
        return getRepeatCount(context);
    }

    public static int getTotalRounds(Context context) {
        return getRepeatCount(context);
    }

    /** Seconds of the ready countdown before the first exercise. */
    public static int getStartValue(Context context) {
        // getStartValue, getRestValue and getExerciseStart forward to the countdown, rest and
        // exercise durations below.
        return getCountdownTime(context);
    }

    /** Seconds of the rest before the next exercise. */
    public static int getRestValue(Context context) {
        return getRestTime(context);
    }

    /** Seconds of one exercise. */
    public static int getExerciseStart(Context context) {
        return getExerciseTime(context);
    }

    public static boolean isCoachTipOn(Context context) {
        // Coach tips and both sound switches default to on for a user who never changed them.
        return getBoolean(context, KEY_COACH_TIP_ON, true);
    }

    public static void setCoachTipOn(Context context, boolean on) {
        putBoolean(context, KEY_COACH_TIP_ON, on);
    }

    /**
     * Reads its own key, separate from isCoachTipOn; a missing key reads true.
     */
    public static boolean isCoachTipAllowed(Context context) {
        return getBoolean(context, KEY_COACH_TIP_ALLOWED, true);
    }

    /** Whether coach tips are said during an exercise. */
    public static boolean isAnnounceEnabled(Context context) {
        return isCoachTipOn(context);
    }

    /** Whether the voice coach may speak (the voice switch of the pause screen). */
    public static boolean isVoiceEnabled(Context context) {
        // Asks the text-to-speech library rather than these preferences, so the voice switch state
        // is kept outside this file.
        return !com.zj.lib.tts.TtsManager.getInstance().isMuted(context);
    }

    public static boolean isSoundOn(Context context) {
        return getBoolean(context, KEY_SOUND_ON, true);
    }

    public static void setSoundOn(Context context, boolean on) {
        putBoolean(context, KEY_SOUND_ON, on);
    }

    public static boolean isCountdownSoundOn(Context context) {
        return getBoolean(context, KEY_COUNTDOWN_SOUND_ON, true);
    }

    public static void setCountdownSoundOn(Context context, boolean on) {
        putBoolean(context, KEY_COUNTDOWN_SOUND_ON, on);
    }

    /** Whether the seconds are counted aloud. */
    public static boolean isSpeakEnabled(Context context) {
        // Counting aloud follows the countdown sound switch; the two share one key.
        return isCountdownSoundOn(context);
    }

    public static void applyIntSetting(Context context, int value) {
        putInt(context, KEY_INT_SETTING, value);
    }

    private static final String KEY_EXERCISE_TIME = "exercise_time";
    private static final String KEY_REST_TIME = "rest_time";
    private static final String KEY_COUNTDOWN_TIME = "countdown_time";

    public static int getExerciseTime(Context context) {
        // The defaults are in seconds: 30 per exercise, 10 of rest and 10 of ready countdown.
        return getInt(context, KEY_EXERCISE_TIME, 30);
    }

    public static int getRestTime(Context context) {
        return getInt(context, KEY_REST_TIME, 10);
    }

    public static int getCountdownTime(Context context) {
        return getInt(context, KEY_COUNTDOWN_TIME, 10);
    }

    public static void setCountdownTime(Context context, int seconds) {
        putInt(context, KEY_COUNTDOWN_TIME, seconds);
    }

    public static void setExerciseTime(Context context, int seconds) {
        putInt(context, KEY_EXERCISE_TIME, seconds);
    }

    public static void setRestTime(Context context, int seconds) {
        putInt(context, KEY_REST_TIME, seconds);
    }

    /** When the data was last backed up to Drive (0: never). */
    public static long getLastBackupTime(Context context) {
        return getLong(context, "last_backup_time", 0);
    }

    public static void setLastBackupTime(Context context, long time) {
        putLong(context, "last_backup_time", time);
    }

    public static int getPosition(Context context, String key, int defValue) {
        // More per-key int aliases; a key holding a boolean or string reads back as the default
        // here.
        return getInt(context, key, defValue);
    }

    public static void setPosition(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getCategory(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static int getExerciseType(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    private static final String KEY_SAVED_ACCOUNT_NAME = "saved_account_name";

    /** The Google account name kept after a Drive sign-in. */
    public static String getSavedAccountName(Context context) {
        // When the key is unset or removed, this reads back the default given here rather than
        // null.
        return getString(context, KEY_SAVED_ACCOUNT_NAME, "");
    }

    public static void setSavedAccountName(Context context, String name) {
        putString(context, KEY_SAVED_ACCOUNT_NAME, name);
    }
    /** Clears or sets the first running flag that a crash in its code clears. */
    public static void setFlagA(Context context, boolean value) {
        // Written with apply, so a crash right after the call may come before the file holds the
        // new value.
        putBoolean(context, "flagA", value);
    }

    /** Clears or sets the second running flag that a crash in its code clears. */
    public static void setFlagB(Context context, boolean value) {
        putBoolean(context, "flagB", value);
    }
}
