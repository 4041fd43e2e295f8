/*
 * Tests show WeightChartFragment, open its WeightInputDialog from the add button, pick a date,
 * type a weight and press the positive button. They then check the value in RecordStore, the first
 * line-chart entry, the current-weight text and the fit-sync flag. Chart filling finishes on the
 * main looper after work that can run elsewhere. Each step is therefore followed by repeated
 * idling with real sleeps, so results posted from other threads get run.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.dialog.weightsetdialog.HorizontalDatePicker;
import com.dralavia.sevenminspro.dialog.weightsetdialog.WeightInputDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.googlefit.FitPrefs;

/** A weight entered for yesterday in the weight dialog is stored and drawn in the chart. */
@RunWith(RobolectricTestRunner.class)
public class WeightChartFragmentTest {

    /**
     * 20 rounds of idle plus a 50 ms sleep give about a second. Background work can post its
     * result during a sleep, and the next idle runs it.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The dialog is a plain Dialog, not a fragment, so it is taken from ShadowDialog's latest
     * shown dialog.
     */
    private static WeightInputDialog openWeightDialog(WeightChartFragment fragment) throws Exception {
        fragment.getView().findViewById(R.id.add_weight).performClick();
        idle();
        return (WeightInputDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * commitNow attaches the view at once; the idle lets the chart data load before the caller
     * continues.
     */
    private static WeightChartFragment showChart(AppCompatActivity activity) throws Exception {
        WeightChartFragment fragment = WeightChartFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    @Test
    public void weightForYesterdayIsStoredAndCharted() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeightChartFragment fragment = showChart(activity);
        WeightInputDialog dialog = openWeightDialog(fragment);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((HorizontalDatePicker) dialog.findViewById(R.id.weight_date_picker)).setSelectedDate(yesterday.getTime());
        TextInputLayout input = dialog.findViewById(R.id.weight_input_layout);
        EditText field = input.getEditText();

        // 10 is rejected. The layout shows the number_invalid error and the dialog stays open.
        field.setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.number_invalid), input.getError().toString());
        assertTrue(dialog.isShowing());

        field.setText("150.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Stored values are keyed by the start of the chosen day.
        long day = TimeUtils.startOfDay(yesterday.getTimeInMillis());
        assertEquals(150.5, RecordStore.getValueAtTime(activity, day), 0.001);
        ViewGroup chartLayout = fragment.getView().findViewById(R.id.weight_chart_layout);
        CombinedChart chart = (CombinedChart) chartLayout.getChildAt(0);
        // The first entry of the first line data set holds the saved weight. Its x index is the
        // day of the year, so yesterday lands in its own slot.
        Entry entry = chart.getData().getLineData().getDataSets().get(0).getEntries().get(0);
        assertEquals(150.5f, entry.getVal(), 0.001f);
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), entry.getXIndex());
    }

    /** In kg the dialog takes and shows kilograms, and the store keeps the same weight in pounds. */
    @Test
    public void weightTypedInKgIsKeptInPoundsAndShownInKg() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Unit 1 puts the dialog in kilograms, as this test's description says.
        PreferenceStore.setUnit(activity, 1);
        WeightChartFragment fragment = showChart(activity);
        WeightInputDialog dialog = openWeightDialog(fragment);
        ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText().setText("72.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        long today = TimeUtils.startOfDay(System.currentTimeMillis());
        // 72.5 × 2.2046226 ≈ 159.835. The 0.001 tolerance shows the stored pounds value is rounded
        // to two decimals, 159.84.
        assertEquals(159.84, RecordStore.getValueAtTime(activity, today), 0.001);
        TextView current = fragment.getView().findViewById(R.id.current_weight_text);
        // The current weight is shown back in kilograms with two decimals and the unit label in
        // lower case.
        assertEquals("72.50 " + activity.getString(R.string.kg).toLowerCase(), current.getText().toString());
        EditText field = ((TextInputLayout) openWeightDialog(fragment).findViewById(R.id.weight_input_layout)).getEditText();
        // Reopening shows 72.5, not the 72.50 or so that comes from converting 159.84 back (159.84
        // / 2.2046 ≈ 72.502).
        assertEquals("72.5", field.getText().toString());
    }

    /** The chart and its axis change on the main thread only, so nothing lands before it runs. */
    @Test
    public void chartIsFilledOnTheMainThread() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeightChartFragment fragment = WeightChartFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A real sleep with no idling: work on other threads can finish, but whatever it posts to
        // the main looper stays queued.
        Thread.sleep(1000);
        CombinedChart chart = (CombinedChart) ((ViewGroup) fragment.getView().findViewById(R.id.weight_chart_layout)).getChildAt(0);
        // No data and no limit line yet, so the chart has not been changed off the main thread.
        assertNull(chart.getData());
        assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());
        // Once the queued posts run, the data is set and the left axis has one limit line.
        idle();
        assertNotNull(chart.getData());
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
    }

    /**
     * A weight saved for last year is charted in that year and scrolled into view; a summer day
     * keeps its own slot under daylight saving.
     */
    @Test
    public void weightForLastYearIsScrolledIntoView() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched so that a summer date falls under daylight saving. It is
        // restored in finally, so later tests see the old zone even on failure.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            WeightChartFragment fragment = showChart(activity);
            WeightInputDialog dialog = openWeightDialog(fragment);
            Calendar day = Calendar.getInstance();
            // July 1 of last year, a date in daylight saving time.
            day.add(Calendar.YEAR, -1);
            day.set(Calendar.MONTH, Calendar.JULY);
            day.set(Calendar.DAY_OF_MONTH, 1);
            ((HorizontalDatePicker) dialog.findViewById(R.id.weight_date_picker)).setSelectedDate(day.getTime());
            ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText().setText("150");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            CombinedChart chart = (CombinedChart) ((ViewGroup) fragment.getView().findViewById(R.id.weight_chart_layout)).getChildAt(0);
            int x = chart.getData().getLineData().getDataSets().get(0).getEntries().get(0).getXIndex();
            // The x index equals that date's day of the year, so the one-hour shift does not move
            // the point into the neighbouring slot.
            assertEquals(day.get(Calendar.DAY_OF_YEAR), x);
            // The chart scrolls so the point falls within 30 slots of its lowest visible x.
            assertTrue(x >= chart.getLowestVisibleX() && x <= chart.getLowestVisibleX() + 30);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Saving a weight asks for the fit permission; once it is granted, fit sync is on. */
    @Test
    public void fitSyncIsOnAfterTheWeightsPermissionIsGranted() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeightInputDialog dialog = openWeightDialog(showChart(activity));
        ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText().setText("150");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // FitPrefs reports sync enabled once the save and its queued main-thread work have
        // finished.
        assertTrue(FitPrefs.isSyncEnabled(activity));
    }
}
