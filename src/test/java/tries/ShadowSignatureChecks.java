package tries;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** For tests and tries only: the signature checks are set aside, so runs begin behind them. */
public final class ShadowSignatureChecks {
    private ShadowSignatureChecks() {
    }

    @Implements(className = "app.integrity.IntegrityChecker")
    public static class Integrity {
        @Implementation
        protected static void verifyIntegrity(Context context) {
        }
    }

    @Implements(className = "security.IntegrityChecker")
    public static class Security {
        @Implementation
        protected static void verifyIntegrity(Context context) {
        }
    }

    @Implements(className = "app.integrity3.SignatureGuard")
    public static class Signature {
        @Implementation
        protected static void verifySignature(Context context) {
        }
    }
}
