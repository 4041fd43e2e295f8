/*
 * Loads action texts once and keeps them in maps for the life of the process; getInstance builds
 * the single instance on its first call. The constructor reads two JSON assets in turn, each in
 * its own try. From DATA_FILE every action yields one type-0 name page and a list of type-2 tip
 * pages under its id. From the exercise database file every action yields an ActionInfo holding
 * its description and video. readText reads a whole asset for the second file.
 */
package pages;

import android.content.Context;
import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import actions.ActionInfo;
import core.ExerciseDatabase;

/**
 * The texts of the 7-minute workouts' actions, read from DATA_FILE in the assets: each action's
 * name (pages, by action id) and its coach tips (getPagesByType, by action id). Also the
 * description and video link of each 30-day action (actionMap, by action id), read from the
 * "actions" of core.ExerciseDatabase.DATA_FILE.
 */
public class ActionRepository {
    public static final String DATA_FILE = "exercises.json";
    /** A coach tip is shown and spoken. */
    private static final int TIP_TYPE = 2;

    /**
     * Null until the first getInstance call, then set once under the class lock.
     */
    private static ActionRepository instance;

    /**
     * Public and mutable, and filled only by the constructor: one name page per action id.
     */
    public final Map<Integer, CachedPage> pages = new HashMap<>();
    private final Map<Integer, List<CachedPage>> tips = new HashMap<>();
    public final Map<Integer, ActionInfo> actionMap = new HashMap<>();

    private ActionRepository(Context context) {
        // try-with-resources closes the asset stream even when the parsing below throws.
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and the > 0 test ends the loop there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray actions = new JSONObject(out.toString("UTF-8")).getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.getJSONObject(i);
                int id = action.getInt("id");
                pages.put(id, new CachedPage(id, 0, action.getString("name")));
                // optJSONArray gives null when an action has no "tips"; the loop guard then adds
                // nothing, so such an action still gets an empty list rather than no entry.
                JSONArray texts = action.optJSONArray("tips");
                List<CachedPage> list = new ArrayList<>();
                for (int j = 0; texts != null && j < texts.length(); j++) {
                    list.add(new CachedPage(id, TIP_TYPE, texts.getString(j)));
                }
                // A repeated id replaces the earlier entry in both maps, e.g. two actions with id
                // 3 leave only the second one's name and tips.
                tips.put(id, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try, so the 30-day descriptions still load when the first file fails.
        try {
            JSONArray actions = new JSONObject(readText(context.getAssets(), ExerciseDatabase.DATA_FILE))
                    .getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.getJSONObject(i);
                ActionInfo info = new ActionInfo();
                // optString with a default of "" turns a missing description or video into an
                // empty string instead of an error; only id is required here.
                info.description = action.optString("description", "");
                info.videoPath = action.optString("video", "");
                actionMap.put(action.getInt("id"), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized ActionRepository getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no screen; the context
            // of any later caller is ignored.
            instance = new ActionRepository(context.getApplicationContext());
        }
        return instance;
    }

    /** The coach tips of each action, by action id. */
    public Map<Integer, List<CachedPage>> getPagesByType() {
        // Returns the field itself rather than a copy, so a change a caller makes is seen by every
        // other caller.
        return tips;
    }

    /** The whole text of an asset file, read as UTF-8. */
    public static String readText(AssetManager assets, String file) throws IOException {
        // An IOException from open or read reaches the caller, and the stream is closed in either
        // case.
        try (InputStream in = assets.open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
