// Stand-in for Google Sign-In's options (play-services-auth): keeps the scopes asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>());

    final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private final Set<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
        }

        /**
         * Adds nothing here; the real builder adds the email scope to the request.
         */
        public Builder requestEmail() {
            return this;
        }

        /** A null scope (a hidden scope that decodes to nothing) asks for nothing. */
        public Builder requestScopes(Scope scope, Scope... more) {
            if (scope != null) scopes.add(scope.getScopeUri());
            for (Scope s : more) {
                if (s != null) scopes.add(s.getScopeUri());
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
