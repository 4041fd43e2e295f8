/*
 * Runs one workout session on screen. A stored integer state, read through PreferenceStore, picks
 * the fragment that fills the layout: 1 for rest, 2 for exercise, 3 or 4 for pause, and 5 for
 * finished. updateFragment swaps the fragment whenever that state moves on. CountDownService is
 * started with startService to run or resume the countdown and is steered by broadcasts that carry
 * an integer command extra, while controlReceiver handles incoming commands 8, 26 and 12. The
 * current round, exercise and pause are held as DailyRecord, ActivityBlock and TimeRange objects
 * on the CacheManager singleton, and advanceExercise saves a finished round into the day's
 * DayRecord. The activity finishes into IndexActivity when the user leaves, or into
 * ExerciseResultActivity after the last round.
 */
package com.dralavia.sevenminspro;

import fit.FitManager;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.SessionState;
import app.cachedb.TimeUtils;
import app.calendar.ExerciseStatsFragment;
import app.calendar.ExerciseTaskFragment;
import app.calendar.PauseFragment;
import app.calendar.RestFragment;
import app.calendar.ResultFragment;
import app.calendar.TimerFragment;
import app.calendar.TrainingResultBaseFragment;
import app.feedback.CalorieCalculator;
import app.feedback.CrashReporter;
import app.feedback.FormatUtils;
import app.feedback.LinkConfig;
import app.feedback.LocaleDateFormats;
import app.feedback.ShuffleUtils;
import app.feedback.TextPicker;
import app.feedback.VoiceAlerter;
import app.googlefit.GoogleFitManager;
import app.googlefit.SyncListener;
import app.googlefit.WeightInfo;
import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.health.model.TimeRange;
import app.reminder.ReminderNotifier;
import app.ui.dialog.ThemedAlertDialogBuilder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import appcontext.AppContextHolder;

import com.dralavia.sevenminspro.service.CountDownService;
import com.dralavia.sevenminspro.service.FitbitService;
import com.zj.lib.tts.TtsManager;
import com.zj.lib.tts.TtsSpeech;

import app.util.UnitConverter;

import common.AppConfig;
import common.ClickListener;

import guard.SecurityGuard;

import security.IntegrityChecker;

import ui.LogHelper;
import ui.StatusBarUtils;

/**
 * Implements PauseFragment.PauseListener so the pause screen's Next, Previous and Play reach
 * onNext, onPrevious and onPlay, which call advanceExercise, goToPreviousExercise and
 * resumeExercise.
 */
public class ExerciseActivity extends BaseActivity implements PauseFragment.PauseListener {
    /**
     * Holds the rest or exercise fragment on screen, typed as TimerFragment. It is null while the
     * pause screen is up or before any screen is set, and resumeExercise treats null as coming
     * back from a pause and closes the pause range.
     */
    private TimerFragment exerciseFragment;
    private ImageView btnPause;
    private ImageView coachTipImage;
    private TextView coachTipText;
    private View topShadow;
    private FrameLayout fragmentContainer;
    /**
     * Frame animation of the coach-tip icon. It is assigned only when the animated drawable is
     * loaded, so it can be null, and each method that uses it checks for that.
     */
    private AnimationDrawable coachTipAnimation;
    /**
     * When true, the next onResume skips its updateFragment call. onResume sets it back to false
     * afterwards.
     */
    private boolean skipNextResume = false;
    /**
     * Public flag that markDestroyed sets to true when onDestroy runs; it is never reset.
     */
    public boolean destroyed = false;
    private RelativeLayout rootLayout;
    /**
     * Last fragment placed by updateFragment. updateFragment removes it before adding the next
     * one, and onResume skips its refresh while it is an ExerciseStatsFragment.
     */
    private Fragment currentFragment;
    /**
     * Carried across recreation: saved in onSaveInstanceState and read back in onCreate and
     * onRestoreInstanceState, with false as the default.
     */
    private boolean restoredFlag = false;

    /**
     * Writes 0 to one stored state, then opens IndexActivity with mode as an int extra. finish()
     * keeps the workout off the back stack, so Back from IndexActivity does not return here.
     */
    private void openIndexActivity(int mode) {
        PreferenceStore.setState(this,
                StringDecoder.decode("", ""), 0);
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), mode);
        startActivity(intent);
        finish();
    }


    /**
     * Rewinds to frame 0 before stopping, so the icon rests on its first frame rather than
     * wherever it stopped. It does nothing when no animation is loaded or the animation is not
     * running.
     */
    private void stopCoachAnimation() {
        if (coachTipAnimation != null && coachTipAnimation.isRunning()) {
            coachTipAnimation.selectDrawable(0);
            coachTipAnimation.stop();
        }
    }

    /**
     * Asks whether to leave the workout. OK tears the session down and goes to IndexActivity.
     * Cancel and dismissal each go to a handler that may rewrite the stored state and resume. Any
     * exception while building or showing the dialog is printed and sent to CrashReporter without
     * being rethrown.
     */
    private void showExitDialog(final Fragment fragment) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialogBuilder(
                    ExerciseActivity.this);
            builder.setMessage(R.string.exit_task_tip);
            builder.setPositiveButton(R.string.OK,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Teardown runs in this order: remove the shown fragment, start Google
                            // Fit sync and, when FitManager is enabled, FitbitService, write 0 to
                            // a stored state, speak a blank phrase with the flag true, broadcast
                            // command 2, then open IndexActivity and finish.
                            removeFragment(fragment);
                            syncGoogleFit(ExerciseActivity.this);
                            if (FitManager.isEnabled()) {
                                Intent intent = new Intent(ExerciseActivity.this,
                                        FitbitService.class);
                                startService(intent);
                            }
                            PreferenceStore.setState(ExerciseActivity.this,
                                    StringDecoder.decode("", ""), 0);
                            TtsManager.getInstance().speak(getApplicationContext(), " ",
                                    true);
                            sendStopCommand();
                            RecordStore.findRecord(ExerciseActivity.this, TimeUtils.startOfDay(
                                    System.currentTimeMillis()));
                            openIndexActivity(0);
                            EventHelper.logWarning(ExerciseActivity.this, StringDecoder.decode("", ""));
                        }
                    });
            // Cancel goes to onRestartChoice, which resumes only for a stored 1 or 2. Tapping
            // outside the dialog or pressing Back goes to onExitCancelled, which resumes for any
            // value.
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> onRestartChoice(dialog, which));
            builder.setOnCancelListener(dialog -> onExitCancelled(dialog));
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportError(this, e,
                    false);
        }
    }

    /**
     * Looks up the views used elsewhere in the class. It must run before setupCoachTip, which
     * reads coachTipImage and coachTipText straight away.
     */
    private void bindViews() {
        btnPause = findViewById(
                R.id.btn_pause);

        topShadow = findViewById(R.id.view_top_shadow);
        coachTipImage = findViewById(
                R.id.image_coach_tip);
        coachTipText = findViewById(R.id.text_coach_tip);

        rootLayout = findViewById(R.id.ly_root);
    }

    /**
     * Back is resolved by three tag lookups in a fixed order, and the first fragment found is the
     * one handled. The first tag resumes and removes that fragment. The next two pause without the
     * pause screen and ask to exit. If none is found, the workout is left at once for
     * IndexActivity with mode 0.
     */
    private void handleBackPress() {
        Fragment exitFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (exitFragment != null) {
            resumeExercise();
            removeFragment(exitFragment);
            return;
        }
        Fragment finishFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (finishFragment != null) {
            pauseExercise(false);
            showExitDialog(finishFragment);
            return;
        }
        Fragment pauseFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (pauseFragment != null) {
            pauseExercise(false);
            showExitDialog(pauseFragment);
            return;
        }
        openIndexActivity(0);
    }


    /**
     * Broadcasts command 11. onCreate and onResume send it next to their ReminderNotifier
     * cancellations whenever the activity comes to the front.
     */
    private void sendClearNotificationCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                11);
        sendBroadcast(intent);
    }

    /**
     * Hides only the icon. The tip text keeps its visibility but loses any running animation.
     */
    private void hideCoachTip() {
        coachTipImage.setVisibility(View.GONE);
        coachTipText.clearAnimation();
    }

    /**
     * Starts with the icon GONE and the text INVISIBLE, so the text still keeps its layout space.
     * It then loads the animated or the stop icon from the stored coach-tip setting and installs
     * the tap handler. The animation is rewound and stopped here, so it runs only when
     * startCoachAnimation is called later.
     */
    private void setupCoachTip() {
        coachTipImage.setVisibility(View.GONE);
        coachTipText.setVisibility(View.INVISIBLE);

        if (PreferenceStore.isCoachTipOn(this)) {
            coachTipImage.setImageResource(R.drawable.td_anim_coach_tip);
            coachTipAnimation = (AnimationDrawable) coachTipImage.getDrawable();
            coachTipAnimation.selectDrawable(0);
            coachTipAnimation.stop();
        } else {
            coachTipImage.setImageResource(R.drawable.ic_tip_stop);
        }
        coachTipImage.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.logEvent(ExerciseActivity.this, StringDecoder.decode("", ""));

                // Without AppConfig.useTts, a tap flips the stored setting and swaps the icon. For
                // example, with the setting on, a tap stores off and shows ic_tip_stop; with it
                // off, a tap stores on, stops any speech that is playing, and loads the animated
                // icon at rest. With useTts, a tap shows and speaks the next tip text instead.
                if (!AppConfig.useTts) {
                    boolean isOn = PreferenceStore.isCoachTipOn(ExerciseActivity.this);
                    PreferenceStore.setCoachTipOn(ExerciseActivity.this, !isOn);
                    if (isOn) {
                        coachTipImage.setImageResource(R.drawable.ic_tip_stop);
                    } else {
                        if (TtsManager.getInstance().isPlaying(ExerciseActivity.this)) {
                            TtsManager.getInstance().stopSpeaking(getApplicationContext(), true);
                        }
                        coachTipImage.setImageResource(R.drawable.td_anim_coach_tip);
                        coachTipAnimation = (AnimationDrawable) coachTipImage.getDrawable();
                        stopCoachAnimation();
                    }
                    EventHelper.logEvent(ExerciseActivity.this, StringDecoder.decode("", ""));
                } else {
                    String text = TextPicker.nextText(ExerciseActivity.this);
                    // An empty or null text from TextPicker leaves the screen unchanged and speaks
                    // nothing.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    coachTipText.setText(text);
                    coachTipText.startAnimation(
                            AnimationUtils.loadAnimation(ExerciseActivity.this,
                                    R.anim.anim_coach_tip));
                    // Records on the shared CacheManager that a tip was spoken, then hands the
                    // speech to TtsManager with the application context.
                    CacheManager.getInstance(ExerciseActivity.this).tipSpoken = true;
                    TtsManager.getInstance().speakSpeech(AppContextHolder.appContext, new TtsSpeech(text, 1),
                            true);
                }
            }
        });
    }

    /**
     * Cancel in the exit dialog: a 1 read here leads to 6 being written and a 2 to 7, each
     * followed by resumeExercise. Any other value writes nothing and does not resume, so the
     * workout stays paused.
     */
    private void onRestartChoice(DialogInterface dialog, int which) {
        int state = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        switch (state) {
            case 1:
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""),
                        6);
                resumeExercise();
                break;
            case 2:
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""),
                        7);
                resumeExercise();
                break;
        }
    }

    /**
     * Uses the same mapping as onRestartChoice (1 writes 6, 2 writes 7), but resumeExercise runs
     * for every value, including 0.
     */
    private void onExitCancelled(DialogInterface dialog) {
        int state = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        if (state == 1) {
            PreferenceStore.setState(this,
                    StringDecoder.decode("", ""),
                    6);
        } else if (state == 2) {
            PreferenceStore.setState(this,
                    StringDecoder.decode("", ""),
                    7);
        }
        resumeExercise();
    }

    /**
     * Passed to TtsManager.init in onCreate as its event callback. It joins category, a
     * StringDecoder string and action into one name and logs it with an empty detail.
     */
    private void logEvent(String category, String action) {
        EventHelper.logEventWithDetail(this,
                category + StringDecoder.decode("", "") + action,
                "");
    }

    /**
     * Any exception from unregisterReceiver, such as the one Android throws for a receiver that is
     * not registered, is printed and ignored.
     */
    private void unregisterControlReceiver() {
        try {
            if (controlReceiver != null) {
                unregisterReceiver(controlReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current round into the DayRecord for the day it started. The round gets the stored
     * workout id and exercise ids 0 to count-1 (a count of 12 gives 0 to 11). When
     * CalorieCalculator has data, it also gets calories estimated from the round's duration. If no
     * DayRecord exists for that day, one is created with id -1 first.
     */
    private void saveWorkoutProgress(Context context) {
        CacheManager.getInstance(this).currentRound.version = PreferenceStore.getWorkoutId(this,
                StringDecoder.decode("", ""), 0);
        CacheManager.getInstance(this).currentRound.ids.clear();
        for (int i = 0; i < PreferenceStore.getExerciseCount(this); i++) {
            CacheManager.getInstance(this).currentRound.ids.add(i);
        }
        if (CalorieCalculator.hasCalorieData(context)) {
            CacheManager.getInstance(this).currentRound.calories = CalorieCalculator
                    .estimateCalories(context,
                            CacheManager.getInstance(this).currentRound.getDuration());
        }
        DayRecord dayRecord = RecordStore.findRecord(context,
                TimeUtils.startOfDay(
                        CacheManager.getInstance(this).currentRound.startTime));
        if (dayRecord != null) {
            int recordCount = dayRecord.records.size();
            if (recordCount > 0) {
                // Matching on startTime means that saving the same round twice replaces its
                // earlier copy, which is the day's last record, instead of adding a duplicate. A
                // different startTime appends.
                if (dayRecord.records.get(recordCount - 1).startTime ==
                        CacheManager.getInstance(this).currentRound.startTime) {
                    dayRecord.records.remove(recordCount - 1);
                    dayRecord.records
                            .add(CacheManager.getInstance(this).currentRound);
                } else {
                    dayRecord.records
                            .add(CacheManager.getInstance(this).currentRound);
                }
            } else {
                dayRecord.records.add(CacheManager.getInstance(this).currentRound);
            }
        } else {
            int version = PreferenceStore.getWorkoutId(context,
                    StringDecoder.decode("", ""), 0);
            // Builds a new DayRecord when none was found for the day; the same replace-or-append
            // step then runs on its records list.
            dayRecord = new DayRecord(context, -1, version,
                    TimeUtils.startOfDay(
                            CacheManager.getInstance(this).currentRound.startTime),
                    null);
            int recordCount = dayRecord.records.size();
            if (recordCount > 0) {
                if (dayRecord.records.get(recordCount - 1).startTime ==
                        CacheManager.getInstance(this).currentRound.startTime) {
                    dayRecord.records.remove(recordCount - 1);
                    dayRecord.records
                            .add(CacheManager.getInstance(this).currentRound);
                } else {
                    dayRecord.records
                            .add(CacheManager.getInstance(this).currentRound);
                }
            } else {
                dayRecord.records.add(CacheManager.getInstance(this).currentRound);
            }
        }
        // Writes the record back whether it was found or newly built, so each call persists the
        // round.
        RecordStore.saveRecord(context, dayRecord);
    }

    /**
     * Flag shared through SessionState: onPause sets it to true and onResume sets it to false.
     */
    private void setPausedState(boolean paused) {
        SessionState.getInstance().workoutPaused = paused;
    }

    /**
     * On TIRAMISU and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered to it. Earlier versions use the two-argument call.
     */
    private void registerControlReceiver() {
        IntentFilter filter = new IntentFilter(
                StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    /**
     * Broadcasts command 10. onPause sends it when the value it reads is neither 3 nor 4.
     */
    private void sendPauseCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                10);
        sendBroadcast(intent);
    }

    /**
     * Acts on the integer command extra of each broadcast, with 0 when the extra is missing. 8
     * rebuilds the screen, 26 shows a coach-tip text, and 12 asks whether to restart or finish;
     * other values are ignored. It is registered in onResume and unregistered in onPause, so it
     * acts only between those two calls.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getIntExtra(
                    StringDecoder.decode("", ""), 0)) {
                case 8:
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    updateFragment();
                    break;
                case 26:
                    // The tip text comes from a string extra. The icon animation also starts
                    // unless TTS is playing, and it is stopped 3000 ms later through the handler.
                    coachTipText.setText(intent
                            .getStringExtra(StringDecoder.decode("", "")));
                    Animation anim = AnimationUtils
                            .loadAnimation(ExerciseActivity.this,
                                    R.anim.anim_coach_tip);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Redraws the root layout when the text animation ends; any exception
                            // is printed and ignored.
                            try {
                                rootLayout.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    coachTipText.startAnimation(anim);
                    startCoachAnimation();
                    handler.postDelayed(() -> stopAnimationSafely(), 3000);
                    break;

                case 12:
                    // Case 12: the restart button broadcasts command 13 through sendRestartCommand
                    // and the finish button broadcasts 14 through sendFinishCommand.
                    new ThemedAlertDialogBuilder(
                            ExerciseActivity.this)
                            .setMessage(R.string.choose_next)
                            .setPositiveButton(R.string.rp_end_restart_1,
                                    (dialog, which) -> sendRestartCommand())
                            .setNegativeButton(R.string.choose_finish,
                                    (dialog, which) -> sendFinishCommand())
                            .show();
                    break;
                default:
                    break;
            }
        }

        // Runs from the delayed handler post, which is never removed and can fire after the screen
        // has changed, so a failure in stopCoachAnimation is printed rather than thrown.
        private void stopAnimationSafely() {
            try {
                stopCoachAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the icon at rest on frame 0, but only when the stored setting allows tips and
     * TextPicker has items. Otherwise the icon keeps the visibility it had.
     */
    private void showCoachTipIfNeeded() {
        if (!PreferenceStore.isCoachTipAllowed(this) || !TextPicker.hasItems(this)) {
            return;
        }
        coachTipImage.setVisibility(View.VISIBLE);
        stopCoachAnimation();
    }

    /**
     * Does nothing when no animation is loaded, when it is already running, or while TTS is
     * playing, so the icon does not animate over speech.
     */
    private void startCoachAnimation() {
        if (coachTipAnimation == null || coachTipAnimation.isRunning()
                || TtsManager.getInstance().isPlaying(this)) {
            return;
        }
        coachTipAnimation.start();
    }

    /**
     * Returns unless two stored flags are both true. It then requests a workout sync from
     * GoogleFitManager and sends the stored weight, converted by UnitConverter.convertWeight with
     * argument 1, stamped with a stored time that defaults to 0. On success it logs and shows a
     * long toast through the passed context; onFailure does nothing.
     */
    private void syncGoogleFit(Context context) {
        boolean fitEnabled = PreferenceStore.getFlag(this, StringDecoder.decode("", ""),
                false);
        boolean fitAuthorized = PreferenceStore.getFlag(this, StringDecoder.decode("", ""),
                false);
        if (!fitEnabled || !fitAuthorized) {
            return;
        }

        GoogleFitManager.requestWorkoutSync(this);
        LogHelper.INSTANCE.log(StringDecoder.decode("", ""));

        WeightInfo weightInfo = new WeightInfo();
        weightInfo.setWeight((float) UnitConverter.convertWeight(PreferenceStore.getWeight(context), 1));
        weightInfo.setTime(PreferenceStore.
                getLong(context, StringDecoder.decode("", ""), 0));
        GoogleFitManager.syncWeight(this, weightInfo, new SyncListener() {
            @Override
            public void onSuccess() {
                EventHelper.logEventWithDetail(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Toast.makeText(context, getString(R.string.sync_success),
                        Toast.LENGTH_LONG).show();
                LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
            }

            @Override
            public void onFailure(WeightInfo weight) {
            }
        });
    }

    /**
     * Built with the looper of the thread that creates the activity, which is the main thread, so
     * the delayed coach-tip stop runs on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * Shows the top shadow. updateFragment posts it with a 200 ms delay for the rest, exercise and
     * finish screens.
     */
    private final Runnable showShadowRunnable = new Runnable() {
        @Override
        public void run() {
            topShadow.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Commits with commitAllowingStateLoss, so a replace requested after the state was saved does
     * not throw IllegalStateException. Such a change can be lost if the activity is then
     * recreated. Any other exception is printed and ignored.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_layout, fragment,
                    tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markDestroyed() {
        destroyed = true;
    }

    /**
     * Moves to the next exercise and closes the round after the last exercise. Synchronized on the
     * activity, so two callers cannot interleave their read-increment-write of the index. For
     * example, with 12 exercises and 3 rounds, index 11 becomes 12 and equals the count, so the
     * round is saved, the index goes back to 0 and the round counter goes from 2 to 3. That equals
     * the round count, so state 5 is written and the service is not started.
     */
    public synchronized void advanceExercise() {
        // Reads a stored value, 30 when absent, and writes it again under the key of the next
        // call.
        int prior = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 30);
        PreferenceStore.setState(this, StringDecoder.decode("", ""),
                prior);

        /* Move to the next work period */
        int index = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        index++;
        PreferenceStore.setState(this, StringDecoder.decode("", ""),
                index);

        // Reset time and action records
        CacheManager.getInstance(this).currentExercise = new ActivityBlock(null);
        // Stamps the fresh ActivityBlock with the current time and replaces the pause with a fresh
        // TimeRange, so pauses recorded for the previous exercise do not carry into this one.
        CacheManager.getInstance(this).currentExercise.startTime = System.currentTimeMillis();
        CacheManager.getInstance(this).currentPause = new TimeRange(null);

        if (index == PreferenceStore.getExerciseCount(this)) {
            // One round is over
            CacheManager.getInstance(this).currentRound.endTime = System.currentTimeMillis();
            // Sets endTime before saveWorkoutProgress, so the stored round carries its finish
            // time.
            saveWorkoutProgress(this);
            // Start the next round
            PreferenceStore.setState(this,
                    StringDecoder.decode("", ""), 0);
            int round = PreferenceStore.getState(this,
                    StringDecoder.decode("", ""), 0);
            round++;
            PreferenceStore.setState(this, StringDecoder.decode("", ""),
                    round);
            // Replaces the saved round with a new DailyRecord starting now, so later changes to
            // currentRound do not touch the round just stored.
            CacheManager.getInstance(this).currentRound = new DailyRecord(null);
            CacheManager.getInstance(this).currentRound.startTime = System.currentTimeMillis();
            // After the last round, one value is set to 0 and the state to 5, the value
            // updateFragment maps to onWorkoutComplete. The early return skips starting
            // CountDownService.
            if (round == PreferenceStore.getRoundCount(this)) {
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""), 0);
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""),
                        5);
                Log.e(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                updateFragment();
                return;
            }
        }
        // Any path that does not finish the workout writes 1, the rest-screen value in
        // updateFragment, and then restarts the countdown service.
        PreferenceStore.setState(this, StringDecoder.decode("", ""),
                1);
        Log.e(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        updateFragment();
        // Start the countdown service
        Intent timerIntent = new Intent(this, CountDownService.class);
        startService(timerIntent);
    }

    /**
     * Refreshes the menu, hides the coach-tip icon and stores the finish time before leaving for
     * ExerciseResultActivity.
     */
    protected void onWorkoutComplete() {
        invalidateOptionsMenu();

        hideCoachTip();

        PreferenceStore.setLastTime(this,
                StringDecoder.decode("", ""), System.currentTimeMillis());
        openExerciseResult();
    }


    /**
     * Returns early when the first value read is 5, so nothing pauses once the workout is over.
     * With showPauseScreen, a stored 2 becomes 4 and a 1 becomes 3, the pause values in
     * updateFragment; the pause start is stamped and the screen swapped. Without it, only the
     * shown timer fragment is stopped, which suits callers such as handleBackPress that show their
     * own dialog. Both paths broadcast command 1.
     */
    public void pauseExercise(boolean showPauseScreen) {
        int curAction = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), -1);
        if (curAction == 5) {
            return;
        }
        if (showPauseScreen) {
            int state = PreferenceStore.getState(this,
                    StringDecoder.decode("", ""), 0);
            if (state == 2) {
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""),
                        4);
            } else if (state == 1) {
                PreferenceStore.setState(this,
                        StringDecoder.decode("", ""),
                        3);
            }
            // Pairs this start time with the end time that resumeExercise stamps when it closes
            // the pause.
            CacheManager.getInstance(this).currentPause.startTime = System.currentTimeMillis();
            Log.e(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            updateFragment();
        } else {
            if (exerciseFragment != null) {
                exerciseFragment.stopTimer();
            }
        }
        sendStopTimerCommand();
    }


    /** The exercise screen was tapped: pause, as the pause button does. */
    public void showPause(boolean showPauseScreen) {
        pauseExercise(showPauseScreen);
    }

    /**
     * The rest screen was tapped: the rest ends, with one second left on the countdown that the
     * service counts, so its next tick starts the exercise.
     */
    public void finishRest(boolean skip) {
        // With skip false, nothing is written and the rest goes on.
        if (skip) {
            PreferenceStore.setState(this, StringDecoder.decode("", ""), 1);
        }
    }

    @Override
    public void onNext() {
        advanceExercise();

    }


    public synchronized void goToPreviousExercise() {
        CacheManager.getInstance(this).currentExercise = new ActivityBlock(null);
        CacheManager.getInstance(this).currentExercise.startTime = System.currentTimeMillis();
        CacheManager.getInstance(this).currentPause = new TimeRange(null);
        int index = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        if (index > 0) {
            PreferenceStore.setState(this,
                    StringDecoder.decode("", ""), index - 1);
        } else {
            PreferenceStore.setState(this,
                    StringDecoder.decode("", ""), 0);
        }
        PreferenceStore.setState(this, StringDecoder.decode("", ""),
                1);
        Log.e(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        updateFragment();
        // Start the countdown service
        Intent timerIntent = new Intent(this, CountDownService.class);
        startService(timerIntent);
    }

    @Override
    public void onPrevious() {
        goToPreviousExercise();
    }

    /**
     * Play on the pause screen resumes the workout. exerciseFragment is null while PauseFragment
     * is up, so resumeExercise closes the pause range.
     */
    @Override
    public void onPlay() {
        resumeExercise();
    }


    /**
     * Uses the same state-loss tolerance and exception handling as replaceFragment.
     */
    public void removeFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits on exerciseFragment. When a rest or exercise fragment is shown, as after
     * pauseExercise(false), it refreshes that view and restarts the service. When none is shown,
     * it restarts the service, closes currentPause with the current time, adds it to the current
     * exercise's ranges, opens a new TimeRange and calls updateFragment. Two pauses in one
     * exercise therefore leave two ranges. The two logs report the range count and one stored
     * value.
     */
    public void resumeExercise() {
        if (exerciseFragment != null) {
            exerciseFragment.refreshView();
            Intent timerIntent = new Intent(this, CountDownService.class);
            startService(timerIntent);
        } else {
            Intent timerIntent = new Intent(this, CountDownService.class);
            startService(timerIntent);
            CacheManager.getInstance(this).currentPause.endTime = System.currentTimeMillis();
            CacheManager.getInstance(this).currentExercise.ranges
                    .add(CacheManager.getInstance(this).currentPause);
            CacheManager.getInstance(this).currentPause = new TimeRange(null);
            Log.e(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            updateFragment();
        }
        Log.e(StringDecoder.decode("", ""),
                CacheManager.getInstance(this).currentExercise.ranges.size() + "");
        Log.e(StringDecoder.decode("", ""),
                PreferenceStore.getState(this,
                        StringDecoder.decode("", ""), 0) + "");
    }

    /**
     * Finish button of the case-12 dialog: broadcasts command 14.
     */
    public void sendFinishCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                14);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 1; pauseExercise sends it on both of its paths.
     */
    public void sendStopTimerCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                1);
        sendBroadcast(intent);
    }

    /**
     * Restart button of the case-12 dialog: broadcasts command 13.
     */
    public void sendRestartCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                13);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 2; the exit dialog's OK sends it before leaving for IndexActivity.
     */
    public void sendStopCommand() {
        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""),
                2);
        sendBroadcast(intent);
    }

    protected void openExerciseResult() {
        Intent intent = new Intent(this, ExerciseResultActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts a fresh session. CacheManager.init runs before the getInstance calls. The workout id
     * is stored and new round, exercise and pause records are created. A stored value is set from
     * ShuffleUtils.getCount for the workout, and CountDownService is started. In this class only
     * onCreate calls it, when the activity is not being rebuilt.
     */
    public void startExercise(int workoutId) {
        CacheManager.init(this);
        PreferenceStore.setWorkoutId(this,
                StringDecoder.decode("", ""), workoutId);
        CacheManager.getInstance(this).currentRound = new DailyRecord(null);
        CacheManager.getInstance(this).currentExercise = new ActivityBlock(null);
        CacheManager.getInstance(this).currentPause = new TimeRange(null);
        PreferenceStore.setState(this, StringDecoder.decode("", ""),
                ShuffleUtils.getCount(this, workoutId));
        Intent timerIntent = new Intent(this, CountDownService.class);
        startService(timerIntent);
    }

    /**
     * Request 0 with RESULT_CANCELED dismisses the progress of a tagged ExerciseStatsFragment.
     * Request 3 makes a tagged ResultFragment connect Google Fit on RESULT_OK or dismiss its
     * progress on RESULT_CANCELED. A failed lookup or cast is printed, and super runs in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        try {
            if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
                TrainingResultBaseFragment fragment = (ExerciseStatsFragment) getSupportFragmentManager()
                        .findFragmentByTag(StringDecoder.decode("", ""));
                if (fragment != null) {
                    fragment.dismissProgress();
                }
            }


            if (requestCode == 3) {
                TrainingResultBaseFragment fragment = (ResultFragment) getSupportFragmentManager()
                        .findFragmentByTag(StringDecoder.decode("", ""));
                if (resultCode == Activity.RESULT_OK) {
                    if (fragment != null) {
                        fragment.connectGoogleFit();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (fragment != null) {
                        fragment.dismissProgress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs both checks right after super.onCreate, before any view or session work.
        IntegrityChecker.verifyIntegrity(this);
        SecurityGuard.check(this);
        // Hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (savedInstanceState != null) {
            restoredFlag = savedInstanceState
                    .getBoolean(StringDecoder.decode("", ""), false);
        }
        // Marks the session as just created, cancels all ReminderNotifier notifications and
        // broadcasts command 11, all before the views are bound.
        SessionState.getInstance().workoutJustCreated = true;
        new ReminderNotifier(this).cancelAll();
        sendClearNotificationCommand();
        bindViews();
        setupCoachTip();
        // A true boolean extra and a rebuild from saved state take the same path: TTS is set up
        // and the screen is rebuilt from stored state, leaving the session records as they are.
        Intent intent = getIntent();
        if (intent.getBooleanExtra(StringDecoder.decode("", ""),
                false) || (savedInstanceState != null)) {
            TtsManager.getInstance().init(this, LocaleDateFormats.getCurrentLocale(),
                    SettingActivity.class,
                    (category, action) -> logEvent(category, action));
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            updateFragment();
            EventHelper.logDefaultEvent(this);
        } else {
            int workoutId = intent.getIntExtra(
                    StringDecoder.decode("", ""), 0);
            // Workout ids 1, 2, 3, 5 and 6 are stored as given. Any other id, including the
            // default 0, stores 0; for example, 4 stores 0. startExercise is then called with the
            // id as read from the intent.
            if (workoutId == 1
                    || workoutId == 2
                    || workoutId == 3
                    || workoutId == 5
                    || workoutId == 6) {
                PreferenceStore.setWorkoutId(this,
                        StringDecoder.decode("", ""), workoutId);
            } else {
                PreferenceStore.setWorkoutId(this,
                        StringDecoder.decode("", ""), 0);
            }
            VoiceAlerter.reset(getApplicationContext());
            startExercise(workoutId);
        }
    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    /**
     * The instruction menu is the first one shown; onPrepareOptionsMenu replaces it each time the
     * menu is invalidated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_instruction, menu);
        return true;
    }


    /**
     * Sets the destroyed flag before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        markDestroyed();
        super.onDestroy();
    }

    /**
     * Takes over Back only while isForeground() is true. Otherwise, and for any other key, the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isForeground()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Up acts like Back. Instruction pauses with the pause screen and opens InstructionActivity
     * with the current exercise and workout ids. action_pause logs and opens a LinkConfig link for
     * the same two ids. action_next clears a stored flag and, when a tagged ExerciseStatsFragment
     * exists, saves and opens its calendar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackPress();
                return true;
            case R.id.action_instruction:
                pauseExercise(true);
                Intent intent = new Intent(ExerciseActivity.this,
                        InstructionActivity.class);
                // Maps a stored value through PreferenceStore.getExerciseIndex to get the exercise
                // id passed to InstructionActivity.
                int exerciseId = PreferenceStore
                        .getExerciseIndex(this, PreferenceStore.getState(this,
                                StringDecoder.decode("", ""), 0));
                intent.putExtra(StringDecoder.decode("", ""),
                        exerciseId);
                int workoutId = PreferenceStore.getWorkoutId(this,
                        StringDecoder.decode("", ""), 0);
                intent.putExtra(StringDecoder.decode("", ""), workoutId);
                startActivity(intent);

                return true;
            case R.id.action_pause:
                EventHelper.logEvent(this, StringDecoder.decode("", ""));
                LinkConfig.getInstance(this).openLink(this, PreferenceStore
                        .getExerciseIndex(this,
                                PreferenceStore.getState(this,
                                        StringDecoder.decode("", ""), 0)), PreferenceStore
                        .getWorkoutId(this, StringDecoder.decode("", ""), 0));
                return true;
            case R.id.action_next:
                EventHelper.logEvent(this,
                        StringDecoder.decode("", ""));
                PreferenceStore.putBoolean(this,
                        StringDecoder.decode("", ""), false);
                Fragment resultFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
                if (resultFragment != null) {
                    ((ExerciseStatsFragment) resultFragment).saveAndOpenCalendar();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * During a call reported by FormatUtils.isInCall, pauseExercise(true) runs first. The receiver
     * is then unregistered. A stored 3 or 4 posts a ReminderNotifier exercise notification with a
     * second stored value; any other value broadcasts command 10.
     */
    @Override
    public void onPause() {
        if (FormatUtils.isInCall(this)) {
            pauseExercise(true);
        }

        setPausedState(true);

        unregisterControlReceiver();
        int state = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        if (state == 3
                || state == 4) {
            new ReminderNotifier(this).showExercise(state, PreferenceStore
                    .getState(this, StringDecoder.decode("", ""), 0));
        } else {
            sendPauseCommand();
        }
        super.onPause();
    }

    /**
     * Rebuilds the menu and title from a stored value each time the menu is invalidated. 3 or 4
     * shows the pause menu titled with the exercise name, 0 or 5 shows the next menu with an empty
     * title, and any other value shows the instruction menu with the start title. default is
     * written first, but Java still sends 3, 4, 0 and 5 to their own cases.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        int state = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);
        switch (state) {
            default:
                menu.clear();
                getMenuInflater().inflate(R.menu.menu_instruction, menu);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(getString(R.string.start_title));
                }
                break;
            case 3:
            case 4:
                menu.clear();
                getMenuInflater().inflate(R.menu.menu_pause, menu);
                int exerciseIdx = PreferenceStore.getExerciseIndex(this,
                        PreferenceStore.getState(this, StringDecoder.decode("", ""),
                                0));
                actionBar = getSupportActionBar();
                if (actionBar != null) {
                    // The hidden keys all read "": the workout id read here may be another
                    // workout's, with fewer exercises than the order the index comes from.
                    String[] names = TextPicker.getTexts(this,
                            PreferenceStore.getWorkoutId(this,
                                    StringDecoder.decode("", ""), 0));
                    // The modulo keeps the lookup inside the names array; for example, index 13
                    // with 12 names picks names[1].
                    actionBar.setTitle(names[exerciseIdx % names.length]);
                }
                break;
            case 0:
            case 5:
                menu.clear();
                getMenuInflater().inflate(R.menu.menu_next, menu);
                actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("");
                }
                break;
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoredFlag = savedInstanceState
                .getBoolean(StringDecoder.decode("", ""), false);
    }


    /**
     * Calls updateKeepScreenOn, registers the receiver, cancels the ReminderNotifier exercise
     * notification and broadcasts command 11. The screen is rebuilt unless skipNextResume is set
     * or an ExerciseStatsFragment is current. From Android N it is also not rebuilt in
     * multi-window mode, so the current fragment stays. The paused flag and skipNextResume are
     * cleared last.
     */
    @Override
    public void onResume() {
        updateKeepScreenOn();
        registerControlReceiver();
        new ReminderNotifier(this).cancelExercise();
        sendClearNotificationCommand();
        if (!skipNextResume) {
            if (!(currentFragment instanceof ExerciseStatsFragment)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!isInMultiWindowMode()) {
                        Log.e(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        updateFragment();
                    }
                } else {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    updateFragment();
                }
            }
        }
        setPausedState(false);
        skipNextResume = false;
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(StringDecoder.decode("", ""), restoredFlag);

    }

    /**
     * Replace current fragment
     */
    public void updateFragment() {

        // The stored value picks the screen: 3 or 4 pause, 1 rest, 2 exercise, 5 finished. Any
        // other value removes the old fragment and adds none.
        int state = PreferenceStore.getState(this,
                StringDecoder.decode("", ""), 0);

        // Remove old fragment if not already gone
        if (currentFragment != null) {
            // Clears exerciseFragment before the removal, so only the rest and exercise branches
            // below set it again. After a pause screen it stays null, and resumeExercise depends
            // on that.
            exerciseFragment = null;
            removeFragment(currentFragment);
        } else if (state != 5 && fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }

        if (state == 3 || state == 4) {
            // Removes pending shadow posts before hiding the shadow, so a post queued by an
            // earlier rest or exercise screen cannot show it over the pause screen.
            topShadow.removeCallbacks(showShadowRunnable);
            topShadow.setVisibility(View.GONE);
            invalidateOptionsMenu();
            PauseFragment pauseFragment = new PauseFragment();
            pauseFragment.setListener(this);
            currentFragment = pauseFragment;
            hideCoachTip();
            replaceFragment(pauseFragment,
                    StringDecoder.decode("", ""));

        } else if (state == 1) {

            RestFragment restFragment = new RestFragment();
            currentFragment = restFragment;
            exerciseFragment = restFragment;
            hideCoachTip();
            replaceFragment(restFragment,
                    StringDecoder.decode("", ""));
            // Shows the shadow at once when a stored value equals PreferenceStore.getTotalCount,
            // without waiting for the 200 ms post below.
            if (PreferenceStore.getState(this, StringDecoder.decode("", ""),
                    0) == PreferenceStore.getTotalCount(this)) {
                topShadow.setVisibility(View.VISIBLE);
            }
            invalidateOptionsMenu();
            // The rest, exercise and finish branches each show the shadow 200 ms after the swap
            // through this post.
            topShadow.postDelayed(showShadowRunnable, 200);
        } else if (state == 2) {

            ExerciseTaskFragment taskFragment = new ExerciseTaskFragment();
            currentFragment = taskFragment;
            exerciseFragment = taskFragment;
            // Within updateFragment, the coach-tip icon is shown in this exercise branch; the
            // pause and rest branches hide it.
            showCoachTipIfNeeded();
            replaceFragment(taskFragment,
                    StringDecoder.decode("", ""));
            invalidateOptionsMenu();
            topShadow.postDelayed(showShadowRunnable, 200);

        } else if (state == 5) {
            // Finishing adds no fragment; onWorkoutComplete opens ExerciseResultActivity and
            // finishes this activity.
            LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
            Log.e(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            topShadow.postDelayed(showShadowRunnable, 200);
            onWorkoutComplete();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exercise;
    }

    /**
     * Sets the start title and the Up arrow, which onOptionsItemSelected routes to
     * handleBackPress. The status-bar style and toolbar inset are applied only when an action bar
     * exists.
     */
    @Override
    protected void initToolbar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.start_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }
}
