/*
 * Base of the Fitbit upload errors; post throws it directly for 5xx replies and wrapped I/O
 * failures.
 */
package app.fiterror;

/** An upload to Fitbit that did not go through (network or server error). */
public class FitnessException extends Exception {
    public FitnessException(String message) {
        super(message);
    }
}
