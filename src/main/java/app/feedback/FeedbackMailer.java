/*
 * Opens a mail app with a feedback message made of the typed text plus device details. The details
 * are app version, model, OS release, screen size, locale, time zone, and text-to-speech engine,
 * language, rate and pitch. The app log file is attached when it exists, through a FileProvider
 * URI from Android N on. One of two app packages is preferred when installed. If no activity takes
 * that intent, the same mail is sent again with no package set.
 */
package app.feedback;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import androidx.core.content.FileProvider;

import app.base.StringDecoder;

import com.dralavia.sevenminspro.R;
import com.zj.lib.tts.TtsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackMailer {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void sendFeedbackEmail(final Context context, final String text) {
        ArrayList<Uri> attachUris = new ArrayList<>();
        String appDir = StorageDirs.getAppDirectory(context);
        String attachName = StringDecoder.decode("", "");
        // An empty decoded name falls back to Logger.LOG_FILE, the file Logger appends to. The
        // directory path comes without a trailing separator, so the name must begin with one.
        File attachFile = new File(appDir + (attachName.isEmpty() ? Logger.LOG_FILE : attachName));
        if (attachFile.exists()) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = StringDecoder.decode("", "");
                uri = FileProvider.getUriForFile(context,
                        authority.isEmpty() ? context.getPackageName() : authority, attachFile);
            } else {
                uri = Uri.fromFile(attachFile);
            }
            attachUris.add(uri);
        }

        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = StringDecoder.decode("", "") + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info the version part stays empty and the mail is still built.
            version = "";
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(text);
        buffer.append("\n\n");
        buffer.append(context.getString(R.string.feedback_mail_text));
        buffer.append(StringDecoder.decode("", "") + version);
        buffer.append(StringDecoder.decode("", "") + Build.MODEL);
        buffer.append(StringDecoder.decode("", "") + Build.VERSION.RELEASE);
        buffer.append(StringDecoder.decode("", ""));
        // Pixel width and height from the current display metrics, joined by a decoded separator.
        buffer.append(context.getResources().getDisplayMetrics().widthPixels + StringDecoder.decode("", "") + context.getResources().getDisplayMetrics().heightPixels);
        buffer.append(StringDecoder.decode("", ""));
        Configuration configuration = context.getResources().getConfiguration();
        // The configuration's locale gives the language and country codes.
        Locale locale = configuration.locale;
        buffer.append(locale.getLanguage() + StringDecoder.decode("", "") + locale.getCountry());
        buffer.append(StringDecoder.decode("", ""));
        // Short name of the default time zone, without daylight time.
        buffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        buffer.append(StringDecoder.decode("", ""));

        // A TextToSpeech with no listener is made only to read the defaults and is shut down right
        // after. If a read throws, including an Error, any value not yet read stays a single
        // space.
        TextToSpeech textToSpeech = new TextToSpeech(context, null);
        String ttsEngine = " ";
        String ttsLanguage = " ";
        try {
            ttsEngine = textToSpeech.getDefaultEngine();
            ttsLanguage = textToSpeech.getDefaultLanguage().toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        textToSpeech.shutdown();
        buffer.append(StringDecoder.decode("", "") + ttsEngine + StringDecoder.decode("", "") + ttsLanguage);
        buffer.append(StringDecoder.decode("", ""));
        // Engine details, rate and pitch come from the TTS library's stored settings, not from the
        // TextToSpeech instance.
        String ttsEngineInfo = TtsInfo.getEngineInfo(context);
        buffer.append(StringDecoder.decode("", "") + ttsEngineInfo);
        buffer.append(StringDecoder.decode("", ""));

        int rate = TtsInfo.getSpeechRate(context);
        float pitch = TtsInfo.getPitch(context);
        buffer.append(StringDecoder.decode("", "") + rate + StringDecoder.decode("", "") + pitch);
        buffer.append(StringDecoder.decode("", ""));

        // The whole body is also printed to standard output.
        System.out.println(buffer.toString());
        try {
            try {
                // Action, type, recipient, subject, body and attachment-list keys all come from
                // StringDecoder.
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
                intent.putExtra(StringDecoder.decode("", ""), context.getString(R.string.feedback_email_title));
                intent.putExtra(StringDecoder.decode("", ""), buffer.toString());
                intent.putParcelableArrayListExtra(StringDecoder.decode("", ""), attachUris);

                // Restricts the intent to one of two apps, checked in this order; with neither
                // installed, any matching app may take it.
                AppLauncher launcher = AppLauncher.INSTANCE;
                if (launcher.isAppInstalled(context)) {
                    intent.setPackage(StringDecoder.decode("", ""));
                } else if (launcher.isCompanionInstalled(context)) {
                    intent.setPackage(StringDecoder.decode("", ""));
                }
                // The read grant lets the receiving app open the content URI, and setFlags
                // replaces any earlier flags. Before N, the body is put a second time under
                // another extra key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(StringDecoder.decode("", ""), buffer.toString());
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    e.printStackTrace();
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    intent.setType(StringDecoder.decode("", ""));
                    intent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
                    intent.putExtra(StringDecoder.decode("", ""), context.getString(R.string.feedback_email_title));
                    intent.putExtra(StringDecoder.decode("", ""), buffer.toString());
                    intent.putParcelableArrayListExtra(StringDecoder.decode("", ""), attachUris);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
    }

}
