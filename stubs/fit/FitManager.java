// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): the
// authentication manager. It keeps the login (token and granted scopes) in this app's own
// preferences, starts the library's login screen and tells the screen that asked how it ended.
package fit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FitManager {
    private static final String PREFS = "fitbit_auth_standin";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SCOPES = "scopes";
    private static final FitManager INSTANCE = new FitManager();

    private static Context context;
    private static OAuthRequest config;
    private static FitAuthListener pending;

    public static FitManager getInstance() {
        return INSTANCE;
    }

    public static void configure(Context ctx, OAuthRequest request) {
        context = ctx.getApplicationContext();
        config = request;
    }

    public static OAuthRequest getConfig() {
        return config;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return context != null && prefs().getString(KEY_TOKEN, null) != null;
    }

    public static boolean isConnected() {
        return isEnabled();
    }

    public static String getAccessToken() {
        return context == null ? null : prefs().getString(KEY_TOKEN, null);
    }

    /** Starts the login screen; the Activity, if it listens, hears how the login ended. */
    public static void enable(Activity activity) {
        if (config == null) {
            throw new IllegalStateException("FitManager is not configured");
        }
        pending = activity instanceof FitAuthListener ? (FitAuthListener) activity : null;
        activity.startActivityForResult(new Intent(activity,
                com.beltafen.authentication.ui.LoginResultActivity.class), 4352);
    }

    public static void disable(Activity activity) {
        clearAuth();
    }

    public static void clearAuth() {
        if (context != null) prefs().edit().clear().commit();
    }

    public List<FitDataType> getSubscribedTypes() {
        List<FitDataType> types = new ArrayList<>();
        if (context == null) return types;
        for (String name : prefs().getStringSet(KEY_SCOPES, new HashSet<>())) {
            types.add(FitDataType.valueOf(name));
        }
        return types;
    }

    static void saveLogin(String token, Set<FitDataType> scopes) {
        Set<String> names = new HashSet<>();
        for (FitDataType type : scopes) names.add(type.name());
        prefs().edit().putString(KEY_TOKEN, token).putStringSet(KEY_SCOPES, names).commit();
    }

    static void finishLogin(FitResult result) {
        FitAuthListener listener = pending;
        pending = null;
        if (listener != null) listener.onAuthResult(result);
    }
}
