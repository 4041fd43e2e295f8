/*
 * Builds an OAuth request from one static OAuthConfig shared by all calls. Each call overwrites
 * its callback URL from a string resource, then adds the token URL, an expiration, four data
 * scopes and no refresh. Each static string is decoded once, when the class loads.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;

import app.base.StringDecoder;
import fit.FitDataType;
import fit.OAuthConfig;
import fit.OAuthConfigBuilder;
import fit.OAuthRequest;

import com.dralavia.sevenminspro.R;

public class FitbitConfig {
    private static final String clientId = StringDecoder.decode("", "");
    private static final String clientSecret = StringDecoder.decode("", "");
    private static final String redirectUrl = StringDecoder.decode("", "");
    private static final String tokenUrl = StringDecoder.decode("", "");
    private static final OAuthConfig oAuthConfig = new OAuthConfig(StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""));

    public static OAuthRequest createFitbitAuth(Context context,
                                                Class<? extends Activity> activity) {
        oAuthConfig.setCallbackUrl(context.getString(R.string.fitbit_callback_url));

        // 31536000 equals 365 × 86400.
        return new OAuthConfigBuilder().withConfig(oAuthConfig).setTokenUrl(tokenUrl).setExpiration(31536000L)
                .scopes(FitDataType.profile, FitDataType.settings, FitDataType.activity, FitDataType.weight)
                .setRefreshable(false).build();
    }
}
