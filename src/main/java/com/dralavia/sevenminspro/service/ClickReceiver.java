/*
 * Starts SyncService only when a broadcast with one exact action carries an int extra equal to 19;
 * other broadcasts do nothing.
 */
package com.dralavia.sevenminspro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.base.StringDecoder;

public class ClickReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (action.equals(StringDecoder.decode("", ""))) {
      // The -1 default means a broadcast without this extra never equals 19.
      if (intent.getIntExtra(StringDecoder.decode("", ""), -1)
          == 19) {
        context.startService(new Intent(context, SyncService.class));
      }
    }
  }
}
