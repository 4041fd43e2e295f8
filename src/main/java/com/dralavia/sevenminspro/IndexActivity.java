/*
 * Serves as the main tabbed screen. onCreate runs launch and integrity checks, registers the
 * activity in the static instance field and in ActivityTracker, and starts text-to-speech for the
 * current locale. When a stored workout is running and may resume, it starts ExerciseActivity and
 * finishes. Otherwise it initializes the cache, writes locale-dependent settings, reschedules
 * reminders, starts health sync, may show RatingPrompter's prompt and builds two tabs. Lifecycle
 * callbacks broadcast numbered commands 10, 11 and 2 under a decoded action. On API 33 and up, a
 * background thread waits for window focus before fitness initialization.
 */
package com.dralavia.sevenminspro;

import app.workout.list.FragmentTabAdapter;
import app.base.StringDecoder;
import app.base.ToolbarActivity;
import app.cachedb.PreferenceStore;
import app.cachedb.CacheManager;
import app.cachedb.SettingsStore;
import app.analytics.EventHelper;
import app.feedback.ActivityGate;
import feedback.ActivityTracker;
import app.feedback.AppLauncher;
import app.feedback.FeedbackDialog;
import app.feedback.LocaleDateFormats;
import app.feedback.CrashReporter;
import app.feedback.RatingPrompter;
import app.feedback.ServiceChecker;
import fit.FitManager;
import fitness.FitnessInitializer;
import app.calendar.CalendarFragment;
import app.calendar.WeightChartFragment;
import app.calendar.WorkoutTabFragment;
import app.googlefit.ActivityResultHandler;
import app.googlefit.GoogleFitManager;
import app.googlefit.SyncListener;
import app.googlefit.WeightInfo;
import guard.LaunchGuard;
import app.service.ServiceHub;
import app.integrity.IntegrityChecker;
import links.LinkProvider;
import listener.RatingListener;
import app.reminder.ReminderNotifier;
import app.reminder.ReminderScheduler;
import share.ShareHelper;
import app.workout.store.RatingPrompt;
import app.util.UnitConverter;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.dralavia.sevenminspro.service.FitbitService;
import com.dralavia.sevenminspro.view.SMViewPager;
import com.zj.lib.tts.TtsInfo;
import com.zj.lib.tts.TtsManager;

import ui.BrowserLauncher;
import ui.LogHelper;
import ui.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Locale;

public class IndexActivity extends ToolbarActivity
		implements WorkoutTabFragment.FinishListener, WeightChartFragment.WeightChangeListener,
		TabLayout.OnTabSelectedListener {
	public static final String tagKey = StringDecoder.decode("", "");
	/**
	 * Set to the newest screen in onCreate and cleared in onDestroy only while it still points to
	 * that screen, so an older screen being destroyed does not clear a newer one.
	 */
	public static IndexActivity instance = null;

	private FragmentTabAdapter pagerAdapter;

	public SMViewPager viewPager;

	private TabLayout tabLayout;

	/**
	 * Null on a fresh start; when non-null, setupViewPager rebuilds the tabs from restored
	 * fragments and from the count and titles written by onSaveInstanceState.
	 */
	private Bundle savedState;

	/**
	 * Written on the UI thread by onWindowFocusChanged and polled by the waitForWindowFocus
	 * thread; volatile so that thread sees each change.
	 */
	private volatile boolean windowFocused = false;
	/**
	 * Marks that resetSessionState has already run once on this screen.
	 */
	public boolean initialized = false;

	/**
	 * Starts true; whichever sync path first reports success clears it, so later successes show no
	 * second toast.
	 */
	boolean syncPending = true;

	/**
	 * Prepares text-to-speech and resets session state; called from the back key after finish()
	 * has been requested.
	 */
	private void restoreState() {
		initTextToSpeech();
		resetSessionState();
	}

	private void closeActivity() {
		this.finish();
	}

	/**
	 * On a fresh start the adapter's own item is returned. After recreation the fragment is found
	 * by the tag from getFragmentTag (the decoded prefix followed by the index, so index 1 gives
	 * prefix plus "1"), and the result is null if none was restored.
	 */
	private Fragment getFragment(int index) {
		if (savedState == null) {
			return pagerAdapter.getItem(index);
		} else {
			return getSupportFragmentManager().findFragmentByTag(getFragmentTag(index));
		}
	}

	private String getFragmentTag(int index) {
		return StringDecoder.decode("", "") + index;
	}

	/**
	 * Broadcasts the decoded action with command 11 in a decoded extra; both onCreate and onResume
	 * send it.
	 */
	private void sendClearNotificationCommand() {
		Intent intent = new Intent(StringDecoder.decode("", ""));
		intent.putExtra(StringDecoder.decode("", ""), 11);
		this.sendBroadcast(intent);
	}

	/**
	 * On recreation, each restored fragment is re-added under its saved title. A missing fragment
	 * at position 0 or 1 is recreated with its default title, and a missing one at a higher
	 * position is dropped. For example, with a count of 2 and only the log fragment restored, tab
	 * 0 gets a new WorkoutTabFragment and tab 1 keeps the restored CalendarFragment. A missing
	 * count reads as 0 and adds no tabs.
	 */
	private void setupViewPager() {
		tabLayout = findViewById(R.id.sliding_tabs);
		viewPager = findViewById(R.id.viewpager);
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

		if (savedState == null) {
			pagerAdapter.addFragment(getString(R.string.setting_workout), WorkoutTabFragment.newInstance());
			pagerAdapter.addFragment(getString(R.string.log), CalendarFragment.newInstance());
		} else {
			int numTabs = savedState.getInt(StringDecoder.decode("", ""));
			String[] titles = savedState.getStringArray(StringDecoder.decode("", ""));

			for (int i = 0; i < numTabs; i++) {
				Fragment fragment = getFragment(i);
				if (fragment != null) {
					pagerAdapter.addFragment(titles[i], fragment);
				} else if (i == 0) {
					pagerAdapter.addFragment(getString(R.string.setting_workout), WorkoutTabFragment.newInstance());
				} else {
					if (i == 1) {
						pagerAdapter.addFragment(getString(R.string.log), CalendarFragment.newInstance());
					}
				}
			}
		}

		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setOnTabSelectedListener(this);
		// The first tab shown comes from an int extra on the launching intent, defaulting to 0,
		// the workout tab.
		viewPager.setCurrentItem(getIntent().getIntExtra(StringDecoder.decode("", ""), 0));
	}

	/**
	 * Initializes the shared TtsManager for the given locale with SettingActivity.class and
	 * forwards each event to EventHelper as category, a decoded separator and message joined into
	 * one string.
	 */
	private void setupLocale(Locale locale) {
		TtsManager.getInstance().init(this, locale, SettingActivity.class, new TtsManager.Callback() {
			@Override
			public void onEvent(String category, String message) {
				EventHelper.logEventWithDetail(IndexActivity.this, category + StringDecoder.decode("", "") + message,
						"");
			}
		}, null);
	}

	private void initFitnessData() {
		FitnessInitializer.init(this, null);
	}

	/**
	 * Runs on the thread started at the end of onCreate. After one second it polls every 300 ms
	 * until the window has focus, and returns without initializing if the activity is destroyed
	 * meanwhile. For example, focus gained at 1.5 s is seen at the check at 1.6 s. Once the window
	 * has focus, enabling SettingsStore stops later onCreate calls from starting the thread again.
	 */
	private void waitForWindowFocus() {
		try {
			Thread.sleep(1000);
			while (!windowFocused) {
				if (isDestroyed()) {
					return;
				}
				Thread.sleep(300);
			}
			runOnUiThread(this::initFitnessData);
			SettingsStore.setEnabled(true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts command 10; onPause sends it unless the stored mode is 3 or 4.
	 */
	private void sendPauseCommand() {
		Intent intent = new Intent(StringDecoder.decode("", ""));
		intent.putExtra(StringDecoder.decode("", ""), 10);
		this.sendBroadcast(intent);
	}

	/**
	 * Does nothing unless two stored booleans, both defaulting to false, are true. It then
	 * observes the shared sync result with this activity as lifecycle owner and requests a workout
	 * sync. Separately, it pushes the stored weight, converted by UnitConverter with argument 1,
	 * along with its stored time. A result of 0 or a weight-sync onSuccess shows the toast.
	 */
	private void syncHealthData(final Activity activity) {
		boolean fitEnabled = PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false);
		boolean syncEnabled = PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false);
		if (fitEnabled && syncEnabled) {
			ActivityResultHandler.Companion.getSyncResult().observe(this, new Observer<Integer>() {
				@Override
				public void onChanged(Integer result) {
					if (!syncPending) {
						return;
					}
					// Any other value leaves syncPending true, so a later 0 can still show the
					// toast.
					if (result == 0) {
						EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""),
								StringDecoder.decode("", ""));
						Toast.makeText(activity, getString(R.string.sync_success), Toast.LENGTH_LONG).show();
						syncPending = false;
					}
				}
			});
			GoogleFitManager.requestWorkoutSync(activity);
			LogHelper.INSTANCE.log(StringDecoder.decode("", ""));

			WeightInfo weightInfo = new WeightInfo();
			weightInfo.setWeight((float) UnitConverter.convertWeight(PreferenceStore.getWeight(this), 1));
			// The time is 0 when nothing has been stored under that key.
			weightInfo.setTime(PreferenceStore.getLong(activity, StringDecoder.decode("", ""), 0L));

			GoogleFitManager.syncWeight(this, weightInfo, new SyncListener() {
				@Override
				public void onSuccess() {
					if (!syncPending) {
						return;
					}
					EventHelper.logEventWithDetail(activity, StringDecoder.decode("", ""),
							StringDecoder.decode("", ""));
					Toast.makeText(activity, getString(R.string.sync_success), Toast.LENGTH_LONG).show();
					syncPending = false;
				}

				// A failed weight sync changes nothing, so syncPending stays as it was.
				@Override
				public void onFailure(WeightInfo weightInfo) {
				}
			});
		}
	}

	/**
	 * Broadcasts command 2; onCreate sends it when a decoded int setting is 0, which is also its
	 * default.
	 */
	public void sendStopCommand() {
		Intent intent = new Intent(StringDecoder.decode("", ""));
		intent.putExtra(StringDecoder.decode("", ""), 2);
		this.sendBroadcast(intent);
	}

	/**
	 * TtsManager is prepared only for a stored voice setting of 0 or 5; 0 is also what is read
	 * when nothing is stored.
	 */
	public void initTextToSpeech() {
		int voiceMode = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0);
		if (voiceMode == 0 || voiceMode == 5) {
			TtsManager.getInstance().prepare(this);
		}
	}

	@Override
	public void onFinish() {
		// Reached through WorkoutTabFragment.FinishListener: selects tab 1, then scrolls its
		// weight chart if that fragment is attached; the cast expects the CalendarFragment that
		// setupViewPager places at position 1.
		tabLayout.getTabAt(1).select();
		Fragment fragment = getFragment(1);
		if (fragment != null && fragment.isAdded()) {
			((CalendarFragment) fragment).scrollToWeightChart();
		}
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the TtsInfo data-check request is logged and passed to TtsInfo; every other request
		// goes to the superclass.
		if (requestCode == TtsInfo.REQUEST_CHECK_DATA) {
			Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
			TtsInfo.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LaunchGuard.check(this);
		IntegrityChecker.verifyIntegrity(this);

		CrashReporter.getInstance().clearLog();
		TtsInfo.getInstance(this).attach(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityTracker.getInstance().clear();

		// Stored before setupViewPager reads it to choose between fresh and restored tabs.
		this.savedState = savedInstanceState;
		ActivityTracker.getInstance().indexActivity = this;
		instance = this;
		Locale locale = LocaleDateFormats.getCurrentLocale();
		setupLocale(locale);

		// A workout counts as running only when the stored type is 1 to 4 and the cached current
		// round's startTime is not -1.
		int workoutType = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0);
		boolean workoutRunning = (workoutType == 1 || workoutType == 2 || workoutType == 3 || workoutType == 4) &&
				CacheManager.getInstance(this).currentRound.startTime != -1;
		// Set when the running workout is resumed in ExerciseActivity instead of showing this screen
		boolean openedExercise = false;
		if (workoutRunning) {
			// Resumes when the named service is running or a stored int, default 1, equals 1, so
			// with nothing stored a running workout always resumes; all setup below is then
			// skipped.
			boolean serviceRunning = ServiceChecker.isServiceRunning(this, StringDecoder.decode("", ""));
			if (serviceRunning || PreferenceStore.getInt(this, StringDecoder.decode("", ""), 1) == 1) {

				Intent intent = new Intent(this, ExerciseActivity.class);
				intent.putExtra(StringDecoder.decode("", ""), true);
				startActivity(intent);
				closeActivity();
				openedExercise = true;
			} else {
				CacheManager.init(this);
			}
		} else {
			CacheManager.init(this);
		}
		if (!openedExercise) {
			// Runs while a stored flag, default true, is set. Country codes in lower case are
			// matched against two lists of ten decoded codes each. A country found only in the
			// first list writes 3 to the first setting and 1 to the second; one found in neither
			// writes 0 and 1.
			if (PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), true)) {
				String country = LocaleDateFormats.getCurrentLocale().getCountry().toLowerCase();

				if (country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode(
						"", "")) || country.equals(StringDecoder.decode("", "")) || country.equals(
								StringDecoder.decode(
										"", "")) ||
						country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode(
								"", "")) || country.equals(StringDecoder.decode("", "")) ||
						country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode(
								"", "")) ||
						country.equals(StringDecoder.decode("", ""))) {
					PreferenceStore.putInt(this, StringDecoder.decode("", ""), 3);
				} else {
					PreferenceStore.putInt(this, StringDecoder.decode("", ""), 0);
				}

				if (country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode("",
						"")) || country.equals(StringDecoder.decode("", "")) || country.equals(
								StringDecoder.decode(
										"", "")) ||
						country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode(
								"", "")) || country.equals(StringDecoder.decode("", "")) ||
						country.equals(StringDecoder.decode("", "")) || country.equals(StringDecoder.decode(
								"", "")) ||
						country.equals(StringDecoder.decode("", ""))) {
					PreferenceStore.putInt(this, StringDecoder.decode("", ""), 0);
				} else {
					PreferenceStore.putInt(this, StringDecoder.decode("", ""), 1);
				}
			}

			// Reminder alarms are rescheduled and command 11 is broadcast on every normal start.
			ReminderScheduler.getInstance().refreshAlarms(this);
			sendClearNotificationCommand();

			ShareHelper.Options options = new ShareHelper.Options();
			options.title = StringDecoder.decode("", "");
			options.text = StringDecoder.decode("", "");
			options.useChooser = false;
			options.text = LinkProvider.getShareLink(this);
			ShareHelper.share(this, options);

			syncHealthData(this);

			// FitbitService is started only when FitManager reports it enabled.
			if (FitManager.isEnabled()) {
				Intent intent = new Intent(this, FitbitService.class);
				startService(intent);
			}

			// The prompt appears only when ActivityGate is not paused and RatingPrompt allows it;
			// when paused, ServiceHub starts instead. The feedback, dismiss and rate callbacks
			// each write 10 to one decoded setting, and onShow does nothing.
			if (!ActivityGate.isPaused()) {
				if (RatingPrompt.isRatingEnabled(this)) {
					RatingPrompter ratingPrompter = new RatingPrompter();
					ratingPrompter.showPrompt(this, new RatingListener() {
						@Override
						public void onShow() {
						}

						@Override
						public void onFeedback() {
							PreferenceStore.putInt(IndexActivity.this, StringDecoder.decode("", ""), 10);
							FeedbackDialog.showFeedbackDialog(IndexActivity.this);
						}

						@Override
						public void onDismiss() {
							PreferenceStore.putInt(IndexActivity.this, StringDecoder.decode("", ""), 10);
						}

						@Override
						public void onRate() {
							BrowserLauncher.INSTANCE.openUrl(IndexActivity.this, StringDecoder.decode("", ""));
							PreferenceStore.putInt(IndexActivity.this, StringDecoder.decode("", ""), 10);
						}
					});
				}
			} else {
				ServiceHub.getInstance().start(this);
			}

			// Tabs are built only on this path, so pagerAdapter and tabLayout stay null when the
			// screen hands off to ExerciseActivity.
			setupViewPager();

			if (PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0) == 0) {
				sendStopCommand();
			}
		}

		// On API 33 and later, and only while SettingsStore is not yet enabled, a background
		// thread waits for focus; this also happens on the hand-off path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SettingsStore.getEnabled()) {
			new Thread(this::waitForWindowFocus).start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_more, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isForeground() && keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() is requested before restoreState, so text-to-speech is prepared and session
			// state reset while the screen is closing.
			closeActivity();
			restoreState();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		if (item_id == R.id.action_instruction) {
			Intent instructionIntent = new Intent(this, InstructionActivity.class);
			startActivity(instructionIntent);
			return true;
		} else if (item_id == R.id.action_more) {
			// Unlike the instruction item, this item finishes this screen after opening
			// SettingActivity.
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
			closeActivity();
			return true;
		} else if (item_id == R.id.action_share) {
			AppLauncher.INSTANCE.shareApp(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Modes 3 and 4 show ReminderNotifier's exercise notification with a second stored int;
		// any other mode broadcasts command 10 instead.
		int mode = PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0);
		if (mode == 3 || mode == 4) {
			new ReminderNotifier(this).showExercise(mode, PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0));
		} else {
			sendPauseCommand();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		updateKeepScreenOn();

		// The notification shown on pause is cancelled, and command 11 is broadcast again whenever
		// the screen returns.
		new ReminderNotifier(this).cancelExercise();
		sendClearNotificationCommand();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// setupViewPager reads these two values back when the screen is recreated.
		savedInstanceState.putInt(StringDecoder.decode("", ""), pagerAdapter.getCount());
		savedInstanceState.putStringArray(StringDecoder.decode("", ""),
				pagerAdapter.getTitles().toArray(new String[0]));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus is recorded too, so the poller keeps waiting until focus returns.
		windowFocused = hasFocus;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Keeps the pager in step with the tab the user picks.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onWeightChanged() {
		// Reached through WeightChangeListener; tab 0's WorkoutTabFragment recalculates calories
		// only while it is attached.
		Fragment fragment = getFragment(0);
		if (fragment != null && fragment.isAdded()) {
			((WorkoutTabFragment) fragment).refreshCalories();
		}
	}

	@Override
	protected String getClassName() {
		return StringDecoder.decode("", "");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_md_main;
	}

	@Override
	protected void initToolbar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.start_title);
			StatusBarUtils.setStatusBarStyle(this, false);
			StatusBarUtils.applyStatusBarInset(toolbar);
		}
	}

	/**
	 * When a decoded int setting is 0 (its default), a decoded boolean is set to false.
	 * ActivityTracker's indexActivity, set in onCreate, is cleared only on the first call, before
	 * initialized becomes true.
	 */
	public void resetSessionState() {
		if (PreferenceStore.getInt(this, StringDecoder.decode("", ""), 0) == 0) {
			PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), false);
		}
		if (!initialized) {
			ActivityTracker.getInstance().indexActivity = null;
		}
		initialized = true;
	}
}
