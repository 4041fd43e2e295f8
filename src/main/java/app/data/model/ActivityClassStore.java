/*
 * Persists two Activity classes by fully qualified name in a private SharedPreferences file and
 * restores them through Class.forName. The Context constructor loads them at once, and save writes
 * both names along with a false showAd flag.
 */
package app.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ActivityClassStore implements Serializable {

    public Class beginActivity;
    public Class resultActivity;

    public ActivityClassStore(Context context){
        load(context);
    }

    /**
     * A null class is stored as an empty string, which nameToClass cannot resolve and so turns
     * back into null.
     */
    private String classToName(Class activityClass) {
        if (activityClass == null) {
            return "";
        }
        return activityClass.getName();
    }

    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("thirtyDayFit_instance", Context.MODE_PRIVATE);
    }

    /**
     * Any name that does not resolve yields null after the stack trace is printed.
     */
    private Class nameToClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void load(Context context) {
        beginActivity = nameToClass(getPrefs(context).getString("beginClass", ""));
        resultActivity = nameToClass(getPrefs(context).getString("resultClass", ""));
    }

    public void save(Context context) {
        getPrefs(context).edit().putBoolean("showAd", false).apply();
        getPrefs(context).edit().putString("beginClass", classToName(beginActivity)).apply();
        getPrefs(context).edit().putString("resultClass", classToName(resultActivity)).apply();
    }

    public ActivityClassStore() {
    }
}
