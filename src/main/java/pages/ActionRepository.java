package pages;

import android.content.Context;
import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import actions.ActionInfo;
import core.ExerciseDatabase;

/**
 * Texts of the actions, by action id: the description and video link of each 30-day action,
 * read from the "actions" of core.ExerciseDatabase.DATA_FILE.
 */
public class ActionRepository {
    private static ActionRepository instance;

    public final Map<Integer, ActionInfo> actionMap = new HashMap<>();

    private ActionRepository(Context context) {
        try {
            JSONArray actions = new JSONObject(readText(context.getAssets(), ExerciseDatabase.DATA_FILE))
                    .getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject a = actions.getJSONObject(i);
                ActionInfo info = new ActionInfo();
                info.description = a.optString("description", "");
                info.videoPath = a.optString("video", "");
                actionMap.put(a.getInt("id"), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized ActionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ActionRepository(context.getApplicationContext());
        }
        return instance;
    }

    /** The whole text of an asset file, read as UTF-8. */
    public static String readText(AssetManager assets, String file) throws IOException {
        InputStream in = assets.open(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
