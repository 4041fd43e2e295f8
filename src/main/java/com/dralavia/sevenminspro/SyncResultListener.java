/*
 * Sign-in callback for the backup button: on success it runs the Drive sync; on failure it shows a
 * sync-failed toast and returns the settings screen to the idle sync state.
 */
package com.dralavia.sevenminspro;

import android.widget.Toast;

import app.drive.DriveBackupManager;

class SyncResultListener extends DriveBackupManager.AuthCallback {
    final SettingActivity activity;

    SyncResultListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            activity.syncWithDrive();
        } else {
            Toast.makeText(activity, activity.getString(R.string.sync_failed), Toast.LENGTH_LONG).show();
            activity.updateSyncState(0);
        }
    }
}
