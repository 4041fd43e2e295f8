/*
 * Handles two broadcast actions that bracket a workout pause, using the shared pause range in
 * CacheManager. The first action logs, rebroadcasts with an int extra of 16 and stamps the pause
 * start time. The second restarts CountDownService and closes the range with an end time. It then
 * adds the range to the current exercise and shows a reminder built from two stored ints. The
 * first action must arrive before the second for the range to hold both times.
 */
package com.dralavia.sevenminspro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.base.StringDecoder;

import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;

import app.health.model.TimeRange;

import app.reminder.ReminderNotifier;

public class PauseResumeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals(StringDecoder.decode("", ""))) {
			Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
			Intent pauseIntent = new Intent(
					StringDecoder.decode("", ""));
			pauseIntent.putExtra(StringDecoder.decode("", ""), 16);
			context.sendBroadcast(pauseIntent);
			// The start time is stamped after the broadcast is sent.
			CacheManager.getInstance(context).currentPause.startTime = System.currentTimeMillis();
		}

		if (action.equals(StringDecoder.decode("", ""))) {
				Intent serviceIntent = new Intent(context, CountDownService.class);
				serviceIntent.putExtra(StringDecoder.decode("", ""), true);
				context.startService(serviceIntent);

				CacheManager.getInstance(context).currentPause.endTime = System
						.currentTimeMillis();
				CacheManager.getInstance(context).currentExercise.ranges
						.add(CacheManager.getInstance(context).currentPause);
				// A fresh range is installed so the next pause does not change the one just added
				// to the exercise.
				CacheManager.getInstance(context).currentPause = new TimeRange(null);

				// Types 3 and 4 are shown as types 1 and 2
				int type = PreferenceStore.getInt(context, StringDecoder.decode("", ""), 0);
				if (type == 3) {
					type = 1;
				} else if (type == 4) {
					type = 2;
				}
				// The second stored int, default 0, is passed along with the remapped type.
				new ReminderNotifier(context).showExercise(
						type,
						PreferenceStore.getInt(context, StringDecoder.decode("", ""),
								0));
		}
	}

}
