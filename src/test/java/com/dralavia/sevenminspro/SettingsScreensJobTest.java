/*
 * Drives the unit, health-profile and instruction screens as a user would, with the decoder and
 * signature shadows registered. Unit and gender picks reuse SettingActivityJobTest.pickInDialog on
 * the latest AlertDialog, and the birth date uses the DatePickerDialogFragment found through
 * dialogFragment. The health-profile test compares CalorieCalculator estimates before and after a
 * birth date is stored, to show that the profile feeds the calorie figure. The instruction test
 * checks the tabs, the first page's web view and how an outside link is handed off.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.base.StringDecoder;
import app.calendar.InstructionTabFragment;
import app.cachedb.PreferenceStore;
import app.feedback.CalorieCalculator;
import app.health.model.DisplayOptions;
import app.ui.dialog.DatePickerDialogFragment;
import com.dralavia.sevenminspro.setting.FitActivity;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** Units, the health profile and the instructions, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class SettingsScreensJobTest {

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void t3UnitsAreKept() {
        UnitActivity activity = start(UnitActivity.class);
        // Picking list position 1 for weight stores 1 and shows "kg". The same position for height
        // stores 3 and shows "in", so stored values are not list positions.
        activity.findViewById(R.id.ly_weight_unit).performClick();
        SettingActivityJobTest.pickInDialog(1);
        activity.findViewById(R.id.ly_height_unit).performClick();
        SettingActivityJobTest.pickInDialog(1);
        assertEquals(1, PreferenceStore.getWeightUnit(activity));
        assertEquals(3, PreferenceStore.getHeightUnit(activity));
        assertEquals("kg", ((TextView) activity.findViewById(R.id.tv_weight_unit)).getText().toString());
        assertEquals("in", ((TextView) activity.findViewById(R.id.tv_height_unit)).getText().toString());
    }

    @Test
    public void t4HealthProfileIsKeptForCalories() {
        FitActivity activity = start(FitActivity.class);
        ListView list = activity.findViewById(R.id.setting_list);
        // Row 0 is the gender row; choosing position 1 makes its caption "Male".
        list.performItemClick(null, 0, 0);
        SettingActivityJobTest.pickInDialog(1);
        assertEquals("Male", ((DisplayOptions) list.getAdapter().getItem(0)).getCaption());
        // This is the estimate for 60_000 before any birth date is stored, kept for comparison.
        double unknownAge = CalorieCalculator.estimateCalories(activity, 60_000);

        // Row 1 opens the date picker fragment, and idle lets it attach.
        list.performItemClick(null, 1, 1);
        idle();
        DatePickerDialogFragment picker = SettingActivityJobTest.dialogFragment(activity, DatePickerDialogFragment.class);
        ((android.widget.DatePicker) picker.getView().findViewById(R.id.date_pick)).updateDate(1980, 5, 15);
        picker.getView().findViewById(R.id.btn_set).performClick();
        idle();
        // Reads the stored birth date with a default of 0, so a missing value gives 1970, not
        // 1980.
        long birth = PreferenceStore.getLong(activity, StringDecoder.decode("", ""), 0);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(birth);
        assertEquals(1980, calendar.get(java.util.Calendar.YEAR));
        // Once the birth date is known, the same input gives a different estimate.
        assertTrue(CalorieCalculator.estimateCalories(activity, 60_000) != unknownAge);
    }

    @Test
    public void i1InstructionTabsAndPage() {
        InstructionActivity activity = start(InstructionActivity.class);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // The pager has seven tabs: seven-minute first, sleep last.
        assertEquals(7, tabs.getTabCount());
        assertEquals(activity.getString(R.string.btn_seven_mins_text), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.sleep), tabs.getTabAt(6).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // For the current position, instantiateItem returns the fragment the adapter already made.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(page instanceof InstructionTabFragment);
        assertNotNull(page.getView().findViewById(R.id.webview));
        // A link to an outside site opens in the browser, away from the page's bridge.
        android.webkit.WebView web = (android.webkit.WebView)
                ((android.view.ViewGroup) page.getView().findViewById(R.id.webview)).getChildAt(0);
        // Returning true means the page's WebView does not load the link itself; the app starts an
        // intent instead, with the URL as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
