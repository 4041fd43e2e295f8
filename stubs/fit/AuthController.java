// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): the
// authorization step. Fitbit's login page can't be had, so authorize() grants the scopes asked for
// to one local account at once, through the same redirect that resume() reads.
package fit;

import android.app.Activity;
import android.net.Uri;

import java.util.EnumSet;
import java.util.Set;

public class AuthController {
    private final OAuthConfig credentials;
    private final FitAuthListener callback;

    public AuthController(OAuthConfig credentials, FitAuthListener callback) {
        this.credentials = credentials;
        this.callback = callback;
    }

    public void authorize(Activity activity, long expiresIn, Set<FitDataType> scopes) {
        StringBuilder granted = new StringBuilder();
        for (FitDataType scope : scopes) granted.append(granted.length() == 0 ? "" : " ").append(scope.name());
        // Fitbit issues the token only after the user signs in; here it is made up from local- and
        // the clock, and the local Fitbit server accepts it by that prefix.
        resume(Uri.parse(credentials.callbackUrl == null ? "" : credentials.callbackUrl).buildUpon()
                .appendQueryParameter("access_token", "local-" + System.currentTimeMillis())
                .appendQueryParameter("scope", granted.toString())
                .appendQueryParameter("expires_in", String.valueOf(expiresIn))
                .build().toString());
    }

    /** Reads the token and the granted scopes from the redirect URL. */
    public void resume(String url) {
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("access_token");
        FitResult result;
        if (token == null) {
            String error = uri.getQueryParameter("error");
            result = new FitResult(FitResult.Status.error, EnumSet.noneOf(FitDataType.class),
                    error == null ? "no access token" : error);
        } else {
            Set<FitDataType> granted = EnumSet.noneOf(FitDataType.class);
            String scope = uri.getQueryParameter("scope");
            for (String name : (scope == null ? "" : scope).split(" ")) {
                for (FitDataType type : FitDataType.values()) {
                    if (type.name().equals(name)) granted.add(type);
                }
            }
            Set<FitDataType> missing = EnumSet.noneOf(FitDataType.class);
            OAuthRequest config = FitManager.getConfig();
            if (config != null) missing.addAll(config.requiredScopes);
            missing.removeAll(granted);
            result = missing.isEmpty()
                    ? new FitResult(FitResult.Status.successful, missing, null)
                    : new FitResult(FitResult.Status.missing_required_scopes, missing, null);
            if (result.isSuccess()) FitManager.saveLogin(token, granted);
        }
        FitManager.finishLogin(result);
        if (callback != null) callback.onAuthResult(result);
    }
}
