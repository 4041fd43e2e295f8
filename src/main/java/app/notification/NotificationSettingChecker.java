/*
 * check does nothing unless the app's notifications are off. It then shows a two-button dialog:
 * the positive button opens the system notification settings and the negative button calls the
 * given listener.
 */
package app.notification;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.dralavia.sevenminspro.R;

/**
 * Reminders are shown as notifications: when the user has switched the app's notifications off,
 * this asks to switch them on again in the system settings.
 */
public class NotificationSettingChecker {

    /**
     * Shows the question when notifications are off; onCancel (may be null) hears a refusal.
     */
    public static void check(final Activity activity, final DialogInterface.OnClickListener onCancel) {
        // A missing or finishing activity gets no dialog, since none can be attached to it.
        if (activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // A null onCancel still shows the cancel button, which then only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.notification_off_tip)
                .setPositiveButton(R.string.notification_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, onCancel)
                .show();
    }

    private static void openSettings(Activity activity) {
        Intent intent;
        // From Android 8.0 the app's own notification page exists and takes the package as an
        // extra; earlier versions get the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
