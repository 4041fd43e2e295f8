package app.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.dralavia.sevenminspro.R;

import j5.Task;

import java.util.Collections;
import java.util.Date;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

import app.util.DayProgressUtils;

import z6.a_2;

public class DriveBackupManager {

    public GoogleSignInAccount account;

    // 定义登录所需要的内容
    private final static GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.B).b()
            .requestScopes(new Scope(StringDecoder.decode("", ""))).a();
    public a_2 credential;
    public GoogleSignInClient signInClient;
    public DriveRemote remote;
    private AuthCallback authCallback;

    private void onFileFetched(AuthCallback authCallback, a_2 file) {
        credential = file;
        if (authCallback != null) authCallback.onResult(true);
    }

    private void onFileFetchFailed(AuthCallback authCallback, Exception e) {
        credential = null;
        if (authCallback != null) authCallback.onResult(false);
    }

    private void initDriveService(Context context, GoogleSignInAccount googleSignInAccount) {
        account = googleSignInAccount;
        k6.a_2 credential = k6.a_2.e(context, Collections.singleton(
                StringDecoder.decode("", ""))
        );
        credential.c(account.d());
        y6.a_2 driveServices = new y6.a_2.a_3(h6.a_2.a(), new u6.a_2(), credential)
                .i(context.getString(R.string.app_name))
                .h();
        remote = new DriveRemote(driveServices);
        if (authCallback != null) authCallback.onResult(true);
    }

    private void onDriveInitFailed(Exception e) {
        if (authCallback != null) authCallback.onResult(false);
    }

    private static void notifyBackupInfo(BackupInfoCallback callback, Pair info) {
        if (callback != null) callback.onResult((String) info.first, (Date) info.second);
    }

    private static void notifyBackupInfoError(BackupInfoCallback callback, Exception e) {
        if (callback != null) callback.onResult(null, new Date());
    }

    private void onFileListed(AuthCallback authCallback, z6.b_2 task) {
        if (task.j() == null || task.j().isEmpty()) {
            fetchBackupFile(authCallback);
        } else {
            for (int i = 0; i < task.j().size(); i++) {
                a_2 file = (a_2) task.j().get(i);
                if (file.l().equals(StringDecoder.decode("", ""))) {
                    credential = file;
                    break;
                }
            }
            if (credential == null) {
                fetchBackupFile(authCallback);
            } else if (authCallback != null) {
                authCallback.onResult(true);
            }
        }
    }

    private void onFileListFailed(AuthCallback authCallback, Exception e) {
        fetchBackupFile(authCallback);
    }

    private static void onUploadSuccess(AuthCallback authCallback, Void unused) {
        if (authCallback != null) authCallback.onResult(true);
    }

    private static void onUploadFailed(AuthCallback authCallback, Exception e) {
        if (authCallback != null) authCallback.onResult(false);
    }

    public void getBackupInfo(final BackupInfoCallback backupInfoCallback) {
        // 如果为空，则获取信息出来
        if (credential == null) {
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

    public void signIn(Activity activity, AuthCallback authCallback) {
        signInClient = GoogleSignIn.getClient(activity, signInOptions);
        this.authCallback = authCallback;
        activity.startActivityForResult(signInClient.m(), 1);
    }

    public void findBackupFile(AuthCallback authCallback) {
        if (remote != null) {
            remote.fetchAccountInfoAsync()
                    .f((z6.b_2 file) -> DriveBackupManager.this.onFileListed(authCallback, file))
                    .d(e -> DriveBackupManager.this.onFileListFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    public void disconnect() {
        if (signInClient != null) {
            signInClient.o();
            signInClient = null;
        }
        account = null;
    }

    public void signOutSilently(Activity activity) {
        signInClient = GoogleSignIn.getClient(activity, signInOptions);
        signInClient.p();
    }

    public void uploadBackup(Activity activity, AuthCallback authCallback) {
        if (remote != null) {
            remote.uploadFileAsync(credential.j(), credential.l(), DayProgressUtils.buildBackupJson(activity))
                    .f(unused -> DriveBackupManager.onUploadSuccess(authCallback, unused))
                    .d(e -> DriveBackupManager.onUploadFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    public void uploadBackupAfterLookup(Activity activity, AuthCallback authCallback) {
        if (credential == null) {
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

    public void fetchBackupFile(AuthCallback authCallback) {
        if (remote != null) {
            remote.fetchFileAsync()
                    .f((a_2 file) -> DriveBackupManager.this.onFileFetched(authCallback, file))
                    .d(e -> DriveBackupManager.this.onFileFetchFailed(authCallback, e));
        } else if (authCallback != null) {
            authCallback.onResult(false);
        }
    }

    public String getAccountEmail(Context context) {
        if (account == null) {
            account = GoogleSignIn.getLastSignedInAccount(context);
        }
        if (account == null) {
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), "");
        }
        try {
            return account.E().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), "");
        }
    }

    public String getAccountDisplayName(Context context) {
        if (account == null) {
            account = GoogleSignIn.getLastSignedInAccount(context);
        }
        if (account == null) {
            return PreferenceStore.getString(context, StringDecoder.decode("", ""), context.getString(R.string.setting_keep_in_cloud));
        }
        return account.x();
    }

    public boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public void handleSignInActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                task
                        .f((GoogleSignInAccount googleSignInAccount) -> DriveBackupManager.this.initDriveService(context, googleSignInAccount))
                        .d(e -> DriveBackupManager.this.onDriveInitFailed(e));
            }
        }
    }

    // 获取文件信息
    public void loadBackupInfo(BackupInfoCallback callback) {
        if (remote != null && credential != null) {
            remote.downloadFileAsync(credential.j())
                    .f(info -> notifyBackupInfo(callback, info))
                    .d(e -> notifyBackupInfoError(callback, e));
        } else {
            // 拉取不到文件信息则使用新的
            if (callback != null) {
                callback.onResult(null, new Date());
            }
        }
    }

    public static abstract class BackupInfoCallback {
        public abstract void onResult(String uploadJson, Date uploadTime);
    }

    public static abstract class AuthCallback {
        public abstract void onResult(boolean isSuccess);
    }
}
