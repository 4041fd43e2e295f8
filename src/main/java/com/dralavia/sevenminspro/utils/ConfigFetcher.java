/*
 * fetchConfig reads the string under the key "config" from RemoteConfigManager's shared instance,
 * with "" as the default.
 */
package com.dralavia.sevenminspro.utils;

import android.content.Context;

import app.prefs.RemoteConfigManager;

/** The app's JSON config, as the remote config (Firebase) holds it ("" when there is none). */
public class ConfigFetcher {
    private static final String KEY_CONFIG = "config";

    public ConfigFetcher(Context context) {
    }

    public String fetchConfig() {
        // The instance is requested with null rather than with a context.
        return RemoteConfigManager.getInstance(null).getString(KEY_CONFIG, "");
    }
}
