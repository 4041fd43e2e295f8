/*
 * Builds a crash report from package info, session state, device, display, locale, time zone and
 * text-to-speech details, plus the throwable's stack trace and an optional message, then uploads
 * it on a background thread. reportError and reportErrorWithMessage each pass buildReport's string
 * straight to sendReport. The report is a plain prefix carrying the URL-encoded app key and the
 * version code, followed by the hex form of the encrypted body. The encryption key is the first 16
 * characters of a hash computed each time a report is built. The singleton instance holds only a
 * log buffer, which clearLog replaces.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import app.base.StringDecoder;
import app.cachedb.SessionState;
import com.zj.lib.tts.TtsInfo;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;
import hashing.HashCalculator;

/**
 * Collect crash report, and send it to server.
 */
public class CrashReporter {
    /**
     * Decoded once when the class loads; buildReport URL-encodes it into the unencrypted prefix.
     */
    private static final String appKey = StringDecoder.decode("", "");
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static CrashReporter instance = null;
    /**
     * Guarded by the instance lock in clearLog, which swaps in a new buffer.
     */
    private StringBuffer logBuffer;

    private CrashReporter() {
        logBuffer = new StringBuffer();
    }


    /**
     * Returns null when the hash is missing or shorter than 16 characters, or when encryption
     * fails; otherwise returns prefix plus hex ciphertext, with the device block first, the stack
     * trace after it and the detail last after a blank line.
     */
    @SuppressLint("NewApi")
    private static String buildReport(Context context, Throwable e, boolean fatal, String detail) {
        // build device information
        String appVersion = StringDecoder.decode("", "");
        // Kept, along with the decoded default appVersion, when the package lookup throws
        // NameNotFoundException.
        int versionCode = 2;
        try {
            // The package info is fetched once per field; a failure on the first lookup skips the
            // second, so both defaults stay.
            appVersion = StringDecoder.decode("", "") + context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Only this prefix travels unencrypted: app key, version code, then the hex body appended
        // at the return.
        StringBuffer message = new StringBuffer(StringDecoder.decode("", ""));
        message.append(URLEncoder.encode(appKey)).append(StringDecoder.decode("", ""));
        message.append(versionCode).append(StringDecoder.decode("", ""));

        // the encryption key is the first 16 characters of the hash
        String keySeed = StringDecoder.decode("", "");
        String hash = new HashCalculator().hash(keySeed);
        // Guards substring(0, 16) below, which would throw on a shorter hash.
        if (hash == null || hash.equals("") || hash.length() < 16) {
            return null;
        }
        String key = hash.substring(0, 16);

        // With a null throwable the writer stays empty, so the body has no stack trace section.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (e != null) {
            e.printStackTrace(pw);
        }

        StringBuffer buff = new StringBuffer();
        // The fatal flag only chooses which decoded header opens the body.
        if (fatal) {
            buff.append(StringDecoder.decode("", ""));

        } else {
            buff.append(StringDecoder.decode("", ""));
        }

        // session info
        buff.append(StringDecoder.decode("", "")
                + SessionState.getInstance().lastActivity
                + StringDecoder.decode("", ""));
        // Last activity and fragment are read from the SessionState singleton at report time.
        buff.append(SessionState.getInstance().lastFragment + "\n");

        // app version
        buff.append(StringDecoder.decode("", ""));
        buff.append(appVersion + StringDecoder.decode("", "")
                + versionCode);

        // device name
        buff.append(StringDecoder.decode("", ""));
        buff.append(Build.MODEL);

        // Android version
        buff.append(StringDecoder.decode("", ""));
        buff.append(Build.VERSION.RELEASE);

        // screen width, height and language
        buff.append(StringDecoder.decode("", ""));
        // Width and height come from the current display metrics, in pixels.
        buff.append(context.getResources().getDisplayMetrics().widthPixels);
        buff.append(StringDecoder.decode("", ""));
        buff.append(context.getResources().getDisplayMetrics().heightPixels);
        // Language and country codes of the configuration's locale.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        buff.append(StringDecoder.decode("", ""));
        buff.append("" + currentLocale.getLanguage());
        buff.append(StringDecoder.decode("", ""));
        buff.append(currentLocale.getCountry()
                + StringDecoder.decode("", ""));
        // Short, non-daylight display name of the default time zone.
        buff.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        buff.append(StringDecoder.decode("", ""));

        // tts info
        String defaultEngine = " ";
        String defaultLocaleString = " ";
        // Created with no init listener and queried right away; Errors are caught too, so a speech
        // failure cannot stop the report, and shutdown runs after the try on every path to release
        // the engine.
        TextToSpeech tts = new TextToSpeech(context, null);
        try {
            defaultEngine = "" + tts.getDefaultEngine();
            defaultLocaleString = "" + tts.getDefaultLanguage();
        } catch (Exception localException) {
            localException.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        tts.shutdown();
        buff.append(StringDecoder.decode("", "")
                + defaultEngine
                + StringDecoder.decode("", "")
                + defaultLocaleString);
        buff.append(StringDecoder.decode("", ""));

        // Engine, voice and speech details come from TtsInfo for the same context.
        buff.append(StringDecoder.decode("", "")
                + TtsInfo.getEngineInfo(context));
        buff.append(StringDecoder.decode("", ""));

        buff.append(StringDecoder.decode("", "")
                + TtsInfo.getVoiceInfo(context)
                + StringDecoder
                .decode("", "")
                + TtsInfo.getSpeechInfo(context));
        buff.append("\n\n");

        // exceptions
        buff.append(sw.getBuffer());

        // SPECIAL MESSAGE
        if (detail != null) {
            buff.append("\n\n");
            buff.append(detail);
        }

        // Encrypted with the 16-character key; a null result makes the whole report null.
        byte[] encrypted = CryptoUtil.encrypt(key, buff.toString());
        if (encrypted == null) {
            return null;
        }
        // Hex turns the ciphertext bytes into text that can be appended to the prefix.
        String encryptedHex = CryptoUtil.bytesToHex(encrypted);

        return message.append(encryptedHex).toString();
    }


    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }



    /**
     * Returns at once with the started thread; the upload runs asynchronously and the context is
     * not used inside it.
     */
    private static Thread sendReport(final Context context, final String content) {
        Runnable run = new Runnable() {
            public void run() {


                HttpURLConnection httpConnection = null;

                OutputStream output = null;
                InputStreamReader in = null;

                try {
                    URL url = new URL(StringDecoder.decode("", ""));

                    httpConnection = (HttpURLConnection) url.openConnection();
                    // Output must be enabled before getOutputStream; both timeouts are 10 seconds.
                    httpConnection.setDoOutput(true);
                    httpConnection.setDoInput(true);
                    httpConnection.setConnectTimeout(10000);
                    httpConnection.setReadTimeout(10000);

                    httpConnection.setRequestMethod(StringDecoder.decode("", ""));
                    httpConnection.setRequestProperty(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    httpConnection.setRequestProperty(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    httpConnection.setRequestProperty(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));

                    output = httpConnection.getOutputStream();

                    // With a null report the connection is still opened, but no body is written
                    // and no response is read.
                    if (content != null) {
                        // Bytes use the platform default charset; getResponseCode sends the
                        // request and waits for the status.
                        output.write(content.getBytes());
                        if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
                            in = new InputStreamReader(
                                    httpConnection.getInputStream());
                            // On a 200 status the body is read in 1024-character chunks until end
                            // of stream.
                            char[] c = new char[1024];
                            StringBuffer response = new StringBuffer();
                            int n = 0;
                            while ((n = in.read(c)) != -1) {
                                response.append(c, 0, n);
                            }
                        }
                        httpConnection.disconnect();
                    }


                } catch (MalformedURLException e) {

                    // Each Exception and Error is printed and swallowed, so the worker thread
                    // never ends with an uncaught throwable.
                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                } catch (Error e) {

                    e.printStackTrace();
                } finally {


                    // Each stream is closed in its own try, so a failure closing the output does
                    // not skip closing the reader.
                    try {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }


                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }

            }
        };

        Thread thread = new Thread(run);
        thread.start();
        return thread;
    }

    /**
     * Fire-and-forget: the upload thread is discarded.
     */
    public static void reportError(Context context, Throwable e, boolean fatal) {
        String report = buildReport(context, e, fatal, null);
        sendReport(context, report);
    }

    /** Returns the upload thread, which a caller about to end the process can wait for. */
    public static Thread reportErrorWithMessage(Context context, Throwable e,
                                              boolean fatal, String message) {
        // The message becomes the detail appended at the end of the encrypted body.
        String report = buildReport(context, e, fatal, message);
        return sendReport(context, report);
    }

    /**
     * Replaces the buffer rather than clearing it, under the instance lock.
     */
    public synchronized void clearLog() {
        logBuffer = new StringBuffer();
    }

}
