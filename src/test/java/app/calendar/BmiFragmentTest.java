/*
 * Robolectric tests drive BmiFragment through its height and weight dialog and check what gets
 * stored and shown. Each test sets the unit preferences before the fragment is added. It then
 * opens the dialog from the height hint, types values and confirms. The results are read back from
 * PreferenceStore, from today's record in RecordStore and from the gauge view that the fragment
 * places first in its BMI layout.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dralavia.sevenminspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bmi.BmiGaugeView;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.heightweight.HeightWeightDialog;
import app.res.ResourceIds;
import app.res.StringIds;

/** Weight and height entered in kilograms and centimetres are kept and give the BMI shown. */
@RunWith(RobolectricTestRunner.class)
public class BmiFragmentTest {

    /**
     * Clicks the height hint, runs queued main-thread work so the dialog fragment gets attached,
     * then returns the first HeightWeightDialog in the fragment manager, or null if none was
     * shown.
     */
    private static HeightWeightDialog openDialog(AppCompatActivity activity, View root) {
        root.findViewById(R.id.input_height_hint).performClick();
        // Without this idle the dialog's fragment transaction is still queued and the loop below
        // finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeightWeightDialog) {
                return (HeightWeightDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Overwrites both fields every time, confirms, then idles so anything the confirm posts has
     * run before the caller asserts.
     */
    private static void enter(HeightWeightDialog dialog, String weight, String height) {
        ((EditText) dialog.getView().findViewById(ResourceIds.weightInput)).setText(weight);
        ((EditText) dialog.getView().findViewById(ResourceIds.cmInput)).setText(height);
        dialog.getView().findViewById(ResourceIds.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weightAndHeightGiveTheBmiShown() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceStore.setWeightUnit(activity, 1);
        PreferenceStore.setHeightUnit(activity, 0);
        BmiFragment fragment = BmiFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        HeightWeightDialog dialog = openDialog(activity, root);
        // A weight of 5 is rejected. The dialog stays open and height is still 0 even though 175
        // was valid, so neither value is saved when one fails.
        enter(dialog, "5", "175");
        assertNotNull(dialog.getDialog());
        assertEquals(0f, PreferenceStore.getHeight(activity), 0f);

        enter(dialog, "70", "175");
        // Once both values pass, the dialog is dismissed, which leaves getDialog null.
        assertNull(dialog.getDialog());
        // Weight is kept converted: 70 × 2.2046226218488 ≈ 154.32. Height is kept as typed, 175.
        assertEquals(70 * 2.2046226218488, PreferenceStore.getWeight(activity), 0.01);
        assertEquals(175f, PreferenceStore.getHeight(activity), 0.01f);
        long today = TimeUtils.startOfDay(System.currentTimeMillis());
        // The height also goes into the record for today, keyed by the start of the day.
        assertEquals(175.0, RecordStore.loadRecord(activity, today).getHeight(), 0.01);
        BmiGaugeView gauge = (BmiGaugeView) ((ViewGroup) root.findViewById(R.id.bmi_view_layout)).getChildAt(0);
        // BMI = 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.857. The label rounds this to one decimal,
        // 22.9, followed by the category string.
        assertEquals(70 / (1.75 * 1.75), gauge.getBMIValue(), 0.01);
        assertEquals("22.9 " + activity.getString(R.string.r_normal), gauge.getText());
    }

    /** A weight field emptied before the first unit switch still gives the stored weight. */
    @Test
    public void emptiedWeightFieldKeepsTheStoredWeightAcrossAUnitSwitch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceStore.setWeightUnit(activity, 1);
        // 154 is stored before the fragment exists, so the dialog opens with a stored weight to
        // fall back on.
        PreferenceStore.setWeight(activity, 154f);
        BmiFragment fragment = BmiFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HeightWeightDialog dialog = openDialog(activity, fragment.getView());
        EditText weight = dialog.getView().findViewById(ResourceIds.weightInput);
        weight.setText("");
        dialog.getView().findViewById(ResourceIds.lbOption).performClick();
        // An empty field does not become 0 on the switch; the stored 154 is shown with two
        // decimals and the unit label.
        assertEquals("154.00 " + activity.getString(StringIds.lbUnit), weight.getText().toString());
    }
}
