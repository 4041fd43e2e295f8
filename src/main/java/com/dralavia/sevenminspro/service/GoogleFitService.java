/*
 * Uploads locally stored workout entries to Google Fit as sessions, then stops itself. onCreate
 * connects a GoogleApiClient only when the network is up. A successful connection records the
 * authorization flag and starts syncFitnessData on a worker thread, which inserts each new entry
 * and posts a result code to resultHandler. The handler shows a toast or a failure notification,
 * disconnects the client and calls stopSelf, so a run ends when a result message is handled. The
 * preference google_fit_last_update_time carries progress from one run to the next.
 */
package com.dralavia.sevenminspro.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.dralavia.sevenminspro.R;
import app.analytics.EventHelper;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.feedback.CrashReporter;
import app.feedback.NetworkChecker;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 向GoogleFit中写入运动数据的Service
 */
public class GoogleFitService extends Service {
    /**
     * Built in connectFitClient and stays null when onCreate finds no network, which is why the
     * handler checks for null before disconnecting.
     */
    private GoogleApiClient fitClient;
    private Handler resultHandler;
    /**
     * These are the result codes passed as Message.what from the sync thread and the connection
     * callbacks to resultHandler.
     */
    private final int msgSyncSuccess = 1;
    private final int msgSyncFailed = 2;
    private final int msgNoData = 3;
    private final int msgConnectFailed = 4;

    public GoogleFitService() {
        fitClient = null;

        // 处理同步结果、连接结果的Handler
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgSyncSuccess:
                        EventHelper.logEventWithDetail(GoogleFitService.this, "GoogleFitService", "同步成功");
                        Toast.makeText(GoogleFitService.this, getString(R.string.sync_success), Toast.LENGTH_LONG).show();
                        break;

                    // Both failure codes log their own event but share one notification.
                    case msgSyncFailed:
                    case msgConnectFailed:
                        if (msg.what == msgSyncFailed) {
                            EventHelper.logEventWithDetail(GoogleFitService.this, "GoogleFitService", "同步失败");
                        } else if (msg.what == msgConnectFailed) {
                            EventHelper.logEventWithDetail(GoogleFitService.this, "GoogleFitService", "连接失败");
                        }
                        // 构造一个Notification
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GoogleFitService.this);
                        Intent intent = new Intent();
                        intent.setAction("com.dralavia.sevenmins.googlefit");
                        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated failures reuse
                        // one PendingIntent, and tapping the notification sends a broadcast with
                        // this action rather than opening an activity.
                        PendingIntent pi = PendingIntent.getBroadcast(GoogleFitService.this, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setSmallIcon(R.drawable.icon_nofitication);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentTitle(getString(R.string.app_name));
                        mBuilder.setContentText(getString(R.string.sync_failed));
                        mBuilder.setContentIntent(pi);
                        // The fixed id 2 makes a later failure replace the earlier notification
                        // instead of adding another, and auto-cancel removes it once it is tapped.
                        mNotificationManager.notify(2, mBuilder.build());
                        break;

                    case msgNoData:
                        EventHelper.logEventWithDetail(GoogleFitService.this, "GoogleFitService", "结束" + "没有数据需要同步");
                        Toast.makeText(GoogleFitService.this, getString(R.string.sync_no_data), Toast.LENGTH_LONG).show();
                        break;

                    default:
                        break;
                }
                // This runs for every code, unknown ones included, so the connection is dropped
                // and the service stops after any message.
                if (fitClient != null && fitClient.isConnected()) {
                    fitClient.disconnect();
                }
                stopSelf();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without network no client is built, and the service stops at once without posting any
        // message.
        if (NetworkChecker.isNetworkAvailable(this)) {
            connectFitClient();
        } else {
            EventHelper.logEventWithDetail(this, "GoogleFitService", "结束" + "没有网络");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, and binding is not supported.
        return null;
    }

    /**
     * 连接GoogleFitClient
     */
    private void connectFitClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.SESSIONS_API);
        // Write access to activity data is the only scope requested, which matches the session
        // inserts below.
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // 成功
                PreferenceStore.putBoolean(GoogleFitService.this, "google_fit_authed", true);

                syncFitnessData();
            }

            @Override
            public void onConnectionSuspended(int i) {
                // 失败，无法连接GoogleFit的服务
                resultHandler.sendEmptyMessage(msgConnectFailed);
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // Only a failure with a resolution clears the flag, and other failures leave the
                // stored value as it was; either way the run ends as a connection failure.
                if (connectionResult.hasResolution()) {
                    PreferenceStore.putBoolean(GoogleFitService.this, "google_fit_authed", false);
                }

                resultHandler.sendEmptyMessage(msgConnectFailed);
            }
        });

        fitClient = builder.build();
        // connect() returns at once, and the outcome arrives through one of the callbacks above.
        fitClient.connect();
    }

    /**
     * 将本地尚未同步到GoogleFit的健身数据同步到GoogleFit，只处理自上次同步之后的数据，这个时间戳记录在google_fit_last_update_time中
     */
    private void syncFitnessData() {
        // Inserts use a blocking await, so the loop runs off the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 上次同步的时间戳
                    long lastUpdateTime = PreferenceStore.getLong(GoogleFitService.this, "google_fit_last_update_time", 0L);
                    // This moves forward with each successful insert, so later entries are checked
                    // against the newest saved end time rather than the value read at the start.
                    long currentUpdateTime = lastUpdateTime;
                    /*
                        写入逻辑：遍历自上次同步之后的运动数据，逐条插入到GoogleFit中
                        如果某条插入失败，则停止同步其余的数据，并标记同步失败
                     */
                    List<DayRecord> dailyRecordList = RecordStore.listRecords(GoogleFitService.this, false);

                    int dailyCount = dailyRecordList.size();
                    boolean syncFinished = true;
                    // The flag is set before the insert is attempted, so a failure on the first
                    // eligible entry reports a sync failure rather than no data.
                    boolean newDataImported = false;
                    for (int i = 0; i < dailyCount && syncFinished; i++) {
                        DayRecord dailyRecord = dailyRecordList.get(i);
                        ArrayList<DailyRecord> entryList = dailyRecord.records;
                        int entryCount = entryList.size();
                        for (int j = 0; j < entryCount; j++) {
                            DailyRecord entry = entryList.get(j);
                            // For example, with the saved time at 1000, an entry ending at 900 is
                            // skipped, one from 1200 to 1500 is inserted and moves the time to
                            // 1500, and one starting and ending at 2000 is skipped because its
                            // length is zero.
                            if (entry.endTime > currentUpdateTime && entry.endTime > entry.startTime) {
                                newDataImported = true;
                                // 只处理结束时间晚于开始时间的记录
                                Session.Builder sessionBuilder = new Session.Builder();
                                sessionBuilder.setActivity("calisthenics");
                                sessionBuilder.setDescription("7mins working");
                                sessionBuilder.setStartTime(entry.startTime, TimeUnit.MILLISECONDS);
                                sessionBuilder.setName("7mins working");
                                // The identifier is the formatted end time, so two entries ending
                                // in the same second get the same identifier.
                                sessionBuilder.setIdentifier(formatTimestamp(entry.endTime));
                                sessionBuilder.setEndTime(entry.endTime, TimeUnit.MILLISECONDS);
                                Session session = sessionBuilder.build();

                                SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
                                requestBuilder.setSession(session);
                                SessionInsertRequest request = requestBuilder.build();
                                // This blocks the worker thread for up to one minute per entry.
                                Status status = Fitness.SessionsApi.insertSession(fitClient, request).await(1, TimeUnit.MINUTES);
                                if (status.isSuccess()) {
                                    currentUpdateTime = entry.endTime;
                                    // Progress is saved after each success rather than at the end,
                                    // so entries already uploaded are not sent again if a later
                                    // one fails or the thread throws.
                                    PreferenceStore.putLong(GoogleFitService.this, "google_fit_last_update_time", currentUpdateTime);
                                } else {
                                    syncFinished = false;
                                    // Ends the run, so the saved time stays before this entry and
                                    // the next run tries it again. The result stays a failure.
                                    break;
                                }
                            }
                        }
                    }

                    // 根据同步结果通知Handler
                    if (!newDataImported) {
                        resultHandler.sendEmptyMessage(msgNoData);
                    } else if (syncFinished) {
                        resultHandler.sendEmptyMessage(msgSyncSuccess);
                    } else {
                        // 同步失败
                        resultHandler.sendEmptyMessage(msgSyncFailed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.reportError(GoogleFitService.this, e, false);
                    resultHandler.sendEmptyMessage(msgSyncFailed);
                }
            }
        });
        thread.start();
    }

    private String formatTimestamp(long timestamp) {
        // The date is formatted in the device's default time zone with its offset; for example,
        // end time 0 on a UTC device gives 1970-01-01 00:00:00 +0000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Date date = new Date();
        date.setTime(timestamp);
        return format.format(date);
    }
}
