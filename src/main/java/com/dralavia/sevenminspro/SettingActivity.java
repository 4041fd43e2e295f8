package com.dralavia.sevenminspro;

import app.analytics.EventHelper;

import app.workout.list.SettingAdapter;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Joiner;

import appcontext.NetworkUtils;

import app.base.StringDecoder;
import app.base.ToolbarActivity;

import app.cachedb.PreferenceStore;

import com.dralavia.sevenminspro.service.FitbitService;
import com.dralavia.sevenminspro.setting.FitActivity;
import com.dralavia.sevenminspro.setting.SettingReminder;
import com.zj.lib.tts.TtsInfo;
import com.zj.lib.tts.TtsManager;

import config.ActivityConfig;

import app.ui.dialog.ConflictDialog;
import app.ui.dialog.NumberPickerDialogFragment;
import app.ui.dialog.ThemedAlertDialogBuilder;


import app.drive.DriveBackupManager;
import app.drive.JsonIntParser;

import core.ExerciseDatabase;

import feedback.ActivityHolder;
import app.feedback.AppLauncher;
import app.feedback.FeedbackMailer;
import app.feedback.FormatUtils;

import fit.FitAuthListener;
import fit.FitDataType;
import fit.FitManager;
import fit.FitResult;

import app.googlefit.ActivityResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import listener.ClickListener;

import locale.LanguageItem;
import app.locale.LocaleHelper;
import app.locale.LanguageStorage;
import app.locale.LocaleProvider;

import app.health.model.DisplayOptions;

import policy.PrivacyPolicyHelper;

import startup.ActivityStartup;

import app.workout.store.RatingPrompt;

import ui.BrowserLauncher;
import ui.LogHelper;
import ui.StatusBarUtils;

import app.util.DayProgressUtils;

public class SettingActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener, FitAuthListener {
    public static boolean shouldRefresh = false;
    private static final String TAG = StringDecoder.decode("", "");
    private ListView listView;
    private long lastClickTime = 0;
    private final ArrayList<DisplayOptions> items = new ArrayList<>();
    private androidx.appcompat.app.AlertDialog accountDialog;
    private SettingAdapter adapter;
    public int versionClickCount = 0;
    private boolean hasAccount;
    private boolean isActive = true;
    private ProgressDialog progressDialog;
    private int syncProgress;
    private String extraKey = StringDecoder.decode("", "");
    private String extraValue = StringDecoder.decode("", "");

    private ActivityResultHandler googleFitHelper;
    private DriveBackupManager driveSync = new DriveBackupManager();

    @Override
    public void onConnectionFailed(ConnectionResult data) {
        dismissProgress();
        Log.d(TAG, StringDecoder.decode("", "") + data);
        Toast.makeText(this, R.string.google_play_service_error, Toast.LENGTH_SHORT).show();
    }

    private void onVersionClick(View view) {
        int i10 = this.versionClickCount + 1;
        this.versionClickCount = i10;
        if (i10 >= 5) {
            this.versionClickCount = 0;
        }
    }

    private void onBackupClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.sync_failed), Toast.LENGTH_LONG).show();
            return;
        }
        updateSyncState(1);
        EventHelper.logEvent(this, StringDecoder.decode("", ""));

        if (driveSync.remote == null) {
            driveSync.signIn(this, new SyncResultListener(this));
        } else {
            syncWithDrive();
        }
    }

    final void updateSyncState(int i10) {
        SettingAdapter settingAdapter = adapter;
        if (settingAdapter != null) {
            settingAdapter.setDisplayMode(i10);
            buildItems();
        }
        Dialog dialog = accountDialog;
        if (dialog != null && dialog.isShowing()) {
            showAccountDialog(i10);
        }
    }

    private View createFooterView() {
        TextView versionText = new TextView(this);
        versionText.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        versionText.setTextColor(getResources().getColor(R.color.material_green));
        versionText.setText(StringDecoder.decode("", ""));
        try {
            Properties properties = new Properties();
            try {
                properties.load(getAssets().open(StringDecoder.decode("", "")));
            } catch (IOException e10) {
                e10.printStackTrace();
            }
            String str = "";
            if (properties.containsKey(StringDecoder.decode("", ""))) {
                str = properties.getProperty(StringDecoder.decode("", ""));
            }
            versionText.setText(StringDecoder.decode("", "") + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " " + str);
        } catch (Exception | Error th2) {
            th2.printStackTrace();
        }
        versionText.setGravity(17);
        versionText.setOnClickListener(this::onVersionClick);
        versionText.setPadding(0, 0, 0, DayProgressUtils.dpToPx(this, 20.0f));
        return versionText;
    }

    @Override
    public void onAuthResult(FitResult fitResult) {
        if (fitResult.isSuccess()) {
            startFitbitSync();
        } else {
            showLoginError(fitResult);
        }
    }

    @Override
    protected void onActivityResult(int i10, int i11, Intent intent) {
        driveSync.handleSignInActivityResult(this, i10, i11, intent);

        googleFitHelper.handleActivityResult(i10, i11);

        if (i10 == 1002) {
            if (TtsInfo.getInstance(this).handleActivityResult(this, i10, i11, intent)) {
                TtsInfo.prepare(this);
                TtsInfo.getInstance(this).speak(getString(R.string.test_result_tip));
            }
        } else if (i10 == 1001 && i11 == -1) {
            buildItems();
        } else if (i10 == 9001 && i11 == -1) {
            buildItems();
        } else {
            super.onActivityResult(i10, i11, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStartup.init(this);
        ActivityConfig.init(this);
        if (bundle != null) {
            this.stateRestored = bundle.getBoolean(StringDecoder.decode("", ""));
        }
        ActivityHolder.getInstance().current = this;
        hasAccount = BrowserLauncher.INSTANCE.isBrowserAvailable(this);
        bindListView();
        initView();
        setupGoogleFitListener();
        checkDriveSync();
        stateRestored = true;
    }

    @Override
    public void onDestroy() {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        dismissProgress();
        isActive = false;
        ActivityHolder.getInstance().current = null;
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onItemClick(AdapterView<?> adapterView, View view, int i10, long j10) {
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeInMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeInMillis;
            if (i10 < items.size()) {
                final DisplayOptions listItem = items.get(i10);
                int code = listItem.getCode();
                if (code == R.string.repeat_circuit) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    showNumberPicker(getString(R.string.set_times_tip) + StringDecoder.decode("", "") + 1 + StringDecoder.decode("", "") + 6 + " " + getString(R.string.unit_times) + StringDecoder.decode("", ""),
                            getString(R.string.unit_times),
                            1, 6,
                            PreferenceStore.getRepeatCount(this),
                            new NumberPickerDialogFragment.OnNumberSetListener() {
                                @Override
                                public void onNumberSet(int i11) {
                                    PreferenceStore.setRepeatCount(SettingActivity.this, i11);
                                    buildItems();
                                }
                            });
                } else if (code == R.string.exercise_time) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    showNumberPicker(getString(R.string.set_duration_tip) + StringDecoder.decode("", "") + getString(R.string.unit_secs) + StringDecoder.decode("", ""),
                            getString(R.string.unit_secs), 10, 60,
                            PreferenceStore.getExerciseTime(this),
                            new NumberPickerDialogFragment.OnNumberSetListener() {
                                @Override
                                public void onNumberSet(int i11) {
                                    PreferenceStore.setExerciseTime(SettingActivity.this, i11);
                                    buildItems();
                                }
                            });
                } else if (code == R.string.rest_time) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    showNumberPicker(getString(R.string.set_duration_tip) + StringDecoder.decode("", "") + getString(R.string.unit_secs) + StringDecoder.decode("", ""),
                            getString(R.string.unit_secs), 5, 30,
                            PreferenceStore.getRestTime(this),
                            new NumberPickerDialogFragment.OnNumberSetListener() {
                                @Override
                                public void onNumberSet(int i11) {
                                    PreferenceStore.setRestTime(SettingActivity.this, i11);
                                    buildItems();
                                }
                            });
                } else if (code == R.string.countdown_time) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    showNumberPicker(getString(R.string.set_duration_tip) + StringDecoder.decode("", "") + getString(R.string.unit_secs) + StringDecoder.decode("", ""),
                            getString(R.string.unit_secs), 10, 15,
                            PreferenceStore.getCountdownTime(this),
                            new NumberPickerDialogFragment.OnNumberSetListener() {
                                @Override
                                public void onNumberSet(int i11) {
                                    PreferenceStore.setCountdownTime(SettingActivity.this, i11);
                                    buildItems();
                                }
                            });
                } else if (code == R.string.select_tts) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra(extraKey, extraValue);
                    startActivity(intent);
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                    System.exit(0);
                } else if (code == R.string.tts_name) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    TtsInfo.getInstance(this).showSelectionDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TtsInfo.getInstance(SettingActivity.this).stop();
                            TtsInfo.getInstance(SettingActivity.this).reload();
                            TtsInfo.getInstance(SettingActivity.this).callback = new TtsInfo.Callback() {
                                @Override
                                public void onReady() {
                                    TtsInfo.getInstance(SettingActivity.this).callback = null;
                                }
                            };
                            buildItems();
                        }
                    });
                } else if (code == R.string.tts_data) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    TtsInfo.openDataSettings(this);
                } else if (code == R.string.device_tts_setting) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    TtsInfo.openDeviceSettings(this);
                } else if (code == R.string.setting_fit_health_data) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    startActivity(new Intent(this, FitActivity.class));
                } else if (code == R.string.google_fit) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    if (listItem.isEnabled()) {
                        showProgress();
                        disconnectGoogleFit();
                    } else {
                        showProgress();
                        if (this.googleFitHelper != null) {
                            this.googleFitHelper.connect();
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            this.syncProgress = 0;
                            buildItems();
                        }
                    }
                    buildItems();
                } else if (code == R.string.remind_tip) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    openReminder();
                } else if (code == R.string.language_txt) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    String[] strArr = new String[LocaleProvider.getSupportedLanguages().size()];
                    for (int i11 = 0; i11 < LocaleProvider.getSupportedLanguages().size(); i11++) {
                        strArr[i11] = ((LanguageItem) LocaleProvider.getSupportedLanguages().get(i11)).getName();
                    }
                    int selectedIndex = LanguageStorage.getIndex(this);
                    try {
                        new ThemedAlertDialogBuilder(this)
                                .setSingleChoiceItems(strArr, selectedIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == LanguageStorage.getIndex(SettingActivity.this)) {
                                            return; // Nothing to do
                                        }
                                        dialog.dismiss();
                                        Locale locale = LocaleHelper.setLocale(SettingActivity.this, which);
                                        TtsManager.getInstance().release(SettingActivity.this);
                                        ExerciseDatabase.getInstance(
                                                getApplicationContext()).setLocale(locale);
                                        ExerciseDatabase.getInstance(
                                                getApplicationContext()).refresh();
                                        ExerciseDatabase.getInstance(
                                                getApplicationContext()).reset();

                                        TtsInfo.clear(SettingActivity.this);

                                        startActivity(new Intent(SettingActivity.this, MainActivity.class));
                                        final int pid = android.os.Process.myPid();
                                        android.os.Process.killProcess(pid);
                                        System.exit(0);
                                    }
                                }).show();
                    } catch (Exception str3) {
                        str3.printStackTrace();
                    }
                } else if (code == R.string.screen_on) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    listItem.setEnabled(!listItem.isEnabled());
                    PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), listItem.isEnabled());
                    buildItems();
                } else if (code == R.string.forum) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    startActivity(new Intent(this, ForumActivity.class));
                } else if (code == R.string.share_with_friend) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    AppLauncher.INSTANCE.shareApp(this);
                } else if (code == R.string.rate_us) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    try {
                        BrowserLauncher.INSTANCE.openUrl(this,StringDecoder.decode("", ""));
                    }
                    catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                } else if (code == R.string.feedback) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    FeedbackMailer.sendFeedbackEmail(this, "");
                } else if (code == R.string.ad_privacy_policy) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    openPrivacyPolicy();
                } else {
                    if (code == R.string.tts_voice) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        TtsManager.getInstance().setVoiceEnabled(this, !listItem.isEnabled());
                        buildItems();
                    } else if (code == R.string.sound) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        listItem.setEnabled(!listItem.isEnabled());
                        PreferenceStore.setSoundOn(this, listItem.isEnabled());
                        ExerciseDatabase.getInstance(getApplicationContext()).setSoundEnabled(listItem.isEnabled());
                        buildItems();
                    } else if (code == R.string.set_units) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        startActivity(new Intent(this, UnitActivity.class));
                    } else if (code == R.string.setting_keep_in_cloud) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        if (!driveSync.isSignedIn(this)) {
                            driveSync.signIn(this, new DriveBackupManager.AuthCallback() {
                                @Override
                                public void onResult(boolean paramAnonymousBoolean) {
                                    if (paramAnonymousBoolean) {
                                        buildItems();
                                        return;
                                    }
                                    Toast.makeText(SettingActivity.this, R.string.toast_network_error, 1).show();
                                }
                            });
                        } else {
                            showAccountDialog(0);
                        }
                    } else if (code == R.string.fitbit) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        if (!FitManager.isEnabled()) {
                            FitManager.enable(this);
                        } else {
                            FitManager.disable(this);

                            setFitbitEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int i10, KeyEvent keyEvent) {
        if (isForeground() && i10 == 4) {
            returnToIndex();
        }
        return super.onKeyDown(i10, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            returnToIndex();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void returnToIndex() {
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        if (shouldRefresh) {
            shouldRefresh = false;
        }
        buildItems();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean(StringDecoder.decode("", ""), this.stateRestored);
        super.onSaveInstanceState(bundle);
    }

    private boolean stateRestored = false;

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initToolbar() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.setting);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(this.toolbar);
        }
    }

    private void showLoginError(FitResult fitResult) {
        String str = "";
        switch (fitResult.getStatus()) {
            case missing_required_scopes:
                Set<FitDataType> scopes = fitResult.getScopes();
                str = Joiner.on(StringDecoder.decode("", "")).join(scopes);
                str = getString(R.string.missing_scopes_error) + str;
                break;
            case error:
                str = fitResult.getMessage();
                break;
        }

        if (!TextUtils.isEmpty(str)) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.login_title)
                    .setMessage(str)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .create().show();
        }
    }

    private void disconnectGoogleFit() {
        try {
            if (BrowserLauncher.INSTANCE.isServiceAvailable(this)) {
                if (this.googleFitHelper != null) {
                    this.googleFitHelper.disconnect();
                }
            }
        } catch (Exception | Error th2) {
            th2.printStackTrace();
        }
    }

    private void startFitbitSync() {
        setFitbitEnabled(true);
        startService(new Intent(this, FitbitService.class));
    }

    private DisplayOptions findItemById(int id) {
        if (items != null) {
            for (DisplayOptions d : items) {
                if(d.getCode() == id)
                    return d;
            }
        }
        return null;
    }

    private void bindListView() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    private void openPrivacyPolicy() {
        PrivacyPolicyHelper.open(this, getString(R.string.ad_privacy_policy), getResources().getColor(R.color.material_green), StringDecoder.decode("", ""));
    }

    private void checkDriveSync() {
        if (driveSync.isSignedIn(this)) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.toast_network_error), Toast.LENGTH_LONG).show();
                return;
            }
            driveSync.signInSilently(this);
        }
    }

    final void syncWithDrive() {
        driveSync.getBackupInfo(new DriveBackupManager.BackupInfoCallback() {
            @Override
            public void onResult(String versionCode, Date lastBackTime) {
                if (versionCode == null) {
                    EventHelper.logEventWithDetail(SettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                else {
                    EventHelper.logEventWithDetail(SettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                String localVersionCode = DayProgressUtils.buildBackupJson(SettingActivity.this);
                int remoteVersion = JsonIntParser.parseJsonInt(versionCode);

                int localVersion = JsonIntParser.parseJsonInt(localVersionCode);
                if (versionCode != null && remoteVersion > localVersion ) {
                    showRestoreDialog(remoteVersion, localVersion, lastBackTime, versionCode);
                } else {
                    // Cloud backup is not newer than the local data, back up now
                    driveSync.uploadBackupAfterLookup(SettingActivity.this, new DriveBackupManager.AuthCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (flag) {
                                Toast.makeText(SettingActivity.this, getString(R.string.drive_sync_success), Toast.LENGTH_LONG).show();
                                PreferenceStore.setLastBackupTime(SettingActivity.this, System.currentTimeMillis());
                                buildItems();
                            } else {
                                Toast.makeText(SettingActivity.this, getString(R.string.sync_failed), Toast.LENGTH_LONG).show();
                            }
                            updateSyncState(0);
                        }
                    });
                }
            }
        });
    }

    private void setupGoogleFitListener() {
        googleFitHelper = new ActivityResultHandler(this);
        ActivityResultHandler.resultStore.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer num) {
                LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
                dismissProgress();
                if (num.equals(0)) {
                    setGoogleFitEnabled(true);
                } else if (num.equals(2)) {
                    setGoogleFitEnabled(false);
                }
            }
        });
    }

    private void buildItems() {
        items.clear();
        if (hasAccount) {
            DisplayOptions displayOptions = new DisplayOptions();
            displayOptions.setMode(5);
            displayOptions.setCode(R.string.setting_account);
            displayOptions.setHint(getString(R.string.setting_account));
            items.add(displayOptions);

            DisplayOptions backup = new DisplayOptions();
            backup.setMode(0);
            backup.setCode(R.string.setting_keep_in_cloud);
            backup.setHint(driveSync.getAccountDisplayName(this));
            backup.setUrl(driveSync.getAccountEmail(this));
            backup.setLevel(R.drawable.ic_account_circle);
            backup.setCaption(FormatUtils.getBackupCaption(this));
            backup.setMode(6);
            items.add(backup);
        }


        DisplayOptions displayOptions2 = new DisplayOptions();
        displayOptions2.setMode(5);
        displayOptions2.setCode(R.string.setting_workout);
        displayOptions2.setHint(getString(R.string.setting_workout));
        items.add(displayOptions2);

        DisplayOptions displayOptions3 = new DisplayOptions();
        displayOptions3.setMode(0);
        displayOptions3.setCode(R.string.repeat_circuit);
        displayOptions3.setHint(getString(R.string.repeat_circuit));
        displayOptions3.setLevel(R.drawable.icon_07);
        displayOptions3.setCaption(PreferenceStore.getRepeatCount(this) + " " + getString(R.string.unit_times));
        items.add(displayOptions3);

        DisplayOptions displayOptions4 = new DisplayOptions();
        displayOptions4.setMode(0);
        displayOptions4.setCode(R.string.exercise_time);
        displayOptions4.setHint(getString(R.string.exercise_time));
        displayOptions4.setLevel(R.drawable.icon_01);
        displayOptions4.setCaption(PreferenceStore.getExerciseTime(this) + " " + getString(R.string.unit_secs));
        items.add(displayOptions4);

        DisplayOptions displayOptions5 = new DisplayOptions();
        displayOptions5.setMode(0);
        displayOptions5.setCode(R.string.rest_time);
        displayOptions5.setHint(getString(R.string.rest_time));
        displayOptions5.setLevel(R.drawable.icon_02);
        displayOptions5.setCaption(PreferenceStore.getRestTime(this) + " " + getString(R.string.unit_secs));
        items.add(displayOptions5);

        DisplayOptions displayOptions6 = new DisplayOptions();
        displayOptions6.setMode(0);
        displayOptions6.setCode(R.string.countdown_time);
        displayOptions6.setHint(getString(R.string.countdown_time));
        displayOptions6.setLevel(R.drawable.icon_16);
        displayOptions6.setCaption(PreferenceStore.getCountdownTime(this) + " " + getString(R.string.unit_secs));
        items.add(displayOptions6);

        DisplayOptions displayOptions7 = new DisplayOptions();
        displayOptions7.setMode(2);
        displayOptions7.setCode(R.string.sound);
        displayOptions7.setHint(getString(R.string.sound));
        displayOptions7.setLevel(R.drawable.icon_04);
        displayOptions7.setEnabled(PreferenceStore.isSoundOn(getApplicationContext()));
        displayOptions7.setVisible(false);
        items.add(displayOptions7);

        DisplayOptions displayOptions7_2 = new DisplayOptions();
        displayOptions7_2.setMode(2);
        displayOptions7_2.setCode(R.string.tts_voice);
        displayOptions7_2.setHint(getString(R.string.tts_voice));
        displayOptions7_2.setLevel(R.drawable.icon_setting_tts_voice);
        displayOptions7_2.setEnabled(TtsManager.getInstance().isEnabled(this));
        displayOptions7_2.setVisible(false);
        items.add(displayOptions7_2);

        DisplayOptions displayOptions8 = new DisplayOptions();
        displayOptions8.setMode(5);
        displayOptions8.setCode(R.string.tts_option);
        displayOptions8.setHint(getString(R.string.tts_option));
        items.add(displayOptions8);

        DisplayOptions displayOptions9_2 = new DisplayOptions();
        displayOptions9_2.setMode(0);
        displayOptions9_2.setCode(R.string.select_tts);
        displayOptions9_2.setHint(getString(R.string.select_tts));
        displayOptions9_2.setLevel(R.drawable.icon_06);
        displayOptions9_2.setCaption(TtsInfo.getEngineName(this));
        items.add(displayOptions9_2);

        DisplayOptions displayOptions10 = new DisplayOptions();
        displayOptions10.setMode(0);
        displayOptions10.setCode(R.string.tts_name);
        displayOptions10.setHint(getString(R.string.tts_name));
        displayOptions10.setLevel(R.drawable.icon_12);
        String voiceLanguage = TtsInfo.getVoiceName(this);
        if (voiceLanguage.equals("")) {
            displayOptions10.setCaption(getString(R.string.default_text));
        } else {
            String[] strArr = voiceLanguage.split(StringDecoder.decode("", ""));
            Locale locale = getResources().getConfiguration().locale;
            if (strArr.length == 1) {
                displayOptions10.setCaption(new Locale(strArr[0]).getDisplayLanguage(locale));
            } else if (strArr.length > 1) {
                Locale ss = new Locale(strArr[0], strArr[1]);
                displayOptions10.setCaption(ss.getDisplayLanguage(locale) + StringDecoder.decode("", "") + ss.getDisplayCountry(locale));
            } else {
                displayOptions10.setCaption(voiceLanguage);
            }

        }
        items.add(displayOptions10);


        DisplayOptions displayOptions11 = new DisplayOptions();
        displayOptions11.setMode(0);
        displayOptions11.setCode(R.string.tts_data);
        displayOptions11.setHint(getString(R.string.tts_data));
        displayOptions11.setLevel(R.drawable.icon_13);
        items.add(displayOptions11);



        DisplayOptions displayOptions20 = new DisplayOptions();
        displayOptions20.setMode(0);
        displayOptions20.setCode(R.string.device_tts_setting);
        displayOptions20.setHint(getString(R.string.device_tts_setting));
        displayOptions20.setLevel(R.drawable.icon_14);
        displayOptions20.setVisible(false);
        items.add(displayOptions20);


        DisplayOptions displayOptions21 = new DisplayOptions();
        displayOptions21.setMode(5);
        displayOptions21.setCode(R.string.setting_services);
        displayOptions21.setHint(getString(R.string.setting_services));
        items.add(displayOptions21);

        try {
            if (BrowserLauncher.INSTANCE.isServiceAvailable(this)) {
                DisplayOptions gf = new DisplayOptions();
                gf.setMode(2);
                gf.setCode(R.string.google_fit);
                gf.setHint(getString(R.string.google_fit));
                gf.setLevel(R.drawable.icon_15);
                gf.setEnabled(PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false));
                items.add(gf);

            }
        } catch (Exception | Error th2) {
            th2.printStackTrace();
        }


        DisplayOptions ftb = new DisplayOptions();
        ftb.setMode(2);
        ftb.setCode(R.string.fitbit);
        ftb.setHint(getString(R.string.fitbit));
        ftb.setLevel(R.drawable.icon_fitbit);
        ftb.setEnabled(FitManager.isEnabled());
        items.add(ftb);

        DisplayOptions displayOptions22 = new DisplayOptions();
        displayOptions22.setMode(5);
        displayOptions22.setCode(R.string.setting_general);
        displayOptions22.setHint(getString(R.string.setting_general));
        items.add(displayOptions22);

        DisplayOptions fit_health_data_options = new DisplayOptions();
        fit_health_data_options.setMode(0);
        fit_health_data_options.setCode(R.string.setting_fit_health_data);
        fit_health_data_options.setHint(getString(R.string.setting_fit_health_data));
        fit_health_data_options.setLevel(R.drawable.icon_24);
        items.add(fit_health_data_options);

        DisplayOptions displayOptions12 = new DisplayOptions();
        displayOptions12.setMode(0);
        displayOptions12.setCode(R.string.remind_tip);
        displayOptions12.setHint(getString(R.string.remind_tip));
        displayOptions12.setLevel(R.drawable.icon_11);
        items.add(displayOptions12);

        DisplayOptions displayOptions13 = new DisplayOptions();
        displayOptions13.setMode(0);
        displayOptions13.setCode(R.string.set_units);
        displayOptions13.setHint(getString(R.string.set_units));
        displayOptions13.setLevel(R.drawable.ic_metric);
        items.add(displayOptions13);

        DisplayOptions displayOptions14 = new DisplayOptions();
        displayOptions14.setMode(0);
        displayOptions14.setCode(R.string.language_txt);
        displayOptions14.setHint(getString(R.string.language_txt));
        displayOptions14.setLevel(R.drawable.icon_17);
        displayOptions14.setCaption(LocaleHelper.getLanguageName(this));
        items.add(displayOptions14);

        DisplayOptions displayOptions15 = new DisplayOptions();
        displayOptions15.setMode(2);
        displayOptions15.setCode(R.string.screen_on);
        displayOptions15.setHint(getString(R.string.screen_on));
        displayOptions15.setLevel(R.drawable.icon_18);
        displayOptions15.setEnabled(PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), true));
        displayOptions15.setVisible(false);
        items.add(displayOptions15);

        DisplayOptions displayOptions16 = new DisplayOptions();
        displayOptions16.setMode(5);
        displayOptions16.setCode(R.string.setting_communty);
        displayOptions16.setHint(getString(R.string.setting_communty));
        items.add(displayOptions16);

        DisplayOptions forum = new DisplayOptions();
        forum.setMode(0);
        forum.setCode(R.string.forum);
        forum.setHint(getString(R.string.forum));
        items.add(forum);

        DisplayOptions displayOptions17 = new DisplayOptions();
        displayOptions17.setMode(0);
        displayOptions17.setCode(R.string.share_with_friend);
        displayOptions17.setHint(getString(R.string.share_with_friend));
        displayOptions17.setLevel(R.drawable.icon_23);
        displayOptions17.setVisible(false);
        items.add(displayOptions17);

        DisplayOptions displayOptions18 = new DisplayOptions();
        displayOptions18.setMode(5);
        displayOptions18.setCode(R.string.set_support_us);
        displayOptions18.setHint(getString(R.string.set_support_us));
        items.add(displayOptions18);

        if (RatingPrompt.isRatingEnabled(this)) {
            DisplayOptions displayOptions19 = new DisplayOptions();
            displayOptions19.setMode(0);
            displayOptions19.setCode(R.string.rate_us);
            displayOptions19.setHint(getString(R.string.rate_us));
            displayOptions19.setLevel(R.drawable.icon_21);
            items.add(displayOptions19);
        }

        DisplayOptions feedback = new DisplayOptions();
        feedback.setMode(0);
        feedback.setCode(R.string.feedback);
        feedback.setHint(getString(R.string.feedback));
        feedback.setLevel(R.drawable.icon_22);

        items.add(feedback);
        DisplayOptions privacy = new DisplayOptions();
        privacy.setMode(0);
        privacy.setCode(R.string.ad_privacy_policy);
        privacy.setHint(getString(R.string.ad_privacy_policy));
        privacy.setLevel(R.drawable.icon_policy);

        items.add(privacy);

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        String action = this.getIntent().getStringExtra(extraKey);
        if (TextUtils.equals(action, extraValue)) {
            EventHelper.logEvent(this, StringDecoder.decode("", ""));
            setupTtsTest();
        }
        View footerView = createFooterView();
        listView.addFooterView(footerView);
        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    private void setupTtsTest() {
        EventHelper.logEvent(this, StringDecoder.decode("", ""));
        TtsInfo.getInstance(this).setListener(this);
        TtsInfo tts = TtsInfo.getInstance(this);
        tts.callback = new TtsInfo.Callback() {
            @Override
            public void onReady() {
                TtsInfo.getInstance(SettingActivity.this).speak(SettingActivity.this.getString(R.string.test_result_tip));
                TtsInfo.getInstance(SettingActivity.this).callback = null;
            }
        };
    }

    private void setFitbitEnabled(boolean flag) {
        DisplayOptions item = findItemById(R.string.fitbit);
        if (item != null) {
            item.setEnabled(flag);
            buildItems();
        }
    }

    private void setGoogleFitEnabled(boolean flag) {
        DisplayOptions item = findItemById(R.string.google_fit);
        if (item != null) {
            item.setEnabled(flag);
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), flag);
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), flag);
            buildItems();
        }
    }
    /**
     * 显示备份还是恢复数据的提示框
     *
     * @param cloud_version 云端版本
     * @param local_version 本地版本
     * @param dateTime      上次同步时间
     */
    private void showRestoreDialog(int cloud_version, int local_version,
            Date dateTime, String json) {
        ConflictDialog dialog = new ConflictDialog(this,
                local_version, cloud_version, dateTime, json);
        dialog.setListener(new ConflictDialog.ConflictListener() {
            @Override
            public void onChoice(int choice) {
                DriveBackupManager backupManager = driveSync;
                if (backupManager == null)
                    return;
                if (choice == 0) {

                    backupManager.uploadBackupAfterLookup(SettingActivity.this, new DriveBackupManager.AuthCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (flag) {
                                Toast.makeText(SettingActivity.this, getString(R.string.drive_sync_success), Toast.LENGTH_LONG).show();
                                PreferenceStore.setLastBackupTime(SettingActivity.this, System.currentTimeMillis());
                                buildItems();
                            } else {
                                Toast.makeText(SettingActivity.this, getString(R.string.sync_failed), Toast.LENGTH_LONG).show();
                            }
                            updateSyncState(0);
                        }
                    });
                    EventHelper.logEvent(SettingActivity.this, StringDecoder.decode("", ""));
                } else {
                    if (choice == 1) {
                        Toast.makeText(SettingActivity.this, getString(R.string.drive_sync_success), Toast.LENGTH_LONG).show();
                        EventHelper.logEvent(SettingActivity.this, StringDecoder.decode("", ""));
                        updateSyncState(0);
                    }
                }

            }

            @Override
            public void cancel() {
                updateSyncState(0);
            }
        });
        dialog.show();
    }


    private void showAccountDialog(int status) {
        if (isActive) {
            try {
                View view;
                if (accountDialog == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_account, null);
                } else {
                    view = accountDialog.findViewById(R.id.ly_root);
                }
                if (view == null)
                    return;

                ImageView iv_portrait = view.findViewById(R.id.iv_portrait);
                TextView tv_me = view.findViewById(R.id.tv_name);
                TextView tv_date = view.findViewById(R.id.tv_sync_time);
                TextView tv_date_title = view.findViewById(R.id.tv_sync_time_title);
                LinearLayout ly_date = view.findViewById(R.id.ly_sync_time);
                Button btn_sync = view.findViewById(R.id.btn_restore);
                Button tv_signout = view.findViewById(R.id.btn_logout);
                CardView ly_restore = view.findViewById(R.id.ly_restore);
                ImageView iv_loading = view.findViewById(R.id.iv_status);
                long time = PreferenceStore.getLastBackupTime(this);
                if (time == 0) {
                    ly_restore.setCardBackgroundColor(getResources().getColor(R.color.green_00c853));
                    btn_sync.setEnabled(true);
                    ly_date.setVisibility(View.INVISIBLE);
                    DayProgressUtils.setTextOrEmpty(tv_date_title, getString(R.string.never_backup));
                    btn_sync.setText(getString(R.string.backup));
                } else {
                    ly_date.setVisibility(View.VISIBLE);
                    DayProgressUtils.setTextOrEmpty(tv_date_title, getString(R.string.last_sync_time));

                    String syncText = getString(R.string.sync);
                    if (syncProgress > 0) {
                        syncText += " " + syncProgress;
                        ly_restore.setCardBackgroundColor(getResources().getColor(R.color.gray_9a));
                        btn_sync.setEnabled(false);
                    } else {
                        ly_restore.setCardBackgroundColor(getResources().getColor(R.color.green_00c853));
                        btn_sync.setEnabled(true);
                    }
                    btn_sync.setText(syncText);

                }

                if (status == 1) {
                    ly_date.setVisibility(View.VISIBLE);
                    tv_date_title.setVisibility(View.GONE);
                    tv_date.setText(getString(R.string.data_backuping));
                    iv_loading.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat((Object) iv_loading, StringDecoder.decode("", ""), 0f, 359f);
                    animator.setRepeatCount(-1);
                    animator.setDuration(2000);
                    animator.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return input;
                        }
                    });
                    animator.setRepeatMode(1);
                    animator.start();
                    ly_restore.setVisibility(View.INVISIBLE);
                } else {
                    tv_date_title.setVisibility(View.VISIBLE);
                    iv_loading.setVisibility(View.GONE);
                    String language = FormatUtils.formatTime(this, time);
                    DayProgressUtils.setTextOrEmpty(tv_date, language);
                    ly_restore.setVisibility(View.VISIBLE);
                }

                String url = driveSync.getAccountEmail(this);

                if (!TextUtils.isEmpty(url)) {
                    Glide.with(this).load(url).into(iv_portrait);
                }
                else
                {
                    iv_portrait.setImageResource(R.drawable.ic_account_circle);
                }
                DayProgressUtils.setTextOrEmpty(tv_me, driveSync.getAccountDisplayName(this));
                if (accountDialog == null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialogBuilder(this);
                    builder.setView(view);
                    accountDialog = builder.create();
                }
                btn_sync.setOnClickListener(this::onBackupClick);
                tv_signout.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClicked(View v) {
                        EventHelper.logEvent(SettingActivity.this, StringDecoder.decode("", ""));
                        driveSync.disconnect();
                        buildItems();
                        if (accountDialog != null && (accountDialog.isShowing()) && isActive) {
                            accountDialog.dismiss();
                        }
                    }
                });

                if (accountDialog != null && !accountDialog.isShowing()) {
                    accountDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开提醒
     *
     */
    private void openReminder() {
        Intent intent = new Intent();
        intent.setClass(this, SettingReminder.class);
        startActivity(intent);
    }

    /**
     * 显示数字选择框
     */
    private void showNumberPicker(String title, String unit, int min, int max, int v,
            NumberPickerDialogFragment.OnNumberSetListener l) {
        try {
            NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
            dialog.configure(title, unit, min, max, v);
            dialog.setOnNumberSetListener(l);
            dialog.show(getSupportFragmentManager(), StringDecoder.decode("", ""));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * dialog保护，处理Activity非正常情况关闭
     */
    protected void dismissProgress() {
        try {
            if (isActive && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    protected void showProgress() {
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        progressDialog.setCancelable(true);
    }
}
