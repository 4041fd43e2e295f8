package app.feedback;

public class Logger {
    public static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void logMessage(final String message) {
        if (message == null || message.equals("")) {
            return;
        }
    }

    public void logError(Throwable throwable) {
        if (throwable == null) {
            return;
        }

        try {
            throwable.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
