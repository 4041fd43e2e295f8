/*
 * Signs a user into a Google account with Drive access, builds a Drive client, and keeps one
 * backup file there that it finds, creates, uploads to and reads back. An interactive signIn must
 * be followed by passing the activity result to handleSignInActivityResult; that path, like
 * signInSilently, ends in initDriveService, which sets remote and reports to the stored
 * authCallback. Each Drive operation runs as a DriveRemote task whose success and failure
 * listeners call the private handlers, which update the shared backupFile field and report through
 * an AuthCallback or BackupInfoCallback. Operations called while remote is null answer at once,
 * with false or with null JSON and the current time.
 */
package app.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.dralavia.sevenminspro.R;

import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.Collections;
import java.util.Date;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

import app.util.DayProgressUtils;

public class DriveBackupManager {

    /**
     * Set by initDriveService and cleared by disconnect; the two account getters fill it from the
     * last signed-in account when it is null.
     */
    public GoogleSignInAccount account;

    // 定义登录所需要的内容
    private final static GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(driveScope(StringDecoder.decode("", ""))).build();
    /**
     * The Drive file that backups go to. It stays null until findBackupFile or createBackupFile
     * succeeds and is reset to null when creation fails; getBackupInfo and uploadBackupAfterLookup
     * use null to decide whether a lookup must run first.
     */
    public File backupFile;
    public GoogleSignInClient signInClient;
    /**
     * Drive wrapper, null until a sign-in path reaches initDriveService; each Drive operation
     * checks it before doing any work.
     */
    public DriveRemote remote;
    /**
     * Stored by signIn. A silent sign-in also reports here, because initDriveService and
     * onDriveInitFailed use this field rather than a parameter.
     */
    private AuthCallback authCallback;

    // A hidden scope that decodes to nothing asks for none (new Scope("") throws).
    static Scope driveScope(String uri) {
        return TextUtils.isEmpty(uri) ? null : new Scope(uri);
    }

    private void onBackupFileCreated(AuthCallback authCallback, File file) {
        backupFile = file;
        if (authCallback != null) authCallback.onResult(true);
    }

    /**
     * Clearing backupFile makes the next getBackupInfo or uploadBackupAfterLookup run the lookup
     * again.
     */
    private void onBackupFileCreateFailed(AuthCallback authCallback, Exception e) {
        backupFile = null;
        if (authCallback != null) authCallback.onResult(false);
    }

    /**
     * Builds an OAuth2 credential for the chosen account and a Drive client aimed at the root URL
     * from resources, then wraps it in a DriveRemote. Both sign-in paths call this on success, so
     * remote becomes non-null only after a sign-in.
     */
    private void initDriveService(Context context, GoogleSignInAccount googleSignInAccount) {
        account = googleSignInAccount;
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(
                StringDecoder.decode("", ""))
        );
        credential.setSelectedAccount(account.getAccount());
        Drive driveServices = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(context.getString(R.string.app_name))
                .setRootUrl(context.getString(R.string.drive_api_url))
                .build();
        remote = new DriveRemote(driveServices);
        if (authCallback != null) authCallback.onResult(true);
    }

    private void onDriveInitFailed(Exception e) {
        if (authCallback != null) authCallback.onResult(false);
    }

    private static void notifyBackupInfo(BackupInfoCallback callback, Pair<String, Date> info) {
        if (callback != null) callback.onResult(info.first, info.second);
    }

    private static void notifyBackupInfoError(BackupInfoCallback callback, Exception e) {
        // The exception is dropped, and the caller gets the same null JSON and current time as
        // when no backup file is known.
        if (callback != null) callback.onResult(null, new Date());
    }

    /**
     * Keeps the first listed file whose name matches the backup name. An absent or empty list, or
     * no match, falls through to createBackupFile, and the creation result reaches authCallback.
     * Example: files named A and then the backup name leave backupFile at the second and report
     * true without creating anything.
     */
    private void onFileListed(AuthCallback authCallback, FileList fileList) {
        if (fileList.getFiles() == null || fileList.getFiles().isEmpty()) {
            createBackupFile(authCallback);
        } else {
            for (int i = 0; i < fileList.getFiles().size(); i++) {
                File file = fileList.getFiles().get(i);
                if (file.getName().equals(StringDecoder.decode("", ""))) {
                    backupFile = file;
                    break;
                }
            }
            if (backupFile == null) {
                createBackupFile(authCallback);
            } else if (authCallback != null) {
                authCallback.onResult(true);
            }
        }
    }

    /**
     * A failed listing is not reported as a failure; it falls back to creating a new backup file,
     * so the callback carries the creation result.
     */
    private void onFileListFailed(AuthCallback authCallback, Exception e) {
        createBackupFile(authCallback);
    }

    private static void onUploadSuccess(AuthCallback authCallback, Void unused) {
        if (authCallback != null) authCallback.onResult(true);
    }

    private static void onUploadFailed(AuthCallback authCallback, Exception e) {
        if (authCallback != null) authCallback.onResult(false);
    }

    /**
     * With no known backup file it looks one up first and then loads the info whatever the lookup
     * returned; if backupFile is still null, loadBackupInfo answers with null JSON.
     */
    public void getBackupInfo(final BackupInfoCallback backupInfoCallback) {
        // 如果为空，则获取信息出来
        if (backupFile == null) {
            this.findBackupFile(new AuthCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    DriveBackupManager.this.loadBackupInfo(backupInfoCallback);
                }
            });
        } else {
            loadBackupInfo(backupInfoCallback);
        }
    }

    /**
     * Only launches the account picker. The result comes back through the activity and must be
     * passed to handleSignInActivityResult, which acts only on request code 1, the code used here.
     */
    public void signIn(Activity activity, AuthCallback authCallback) {
        signInClient = GoogleSignIn.getClient(activity, signInOptions);
        this.authCallback = authCallback;
        activity.startActivityForResult(signInClient.getSignInIntent(), 1);
    }

    /**
     * Lists Drive files on DriveRemote's executor. Both outcomes can lead to creating the file, so
     * a true result means backupFile has been set.
     */
    public void findBackupFile(AuthCallback authCallback) {
        if (remote != null) {
            remote.listFilesAsync()
                    .addOnSuccessListener((FileList fileList) -> DriveBackupManager.this.onFileListed(authCallback, fileList))
                    .addOnFailureListener(e -> DriveBackupManager.this.onFileListFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    /**
     * Signs out the client from this manager's last sign-in and drops the account; remote and
     * backupFile are left as they are.
     */
    public void disconnect() {
        if (signInClient != null) {
            signInClient.signOut();
            signInClient = null;
        }
        account = null;
    }

    /**
     * Tries to restore the earlier sign-in without any UI; the outcome goes to the authCallback
     * stored by a previous signIn, or nowhere if there is none.
     */
    public void signInSilently(Activity activity) {
        signInClient = GoogleSignIn.getClient(activity, signInOptions);
        signInClient.silentSignIn()
                .addOnSuccessListener((GoogleSignInAccount googleSignInAccount) -> DriveBackupManager.this.initDriveService(activity, googleSignInAccount))
                .addOnFailureListener(e -> DriveBackupManager.this.onDriveInitFailed(e));
    }

    /**
     * Serializes current progress with DayProgressUtils and overwrites the backup file's content
     * and name on Drive. It reads backupFile whenever remote is set; uploadBackupAfterLookup finds
     * or creates the file before calling this.
     */
    public void uploadBackup(Activity activity, AuthCallback authCallback) {
        if (remote != null) {
            remote.uploadFileAsync(backupFile.getId(), backupFile.getName(), DayProgressUtils.buildBackupJson(activity))
                    .addOnSuccessListener(unused -> DriveBackupManager.onUploadSuccess(authCallback, unused))
                    .addOnFailureListener(e -> DriveBackupManager.onUploadFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    /**
     * With no known backup file it runs findBackupFile, which creates one if needed, and uploads
     * only when that reports true; otherwise it uploads directly.
     */
    public void uploadBackupAfterLookup(Activity activity, AuthCallback authCallback) {
        if (backupFile == null) {
            findBackupFile(new AuthCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        DriveBackupManager.this.uploadBackup(activity, authCallback);
                    } else if (authCallback != null) {
                        authCallback.onResult(false);
                    }
                }
            });
        } else {
            uploadBackup(activity, authCallback);
        }
    }

    /**
     * The new file replaces backupFile, and a failed creation clears it.
     */
    public void createBackupFile(AuthCallback authCallback) {
        if (remote != null) {
            remote.createFileAsync()
                    .addOnSuccessListener((File file) -> DriveBackupManager.this.onBackupFileCreated(authCallback, file))
                    .addOnFailureListener(e -> DriveBackupManager.this.onBackupFileCreateFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    /**
     * Falls back to the last signed-in account, then to a stored preference value when there is no
     * account or reading its photo URL throws.
     */
    public String getAccountPhotoUrl(Context context) {
        if (account == null) {
            account = GoogleSignIn.getLastSignedInAccount(context);
        }
        if (account == null) {
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), "");
        }
        try {
            return account.getPhotoUrl().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), "");
        }
    }

    /**
     * Uses the same fallback order as getAccountPhotoUrl, with the settings label string as the
     * default when there is neither an account nor a stored value.
     */
    public String getAccountEmail(Context context) {
        if (account == null) {
            account = GoogleSignIn.getLastSignedInAccount(context);
        }
        if (account == null) {
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), context.getString(R.string.setting_keep_in_cloud));
        }
        return account.getEmail();
    }

    /**
     * Asks the platform for the last signed-in account instead of checking this manager's account
     * or remote, so it can be true before any Drive client has been built.
     */
    public boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /**
     * Ignores every request code except the one signIn uses. A non-OK or empty result reports
     * false to the stored callback, and a returned account goes on to initDriveService.
     */
    public void handleSignInActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                task
                        .addOnSuccessListener((GoogleSignInAccount googleSignInAccount) -> DriveBackupManager.this.initDriveService(context, googleSignInAccount))
                        .addOnFailureListener(e -> DriveBackupManager.this.onDriveInitFailed(e));
            } else if (authCallback != null) {
                authCallback.onResult(false);
            }
        }
    }

    // 获取文件信息
    public void loadBackupInfo(BackupInfoCallback callback) {
        // Needs both a client and a known file. The download runs on DriveRemote's executor, and
        // its pair of content and modified time is passed on unchanged.
        if (remote != null && backupFile != null) {
            remote.downloadFileAsync(backupFile.getId())
                    .addOnSuccessListener(info -> notifyBackupInfo(callback, info))
                    .addOnFailureListener(e -> notifyBackupInfoError(callback, e));
        } else {
            // 拉取不到文件信息则使用新的
            if (callback != null) {
                callback.onResult(null, new Date());
            }
        }
    }

    /**
     * Receives the backup JSON and its time; the JSON is null whenever no backup could be read,
     * and the time is then the current time.
     */
    public static abstract class BackupInfoCallback {
        public abstract void onResult(String uploadJson, Date uploadTime);
    }

    /**
     * Carries only success or failure; the cause is never passed on.
     */
    public static abstract class AuthCallback {
        public abstract void onResult(boolean isSuccess);
    }
}
