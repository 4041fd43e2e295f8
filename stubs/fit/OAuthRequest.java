// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): what a login
// asks for (credentials, scopes, token lifetime).
package fit;

import java.util.Set;

public class OAuthRequest {
    final OAuthConfig credentials;
    final Set<FitDataType> requiredScopes;
    final Set<FitDataType> optionalScopes;
    final long expiresIn;
    final String tokenUrl;

    OAuthRequest(OAuthConfig credentials, Set<FitDataType> required, Set<FitDataType> optional,
                 long expiresIn, String tokenUrl) {
        this.credentials = credentials;
        this.requiredScopes = required;
        this.optionalScopes = optional;
        this.expiresIn = expiresIn;
        this.tokenUrl = tokenUrl;
    }

    public OAuthConfig getCredentials() {
        return credentials;
    }

    public Set<FitDataType> getRequiredScopes() {
        return requiredScopes;
    }

    public Set<FitDataType> getOptionalScopes() {
        return optionalScopes;
    }

    public long getExpiration() {
        return expiresIn;
    }
}
