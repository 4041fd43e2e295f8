/*
 * While running, the service only listens for one broadcast, registering its receiver in onCreate
 * and unregistering it in onDestroy. When the action matches and the int extra equals 15, it signs
 * out through GoogleSignInHelper. It then resets two stored strings to empty, a stored long to 0
 * and three stored booleans to false, and stops itself. Binding is not supported, since onBind
 * returns null.
 */
package com.dralavia.sevenminspro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.drive.GoogleSignInHelper;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;

public class SyncService extends Service {

    private final String action = StringDecoder.decode("", "");
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                // The default -1 means an intent without this extra never matches 15.
                int req = intent.getIntExtra(StringDecoder.decode("", ""), -1);
                if (req == 15) {
                    GoogleSignInHelper.signOut(context, null);
                    PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
                    PreferenceStore.putString(context, StringDecoder.decode("", ""), "");
                    PreferenceStore.putLong(context, StringDecoder.decode("", ""), 0);
                    PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), false);
                    PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), false);
                    PreferenceStore.putBoolean(context, StringDecoder.decode("", ""), false);
                    // Stopping runs onDestroy, which unregisters this receiver.
                    SyncService.this.stopSelf();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver(syncReceiver, new IntentFilter(StringDecoder.decode("", "")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (syncReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps that from escaping onDestroy.
            try {
                unregisterReceiver(syncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
}
