package com.dralavia.sevenminspro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beltafen.authentication.ui.LoginResultActivity;
import com.dralavia.sevenminspro.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import fit.FitDataType;
import fit.FitManager;
import localcloud.LocalCloudServer;

/** Log in to Fitbit, the weight reaches the replacement; a refused token logs out and notifies. */
@RunWith(RobolectricTestRunner.class)
public class FitbitJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalCloudServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loginUploadsWeightAndRefusalNotifies() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        server = LocalCloudServer.start(folder.getRoot(),
                URI.create(context.getString(R.string.fitbit_api_url)).getPort());

        FitManager.enable(activity);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(LoginResultActivity.class, login).setup();
        assertTrue(FitManager.isEnabled());
        assertTrue(FitManager.getInstance().getSubscribedTypes().contains(FitDataType.weight));

        PreferenceStore.setWeight(context, 154.3f);
        Robolectric.buildService(FitbitService.class).create();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.fitbit_sync_success), ShadowToast.getTextOfLatestToast());
        JSONArray uploads = new JSONArray(new String(Files.readAllBytes(
                new File(folder.getRoot(), "fitbit/uploads.json").toPath())));
        assertEquals("/1/user/-/body/log/weight.json", uploads.getJSONObject(0).getString("path"));

        // Workouts of two days wait for the upload: both reach Fitbit.
        for (long day = 1; day <= 2; day++) {
            DayRecord dayRecord = new DayRecord(context, -1, 0, day * 86_400_000L, null);
            DailyRecord record = new DailyRecord();
            record.startTime = 1_700_000_000_000L + day * 86_400_000L;
            record.endTime = record.startTime + 420_000L;
            dayRecord.records.add(record);
            RecordStore.saveRecord(context, dayRecord);
        }
        ShadowToast.reset();
        Robolectric.buildService(FitbitService.class).create();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        uploads = new JSONArray(new String(Files.readAllBytes(
                new File(folder.getRoot(), "fitbit/uploads.json").toPath())));
        int workouts = 0;
        for (int k = 0; k < uploads.length(); k++) {
            if ("/1/user/-/activities.json".equals(uploads.getJSONObject(k).getString("path"))) workouts++;
        }
        assertEquals(2, workouts);

        server.setRefusing(true);
        PreferenceStore.setWeight(context, 160f);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Robolectric.buildService(FitbitService.class).create();
        waitFor(() -> !FitManager.isEnabled());
        Robolectric.buildService(FitbitService.class).create();
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(context.getString(R.string.sync_failed),
                shadowOf(nm).getNotification(2).extras.getString("android.text"));
    }
}
