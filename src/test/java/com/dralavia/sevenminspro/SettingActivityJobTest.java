/*
 * Drives SettingActivity's list as a user would, with the decoder and signature shadows
 * registered. tapRow finds a row by its DisplayOptions code, which is the row's string resource
 * id, and clicks it. The click is wrapped in exitCaught, because some taps restart the app through
 * a process exit. Dialog helpers then act on the latest AlertDialog or on a fragment found in the
 * support fragment manager, and assertions read PreferenceStore, the TTS manager, row captions and
 * started intents. Row taps sleep first, so each test takes at least about one second per tap.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zj.lib.tts.TtsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.cachedb.PreferenceStore;
import app.health.model.DisplayOptions;
import app.locale.LanguageStorage;
import app.prefs.SettingsPrefs;
import app.ui.dialog.NumberPickerDialogFragment;
import com.dralavia.sevenminspro.setting.PrivacyPolicyActivity;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** The settings list, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class SettingActivityJobTest {

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() moves the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        // Runs all work queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings row of that string; rows take one tap a second. */
    private static void tapRow(Activity activity, int code) throws InterruptedException {
        // This is a real sleep, not looper time, and is a little longer than the one-second gap
        // between taps.
        Thread.sleep(1100);
        ListView list = activity.findViewById(R.id.setting_list);
        // The list adapter may hold items that are not DisplayOptions, so items are type-checked
        // before their code is compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DisplayOptions && ((DisplayOptions) item).getCode() == code) {
                int position = i;
                // The click passes a null view and uses the position as the item id.
                exitCaught(() -> list.performItemClick(null, position, position));
                idle();
                return;
            }
        }
        // A missing row fails with the row's text, not its resource id.
        throw new AssertionError("no row " + activity.getString(code));
    }

    /** Runs a tap; the process exit some taps ask for (to restart the app) is caught. */
    private static void exitCaught(Runnable tap) {
        SecurityManager before = System.getSecurityManager();
        // The replacement manager turns System.exit into a SecurityException. Its empty
        // checkPermission lets every other check pass, so only exits are stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            tap.run();
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is always put back, even if the tap throws something else.
            System.setSecurityManager(before);
        }
    }

    // Same lookup as tapRow but without clicking, so captions and enabled state can be read.
    private static DisplayOptions row(Activity activity, int code) {
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DisplayOptions && ((DisplayOptions) item).getCode() == code) {
                return (DisplayOptions) item;
            }
        }
        throw new AssertionError("no row " + activity.getString(code));
    }

    static <F extends Fragment> F dialogFragment(FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the given type, or fails if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void pickInDialog(int which) {
        // Acts on whichever dialog was shown last, so it must be called right after the tap that
        // opens it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    private static void pickNumber(SettingActivity activity, int code, int value) throws InterruptedException {
        tapRow(activity, code);
        NumberPickerDialogFragment picker = dialogFragment(activity, NumberPickerDialogFragment.class);
        TextView number = picker.getView().findViewById(R.id.number);
        // Clicks add when the shown number is below the target and subtract otherwise. The target
        // must be reachable by single steps in that direction, or the loop keeps clicking.
        int step = Integer.parseInt(number.getText().toString()) < value ? R.id.btn_add : R.id.btn_sub;
        while (Integer.parseInt(number.getText().toString()) != value) {
            picker.getView().findViewById(step).performClick();
        }
        // btn_set commits the picked value.
        picker.getView().findViewById(R.id.btn_set).performClick();
        idle();
    }

    @Test
    public void t1WorkoutTimingsAreKeptAndListed() throws Exception {
        SettingActivity activity = start(SettingActivity.class);
        pickNumber(activity, R.string.exercise_time, 45);
        pickNumber(activity, R.string.rest_time, 20);
        // Both numbers are stored, and each row's caption shows the value, a space and the seconds
        // unit, for example "45 secs".
        assertEquals(45, PreferenceStore.getExerciseTime(activity));
        assertEquals(20, PreferenceStore.getRestTime(activity));
        assertEquals("45 " + activity.getString(R.string.unit_secs), row(activity, R.string.exercise_time).getCaption());
        assertEquals("20 " + activity.getString(R.string.unit_secs), row(activity, R.string.rest_time).getCaption());
    }

    @Test
    public void t2SwitchesAndLanguage() throws Exception {
        SettingActivity activity = start(SettingActivity.class);
        tapRow(activity, R.string.sound);
        // The sound row flips the stored flag on each tap.
        assertFalse(PreferenceStore.isSoundOn(activity));
        tapRow(activity, R.string.sound);
        assertTrue(PreferenceStore.isSoundOn(activity));
        tapRow(activity, R.string.tts_voice);
        assertFalse(TtsManager.getInstance().isEnabled(activity));
        // Turning voice off also disables its row.
        assertFalse(row(activity, R.string.tts_voice).isEnabled());
        tapRow(activity, R.string.tts_voice);
        assertTrue(TtsManager.getInstance().isEnabled(activity));
        tapRow(activity, R.string.screen_on);
        // After one tap and updateKeepScreenOn, the window has no FLAG_KEEP_SCREEN_ON bit set.
        activity.updateKeepScreenOn();
        assertEquals(0, activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The engine row restarts the screen, which says the test phrase once the engine is up.
        tapRow(activity, R.string.select_tts);
        // The restarted screen is built from the intent that the engine row started.
        SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Delivers SUCCESS to the newest TextToSpeech instance's init listener, so the restarted
        // screen sees the engine as ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(restarted.getString(R.string.test_result_tip),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The language dialog stores the pick and restarts through MainActivity.
        tapRow(activity, R.string.language_txt);
        // Picking the second language may ask for a process exit, so the pick is wrapped in
        // exitCaught.
        exitCaught(() -> pickInDialog(1));
        // The language index stored is the picked list position, 1.
        assertEquals(1, LanguageStorage.getIndex(activity));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void t6PagesAndIntents() throws Exception {
        // Stores a config with show_rate set to 1 before the screen is built; the rate row is
        // among the rows tapped below.
        SettingsPrefs.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "{\"show_rate\":1}");
        SettingActivity activity = start(SettingActivity.class);
        // The order matters: indices 0, 3 and 4 of the started list are checked below.
        int[] rows = {R.string.rate_us, R.string.feedback, R.string.share_with_friend, R.string.forum,
                R.string.ad_privacy_policy};
        List<Intent> started = new ArrayList<>();
        for (int code : rows) {
            tapRow(activity, code);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Every row must start something; the row's text names any that did not.
            assertNotNull(activity.getString(code), intent);
            started.add(intent);
        }
        // With no browser installed, the rate intent is not pinned to a package.
        assertNull("no browser installed: not pinned to one", started.get(0).getPackage());
        assertEquals(ForumActivity.class.getName(), started.get(3).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), started.get(4).getComponent().getClassName());

        ForumActivity forum = start(ForumActivity.class);
        android.view.ViewGroup page = forum.findViewById(R.id.webview_layout);
        // The forum's WebView is the first child of its layout and has file access off.
        assertFalse(((android.webkit.WebView) page.getChildAt(0)).getSettings().getAllowFileAccess());
        forum.sendMail("mailto:forum@example.org?body=hello");
        assertNotNull(shadowOf(forum).getNextStartedActivity());
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class);
        // The privacy page loads some URL into its WebView.
        assertNotNull(shadowOf((android.webkit.WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Restoring from the backup conflict dialog ends the sync's loading state. */
    @Test
    public void restoreChoiceEndsSync() throws Exception {
        SettingActivity activity = start(SettingActivity.class);
        // Puts the list into the sync loading state that the restore choice must end.
        activity.updateSyncState(1);
        // showRestoreDialog is private, so it is called through reflection with the exact
        // parameter types int, int, Date and String.
        java.lang.reflect.Method conflict = SettingActivity.class.getDeclaredMethod("showRestoreDialog",
                int.class, int.class, java.util.Date.class, String.class);
        conflict.setAccessible(true);
        conflict.invoke(activity, 5, 3, new java.util.Date(), "{}");
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the cloud option, then confirms with keep.
        shown.findViewById(R.id.ly_cloud).performClick();
        shown.findViewById(R.id.btn_keep).performClick();
        ListView list = activity.findViewById(R.id.setting_list);
        java.lang.reflect.Field mode = app.workout.list.SettingAdapter.class.getDeclaredField("displayMode");
        mode.setAccessible(true);
        // The list adapter is wrapped in a HeaderViewListAdapter, so the SettingAdapter is
        // unwrapped first. Its private displayMode must be back at 0.
        assertEquals(0, mode.getInt(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()));
    }
}
