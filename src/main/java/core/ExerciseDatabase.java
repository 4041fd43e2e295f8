/*
 * A lazily built singleton per application context. The constructor reads the stored home and
 * result screens, then loads DATA_FILE. load parses into local maps and swaps them in only when
 * the whole parse succeeds. refresh rebuilds progressList from Prefs and raises daysChanged and
 * levelsChanged. getGroups hands out copies, so callers may edit day lists without touching the
 * parsed plans.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylalor.thirtydaylib.activity.DayActivity;
import com.cylalor.thirtydaylib.activity.LevelActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.data.model.ActivityClassStore;
import app.data.model.ExerciseConfig;
import app.data.model.ExerciseItem;
import app.data.model.ProgressRecord;
import app.data.model.WorkoutGroup;
import app.data.model.WorkoutRecord;
import app.util.DayProgressUtils;
import app.util.LocaleUtils;
import app.util.Prefs;
import app.workout.store.VoiceSettings;
import app.workout.store.WorkoutDao;

/**
 * The 30-day plan: categories with their levels, each level a plan of 30 days of actions and
 * counts (an empty day is a rest day), the action table, the stored progress, the app's home and
 * result screens, and the finished workouts (kept by WorkoutDao). The catalogue is read from
 * DATA_FILE in the assets.
 */
public class ExerciseDatabase {
    /**
     * Expected shape: "actions" (id, title, folder, optional unit and frameMs), "plans" (id, and
     * days as arrays of [actionId, count] pairs), and "categories" (title, and levels with name
     * and plan).
     */
    public static final String DATA_FILE = "thirtyday.json";

    /** One category: its title, its workouts (one per level plan) and its levels. */
    public static class Category {
        public String title;
        /**
         * items and levels get separate ExerciseItem objects built from the same name, so changing
         * one list's entry leaves the other list alone.
         */
        public ArrayList<ExerciseItem> items = new ArrayList<>();
        public ArrayList<ExerciseItem> levels = new ArrayList<>();
    }

    private static ExerciseDatabase instance;

    /**
     * Only the application context is kept, so holding this in a static field never keeps an
     * Activity alive.
     */
    private final Context context;
    public List<Category> categories = new ArrayList<>();
    /** Plan id of each level, [category][level]. */
    public int[][] dayIdTable = new int[0][];
    /** The same table under the names the other screens read it by. */
    public int[][] exerciseIds = dayIdTable;
    /**
     * load reassigns all four fields together, so they always refer to the same array. Assigning
     * just one of them would split them.
     */
    public int[][] workoutIds = dayIdTable;
    public int[][] plans = dayIdTable;
    /** Stored last day of each level, category by category, in dayIdTable order. */
    public ArrayList<Integer> progressList = new ArrayList<>();
    public Class homeActivity;
    public Class resultActivity;
    public int mode;
    /**
     * Every refresh sets both flags to true. Nothing in this class sets them back to false.
     */
    public boolean daysChanged;
    public boolean levelsChanged;
    /**
     * Held in memory only, so it is lost when a new instance replaces this one.
     */
    private boolean completed;
    /**
     * getActionMap hands out this same map object. load clears and refills it rather than
     * replacing it, so holders such as DoActionsActivity see new data.
     */
    private final HashMap<Integer, ExerciseConfig> actionMap = new HashMap<>();
    /** Days of each plan, by plan id. */
    private final HashMap<Integer, ArrayList<ArrayList<ProgressRecord>>> planDays = new HashMap<>();

    private ExerciseDatabase(Context context) {
        // Keeps the application context, for the reason given on the field.
        this.context = context.getApplicationContext();
        // Reads back the screens that an earlier launch saved.
        ActivityClassStore store = new ActivityClassStore(this.context);
        homeActivity = store.beginActivity;
        resultActivity = store.resultActivity;
        load();
    }

    public static synchronized ExerciseDatabase getInstance(Context context) {
        // A context with a different application context builds a fresh instance, which drops the
        // old one's in-memory state such as completed.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExerciseDatabase(context);
        }
        return instance;
    }

    /**
     * Keeps the app's locale for the plan's screens and the screens to return to (home) and to
     * show after a workout (result), then loads the plan.
     */
    public void launch(Context context, String locale, Class home, Class result) {
        // The locale is saved under the key that BaseActivity reads in every onCreate.
        Prefs.putString(context, Prefs.KEY_LOCALE, locale);
        // Saves the screens so that the constructor of a later instance reads them back.
        ActivityClassStore store = new ActivityClassStore();
        store.beginActivity = home;
        store.resultActivity = result;
        store.save(context);
        homeActivity = home;
        resultActivity = result;
        load();
    }

    public void setLocale(Locale locale) {
        LocaleUtils.saveLocale(context, locale);
    }

    public void setSoundEnabled(boolean enabled) {
        VoiceSettings.getInstance().voiceEnabled = enabled;
    }

    /** Reads the catalogue from DATA_FILE, then the stored progress. */
    public synchronized void load() {
        // Everything is parsed into locals first. Any exception returns before the swap below, so
        // the previous catalogue stays whole.
        List<Category> loaded = new ArrayList<>();
        HashMap<Integer, ExerciseConfig> actions = new HashMap<>();
        HashMap<Integer, ArrayList<ArrayList<ProgressRecord>>> days = new HashMap<>();
        int[][] table;
        try {
            JSONObject json = new JSONObject(DayProgressUtils.readAssetText(context, DATA_FILE));
            JSONArray actionArray = json.getJSONArray("actions");
            for (int i = 0; i < actionArray.length(); i++) {
                JSONObject actionJson = actionArray.getJSONObject(i);
                ExerciseConfig config = new ExerciseConfig();
                config.id = actionJson.getInt("id");
                config.title = actionJson.getString("title");
                // A missing "unit" gives "". DoActionsActivity adds " s" to the count only when
                // this is "s".
                config.subtitle = actionJson.optString("unit", "");
                config.imagePath = actionJson.getString("folder");
                // A missing "frameMs" keeps ExerciseConfig's own default. DoActionsActivity uses
                // 1000 ms whenever this is not positive.
                config.restDurationMs = actionJson.optInt("frameMs", config.restDurationMs);
                config.enabled = true;
                // If two actions share an id, the later one wins.
                actions.put(config.id, config);
            }
            JSONArray planArray = json.getJSONArray("plans");
            for (int i = 0; i < planArray.length(); i++) {
                JSONObject planJson = planArray.getJSONObject(i);
                JSONArray dayArray = planJson.getJSONArray("days");
                ArrayList<ArrayList<ProgressRecord>> planList = new ArrayList<>();
                for (int d = 0; d < dayArray.length(); d++) {
                    JSONArray dayActions = dayArray.getJSONArray(d);
                    ArrayList<ProgressRecord> records = new ArrayList<>();
                    for (int k = 0; k < dayActions.length(); k++) {
                        JSONArray pair = dayActions.getJSONArray(k);
                        ProgressRecord record = new ProgressRecord();
                        // Each pair is [actionId, count]. For example, [3, 20] means action 3, 20
                        // times.
                        record.actionId = pair.getInt(0);
                        record.count = pair.getInt(1);
                        records.add(record);
                    }
                    planList.add(records);
                }
                // Plans are keyed by their id. If two plans share an id, the later one wins.
                days.put(planJson.getInt("id"), planList);
            }
            JSONArray categoryArray = json.getJSONArray("categories");
            // One row per category, sized to that category's level count.
            table = new int[categoryArray.length()][];
            for (int c = 0; c < categoryArray.length(); c++) {
                JSONObject categoryJson = categoryArray.getJSONObject(c);
                Category category = new Category();
                category.title = categoryJson.getString("title");
                JSONArray levelArray = categoryJson.getJSONArray("levels");
                table[c] = new int[levelArray.length()];
                for (int l = 0; l < levelArray.length(); l++) {
                    JSONObject levelJson = levelArray.getJSONObject(l);
                    // For example, "plan": 7 on the second level of the first category sets
                    // table[0][1] to 7.
                    table[c][l] = levelJson.getInt("plan");
                    category.items.add(new ExerciseItem(levelJson.getString("name"), false));
                    category.levels.add(new ExerciseItem(levelJson.getString("name"), false));
                }
                loaded.add(category);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // Cleared and refilled in place to keep the map's identity.
        actionMap.clear();
        actionMap.putAll(actions);
        planDays.clear();
        planDays.putAll(days);
        // All four names get the new table in one step.
        dayIdTable = exerciseIds = workoutIds = plans = table;
        categories = loaded;
        // Rebuilds progress against the new table, so the two stay the same size.
        refresh();
    }

    /** Reloads the catalogue, e.g. after the locale or a level's progress changed. */
    public void reset() {
        load();
    }

    /** Re-reads the stored last day of every level and tells the open screens to reload. */
    public synchronized void refresh() {
        ArrayList<Integer> progress = new ArrayList<>();
        // Walks categories, then levels, in the order progressList documents.
        for (int c = 0; c < dayIdTable.length; c++) {
            for (int l = 0; l < dayIdTable[c].length; l++) {
                // Each level's key is built from its category and level positions. Nothing stored
                // gives -1.
                progress.add(Prefs.getInt(context, DayProgressUtils.lastDayKey(c, l), -1));
            }
        }
        // A new list is assigned rather than the old one being changed in place, so readers of the
        // old list never see a half-built one.
        progressList = progress;
        daysChanged = true;
        levelsChanged = true;
    }

    public HashMap<Integer, ExerciseConfig> getActionMap() {
        return actionMap;
    }

    public HashMap<Integer, ExerciseConfig> getAllActions() {
        return getActionMap();
    }

    /** Fresh day list of a plan: groupName "1".."30"; a rest day has no items. */
    public ArrayList<WorkoutGroup> getGroups(int planId) {
        ArrayList<WorkoutGroup> groups = new ArrayList<>();
        // An unknown plan id gives an empty list, not null.
        ArrayList<ArrayList<ProgressRecord>> planList = planDays.get(planId);
        if (planList == null) {
            return groups;
        }
        for (int d = 0; d < planList.size(); d++) {
            WorkoutGroup group = new WorkoutGroup();
            // Day names are 1-based: day index 0 is named "1".
            group.groupName = String.valueOf(d + 1);
            group.items = new ArrayList<>();
            for (ProgressRecord record : planList.get(d)) {
                // Copies, so edits by callers never reach the parsed plans.
                ProgressRecord copy = new ProgressRecord();
                copy.actionId = record.actionId;
                copy.count = record.count;
                group.items.add(copy);
            }
            groups.add(group);
        }
        return groups;
    }

    /** Action id to count for every action of a plan. */
    public HashMap<Integer, Integer> getActions(int planId) {
        HashMap<Integer, Integer> result = new HashMap<>();
        for (WorkoutGroup group : getGroups(planId)) {
            for (ProgressRecord record : group.items) {
                // An action on several days keeps the count of the last such day. For example,
                // action 3 with 20 on day 1 and 25 on day 5 gives 25.
                result.put(record.actionId, record.count);
            }
        }
        return result;
    }

    /** Action id to action for every action of a plan. */
    public HashMap<Integer, ExerciseConfig> getDayActions(int planId) {
        HashMap<Integer, ExerciseConfig> result = new HashMap<>();
        for (Integer id : getActions(planId).keySet()) {
            // An id missing from actionMap maps to null.
            result.put(id, actionMap.get(id));
        }
        return result;
    }

    /** The day of a category's level, or null when there is none. */
    public WorkoutGroup findByPlan(int category, int level, int day) {
        // Positions are checked against dayIdTable. Anything out of range gives null, not an
        // exception.
        if (category < 0 || category >= dayIdTable.length || level < 0 || level >= dayIdTable[category].length) {
            return null;
        }
        // Builds copies of every day of the plan to return just one.
        ArrayList<WorkoutGroup> groups = getGroups(dayIdTable[category][level]);
        return day >= 0 && day < groups.size() ? groups.get(day) : null;
    }

    public int countExercises(int category, int level, int day) {
        WorkoutGroup group = findByPlan(category, level, day);
        // A missing day and a rest day both give 0.
        return group == null ? 0 : group.items.size();
    }

    /** Name of the level last worked on, "" before any. */
    public String getCurrentLabel() {
        int category = DayProgressUtils.getLastCategoryPos(context);
        int level = DayProgressUtils.getLastLevelPos(context);
        // Positions are checked against the parsed categories. Out of range gives "".
        if (category < 0 || category >= categories.size() || level < 0 || level >= categories.get(category).levels.size()) {
            return "";
        }
        return categories.get(category).levels.get(level).exerciseName;
    }

    /** Opens the levels of a category. */
    public void openLevel(Activity activity, boolean animate, int category) {
        // The category index travels under EXTRA_PAGE_NAME.
        Intent intent = new Intent(activity, LevelActivity.class);
        intent.putExtra(LevelActivity.EXTRA_PAGE_NAME, category);
        activity.startActivity(intent);
        if (animate) {
            // The transition is set right after startActivity, which is when it applies to this
            // change.
            activity.overridePendingTransition(Anims.enter, Anims.exit);
        }
    }

    /** Whether the last workout shown on a result screen was finished. */
    public boolean isComplete() {
        return completed;
    }

    /**
     * Called when a result screen closes: keeps whether the workout was finished and returns to
     * the day grid of the level.
     */
    public void setCompleted(Activity activity, boolean completed) {
        // The flag is kept and progress re-read before the day grid opens, so the grid finds
        // current data.
        this.completed = completed;
        refresh();
        Intent intent = new Intent(activity, DayActivity.class);
        // The day grid is told it was opened from a result screen.
        intent.putExtra("tag_from", "FROM_RESULT");
        activity.startActivity(intent);
        // The result screen finishes, so back from the grid does not return to it.
        activity.finish();
    }

    public void exit(Activity activity, boolean completed) {
        // Does the same as setCompleted.
        setCompleted(activity, completed);
    }

    /** Finished workouts of the day starting at dayStart (GMT), latest first. */
    public List<WorkoutRecord> getRecordsOfDay(long dayStart) {
        return WorkoutDao.loadWorkoutsByDate(context, dayStart, false);
    }

    public WorkoutRecord getLatestRecord() {
        // WorkoutDao does the lookup, against this instance's application context.
        return WorkoutDao.loadLatestWorkout(context);
    }
}
