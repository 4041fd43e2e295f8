/*
 * Thrown by FitbitClient.post for a 4xx reply other than 401 or 403.
 */
package app.fiterror;

/** Fitbit refused the request itself. */
public class ApiException extends FitnessException {
    public ApiException(String message) {
        super(message);
    }
}
