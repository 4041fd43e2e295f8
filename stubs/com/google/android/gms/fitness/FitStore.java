// Part of the Google Fit client stand-in (play-services-fitness is not served): the local store
// that keeps the sessions and weights written through it, in this app's own preferences.
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public final class FitStore {
    static final String PREFS = "google_fit_standin";
    public static final String SESSIONS = "sessions";
    public static final String WEIGHTS = "weights";

    private FitStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized JSONArray read(Context context, String key) {
        try {
            return new JSONArray(prefs(context).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static synchronized void append(Context context, String key, Object item) {
        JSONArray list = read(context, key);
        list.put(item);
        prefs(context).edit().putString(key, list.toString()).commit();
    }
}
