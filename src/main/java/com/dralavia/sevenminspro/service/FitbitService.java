/*
 * Uploads the user's recent workouts and current weight to Fitbit when the service is created,
 * provided a network is available. A worker thread reads saved day records and sends those newer
 * than a stored timestamp, one at a time. It then sends the weight if it changed, and posts one
 * outcome message to the handler. The timestamp and the stored weight are saved after each
 * successful upload, so the next run starts where this one stopped. The handler logs the event and
 * shows a toast or a failure notification. It then broadcasts the result and stops the service.
 */
package com.dralavia.sevenminspro.service;

import fit.FitDataType;
import fit.FitManager;

import app.feedback.DefaultText;
import app.feedback.NetworkChecker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.analytics.EventHelper;

import com.dralavia.sevenminspro.R;

import app.feedback.UnitConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.base.StringDecoder;

import app.cachedb.RecordStore;
import app.cachedb.PreferenceStore;

import app.health.model.DailyRecord;
import app.health.model.DayRecord;

import app.fiterror.ApiException;
import app.fiterror.AuthException;
import app.fiterror.FitnessException;

import app.fitapi.FitbitClient;
import app.fitapi.FitbitUploader;

public class FitbitService extends Service {
    /**
     * Action of the result broadcast built by sendSyncBroadcast; receivers read the boolean under
     * EXTRA_SUCCESS.
     */
    public static final String ACTION_SYNC_DONE = StringDecoder.decode("",
                                                    "");
    public static final String EXTRA_SUCCESS = StringDecoder.decode("", "");
    
    private static final String ERROR_TAG = StringDecoder.decode("", "");
    
    /**
     * Message codes the worker thread posts to handler; every message, known or not, ends with
     * stopSelf.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;
    private final int MSG_FINISH = 3;
    private final int MSG_ERROR = 4;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a network no thread is started: a failure broadcast goes out and the service
        // stops at once.
        if (NetworkChecker.isNetworkAvailable(this)) {
            startSync();
        } else {
            EventHelper.logEventWithDetail(this, ERROR_TAG, StringDecoder.decode("", ""));
            sendSyncBroadcast(false);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True when a stored flag asks for a sync or the stored weight differs from the current one
     * rounded to one decimal. Example: stored 70.0 and current 70.04 round to the same value, so
     * no change; 70.06 rounds to 70.1 and differs.
     */
    private boolean needsSync() {
        float lastWeight = PreferenceStore.getFloat(this, StringDecoder.decode("", ""), 0);
        float newWeight = (float) UnitConverter.round(PreferenceStore.getWeight(this), 1);
        return PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false)
                || lastWeight != newWeight;
    }

    private String formatDateTime(long time) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // threads.
        java.text.DateFormat df = new SimpleDateFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        date.setTime(time);
        return df.format(date);
    }

    private String formatDate(long time) {
        java.text.DateFormat df = new SimpleDateFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        date.setTime(time);
        return df.format(date);
    }

    /**
     * Network uploads run off the main thread; the result only reaches the UI through handler
     * messages.
     */
    private void startSync() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    List<FitDataType> list = FitManager.getInstance().getSubscribedTypes();
                    // Both activity and weight subscriptions are required; if either is missing,
                    // nothing is uploaded and a failure is reported.
                    if (!list.contains(FitDataType.activity) || !list.contains(FitDataType.weight)) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    }
                    // High-water mark of the last uploaded record's end time; the default 0 makes
                    // every saved record eligible.
                    long lastTime = PreferenceStore.getLong(FitbitService.this, StringDecoder.decode("", ""), 0);
                    boolean sync = false;
                    boolean success = true;
                    List<DayRecord> dayRecords = RecordStore.listRecords(FitbitService.this, false);
                    int size = dayRecords.size();
                    String deviceId = DefaultText.value();
                    // Both loops stop as soon as success turns false, so one failed upload ends
                    // the record pass.
                    for (int i = 0; i < size && success; i++) {
                        ArrayList<DailyRecord> records = dayRecords.get(i).records;
                        for (int j = 0; j < records.size() && success; j++) {
                            DailyRecord record = records.get(j);
                            // Skips records already uploaded and records whose end is not after
                            // their start. Since lastTime advances during the loop, a record later
                            // in the list that ends before one already sent is skipped too.
                            if (record.endTime <= lastTime || record.endTime <= record.startTime) {
                                continue;
                            }
                            // Only records whose note equals DefaultText.value() are sent.
                            if (!deviceId.equals(record.note)) {
                                continue;
                            }
                            // The cast truncates toward zero, e.g. 42.9 calories is sent as 42.
                            long calories = (long) (record.calories);
                            try {
                                success = FitbitClient.uploadRecord(StringDecoder.decode("", ""), 
                                        calories + "", formatDate(record.endTime),
                                        record.getDuration() + "", formatDateTime(record.endTime));
                                if (success) {
                                    // Saved after each successful upload, so a later failure does
                                    // not cause earlier records to be sent again.
                                    lastTime = record.endTime;
                                    PreferenceStore.putLong(FitbitService.this, StringDecoder.decode("", ""), lastTime);
                                }
                            } catch (AuthException e) {
                                e.printStackTrace();
                                FitManager.clearAuth();
                                success = false;
                                sync = true;
                                break;
                            } catch (ApiException e) {
                                e.printStackTrace();
                                FitManager.clearAuth();
                                success = false;
                                sync = true;
                                break;
                            } catch (FitnessException e) {
                                // This error keeps the authorization; the loop conditions end the
                                // pass, and sync is still set below.
                                e.printStackTrace();
                                success = false;
                            }
                            // Marks that an upload was attempted, whatever its result, so the
                            // outcome below is reported as success or failure rather than as
                            // nothing to do.
                            sync = true;
                        }
                    }
                    // Upload the current weight when it changed or a sync is pending
                    if (needsSync()) {
                        float lastWeight = PreferenceStore.getFloat(FitbitService.this, StringDecoder.decode("", ""), -1);
                        float newWeight = (float) UnitConverter.round(PreferenceStore.getWeight(FitbitService.this), 1);
                        if (lastWeight != newWeight) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            long time = cal.getTimeInMillis();
                            try {
                                // On a true result the pending flag is cleared and the sent weight
                                // stored, so the next run sees no change. On a false result
                                // nothing is stored, and neither sync nor success changes.
                                if (FitbitUploader.uploadWeight(String.format(StringDecoder.decode("", ""), newWeight), formatDateTime(time))) {
                                    sync = true;
                                    PreferenceStore.putBoolean(FitbitService.this, StringDecoder.decode("", ""), false);
                                    PreferenceStore.putFloat(FitbitService.this, StringDecoder.decode("", ""), newWeight);
                                }
                            } catch (AuthException e) {
                                e.printStackTrace();
                                FitManager.clearAuth();
                                success = false;
                                sync = true;
                            } catch (ApiException e) {
                                e.printStackTrace();
                                FitManager.clearAuth();
                                success = false;
                                sync = true;
                            } catch (FitnessException e) {
                                e.printStackTrace();
                                success = false;
                                sync = true;
                            }
                        } else {
                            // Not Changed Value
                            PreferenceStore.putBoolean(FitbitService.this, StringDecoder.decode("", ""), false);
                            PreferenceStore.putFloat(FitbitService.this, StringDecoder.decode("", ""), newWeight);
                        }
                    }
                    // Outcome choice: no attempt gives MSG_FINISH; attempts that all succeeded
                    // give MSG_SUCCESS; anything else gives MSG_FAILURE. Example: one record sent,
                    // then the weight upload throws FitnessException, so sync is true, success is
                    // false and MSG_FAILURE is posted.
                    if (!sync) {
                        handler.sendEmptyMessage(MSG_FINISH); // No need to sync
                        return;
                    }
                    if (success) {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                        return;
                    } else {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any unexpected error still posts a message, so the handler always stops the
                    // service.
                    handler.sendEmptyMessage(MSG_FAILURE);
                }
            }
        }).start();
    }

    private void sendSyncBroadcast(boolean success) {
        Intent intent = new Intent(ACTION_SYNC_DONE);
        intent.putExtra(EXTRA_SUCCESS, success);
        sendBroadcast(intent);
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the service, the main
     * thread on Android. Toasts and notifications therefore run there, not on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SUCCESS:
                EventHelper.logEventWithDetail(FitbitService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Toast.makeText(FitbitService.this, getString(R.string.fitbit_sync_success), Toast.LENGTH_LONG).show();
                sendSyncBroadcast(true);
                break;
            case MSG_FAILURE:
            case MSG_ERROR:
                if (msg.what == MSG_FAILURE) {
                    EventHelper.logEventWithDetail(FitbitService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (msg.what == MSG_ERROR) {
                    EventHelper.logEventWithDetail(FitbitService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                // The system service is looked up first by a decoded name, then by class.
                Object service = getSystemService(StringDecoder.decode("", ""));
                // The hidden service name decodes to nothing: fall back to the manager by class.
                NotificationManager nm = service instanceof NotificationManager ? (NotificationManager) service
                        : getSystemService(NotificationManager.class);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(FitbitService.this);
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode("", ""));
                // The tap action is a broadcast PendingIntent; its flags come from
                // ui.PendingIntentFlags.INSTANCE.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(FitbitService.this, 0, intent, ui.PendingIntentFlags.INSTANCE.getFlagValue());
                builder.setSmallIcon(R.drawable.icon_nofitication);
                builder.setAutoCancel(true);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.sync_failed));
                builder.setContentIntent(pendingIntent);

                // A fixed id 2 makes each new failure replace the previous failure notification
                // instead of stacking.
                nm.notify(2, builder.build());
                sendSyncBroadcast(false);
                break;
            case MSG_FINISH:
                EventHelper.logEventWithDetail(FitbitService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Nothing to upload still counts as success for listeners, but no toast is shown.
                sendSyncBroadcast(true);
                break;
            default:
                break;
            }
            stopSelf();
        }
    };

}
