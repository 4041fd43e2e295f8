/*
 * Runs the splash screen. onCreate first asks DecodeHelper to confirm its decoder and stops there
 * if that check fails; otherwise it sets the layout and runs setup for theme, analytics, fitness
 * sync, crash reporting and speech. It redraws two stored rollout flags when either remote percent
 * has changed, and it records whether the launch intent matched an expected action and category.
 * Finally it posts openIndexActivity to run after 3000 ms, which starts IndexActivity and finishes
 * the splash. onDestroy removes that pending post.
 */
package com.dralavia.sevenminspro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zj.lib.tts.TtsInfo;
import com.zj.lib.tts.TtsManager;

import app.base.BaseActivity;
import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.ConfigReader;
import app.cachedb.FlagHolder;
import app.cachedb.PreferenceStore;
import app.feedback.ActivityGate;
import app.feedback.CrashHandler;
import app.util.DayProgressUtils;
import app.feedback.LocaleDateFormats;
import app.googlefit.FitPrefs;
import app.reminder.ReminderScheduler;
import app.util.LocaleUtils;
import app.util.UnitConverter;
import charts.ChartUtils;
import decode.DecodeHelper;
import edgeguard.EdgeGuard;
import core.ExerciseDatabase;
import screenguard.ScreenGuard;
import app.service.ServiceHub;
import com.dralavia.sevenminspro.service.AutoCheckUpdateConfigService;
import ui.StatusBarUtils;

public class MainActivity extends BaseActivity {

    private static void onTtsCallback(String category, String action) {

    }

    private void initCrashReporting() {
        // Guarded by FlagHolder, so the database launch and the default uncaught-exception handler
        // are installed only once while the flag stays set, even if the splash is created again.
        if (!FlagHolder.isInitialized()) {
            ExerciseDatabase.getInstance(this).launch(this, LocaleUtils.localeToString(this, LocaleDateFormats.getCurrentLocale()), IndexActivity.class, ThirtyDayExerciseResultActivity.class);
            ExerciseDatabase.getInstance(getApplicationContext()).mode = 1;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            FlagHolder.setInitialized(true);
        }

    }

    private void initTts() {
        // Speech starts here only when the splash-time setting is on, and each such start calls
        // release before init.
        if (ConfigReader.isTtsAtSplashEnabled(MainActivity.this)) {
            TtsManager.getInstance().release(this);
            TtsManager.getInstance().init(this, LocaleDateFormats.getCurrentLocale(), MainActivity.class, (category, action) -> onTtsCallback(category, action));
        }

    }

    private void openIndexActivity() {
        startActivity(createIndexIntent());
        finish();
    }

    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    public Intent createIndexIntent() {
        Intent intent = new Intent(this, IndexActivity.class);
        // Uses the same setting check as initTts, so IndexActivity gets this extra only when
        // speech was started on the splash.
        if (ConfigReader.isTtsAtSplashEnabled(this)) {
            intent.putExtra(StringDecoder.decode("", ""), true);
        }
        return intent;
    }

    private void applyTheme() {
        StatusBarUtils.setFullscreen(this, true);
        StatusBarUtils.makeStatusBarTransparent(this);
    }

    /**
     * Each flag is stored false when its draw, randomInt(100) plus one, is at most the matching
     * rollout percent, and true otherwise. Example: with a percent of 30, a draw of 25 stores
     * false and a draw of 31 stores true. The two flags are drawn independently.
     */
    private void saveReminderCounters() {
        int random = DayProgressUtils.randomInt(100) + 1;
        int random2 = DayProgressUtils.randomInt(100) + 1;
        int percent = ConfigReader.getRolloutPercent(this);
        int percent2 = ConfigReader.getRolloutPercent2(this);
        if (random > 0 && random <= percent) {
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), false);
        } else {
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), true);
        }
        if (random2 > 0 && random2 <= percent2) {
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), false);
        } else {
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), true);
        }
    }

    /**
     * Holds the delayed start posted in scheduleDelayedStart; onDestroy clears everything queued
     * on it.
     */
    private final Handler handler = new Handler();

    private synchronized void scheduleDelayedStart() {
        handler.postDelayed(this::openIndexActivity, 3000);
    }

    private void syncGoogleFit() {
        // Fit sync runs only when the stored flag is set. The authorized state is copied from a
        // second stored flag only when FitPrefs does not already report authorization.
        if (PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false)) {
            if (!FitPrefs.isAuthorized(this)) {
                FitPrefs.setAuthorized(this, PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false));
            }
            float weight = (float) UnitConverter.convertWeight(PreferenceStore.getWeight(this), 1);
            float height = PreferenceStore.getHeight(this);
            ChartUtils.sendWeightToFit(this, weight, height);
        }

    }

    private void initAnalytics() {
        ServiceHub.getInstance().bind(this, ActivityGate.getListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the TTS data check go to TtsInfo; all other results go to the base class.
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
        // If the decoder check fails, the method returns before setContentView, so no layout is
        // shown and the delayed start is never scheduled.
        if (!DecodeHelper.ensureDecoder(this, StringDecoder.decode("", ""))) {
            return;
        }
        ScreenGuard.guard(this);
        EdgeGuard.guard(this);
        setContentView(getLayoutResId());

        applyTheme();
        initAnalytics();
        syncGoogleFit();
        initCrashReporting();
        initTts();
        int percent = ConfigReader.getRolloutPercent(this);
        int percent2 = ConfigReader.getRolloutPercent2(this);
        // Stored values default to -1, so on the first run any percent other than -1 triggers a
        // redraw. After that, the flags are redrawn only when a percent changes, and the new
        // percents are saved for the next comparison.
        int previousPercent = PreferenceStore.getInt(this, StringDecoder.decode("", ""), -1);
        int previousPercent2 = PreferenceStore.getInt(this, StringDecoder.decode("", ""), -1);
        if (percent != previousPercent || percent2 != previousPercent2) {
            saveReminderCounters();
            PreferenceStore.putInt(this, StringDecoder.decode("", ""), percent);
            PreferenceStore.putInt(this, StringDecoder.decode("", ""), percent2);
        }

        // startedFromLauncher is true only when both the action and a category match; a missing
        // action or an empty or non-matching category set gives false.
        if (getIntent() != null && getIntent().getAction() != null
                && StringDecoder.decode("", "").equals(getIntent().getAction())) {
            if (getIntent().getCategories() != null && getIntent().getCategories().size() > 0 && getIntent().getCategories().contains(StringDecoder.decode("", ""))) {
                CacheManager.getInstance(this).startedFromLauncher = true;
            } else {
                CacheManager.getInstance(this).startedFromLauncher = false;
            }
        } else {
            CacheManager.getInstance(this).startedFromLauncher = false;
        }
        // Only the hand to IndexActivity waits the 3000 ms; the reminder setup and the update
        // service below start right away.
        scheduleDelayedStart();
        ReminderScheduler.initialize(this);
        startService(new Intent(this, AutoCheckUpdateConfigService.class));
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending start of the home screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
