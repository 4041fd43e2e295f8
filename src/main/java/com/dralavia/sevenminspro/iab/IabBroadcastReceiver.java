package com.dralavia.sevenminspro.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to the listener, if one is set.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The intent's contents are ignored; every broadcast triggers the same callback.
            listener.onBroadcast();
        }
    }

    public interface BroadcastListener {
        void onBroadcast();
    }

}
