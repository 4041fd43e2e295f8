/*
 * Runs a timed interval workout in the background. A Timer task ticks once a second, decrements a
 * counter kept in PreferenceStore and posts messages to phaseHandler, which plays cues, speaks
 * text and switches between a rest or get-ready phase and an exercise phase when the counter runs
 * out. Commands arrive as broadcasts carrying an int code and lead to advanceState, pause, resume,
 * skip or stop handling. Progress numbers live in PreferenceStore, while the round and exercise
 * being recorded live in the shared CacheManager; after each exercise finishExercise appends it
 * and saveWorkoutHistory writes the round into its day's record through RecordStore.
 */
package com.dralavia.sevenminspro.service;

import app.feedback.TextPicker;
import app.feedback.VoiceAlerter;
import app.feedback.CalorieCalculator;

import fit.FitManager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import app.base.StringDecoder;

import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;

import app.reminder.ReminderNotifier;

import app.cachedb.CacheManager;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;

import appcontext.AppContextHolder;

import com.dralavia.sevenminspro.R;
import com.zj.lib.tts.TtsManager;
import com.zj.lib.tts.TtsSpeech;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pages.CachedPage;

import voicecallback.TtsCallback;

/**
 * Started rather than bound (onBind returns null); it ends itself with stopSelf when the workout
 * finishes or a stop command arrives, and onDestroy undoes what onCreate set up.
 */
public class CountDownService extends Service {

    /**
     * Replaced by scheduleTimer at every phase change, so this field refers to the newest Timer
     * only.
     */
    private Timer timer;

    /**
     * Shared cache taken in onCreate; its currentRound and currentExercise are the records that
     * finishExercise fills and saveWorkoutHistory stores.
     */
    private CacheManager workoutState;
    /**
     * Tip chosen by TextPicker at each phase start; message 22 speaks its text at most once per
     * key.
     */
    private CachedPage currentTrack;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Re-read from PreferenceStore.isSoundOn just before each cue, so a settings change takes
     * effect during the workout.
     */
    private boolean soundOn = true;
    /**
     * Text picked at each phase start and spoken by announceExercise when the exercise count
     * reaches its stored duration minus six.
     */
    private String voiceKey;
    /**
     * Set by command 10 or by a boolean extra in onStartCommand; while true, each phase change
     * refreshes the exercise notification.
     */
    private boolean paused = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the command is read as an int extra
     * defaulting to 0, which matches no case and is ignored.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int command = intent.getIntExtra(StringDecoder.decode("", ""), 0);
            switch (command) {
                // Code 1 cancels the timer and stops the service; code 2 does the same but calls
                // CacheManager.init first.
                case 1:
                    if (timer != null) {
                        timer.cancel();
                    }
                    stopSelf();
                    break;
                case 2:
                    if (timer != null) {
                        timer.cancel();
                    }
                    CacheManager.init(CountDownService.this);
                    stopSelf();
                    break;
                // Code 9 runs the same state step that onCreate runs; codes 10 and 11 set or clear
                // paused and show or cancel the exercise notification.
                case 9:
                    advanceState();
                    break;
                case 10:
                    paused = true;
                    updateNotification();
                    break;
                case 11:
                    paused = false;
                    clearNotification();
                    break;
                // Skip: a new exercise record replaces the current one without being added to the
                // round's sessions, so the exercise in progress is left out of history, and a rest
                // phase with a cue begins.
                case 13:
                    workoutState.currentExercise = new ActivityBlock(null);
                    workoutState.currentExercise.startTime = System.currentTimeMillis();
                    startPhase(true);
                    break;
                case 14:
                    finishWorkout();
                    break;
                // Pause: a stored value of 2 becomes 4 and 1 becomes 3, which advanceState maps
                // back to 2 and 1 while keeping the counter; other values are left alone. The
                // timer is cancelled and the service stops after broadcasting, and a later start
                // resumes through onCreate, which calls advanceState.
                case 16:
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    int status = PreferenceStore.getInt(CountDownService.this,
                            StringDecoder.decode("", ""), 0);
                    if (status == 2) {
                        PreferenceStore.setInt(CountDownService.this,
                                StringDecoder.decode("", ""),
                                4);
                    } else if (status == 1) {
                        PreferenceStore.setInt(CountDownService.this,
                                StringDecoder.decode("", ""),
                                3);
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    updateNotification();
                    broadcastStatus();
                    stopSelf();
                    break;
            }
        }
    };

    private void clearNotification() {
        new ReminderNotifier(this).cancelExercise();
    }

    /**
     * Both stored numbers shown in the notification default to 0 when unset.
     */
    private void updateNotification() {
        new ReminderNotifier(this).showExercise(PreferenceStore.getInt(this,
                StringDecoder.decode("", ""), 0),
                PreferenceStore.getInt(this,
                        StringDecoder.decode("", ""), 0));
    }

    /**
     * Created while the service object is built on the main thread, so messages posted from the
     * Timer thread are handled one at a time on that thread.
     */
    private Handler phaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 carries the seconds left in arg1; 3 and 4 come from TickTask when the
                // counter runs out.
                case 0:
                    announceCountdown(msg.arg1);
                    break;
                case 3:
                    startExercise();
                    break;
                case 4:
                    finishExercise();
                    break;
                // Messages 7 and 8 act only while a stored value equals 1, so they do nothing if
                // the state has changed during the one-second delay; 7 says ready-go and queues 8
                // a second later.
                case 7:
                    if (PreferenceStore.getInt(CountDownService.this,
                            StringDecoder.decode("", ""), 0) == 1) {
                        phaseHandler.sendEmptyMessageDelayed(8, 1000);
                        speakText(AppContextHolder.appContext.getString(R.string.ready_go), false);
                    }
                    break;
                case 8:
                    if (PreferenceStore.getInt(CountDownService.this,
                            StringDecoder.decode("", ""), 0) == 1) {
                        // The round phrase gets two placeholders replaced: the stored round number
                        // plus one and the round count, e.g. a stored 0 with 3 rounds gives 1 and
                        // 3.
                        int roundCount = PreferenceStore
                                .getRoundCount(CountDownService.this);
                        int round = PreferenceStore.getInt(CountDownService.this,
                                StringDecoder.decode("", ""), 0) + 1;
                        String text = AppContextHolder.appContext
                                .getString(R.string.v_round)
                                .replace(StringDecoder.decode("", ""), round + "")
                                .replace(StringDecoder.decode("", ""),
                                        roundCount + "");
                        speakText(text, false);

                        speakText(AppContextHolder.appContext
                                .getString(R.string.v_start_with), false);
                        int currentExercise = PreferenceStore.getInt(CountDownService.this,
                                StringDecoder.decode("", ""), 0);
                        announceExerciseName(currentExercise);
                    }
                    break;
                case 18:
                    speakText(AppContextHolder.appContext.getString(R.string.v_done), false);
                    break;
                // Posted one second after an exercise starts; the first phrase interrupts any
                // speech still playing, then the exercise name is queued after it.
                case 21:
                    speakText(AppContextHolder.appContext.getString(R.string.v_do_the_exercise), true);
                    int exercise = PreferenceStore.getInt(CountDownService.this,
                            StringDecoder.decode("", ""),
                            0);
                    announceExerciseName(exercise);
                    break;
                // Only runs with voice enabled and a tip picked; spokenTips in the cache remembers
                // keys already spoken, so the same tip is not repeated while that cache holds it.
                case 22:
                    if (!PreferenceStore.isVoiceEnabled(CountDownService.this) || currentTrack == null) {
                        return;
                    }
                    CachedPage readyToSpeakTrack = CacheManager.getInstance(CountDownService.this).spokenTips.get(currentTrack.getKey());
                    if (readyToSpeakTrack != null) {
                        // 已经播放过
                        return;
                    }
                    speak(currentTrack.getText(), false);
                    // 这个语音可以播放，加入缓存
                    CacheManager.getInstance(CountDownService.this).spokenTips.put(currentTrack.getKey(), currentTrack);

                    break;
            }
        }
    };

    /**
     * Records the finished exercise and chooses what follows. The incremented index is compared
     * with the exercise count; at the end of a round one stored value is zeroed, the round is
     * saved, a second stored value is incremented and compared with the round count. For example,
     * with 2 rounds that value going from 0 to 1 starts a new round with a rest phase, and going
     * from 1 to 2 ends the workout.
     */
    private void finishExercise() {
        int current = PreferenceStore.getInt(CountDownService.this,
                StringDecoder.decode("", ""), 0);

        // End time and index are set before appending, so sessions holds completed exercises in
        // the order they finished.
        workoutState.currentExercise.endTime = System.currentTimeMillis();
        workoutState.currentExercise.exerciseIndex = current;
        workoutState.currentRound.sessions.add(workoutState.currentExercise);
        current++;

        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                current);
        // The round end time moves forward after every exercise, so a round saved part-way carries
        // the latest end time.
        workoutState.currentRound.endTime = System.currentTimeMillis();
        if (current == PreferenceStore.getExerciseCount(CountDownService.this)) {
            PreferenceStore.setInt(this,
                    StringDecoder.decode("", ""),
                    0);
            // Saved before the round counter changes and before currentRound is replaced below, so
            // the completed round is what gets written.
            saveWorkoutHistory(this);
            current = PreferenceStore
                    .getInt(this, StringDecoder.decode("", ""), 0) + 1;
            PreferenceStore.setInt(this,
                    StringDecoder.decode("", ""),
                    current);

            // Cue 1 marks the end of a round; startPhase plays the same cue between exercises when
            // withCue is true.
            soundOn = PreferenceStore.isSoundOn(getApplicationContext());
            if (soundOn) {
                VoiceAlerter.getInstance(this).playCue(this, 1);
            }

            if (current == PreferenceStore.getRoundCount(CountDownService.this)) {
                finishWorkout();
                return;
            }

            // The new round and its first exercise share one start time, which saveWorkoutHistory
            // uses both to find the day and to match the day's last entry.
            workoutState.currentRound = new DailyRecord(null);
            workoutState.currentExercise = new ActivityBlock(null);
            workoutState.currentRound.startTime = workoutState.currentExercise.startTime = System.currentTimeMillis();
            startPhase(true);
            return;
        } else {
            // Saving after every exercise keeps history current if the workout stops early;
            // saveWorkoutHistory replaces the earlier copy of the same round rather than adding a
            // duplicate.
            saveWorkoutHistory(this);
        }
        workoutState.currentExercise = new ActivityBlock(null);
        workoutState.currentExercise.startTime = System.currentTimeMillis();
        startPhase(true);

    }

    /**
     * Writes 0 and 5 to two stored values, refreshes the notification and broadcasts so receivers
     * see the final state, queues the done phrase, then stops the service.
     */
    private void finishWorkout() {
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                0);
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                5);
        updateNotification();
        broadcastStatus();
        speakText(AppContextHolder.appContext.getString(R.string.v_done), false);

        // A separate service is started only when FitManager reports a connection.
        if (FitManager.isConnected()) {
            startService(new Intent(CountDownService.this, FitbitService.class));
        }

        stopSelf();
    }

    /**
     * Dispatches on a stored state value. 0 zeroes two stored values, stamps the start time on the
     * cached round and exercise (which must already exist) and begins the first phase; 1 and 2
     * restart the phase without a cue; 3 and 6 write 1, 4 and 7 write 2, and each of these only
     * reschedules the timer, so the countdown continues from the stored counter. 3 and 4 also
     * broadcast; any other value, such as 5, does nothing.
     */
    public void advanceState() {
        int status = PreferenceStore.getInt(this,
                StringDecoder.decode("", ""), 0);
        switch (status) {
            case 0:
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""), 0);
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""), 0);

                workoutState.currentRound.startTime = workoutState.currentExercise.startTime = System.currentTimeMillis();
                startPhase(false);
                break;
            case 1:
            case 2:
                startPhase(false);
                break;
            case 4:
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""),
                        2);
                scheduleTimer();
                broadcastStatus();
                break;
            case 6:
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""),
                        1);
                scheduleTimer();
                break;
            case 3:
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""),
                        1);
                scheduleTimer();
                broadcastStatus();
                break;
            case 7:
                PreferenceStore.setInt(this,
                        StringDecoder.decode("", ""),
                        2);
                scheduleTimer();
                break;


        }

    }

    /**
     * Starts a rest or get-ready phase: picks the tip and voice key, sets the counter, copies a
     * stored duration (default 30) into another slot, writes 1 to a stored value, broadcasts and
     * restarts the timer before any speech is queued.
     */
    private void startPhase(boolean withCue) {
        currentTrack = TextPicker.getFirstItem(this);
        voiceKey = TextPicker.nextText(this);

        int current = PreferenceStore.getInt(this,
                StringDecoder.decode("", ""), 0);
        // The start value is used only when both stored values are 0; every other combination gets
        // the rest value.
        if (current == 0 && PreferenceStore.getInt(this,
                StringDecoder.decode("", ""), 0) == 0) {
            PreferenceStore.setInt(this,
                    StringDecoder.decode("", ""),
                    PreferenceStore.getStartValue(this));
        } else {
            PreferenceStore.setInt(this,
                    StringDecoder.decode("", ""),
                    PreferenceStore.getRestValue(this));
        }
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                PreferenceStore.getInt(this, StringDecoder.decode("", ""), 30));
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                1);
        if (paused) {
            updateNotification();
        }
        broadcastStatus();
        scheduleTimer();
        // Index 0 gets the delayed ready-go sequence through messages 7 and 8; any later index
        // gets the cue (only with withCue and sound on), the rest phrase interrupting current
        // speech, then the next phrase and the exercise name.
        if (current == 0) {
            phaseHandler.sendEmptyMessageDelayed(7, 1000);
        } else {
            soundOn = PreferenceStore.isSoundOn(getApplicationContext());
            if (soundOn && withCue) {
                VoiceAlerter.getInstance(this).playCue(this, 1);
            }
            speakText(AppContextHolder.appContext.getString(R.string.have_rest), true);
            speakText(AppContextHolder.appContext.getString(R.string.v_the_next), false);
            announceExerciseName(current);

            // A stored flag is set to true the first time a rest phase after index 0 runs, and is
            // never cleared here.
            if (!PreferenceStore.getBool(this,
                    StringDecoder.decode("", ""),
                    false)) {
                PreferenceStore.setBool(this,
                        StringDecoder.decode("", ""),
                        true);
            }
        }
    }

    /**
     * Sends code 8 on the decoded action; announceExercise uses the same kind of intent with code
     * 26 and the spoken text.
     */
    private void broadcastStatus() {

        Intent intent = new Intent(
                StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), 8);
        sendBroadcast(intent);


    }

    /**
     * Starts the exercise phase: plays cue 0, clears tipSpoken so the tip can be spoken again,
     * sets the counter from getExerciseStart, copies the stored duration and writes 2 to a stored
     * value.
     */
    private void startExercise() {
        soundOn = PreferenceStore.isSoundOn(getApplicationContext());
        if (soundOn) {
            VoiceAlerter.getInstance(this).playCue(this, 0);
        }

        workoutState.tipSpoken = false;
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                PreferenceStore.getExerciseStart(this));
        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                PreferenceStore.getInt(this, StringDecoder.decode("", ""), 30));

        PreferenceStore.setInt(this,
                StringDecoder.decode("", ""),
                2);

        if (paused) {
            updateNotification();
        }
        // A pending tip from the rest phase is dropped so it is not spoken once the exercise is
        // under way.
        phaseHandler.removeMessages(22);
        // Message 21 speaks this string and then the exercise name, so when the string is empty
        // neither is announced.
        if (!TextUtils.isEmpty(getString(R.string.v_do_the_exercise))) {
            phaseHandler.sendEmptyMessageDelayed(21, 1000);
        }
        broadcastStatus();
        scheduleTimer();
    }

    /**
     * Stores the current round in the record for its day, creating that day's record with id -1
     * when none is found.
     */
    private void saveWorkoutHistory(Context context) {
        int workoutType = PreferenceStore.getStoredInt(this,
                StringDecoder.decode("", ""), 0);
        DailyRecord record = workoutState.currentRound;
        record.version = workoutType;
        // The id list is rebuilt each save as 0 up to the exercise count minus one, e.g. a count
        // of 4 gives 0, 1, 2, 3.
        record.ids.clear();
        for (int i = 0; i < PreferenceStore.getExerciseCount(this); i++) {
            workoutState.currentRound.ids.add(Integer.valueOf(i));
        }
        if (CalorieCalculator.hasCalorieData(context)) {
            CacheManager.getInstance(this).currentRound.calories = CalorieCalculator.estimateCalories(context,
                    CacheManager.getInstance(this).currentRound.getDuration());
        }
        // The day is taken from the round's start time, so a round running past midnight stays on
        // the day it began.
        DayRecord dayRecord = RecordStore.findRecord(context,
                TimeUtils.startOfDay(workoutState.currentRound.startTime));
        if (dayRecord == null) {
            int type = PreferenceStore.getStoredInt(context,
                    StringDecoder.decode("", ""), 0);
            dayRecord = new DayRecord(context, -1, type,
                    TimeUtils.startOfDay(workoutState.currentRound.startTime), null);
        }
        // 同一次训练的记录替换掉当天最后一条，否则追加
        int size = dayRecord.records.size();
        // Each exercise saves the same round again, so a last entry with the same start time is
        // the earlier copy of this round and is replaced; only the last entry is checked, and a
        // new round is appended.
        if (size > 0) {
            ArrayList<DailyRecord> records = dayRecord.records;
            int last = size - 1;
            if (records.get(last).startTime == workoutState.currentRound.startTime) {
                records.remove(last);
            }
        }
        dayRecord.records.add(workoutState.currentRound);
        RecordStore.saveRecord(context, dayRecord);
    }

    /**
     * Chooses the per-second cue from a stored phase value; 1 only sounds the last three seconds,
     * 2 also has halfway and tip points, and other values stay silent.
     */
    private void announceCountdown(int count) {
        int phase = PreferenceStore.getInt(this,
                StringDecoder.decode("", ""), 0);
        switch (phase) {
            // When TtsManager is not ready the number is passed to speakText; when it is ready and
            // sound is on, cues 4, 5 and 6 play for 3, 2 and 1. TickTask posts only counts above
            // 0, so the default branch covers 1.
            case 1:
                // 倒计时
                if (count <= 3) {
                    // 最后3秒
                    if (!TtsManager.getInstance().isReady(getApplicationContext())) {
                        String text = count + "";
                        speakText(text, false);
                    } else {
                        if (PreferenceStore.isSoundOn(getApplicationContext())) {
                            switch (count) {
                                case 3:
                                    VoiceAlerter.getInstance(this).playCue(this, 4);
                                    break;
                                case 2:
                                    VoiceAlerter.getInstance(this).playCue(this, 5);
                                    break;
                                default:
                                    VoiceAlerter.getInstance(this).playCue(this, 6);
                                    break;
                            }
                        }
                    }

                }

                break;
            // The exercise checks run in order: last three seconds, halfway point, tip point,
            // otherwise the spoken countdown; only the first match acts.
            case 2:
                // Same last-three-seconds cues as the rest phase, except that with sound off and
                // TTS ready a spoken countdown is played when speaking is enabled.
                if (count <= 3) {
                    // 最后3秒
                    if (!TtsManager.getInstance().isReady(getApplicationContext())) {
                        String cueText = count + "";
                        speakText(cueText, false);
                    } else {
                        if (PreferenceStore.isSoundOn(getApplicationContext())) {
                            switch (count) {
                                case 3:
                                    VoiceAlerter.getInstance(AppContextHolder.appContext).playCue(this, 4);
                                    break;
                                case 2:
                                    VoiceAlerter.getInstance(AppContextHolder.appContext).playCue(this, 5);
                                    break;
                                default:
                                    VoiceAlerter.getInstance(AppContextHolder.appContext).playCue(this, 6);
                                    break;
                            }
                        } else {
                            if (PreferenceStore.isSpeakEnabled(getApplicationContext()) && !TtsManager.isSpeaking()) {
                                VoiceAlerter.getInstance(this).playCountdown(this, count);
                            }
                        }
                    }
                } else if (count == (int) (PreferenceStore.getInt(CountDownService.this,
                        StringDecoder.decode("", ""), 30) / 2.0f + 0.5f)) {
                    // Halfway is the stored duration halved and rounded half up: 30 gives 15, and
                    // 45 gives 22.5 + 0.5, cast to 23.
                    if (!TtsManager.getInstance().isReady(getApplicationContext())) {
                        speakText(AppContextHolder.appContext.getString(R.string.v_half_time), false);
                    } else {
                        if (PreferenceStore.isSoundOn(getApplicationContext())) {
                            // play half-time sound
                            VoiceAlerter.getInstance(this).playCue(this, 3);

                        } else {
                            if (PreferenceStore.isSpeakEnabled(getApplicationContext()) && !TtsManager.isSpeaking()) {
                                VoiceAlerter.getInstance(this).playCountdown(this, count);
                            }
                        }

                    }
                } else if (count == PreferenceStore.getInt(CountDownService.this, StringDecoder.decode("", ""),
                        30) - 6 && !workoutState.tipSpoken && PreferenceStore.isAnnounceEnabled(this)) {
                    // Reached when the count equals the stored duration minus six, e.g. 24 for 30,
                    // the tip is not yet spoken and announcing is enabled; otherwise that second
                    // falls through to the spoken countdown. tipSpoken is not set here.
                    announceExercise(voiceKey);
                } else {
                    // Speak countdown
                    if (PreferenceStore.isSpeakEnabled(getApplicationContext()) && !TtsManager.isSpeaking()) {
                        // The countdown is skipped while TtsManager is speaking, so numbers do not
                        // talk over a phrase.
                        VoiceAlerter.getInstance(this).playCountdown(this, count);
                    }
                }
                break;
        }
    }

    /**
     * Speaks the key only when voice and announcing are both enabled and the key is non-empty,
     * then broadcasts code 26 with the text; the three conditions are logged first.
     */
    private void announceExercise(String voiceKey) {
        boolean isVoiceEnabled = PreferenceStore.isVoiceEnabled(this);
        Log.e(StringDecoder.decode("", ""), isVoiceEnabled + StringDecoder.decode("", "") + PreferenceStore.isAnnounceEnabled(CountDownService.this) + StringDecoder.decode("", "") + !TextUtils.isEmpty(voiceKey));

        if (isVoiceEnabled && PreferenceStore.isAnnounceEnabled(CountDownService.this) && !TextUtils.isEmpty(voiceKey)) {
            speak(voiceKey, false);
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), 26);
            intent.putExtra(StringDecoder.decode("", ""), voiceKey);
            sendBroadcast(intent);
        }
    }

    /**
     * Passes the text unchanged as a TtsSpeech and ignores null or empty text, unlike speakText,
     * which lowercases and passes even null through.
     */
    private void speak(String text, boolean interrupt) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 使用语音系统朗读新的句子
        TtsManager.getInstance().speak(getApplicationContext(), new TtsSpeech(text, 1), interrupt);
    }

    /**
     * Maps the position to an exercise id with getRoundItemIndex and picks a name list by a stored
     * type: 1, 2, 3, 5 and 6 each have their own list, and any other value, including 0 and 4,
     * uses list 0.
     */
    private void announceExerciseName(int current) {
        int exerciseId = PreferenceStore.getRoundItemIndex(this, current);
        String text = "";
        String[] strings;
        switch (PreferenceStore.getStoredInt(this, StringDecoder.decode("", ""), 0)) {
            case 2:
                strings = TextPicker.getTexts(CountDownService.this, 2);
                break;
            case 3:
                strings = TextPicker.getTexts(CountDownService.this, 3);
                break;
            case 1:
                strings = TextPicker.getTexts(CountDownService.this, 1);
                break;
            case 5:
                strings = TextPicker.getTexts(CountDownService.this, 5);
                break;
            case 6:
                strings = TextPicker.getTexts(CountDownService.this, 6);
                break;
            default:
                strings = TextPicker.getTexts(CountDownService.this, 0);
                break;
        }
        // An id beyond the list leaves the text empty.
        if (exerciseId < strings.length) {
            text = strings[exerciseId];
        }


        // When a stored value is 1 the name is spoken with a callback that queues the tip one
        // second after it finishes; otherwise it goes to speakText, even when empty.
        if (PreferenceStore.getInt(CountDownService.this, StringDecoder.decode("", ""), 0) == 1) {
            if (!TextUtils.isEmpty(text)) {
                final String finalText = text;
                final String speakText = text.toLowerCase();
                TtsManager.getInstance().speakWithCallback(getApplicationContext(), speakText, false, new TtsCallback() {
                    @Override
                    public void onSpeakFinished(String key) {
                        // The spoken text was lowercased, so the finished key is matched ignoring
                        // case against the original name.
                        if (key.equalsIgnoreCase(finalText)) {
                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            phaseHandler.sendEmptyMessageDelayed(22, 1000);
                        }
                    }
                });
            }
        } else {
            speakText(text, false);
        }


    }

    /**
     * Lowercased before speaking; null is passed on as is, and the interrupt flag decides whether
     * current speech is cut off.
     */
    private void speakText(String text, boolean interrupt) {
        if (text != null) {
            text = text.toLowerCase();
        }
        // 使用语音系统朗读新的句子
        TtsManager.getInstance().speakNow(getApplicationContext(), text, interrupt);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding offered
        return null;
    }

    /**
     * Order matters: the cache and receiver are ready and the wake lock held before advanceState
     * starts or resumes the workout, and onDestroy writes the other marker value to the store.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.setServiceRunning(this, StringDecoder.decode("", ""), 0);

        // 加载缓存
        workoutState = CacheManager.getInstance(this);
        workoutState.tipSpoken = false;
        workoutState.serviceRunning = true;

        // Register for the commands
        IntentFilter filter = new IntentFilter(
                StringDecoder.decode("", ""));
        // From Android 13 a flag is required when registering; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }

        String powerService = StringDecoder.decode("", "");
        // Falls back to Context.POWER_SERVICE when the decoded name is empty.
        powerManager = (PowerManager) getSystemService(TextUtils.isEmpty(powerService) ? Context.POWER_SERVICE : powerService);
        //创建Wakelock对象
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode("", ""));
        //Acquire the wake lock
        wakeLock.acquire();

        // The return value is not used here, because each cue re-reads the setting.
        soundOn = PreferenceStore.isSoundOn(getApplicationContext());
        // 开始训练流程
        advanceState();

    }

    /**
     * Undoes onCreate: unregisters the receiver, cancels the timer, releases the wake lock taken
     * without a timeout, and writes the stopped marker.
     */
    @Override
    public void onDestroy() {
        workoutState.serviceRunning = false;
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        powerManager = null;


        PreferenceStore.setServiceRunning(this, StringDecoder.decode("", ""), 1);
        super.onDestroy();
    }

    /**
     * On first start this runs after onCreate; the boolean extra only sets paused, and tip and
     * voice key are picked again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra(StringDecoder.decode("", ""),
                    false)) {
                paused = true;
            }
        }

        // Picked again here, so these replace the values chosen by the phase that onCreate may
        // already have started.
        currentTrack = TextPicker.getFirstItem(this);
        voiceKey = TextPicker.nextText(this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * When the task is removed, all of this app's notifications are cancelled, CacheManager.init
     * is called and the service stops; any Exception or Error is caught and printed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // 任务被移除
        try {
            String notificationService = StringDecoder.decode("", "");
            NotificationManager nm = (NotificationManager) getSystemService(
                    TextUtils.isEmpty(notificationService) ? Context.NOTIFICATION_SERVICE : notificationService);
            // The null check on nm is skipped because getSystemService is expected to return a
            // NotificationManager for this name.
            nm.cancelAll();

            CacheManager.init(CountDownService.this);
            super.onTaskRemoved(rootIntent);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread and hands all speech and phase work to phaseHandler; the
     * counter is kept in PreferenceStore, so advanceState's resume cases continue from where it
     * stopped.
     */
    public class TickTask extends TimerTask {

        public void run() {
            // 秒计时器，倒计时一秒

            int countDown = PreferenceStore.getInt(CountDownService.this,
                    StringDecoder.decode("", ""), 0);
            // Trace for a counter of 3: the first tick writes 2 and posts 2, the next writes 1 and
            // posts 1, the third writes 0 and switches phase.
            countDown--;
            PreferenceStore.setInt(CountDownService.this,
                    StringDecoder.decode("", ""), countDown);

            // At zero or below, a stored value of 1 posts message 3 (start exercise), 2 posts
            // message 4 (finish exercise), and any other value only stops this task.
            if (countDown <= 0) {
                countDown = PreferenceStore
                        .getInt(CountDownService.this, StringDecoder.decode("", ""), 0);
                switch (countDown) {
                    case 1:
                        phaseHandler.sendEmptyMessage(3);
                        break;
                    case 2:
                        phaseHandler.sendEmptyMessage(4);
                        break;
                }
                // Only this task stops: by now the next phase may have set up a new timer.
                cancel();
            } else {
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = countDown;
                phaseHandler.sendMessage(message);
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so a new one is made each time; the first tick
     * comes one second after scheduling and then every second, and exceptions are printed.
     */
    public void scheduleTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
            } else {
                // Cancelling discards any task still scheduled on the old Timer, so two countdowns
                // never run at once.
                timer.cancel();
                timer = new Timer();
            }

            // 每秒调度一次
            timer.schedule(new TickTask(), 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
