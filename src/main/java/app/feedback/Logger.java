package app.feedback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import appcontext.AppContextHolder;

/**
 * The app's activity log: each message is appended, with its time, to a file in the app's
 * directory, which the feedback mail attaches.
 */
public class Logger {
    /** The log's name in StorageDirs' app directory. */
    public static final String LOG_FILE = "/log.txt";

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
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        File file = new File(StorageDirs.getAppDirectory(AppContextHolder.appContext) + LOG_FILE);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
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
