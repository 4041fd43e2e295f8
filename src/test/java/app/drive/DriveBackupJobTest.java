/*
 * A local cloud server stands in for the Drive API, storing its files in a temporary folder. One
 * test runs the whole backup cycle with DriveBackupManager: a cancelled sign-in, a completed
 * sign-in, an upload, wiping local preferences, reading the backup back and settling a
 * ConflictDialog. Network replies arrive off the main thread and are handed back through posted
 * callbacks, so each wait polls the main looper. The steps must run in order, since each one uses
 * the sign-in, upload or backup info from the one before it.
 */
package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.SettingActivity;
import com.dralavia.sevenminspro.service.SyncService;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.ui.dialog.ConflictDialog;
import app.util.DayProgressUtils;
import app.util.Prefs;
import localcloud.LocalCloudServer;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** Sign in, back up to the Drive replacement, clear, restore or sign out from the conflict dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class DriveBackupJobTest {
    // Deleted after each test, taking the server's stored backup with it.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalCloudServer server;

    // Runs even after a failure. server is null if the test stopped before starting it.
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round. On
    // timeout it just returns, so the following assertion reports the failure.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void backupRestoreAndConflictCounts() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Context context = activity.getApplicationContext();
        // The port comes from the configured Drive URL, so the manager's requests reach this local
        // server.
        server = LocalCloudServer.start(folder.getRoot(),
                URI.create(context.getString(R.string.drive_api_url)).getPort());
        // Local state is seeded before the backup; before records the JSON that the upload and,
        // later, the restore must reproduce.
        Prefs.putInt(context, DayProgressUtils.lastDayKey(0, 0), 2);
        Prefs.putString(context, "data_weight", "[{\"date\":1700000000000,\"weight\":70.5}]");
        String before = DayProgressUtils.buildBackupJson(context);

        DriveBackupManager drive = new DriveBackupManager();
        // Slot 0 is set by sign-in and slot 1 by upload; a false slot reads the same as no answer
        // yet.
        boolean[] result = new boolean[2];
        // A cancelled sign-in screen is reported as a failure.
        Boolean[] canceled = new Boolean[1];
        drive.signIn(activity, new DriveBackupManager.AuthCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                canceled[0] = isSuccess;
            }
        });
        // Consumes the first sign-in intent, so the next lookup below returns the second one.
        shadowOf(activity).getNextStartedActivityForResult();
        drive.handleSignInActivityResult(context, 1, Activity.RESULT_CANCELED, null);
        assertEquals(Boolean.FALSE, canceled[0]);
        drive.signIn(activity, new DriveBackupManager.AuthCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                result[0] = isSuccess;
            }
        });
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Runs the sign-in activity on the captured intent, then passes its result intent back
        // with the same request code.
        Activity flow = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        drive.handleSignInActivityResult(context, 1, Activity.RESULT_OK, shadowOf(flow).getResultIntent());
        waitFor(() -> result[0]);
        assertTrue(drive.isSignedIn(context));
        // Opening the settings while signed in keeps the account.
        Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drive.isSignedIn(context));

        drive.uploadBackupAfterLookup(activity, new DriveBackupManager.AuthCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                result[1] = isSuccess;
            }
        });
        waitFor(() -> result[1]);
        assertTrue(result[1]);

        // Wiping the preference file leaves the cloud copy as the only source of the earlier data.
        context.getSharedPreferences(Prefs.FILE, 0).edit().clear().commit();
        Object[] cloud = new Object[2];
        drive.getBackupInfo(new DriveBackupManager.BackupInfoCallback() {
            @Override
            public void onResult(String uploadJson, Date uploadTime) {
                cloud[0] = uploadJson;
                cloud[1] = uploadTime;
            }
        });
        // Waits on the time; the JSON is set in the same callback.
        waitFor(() -> cloud[1] != null);
        assertEquals(before, cloud[0]);

        // Local count 3 and cloud count 5 are passed in; the dialog must show both.
        ConflictDialog dialog = new ConflictDialog(activity, 3, 5, (Date) cloud[1], (String) cloud[0]);
        dialog.show();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(((TextView) shown.findViewById(R.id.tv_local_content)).getText().toString().contains("3"));
        assertTrue(((TextView) shown.findViewById(R.id.tv_cloud_content)).getText().toString().contains("5"));
        // Choosing the cloud side and then keep restores from the cloud JSON. That brings back the
        // last-day value 2 and makes the local backup JSON equal to before again.
        shown.findViewById(R.id.ly_cloud).performClick();
        shown.findViewById(R.id.btn_keep).performClick();
        assertEquals(2, Prefs.getInt(context, DayProgressUtils.lastDayKey(0, 0), -1));
        assertEquals(before, DayProgressUtils.buildBackupJson(context));

        // The other choice, cancel, signs out through the sync service.
        Robolectric.buildService(SyncService.class).create();
        // The dialog shown next is the latest one, so its cancel button is found through
        // ShadowDialog.
        new ConflictDialog(activity, 3, 5, (Date) cloud[1], (String) cloud[0]).show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cancel).performClick();
        // Lets the sign-out, posted through the sync service, finish before the sign-in state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drive.isSignedIn(context));
    }
}
