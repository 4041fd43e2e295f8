// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): builds what
// a login asks for.
package fit;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class OAuthConfigBuilder {
    private OAuthConfig credentials;
    private String tokenUrl;
    private long expiresIn;
    private final Set<FitDataType> scopes = EnumSet.noneOf(FitDataType.class);

    public OAuthConfigBuilder withConfig(OAuthConfig config) {
        credentials = config;
        return this;
    }

    public OAuthConfigBuilder setTokenUrl(String url) {
        tokenUrl = url;
        return this;
    }

    public OAuthConfigBuilder setExpiration(long seconds) {
        expiresIn = seconds;
        return this;
    }

    public OAuthConfigBuilder scopes(FitDataType... required) {
        scopes.addAll(Arrays.asList(required));
        return this;
    }

    /** Tokens are not refreshed here either: a login lasts the whole token lifetime. */
    public OAuthConfigBuilder setRefreshable(boolean refreshable) {
        return this;
    }

    public OAuthRequest build() {
        return new OAuthRequest(credentials, scopes, EnumSet.noneOf(FitDataType.class), expiresIn, tokenUrl);
    }
}
