/*
 * Runs the settings screen. buildItems rebuilds the shared items list of DisplayOptions rows from
 * stored preferences, TTS state and service flags, then notifies the SettingAdapter that shows
 * them. onItemClick dispatches each tap by the row's code to pickers, dialogs, other activities or
 * toggles, and most paths end by calling buildItems again. onCreate must bind the list view before
 * initView creates the adapter, and buildItems (first run from onResume) needs that adapter. Cloud
 * backup goes through driveSync: onBackupClick signs in or calls syncWithDrive, which compares
 * version numbers parsed from the cloud and local JSON and then either uploads or opens a conflict
 * dialog. updateSyncState redraws the list and the account dialog for each sync state. Google Fit
 * status comes back through an observed LiveData, and Fitbit status through onAuthResult.
 */
package com.dralavia.sevenminspro;

import app.analytics.EventHelper;

import app.workout.list.SettingAdapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

/**
 * Acts as its own list click listener, as the Play services connection-failure listener and as the
 * Fitbit auth listener, so every callback lands on this one instance and its fields.
 */
public class SettingActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener, FitAuthListener {
    /**
     * Public static flag that any class can set; onResume clears it, and the list is rebuilt on
     * every resume whether or not it was set.
     */
    public static boolean shouldRefresh = false;
    private static final String TAG = StringDecoder.decode("", "");
    private ListView listView;
    /**
     * Time of the last accepted list tap, in epoch milliseconds; onItemClick ignores taps that
     * come within 1000 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * The same list instance is handed to SettingAdapter in initView, so buildItems clears and
     * refills it in place and then calls notifyDataSetChanged; replacing the list object would
     * detach it from the adapter.
     */
    private final ArrayList<DisplayOptions> items = new ArrayList<>();
    /**
     * Created lazily by the first showAccountDialog call and then reused; later calls find its
     * views again through R.id.ly_root instead of inflating a new layout.
     */
    private androidx.appcompat.app.AlertDialog accountDialog;
    private SettingAdapter adapter;
    /**
     * Counts taps on the version footer; onVersionClick sets it back to 0 once it reaches 5.
     */
    public int versionClickCount = 0;
    /**
     * Set once in onCreate; when true, buildItems puts the account section with the cloud-backup
     * row at the top of the list.
     */
    private boolean hasAccount;
    /**
     * Cleared in onDestroy; showAccountDialog and dismissProgress do nothing while it is false, so
     * no dialog is shown or dismissed on a destroyed activity.
     */
    private boolean isActive = true;
    private ProgressDialog progressDialog;
    /**
     * When above 0, the account dialog appends it to the sync button label and disables the
     * button; the Google Fit connect path resets it to 0.
     */
    private int syncProgress;
    /**
     * Extra key and value pair; the TTS-engine row relaunches this activity with it, and initView
     * compares the launch intent against it to start the TTS test.
     */
    private String extraKey = StringDecoder.decode("", "");
    private String extraValue = StringDecoder.decode("", "");

    /**
     * Created in setupGoogleFitListener during onCreate; onActivityResult calls it without a null
     * check, so it relies on onCreate having run first.
     */
    private ActivityResultHandler googleFitHelper;
    /**
     * One backup manager per activity; its remote field is null until sign-in, which onBackupClick
     * uses to decide between signing in and syncing directly.
     */
    private DriveBackupManager driveSync = new DriveBackupManager();

    @Override
    public void onConnectionFailed(ConnectionResult data) {
        // Closes the spinner opened by showProgress before reporting the Play services failure.
        dismissProgress();
        Log.d(TAG, StringDecoder.decode("", "") + data);
        Toast.makeText(this, R.string.google_play_service_error, Toast.LENGTH_SHORT).show();
    }

    private void onVersionClick(View view) {
        this.versionClickCount++;
        // The counter wraps: on the fifth tap it returns to 0, so it stays between 0 and 4.
        if (this.versionClickCount >= 5) {
            this.versionClickCount = 0;
        }
    }

    /**
     * Handler for the account dialog's sync button. It needs a network, so with no network it only
     * shows a toast and the sync state is left unchanged.
     */
    private void onBackupClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.sync_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // Switches the list and any open account dialog to the in-progress look (state 1) before
        // the asynchronous sign-in or lookup starts.
        updateSyncState(1);
        EventHelper.logEvent(this, StringDecoder.decode("", ""));

        // Without a remote connection it signs in first; SyncResultListener then calls
        // syncWithDrive on success, or resets to state 0 and shows a toast on failure.
        if (driveSync.remote == null) {
            driveSync.signIn(this, new SyncResultListener(this));
        } else {
            syncWithDrive();
        }
    }

    /**
     * Used with state 1 while a sync runs and 0 when it ends. The adapter check skips rebuilding
     * before initView has created it. The dialog is redrawn only if it is already showing, so a
     * sync finishing in the background never opens it.
     */
    final void updateSyncState(int state) {
        if (adapter != null) {
            adapter.setDisplayMode(state);
            buildItems();
        }
        if (accountDialog != null && accountDialog.isShowing()) {
            showAccountDialog(state);
        }
    }

    /**
     * Builds the list footer: a prefix, then the package versionName, a space and an optional
     * suffix read from a properties asset. If any step fails, the text keeps its initial value.
     */
    private View createFooterView() {
        TextView versionText = new TextView(this);
        versionText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        versionText.setTextColor(getResources().getColor(R.color.material_green));
        versionText.setText(StringDecoder.decode("", ""));
        try {
            Properties properties = new Properties();
            // A missing or unreadable asset is caught here on its own, so the version name is
            // still shown, with an empty suffix.
            try {
                properties.load(getAssets().open(StringDecoder.decode("", "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays empty when the key is absent, so the text then ends with the separating space.
            String versionSuffix = "";
            if (properties.containsKey(StringDecoder.decode("", ""))) {
                versionSuffix = properties.getProperty(StringDecoder.decode("", ""));
            }
            versionText.setText(StringDecoder.decode("", "") + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " " + versionSuffix);
        } catch (Exception | Error t) {
            t.printStackTrace();
        }
        versionText.setGravity(Gravity.CENTER);
        versionText.setOnClickListener(this::onVersionClick);
        // Leaves 20 dp of space below the version text, converted to pixels for this device.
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

    /**
     * Every result is first offered to driveSync and googleFitHelper, whatever its request code,
     * and only then dispatched by code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        driveSync.handleSignInActivityResult(this, requestCode, resultCode, data);

        googleFitHelper.handleActivityResult(requestCode, resultCode);

        // When TtsInfo accepts the data-check result, the engine is prepared and immediately
        // speaks the test tip.
        if (requestCode == TtsInfo.REQUEST_CHECK_DATA) {
            if (TtsInfo.getInstance(this).handleActivityResult(this, requestCode, resultCode, data)) {
                TtsInfo.prepare(this);
                TtsInfo.getInstance(this).speak(getString(R.string.test_result_tip));
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            buildItems();
        } else if (requestCode == 9001 && resultCode == RESULT_OK) {
            buildItems();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // ActivityStartup and ActivityConfig are initialized before any view work, so later steps
        // can use what they set up.
        super.onCreate(bundle);
        ActivityStartup.init(this);
        ActivityConfig.init(this);
        if (bundle != null) {
            // Restores the saved flag from a recreated state, but the last line of onCreate sets
            // it to true in every case.
            this.stateRestored = bundle.getBoolean(StringDecoder.decode("", ""));
        }
        // Registers this instance as the current activity; onDestroy clears the reference again.
        ActivityHolder.getInstance().current = this;
        hasAccount = BrowserLauncher.INSTANCE.isBrowserAvailable(this);
        // Must precede initView, which adds the footer and the adapter to listView.
        bindListView();
        initView();
        setupGoogleFitListener();
        checkDriveSync();
        stateRestored = true;
    }

    @Override
    public void onDestroy() {
        // Both dialogs are closed before isActive is cleared, because dismissProgress only acts
        // while isActive is still true.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeInMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeInMillis;
            // The footer view sits at position items.size(), so this check keeps footer taps from
            // indexing past the list.
            if (position < items.size()) {
                final DisplayOptions listItem = items.get(position);
                int code = listItem.getCode();
                // The four number rows share one pattern: open a picker with a fixed range and the
                // stored value, then save the chosen number and rebuild. The ranges are repeats 1
                // to 6, exercise 10 to 60 s, rest 5 to 30 s and countdown 10 to 15 s.
                if (code == R.string.repeat_circuit) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    // The bounds 1 and 6 are concatenated into the title text and must be kept in
                    // step with the min and max arguments below.
                    showNumberPicker(getString(R.string.set_times_tip) + StringDecoder.decode("", "") + 1 + StringDecoder.decode("", "") + 6 + " " + getString(R.string.unit_times) + StringDecoder.decode("", ""),
                            getString(R.string.unit_times),
                            1, 6,
                            PreferenceStore.getRepeatCount(this),
                            new NumberPickerDialogFragment.OnNumberSetListener() {
                                @Override
                                public void onNumberSet(int number) {
                                    PreferenceStore.setRepeatCount(SettingActivity.this, number);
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
                                public void onNumberSet(int number) {
                                    PreferenceStore.setExerciseTime(SettingActivity.this, number);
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
                                public void onNumberSet(int number) {
                                    PreferenceStore.setRestTime(SettingActivity.this, number);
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
                                public void onNumberSet(int number) {
                                    PreferenceStore.setCountdownTime(SettingActivity.this, number);
                                    buildItems();
                                }
                            });
                } else if (code == R.string.select_tts) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    // Relaunches this activity carrying the extra pair, then kills the process.
                    // The fresh process's initView sees the pair and calls setupTtsTest. The new
                    // activity is started before the kill so it survives the exit.
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra(extraKey, extraValue);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else if (code == R.string.tts_name) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    // Picking a voice stops and reloads the engine. The callback installed here is
                    // one-shot: it removes itself once the engine reports ready.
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
                    // The row's current state decides the action. Both branches show a spinner,
                    // which the LiveData observer in setupGoogleFitListener dismisses when the
                    // connection status changes.
                    if (listItem.isEnabled()) {
                        showProgress();
                        disconnectGoogleFit();
                    } else {
                        showProgress();
                        if (this.googleFitHelper != null) {
                            this.googleFitHelper.connect();
                            // Restarts the debounce window from the moment of the connect request,
                            // so further taps during the next second are ignored.
                            lastClickTime = Calendar.getInstance().getTimeInMillis();
                            this.syncProgress = 0;
                            buildItems();
                        }
                    }
                    // Runs in both branches, so on the connect path the list is rebuilt twice.
                    buildItems();
                } else if (code == R.string.remind_tip) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    openReminder();
                } else if (code == R.string.language_txt) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    // Builds the names array in the same order as LocaleProvider's list, so the
                    // index chosen in the dialog maps directly to setLocale.
                    String[] languageNames = new String[LocaleProvider.getSupportedLanguages().size()];
                    for (int i = 0; i < LocaleProvider.getSupportedLanguages().size(); i++) {
                        languageNames[i] = LocaleProvider.getSupportedLanguages().get(i).getName();
                    }
                    int selectedIndex = LanguageStorage.getIndex(this);
                    try {
                        new ThemedAlertDialogBuilder(this)
                                .setSingleChoiceItems(languageNames, selectedIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping the already-selected language returns without
                                        // dismissing the dialog.
                                        if (which == LanguageStorage.getIndex(SettingActivity.this)) {
                                            return; // Nothing to do
                                        }
                                        dialog.dismiss();
                                        // Switching language applies the locale, releases the TTS
                                        // engine, points ExerciseDatabase at the new locale,
                                        // refreshes and resets it, and clears TTS info. It then
                                        // restarts from MainActivity and kills the process so
                                        // every screen reloads in the new language.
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
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == R.string.screen_on) {
                    EventHelper.logEvent(this, StringDecoder.decode("", ""));
                    // Toggles the row object first, then stores its new value; buildItems reads
                    // the value back, defaulting to true when nothing is stored.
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
                        // Passes the inverse of the row's shown state; the rebuilt row then reads
                        // its state back from TtsManager.isEnabled.
                        TtsManager.getInstance().setVoiceEnabled(this, !listItem.isEnabled());
                        buildItems();
                    } else if (code == R.string.sound) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        // The new sound state goes both to preferences and to the shared
                        // ExerciseDatabase instance, so both hold the same value.
                        listItem.setEnabled(!listItem.isEnabled());
                        PreferenceStore.setSoundOn(this, listItem.isEnabled());
                        ExerciseDatabase.getInstance(getApplicationContext()).setSoundEnabled(listItem.isEnabled());
                        buildItems();
                    } else if (code == R.string.set_units) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        startActivity(new Intent(this, UnitActivity.class));
                    } else if (code == R.string.setting_keep_in_cloud) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        // When not signed in, a successful sign-in rebuilds the list so the row
                        // shows the account email and photo; when signed in, the account dialog
                        // opens in its idle state (0).
                        if (!driveSync.isSignedIn(this)) {
                            driveSync.signIn(this, new DriveBackupManager.AuthCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        buildItems();
                                        return;
                                    }
                                    Toast.makeText(SettingActivity.this, R.string.toast_network_error, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            showAccountDialog(0);
                        }
                    } else if (code == R.string.fitbit) {
                        EventHelper.logEvent(this, StringDecoder.decode("", ""));
                        // Only the disable branch updates the row here; the enable branch leaves
                        // the row as it is.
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
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back pressed while in the foreground also opens IndexActivity and finishes.
        // super.onKeyDown is still called, so default back handling runs as well.
        if (isForeground() && keyCode == KeyEvent.KEYCODE_BACK) {
            returnToIndex();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow takes the same route as back and consumes the event.
        if (menuItem.getItemId() == android.R.id.home) {
            returnToIndex();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Starts IndexActivity explicitly instead of relying on the back stack, then finishes this
     * screen.
     */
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
        // Rebuilding on every resume picks up values changed by screens opened from here, such as
        // units, reminders or health data.
        buildItems();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saved state always records this flag; after onCreate it is true.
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
        // Title, up arrow and status-bar styling are applied only when an action bar exists.
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.setting);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(this.toolbar);
        }
    }

    /**
     * Builds the login error text from the Fitbit result: missing scopes gives a fixed prefix
     * followed by the joined scope names, and an error status gives the result's own message.
     */
    private void showLoginError(FitResult fitResult) {
        String message = "";
        switch (fitResult.getStatus()) {
            case missing_required_scopes:
                Set<FitDataType> scopes = fitResult.getScopes();
                message = Joiner.on(StringDecoder.decode("", "")).join(scopes);
                message = getString(R.string.missing_scopes_error) + message;
                break;
            case error:
                message = fitResult.getMessage();
                break;
        }

        // Any other status leaves the message empty. TextUtils.isEmpty also treats a null error
        // message as empty, so in either case no dialog appears.
        if (!TextUtils.isEmpty(message)) {
            // The dialog cannot be cancelled by touching outside it; its single button only closes
            // it.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.login_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .create().show();
        }
    }

    private void disconnectGoogleFit() {
        // Disconnects only when the service is available; any exception or error is logged and
        // swallowed, so the tap cannot crash the screen.
        try {
            if (BrowserLauncher.INSTANCE.isServiceAvailable(this)) {
                if (this.googleFitHelper != null) {
                    this.googleFitHelper.disconnect();
                }
            }
        } catch (Exception | Error t) {
            t.printStackTrace();
        }
    }

    /**
     * Marks the Fitbit row enabled and then starts FitbitService to do the sync.
     */
    private void startFitbitSync() {
        setFitbitEnabled(true);
        startService(new Intent(this, FitbitService.class));
    }

    /**
     * Linear search over the current rows; it returns the first row with the given code, or null
     * when buildItems did not add such a row.
     */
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
        listView = findViewById(R.id.setting_list);
    }

    private void openPrivacyPolicy() {
        // Opens the policy page with the policy title and the green accent color.
        PrivacyPolicyHelper.open(this, getString(R.string.ad_privacy_policy), getResources().getColor(R.color.material_green), StringDecoder.decode("", ""));
    }

    /**
     * Only for an account that is already signed in: with no network it shows a toast and skips
     * the silent sign-in, so the account stays as stored.
     */
    private void checkDriveSync() {
        if (driveSync.isSignedIn(this)) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.toast_network_error), Toast.LENGTH_LONG).show();
                return;
            }
            driveSync.signInSilently(this);
        }
    }

    /**
     * Looks up the cloud backup and decides between restore and upload. A null cloudJson means no
     * backup exists and logs a different event. The restore dialog opens only when a cloud backup
     * exists and its parsed version is strictly greater, e.g. remote 7 against local 5. With 5
     * against 5, or no backup, the local data is uploaded.
     */
    final void syncWithDrive() {
        driveSync.getBackupInfo(new DriveBackupManager.BackupInfoCallback() {
            @Override
            public void onResult(String cloudJson, Date lastBackTime) {
                if (cloudJson == null) {
                    EventHelper.logEventWithDetail(SettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                else {
                    EventHelper.logEventWithDetail(SettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                // The local JSON is built at lookup time, so its version reflects the current
                // local data.
                String localJson = DayProgressUtils.buildBackupJson(SettingActivity.this);
                int remoteVersion = JsonIntParser.parseJsonInt(cloudJson);

                int localVersion = JsonIntParser.parseJsonInt(localJson);
                if (cloudJson != null && remoteVersion > localVersion ) {
                    showRestoreDialog(remoteVersion, localVersion, lastBackTime, cloudJson);
                } else {
                    // Cloud backup is not newer than the local data, back up now
                    driveSync.uploadBackupAfterLookup(SettingActivity.this, new DriveBackupManager.AuthCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // On success the backup time is stored before rebuilding, so the cloud
                            // row caption and the dialog date show the new time; both outcomes
                            // return to state 0.
                            if (success) {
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
        // The handler is created before observing, and the observer is tied to this activity's
        // lifecycle, so LiveData stops delivering once the activity is destroyed.
        googleFitHelper = new ActivityResultHandler(this);
        ActivityResultHandler.resultStore.get().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                LogHelper.INSTANCE.log(StringDecoder.decode("", ""));
                // Every status change closes the spinner; only CONNECTED and DISCONNECTED also
                // change the row and the stored flag.
                dismissProgress();
                if (status.equals(ActivityResultHandler.CONNECTED)) {
                    setGoogleFitEnabled(true);
                } else if (status.equals(ActivityResultHandler.DISCONNECTED)) {
                    setGoogleFitEnabled(false);
                }
            }
        });
    }

    /**
     * Rebuilds every row from current stored state, in on-screen order, and onItemClick indexes
     * into this same list by position. Rows marked setVisible(false) are still added, so they
     * still count toward positions.
     */
    private void buildItems() {
        items.clear();
        if (hasAccount) {
            DisplayOptions accountHeader = new DisplayOptions();
            // The section title rows all use mode 5 and carry only a code and a hint.
            accountHeader.setMode(5);
            accountHeader.setCode(R.string.setting_account);
            accountHeader.setHint(getString(R.string.setting_account));
            items.add(accountHeader);

            DisplayOptions backup = new DisplayOptions();
            backup.setMode(0);
            backup.setCode(R.string.setting_keep_in_cloud);
            backup.setHint(driveSync.getAccountEmail(this));
            backup.setUrl(driveSync.getAccountPhotoUrl(this));
            backup.setLevel(R.drawable.ic_account_circle);
            backup.setCaption(FormatUtils.getBackupCaption(this));
            // This overrides the earlier setMode(0); the last call wins, so this row ends with
            // mode 6.
            backup.setMode(6);
            items.add(backup);
        }


        DisplayOptions workoutHeader = new DisplayOptions();
        workoutHeader.setMode(5);
        workoutHeader.setCode(R.string.setting_workout);
        workoutHeader.setHint(getString(R.string.setting_workout));
        items.add(workoutHeader);

        DisplayOptions repeatItem = new DisplayOptions();
        repeatItem.setMode(0);
        repeatItem.setCode(R.string.repeat_circuit);
        repeatItem.setHint(getString(R.string.repeat_circuit));
        repeatItem.setLevel(R.drawable.icon_07);
        // The caption joins the stored number and its unit with a space, e.g. 3 and the times
        // unit.
        repeatItem.setCaption(PreferenceStore.getRepeatCount(this) + " " + getString(R.string.unit_times));
        items.add(repeatItem);

        DisplayOptions exerciseTimeItem = new DisplayOptions();
        exerciseTimeItem.setMode(0);
        exerciseTimeItem.setCode(R.string.exercise_time);
        exerciseTimeItem.setHint(getString(R.string.exercise_time));
        exerciseTimeItem.setLevel(R.drawable.icon_01);
        exerciseTimeItem.setCaption(PreferenceStore.getExerciseTime(this) + " " + getString(R.string.unit_secs));
        items.add(exerciseTimeItem);

        DisplayOptions restTimeItem = new DisplayOptions();
        restTimeItem.setMode(0);
        restTimeItem.setCode(R.string.rest_time);
        restTimeItem.setHint(getString(R.string.rest_time));
        restTimeItem.setLevel(R.drawable.icon_02);
        restTimeItem.setCaption(PreferenceStore.getRestTime(this) + " " + getString(R.string.unit_secs));
        items.add(restTimeItem);

        DisplayOptions countdownItem = new DisplayOptions();
        countdownItem.setMode(0);
        countdownItem.setCode(R.string.countdown_time);
        countdownItem.setHint(getString(R.string.countdown_time));
        countdownItem.setLevel(R.drawable.icon_16);
        countdownItem.setCaption(PreferenceStore.getCountdownTime(this) + " " + getString(R.string.unit_secs));
        items.add(countdownItem);

        DisplayOptions soundItem = new DisplayOptions();
        soundItem.setMode(2);
        soundItem.setCode(R.string.sound);
        soundItem.setHint(getString(R.string.sound));
        soundItem.setLevel(R.drawable.icon_04);
        soundItem.setEnabled(PreferenceStore.isSoundOn(getApplicationContext()));
        soundItem.setVisible(false);
        items.add(soundItem);

        DisplayOptions ttsVoiceItem = new DisplayOptions();
        ttsVoiceItem.setMode(2);
        ttsVoiceItem.setCode(R.string.tts_voice);
        ttsVoiceItem.setHint(getString(R.string.tts_voice));
        ttsVoiceItem.setLevel(R.drawable.icon_setting_tts_voice);
        ttsVoiceItem.setEnabled(TtsManager.getInstance().isEnabled(this));
        ttsVoiceItem.setVisible(false);
        items.add(ttsVoiceItem);

        DisplayOptions ttsHeader = new DisplayOptions();
        ttsHeader.setMode(5);
        ttsHeader.setCode(R.string.tts_option);
        ttsHeader.setHint(getString(R.string.tts_option));
        items.add(ttsHeader);

        DisplayOptions ttsEngineItem = new DisplayOptions();
        ttsEngineItem.setMode(0);
        ttsEngineItem.setCode(R.string.select_tts);
        ttsEngineItem.setHint(getString(R.string.select_tts));
        ttsEngineItem.setLevel(R.drawable.icon_06);
        ttsEngineItem.setCaption(TtsInfo.getEngineName(this));
        items.add(ttsEngineItem);

        DisplayOptions voiceLanguageItem = new DisplayOptions();
        voiceLanguageItem.setMode(0);
        voiceLanguageItem.setCode(R.string.tts_name);
        voiceLanguageItem.setHint(getString(R.string.tts_name));
        voiceLanguageItem.setLevel(R.drawable.icon_12);
        String voiceLanguage = TtsInfo.getVoiceName(this);
        // An empty stored voice name shows the default text; otherwise the name is split into
        // locale parts, which are shown in the current UI locale.
        if (voiceLanguage.equals("")) {
            voiceLanguageItem.setCaption(getString(R.string.default_text));
        } else {
            String[] parts = voiceLanguage.split(StringDecoder.decode("", ""));
            Locale locale = getResources().getConfiguration().locale;
            // One part is shown as a language only. Two or more parts are shown as language plus
            // country built from the first two, e.g. parts "en" and "US" give Locale("en", "US").
            // A name made only of separators splits into no parts and is shown as stored.
            if (parts.length == 1) {
                voiceLanguageItem.setCaption(new Locale(parts[0]).getDisplayLanguage(locale));
            } else if (parts.length > 1) {
                Locale voiceLocale = new Locale(parts[0], parts[1]);
                voiceLanguageItem.setCaption(voiceLocale.getDisplayLanguage(locale) + StringDecoder.decode("", "") + voiceLocale.getDisplayCountry(locale));
            } else {
                voiceLanguageItem.setCaption(voiceLanguage);
            }

        }
        items.add(voiceLanguageItem);


        DisplayOptions ttsDataItem = new DisplayOptions();
        ttsDataItem.setMode(0);
        ttsDataItem.setCode(R.string.tts_data);
        ttsDataItem.setHint(getString(R.string.tts_data));
        ttsDataItem.setLevel(R.drawable.icon_13);
        items.add(ttsDataItem);



        DisplayOptions deviceTtsItem = new DisplayOptions();
        deviceTtsItem.setMode(0);
        deviceTtsItem.setCode(R.string.device_tts_setting);
        deviceTtsItem.setHint(getString(R.string.device_tts_setting));
        deviceTtsItem.setLevel(R.drawable.icon_14);
        deviceTtsItem.setVisible(false);
        items.add(deviceTtsItem);


        DisplayOptions servicesHeader = new DisplayOptions();
        servicesHeader.setMode(5);
        servicesHeader.setCode(R.string.setting_services);
        servicesHeader.setHint(getString(R.string.setting_services));
        items.add(servicesHeader);

        // The Google Fit row is added only when the service check passes; if the check throws, the
        // row is left out and the error is only logged.
        try {
            if (BrowserLauncher.INSTANCE.isServiceAvailable(this)) {
                DisplayOptions googleFitItem = new DisplayOptions();
                googleFitItem.setMode(2);
                googleFitItem.setCode(R.string.google_fit);
                googleFitItem.setHint(getString(R.string.google_fit));
                googleFitItem.setLevel(R.drawable.icon_15);
                googleFitItem.setEnabled(PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), false));
                items.add(googleFitItem);

            }
        } catch (Exception | Error t) {
            t.printStackTrace();
        }


        DisplayOptions fitbitItem = new DisplayOptions();
        fitbitItem.setMode(2);
        fitbitItem.setCode(R.string.fitbit);
        fitbitItem.setHint(getString(R.string.fitbit));
        fitbitItem.setLevel(R.drawable.icon_fitbit);
        // The Fitbit row always reflects FitManager's current state, not any earlier value on the
        // row objects.
        fitbitItem.setEnabled(FitManager.isEnabled());
        items.add(fitbitItem);

        DisplayOptions generalHeader = new DisplayOptions();
        generalHeader.setMode(5);
        generalHeader.setCode(R.string.setting_general);
        generalHeader.setHint(getString(R.string.setting_general));
        items.add(generalHeader);

        DisplayOptions healthDataItem = new DisplayOptions();
        healthDataItem.setMode(0);
        healthDataItem.setCode(R.string.setting_fit_health_data);
        healthDataItem.setHint(getString(R.string.setting_fit_health_data));
        healthDataItem.setLevel(R.drawable.icon_24);
        items.add(healthDataItem);

        DisplayOptions reminderItem = new DisplayOptions();
        reminderItem.setMode(0);
        reminderItem.setCode(R.string.remind_tip);
        reminderItem.setHint(getString(R.string.remind_tip));
        reminderItem.setLevel(R.drawable.icon_11);
        items.add(reminderItem);

        DisplayOptions unitsItem = new DisplayOptions();
        unitsItem.setMode(0);
        unitsItem.setCode(R.string.set_units);
        unitsItem.setHint(getString(R.string.set_units));
        unitsItem.setLevel(R.drawable.ic_metric);
        items.add(unitsItem);

        DisplayOptions languageItem = new DisplayOptions();
        languageItem.setMode(0);
        languageItem.setCode(R.string.language_txt);
        languageItem.setHint(getString(R.string.language_txt));
        languageItem.setLevel(R.drawable.icon_17);
        languageItem.setCaption(LocaleHelper.getLanguageName(this));
        items.add(languageItem);

        DisplayOptions screenOnItem = new DisplayOptions();
        screenOnItem.setMode(2);
        screenOnItem.setCode(R.string.screen_on);
        screenOnItem.setHint(getString(R.string.screen_on));
        screenOnItem.setLevel(R.drawable.icon_18);
        screenOnItem.setEnabled(PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), true));
        screenOnItem.setVisible(false);
        items.add(screenOnItem);

        DisplayOptions communityHeader = new DisplayOptions();
        communityHeader.setMode(5);
        communityHeader.setCode(R.string.setting_communty);
        communityHeader.setHint(getString(R.string.setting_communty));
        items.add(communityHeader);

        DisplayOptions forum = new DisplayOptions();
        forum.setMode(0);
        forum.setCode(R.string.forum);
        forum.setHint(getString(R.string.forum));
        items.add(forum);

        DisplayOptions shareItem = new DisplayOptions();
        shareItem.setMode(0);
        shareItem.setCode(R.string.share_with_friend);
        shareItem.setHint(getString(R.string.share_with_friend));
        shareItem.setLevel(R.drawable.icon_23);
        shareItem.setVisible(false);
        items.add(shareItem);

        DisplayOptions supportHeader = new DisplayOptions();
        supportHeader.setMode(5);
        supportHeader.setCode(R.string.set_support_us);
        supportHeader.setHint(getString(R.string.set_support_us));
        items.add(supportHeader);

        // The rate row is added only while rating is enabled, so positions of the rows after it
        // depend on that check.
        if (RatingPrompt.isRatingEnabled(this)) {
            DisplayOptions rateItem = new DisplayOptions();
            rateItem.setMode(0);
            rateItem.setCode(R.string.rate_us);
            rateItem.setHint(getString(R.string.rate_us));
            rateItem.setLevel(R.drawable.icon_21);
            items.add(rateItem);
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

        // The adapter must exist by now; initView creates it during onCreate, before the first
        // call from onResume.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        // When launched with the matching extra pair (the TTS-engine relaunch), the TTS test is
        // armed before the list is set up.
        String action = this.getIntent().getStringExtra(extraKey);
        if (TextUtils.equals(action, extraValue)) {
            EventHelper.logEvent(this, StringDecoder.decode("", ""));
            setupTtsTest();
        }
        View footerView = createFooterView();
        // The footer is added before setAdapter, an order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    /**
     * Arms a one-shot test: once the engine reports ready, it speaks the test tip and removes its
     * own callback, so later ready events stay silent.
     */
    private void setupTtsTest() {
        EventHelper.logEvent(this, StringDecoder.decode("", ""));
        TtsInfo.getInstance(this).setListener(this);
        TtsInfo.getInstance(this).callback = new TtsInfo.Callback() {
            @Override
            public void onReady() {
                TtsInfo.getInstance(SettingActivity.this).speak(SettingActivity.this.getString(R.string.test_result_tip));
                TtsInfo.getInstance(SettingActivity.this).callback = null;
            }
        };
    }

    /**
     * Updates the Fitbit row and rebuilds. The rebuilt row takes its state from
     * FitManager.isEnabled(), and nothing happens when no Fitbit row exists.
     */
    private void setFitbitEnabled(boolean enabled) {
        DisplayOptions item = findItemById(R.string.fitbit);
        if (item != null) {
            item.setEnabled(enabled);
            buildItems();
        }
    }

    /**
     * Stores the Google Fit flag under two keys and rebuilds, but only when the Google Fit row is
     * present; when the service check left the row out, nothing is stored.
     */
    private void setGoogleFitEnabled(boolean enabled) {
        DisplayOptions item = findItemById(R.string.google_fit);
        if (item != null) {
            item.setEnabled(enabled);
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), enabled);
            PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), enabled);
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
        // Choice 0 uploads the local data over the cloud copy with the same success and failure
        // handling as syncWithDrive. Choice 1 does no upload here; it only reports success and
        // returns to idle. Other choices change nothing, and cancel returns to idle.
        dialog.setListener(new ConflictDialog.ConflictListener() {
            @Override
            public void onChoice(int choice) {
                DriveBackupManager backupManager = driveSync;
                if (backupManager == null)
                    return;
                if (choice == 0) {

                    backupManager.uploadBackupAfterLookup(SettingActivity.this, new DriveBackupManager.AuthCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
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


    /**
     * Fills in the account dialog, creating it on first use and updating it in place later. A
     * stored backup time of 0 shows a green Backup button and hides the date row. Otherwise the
     * button reads Sync, with syncProgress appended and the button greyed out while it is above 0.
     */
    private void showAccountDialog(int status) {
        if (isActive) {
            try {
                View view;
                if (accountDialog == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_account, null);
                } else {
                    view = accountDialog.findViewById(R.id.ly_root);
                }
                // If an existing dialog has no root view yet, this call changes nothing.
                if (view == null)
                    return;

                ImageView iv_portrait = view.findViewById(R.id.iv_portrait);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_date = view.findViewById(R.id.tv_sync_time);
                TextView tv_date_title = view.findViewById(R.id.tv_sync_time_title);
                LinearLayout ly_date = view.findViewById(R.id.ly_sync_time);
                Button btn_sync = view.findViewById(R.id.btn_restore);
                Button btn_logout = view.findViewById(R.id.btn_logout);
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

                // State 1 overrides the layout above: the date row shows a backing-up message, the
                // restore card is hidden, and the status icon animates one float property from 0
                // to 359 over 2000 ms, linearly, restarting forever.
                if (status == 1) {
                    ly_date.setVisibility(View.VISIBLE);
                    tv_date_title.setVisibility(View.GONE);
                    tv_date.setText(getString(R.string.data_backuping));
                    iv_loading.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_loading, StringDecoder.decode("", ""), 0f, 359f);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setDuration(2000);
                    animator.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return input;
                        }
                    });
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    animator.start();
                    ly_restore.setVisibility(View.INVISIBLE);
                } else {
                    tv_date_title.setVisibility(View.VISIBLE);
                    iv_loading.setVisibility(View.GONE);
                    // In any other state, the stored backup time is formatted into the date field
                    // and the restore card is shown again.
                    String timeText = FormatUtils.formatTime(this, time);
                    DayProgressUtils.setTextOrEmpty(tv_date, timeText);
                    ly_restore.setVisibility(View.VISIBLE);
                }

                String url = driveSync.getAccountPhotoUrl(this);

                // Loads the account photo with Glide when a URL exists; otherwise shows the
                // default account icon.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(this).load(url).into(iv_portrait);
                }
                else
                {
                    iv_portrait.setImageResource(R.drawable.ic_account_circle);
                }
                DayProgressUtils.setTextOrEmpty(tv_name, driveSync.getAccountEmail(this));
                // The dialog is built only once, around the first inflated view; later calls reuse
                // it.
                if (accountDialog == null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialogBuilder(this);
                    builder.setView(view);
                    accountDialog = builder.create();
                }
                // Listeners are set again on every call, replacing the earlier ones on the same
                // buttons.
                btn_sync.setOnClickListener(this::onBackupClick);
                btn_logout.setOnClickListener(new ClickListener() {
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

                // Shows the dialog only when hidden, so a redraw of a visible dialog does not call
                // show again.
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
    private void showNumberPicker(String title, String unit, int min, int max, int value,
            NumberPickerDialogFragment.OnNumberSetListener listener) {
        try {
            NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
            dialog.configure(title, unit, min, max, value);
            dialog.setOnNumberSetListener(listener);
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
            // Does nothing after onDestroy has cleared isActive. The reference is cleared only
            // after a successful dismiss.
            if (isActive && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    protected void showProgress() {
        // Closes any earlier spinner first, so progressDialog only ever refers to the one on
        // screen; it can be cancelled with back.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        progressDialog.setCancelable(true);
    }
}
