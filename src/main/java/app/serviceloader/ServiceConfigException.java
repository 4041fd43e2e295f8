package app.serviceloader;

public class ServiceConfigException extends RuntimeException {

    /**
     * Held in its own field and returned by getCause instead of being handed to the superclass.
     */
    protected Throwable cause;

    /**
     * Creates a ServiceConfigException
     */
    public ServiceConfigException() {
        cause = null;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    /**
     * Creates a ServiceConfigException
     *
     * @param cause the cause
     */
    public ServiceConfigException(Throwable cause) {
        // A null cause yields the message "null (Caused by null)".
        this(cause == null ? null : cause.toString(), cause);
    }

    /**
     * Creates a ServiceConfigException
     *
     * @param message Description of the exception
     * @param cause   the cause
     */
    public ServiceConfigException(String message, Throwable cause) {
        // The cause is always appended to the message; a null message shows as "null".
        super(message + " (Caused by " + cause + ")");
        this.cause = cause;
    }
}
