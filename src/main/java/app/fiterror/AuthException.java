/*
 * Thrown by FitbitClient.post when no access token is held or the reply is 401 or 403.
 */
package app.fiterror;

/** Fitbit refused the login's token (not logged in, or the token is no longer valid). */
public class AuthException extends FitnessException {
    public AuthException(String message) {
        super(message);
    }
}
