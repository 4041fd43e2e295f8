/*
 * Keeps one process-wide wrapper around Firebase Remote Config that fetches and activates values
 * and reads them as strings. The first getInstance call creates the wrapper and starts a fetch;
 * later calls start a fetch only when they pass a callback. fetchConfig skips work inside a
 * 12-hour window after the last success, or while a fetch is running. It reports each outcome
 * through FetchCallback, and a skipped fetch reports false.
 */
package app.prefs;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.concurrent.TimeUnit;

import app.base.StringDecoder;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * -1 means no success has been recorded, so now minus -1 exceeds the window and a fetch
     * proceeds.
     */
    private static long lastFetchTime = -1;
    private static long cacheDurationMs = TimeUnit.HOURS.toMillis(12);
    /**
     * Cleared by both listeners and by the catch block, so a failed or thrown fetch does not block
     * later ones.
     */
    private boolean fetchInProgress = false;

    public interface FetchCallback {
        void onComplete(boolean success);
    }

    private RemoteConfigManager(FetchCallback fetchCallback) {
        fetchConfig(fetchCallback);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; on the first call the
     * fetch starts even when the callback is null.
     */
    public static synchronized RemoteConfigManager getInstance(FetchCallback fetchCallback) {
        if (instance == null) {
            instance = new RemoteConfigManager(fetchCallback);
        } else if (fetchCallback != null) {
            instance.fetchConfig(fetchCallback);
        }
        return instance;
    }

    /**
     * Returns the default only for a null or empty key, a null value or a thrown error; any other
     * value is returned in its string form.
     */
    public String getString(String key, String defaultValue) {
        try {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
            }
            if (!TextUtils.isEmpty(key)) {
                FirebaseRemoteConfigValue value = remoteConfig.getValue(key);
                if (value != null) {
                    return value.asString();
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return defaultValue;
    }

    public synchronized void fetchConfig(FetchCallback fetchCallback) {
        try {
            // Skip the fetch while the last successful one is still recent
            if (System.currentTimeMillis() - lastFetchTime <= cacheDurationMs) {
                if (fetchCallback != null) {
                    fetchCallback.onComplete(false);
                }
                return;
            }
            lastFetchTime = -1;
            // An overlapping request gets false at once instead of waiting for the running fetch.
            if (fetchInProgress) {
                if (fetchCallback != null) {
                    fetchCallback.onComplete(false);
                }
                return;
            }
            fetchInProgress = true;
            OnSuccessListener<Boolean> successListener = new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean activated) {
                    Log.e(StringDecoder.decode("", ""), activated + StringDecoder.decode("", ""));
                    // The window starts only on success, and the callback gets true whether or not
                    // activation changed anything.
                    lastFetchTime = System.currentTimeMillis();
                    fetchInProgress = false;
                    if (fetchCallback != null) {
                        fetchCallback.onComplete(true);
                    }
                }
            };
            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    fetchInProgress = false;
                    if (fetchCallback != null) {
                        fetchCallback.onComplete(false);
                    }
                }
            };
            // Debug builds allow a fetch every 5 seconds and other builds every 3600 seconds; both
            // give up after 60 seconds.
            FirebaseRemoteConfigSettings settings = app.config.AppConfig.isDebug ?
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(5)
                            .setFetchTimeoutInSeconds(60)
                            .build() :
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .setFetchTimeoutInSeconds(60)
                            .build();
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(settings);
            // The listeners run after fetchConfig has returned, so fetchInProgress stays true
            // until one of them fires.
            remoteConfig.fetchAndActivate()
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (fetchCallback != null) {
                fetchCallback.onComplete(false);
            }
            fetchInProgress = false;
        }
    }
}
