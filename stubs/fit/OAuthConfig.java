// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): the client
// credentials (id, secret, redirect URL) and the callback URL.
package fit;

public class OAuthConfig {
    final String clientId;
    final String clientSecret;
    String callbackUrl;

    public OAuthConfig(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.callbackUrl = redirectUrl;
    }

    public void setCallbackUrl(String url) {
        callbackUrl = url;
    }
}
