/*
 * Shows a BMI gauge computed from the weight and height kept in PreferenceStore, and lets the user
 * edit them through HeightWeightDialog. onCreateView inflates the layout, bindViews adds a new
 * BmiGaugeView into bmi_view_layout, and refreshUi styles the gauge and computes the value. The
 * fragment is the dialog's listener: onConfirm stores positive values, recomputes the gauge, saves
 * a sample for the current day to RecordStore and notifies an optional BmiChangeListener. Tapping
 * the gauge area opens BMIBigViewActivity with the gauge's current value.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dralavia.sevenminspro.BMIBigViewActivity;
import com.dralavia.sevenminspro.R;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.bmi.BmiGaugeView;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.heightweight.HeightWeightDialog;

public class BmiFragment extends Fragment implements HeightWeightDialog.HeightWeightListener {
    public static final String TAG = StringDecoder.decode("", "");
    protected Activity activity;
    private View rootView;
    private LinearLayout bmiLayout;
    private BmiGaugeView bmiView;
    private View editView;
    private TextView heightHintView;
    private double bmiValue;
    /**
     * Optional callback that stays null until setChangeListener is called, so both notifying
     * methods check it before use.
     */
    BmiChangeListener changeListener;

    private void refreshUi() {
        applyTheme();
    }

    public static BmiFragment newInstance() {
        return new BmiFragment();
    }

    /**
     * A stored height below 0.001 counts as unset, so a zero or negative height is treated the
     * same as no height at all.
     */
    private boolean isHeightUnset() {
        return Double.compare(PreferenceStore.getHeight(activity), 0.001) < 0;
    }

    /**
     * Reads the stored weight and height and files them under the start of the current day,
     * returning RecordStore's boolean result.
     */
    private boolean saveSample() {
        double weight = PreferenceStore.getWeight(activity);
        double height = PreferenceStore.getHeight(activity);
        long day = TimeUtils.startOfDay(System.currentTimeMillis());
        return RecordStore.saveSample(activity, day, weight, height);
    }

    private void updateBmi() {
        double weight = PreferenceStore.getWeight(activity);
        double height = PreferenceStore.getHeight(activity);
        calculateBmi(weight, height);
    }

    /**
     * Weight is divided by the pound-to-kilogram factor and height by 100, so inputs are taken as
     * pounds and centimetres: 154.32 and 175 give 70 kg and 1.75 m, and 70 / 3.0625 is about
     * 22.86. A non-positive input resets the gauge to 0 and skips updateVisibility.
     */
    private void calculateBmi(double weight, double height) {
        if (weight <= 0 || height <= 0) {
            bmiValue = 0.0;
            bmiView.setBMIValue(0.0);
        } else {
            // Unit normalization
            double kg = weight / 2.2046226218488;
            double m = height / 100.0;
            if (m != 0) {
                bmiValue = kg / (m * m);
                bmiView.setBMIValue(bmiValue);
            }
            updateVisibility();
        }
    }

    /**
     * While height is unset, shows the tappable hint and hides both the gauge container and the
     * gauge. Once a height is stored, it does the reverse.
     */
    private void updateVisibility() {
        if (isHeightUnset()) {
            heightHintView.setVisibility(View.VISIBLE);
            bmiLayout.setVisibility(View.GONE);
            bmiView.setVisibility(View.GONE);
        } else {
            heightHintView.setVisibility(View.GONE);
            bmiLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard first, then opens the dialog prefilled with the stored units and
     * values. An IllegalStateException, which showing a dialog can raise once the host's state has
     * been saved, is caught and printed instead of crashing.
     */
    private void showInputDialog() {
        try {
            String service = StringDecoder.decode("", "");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(service.isEmpty() ? Context.INPUT_METHOD_SERVICE : service);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            HeightWeightDialog dialog = new HeightWeightDialog();
            dialog.openDialogWithLabel(PreferenceStore.getWeightUnit(activity), PreferenceStore.getWeight(activity),
                    PreferenceStore.getHeightUnit(activity), PreferenceStore.getHeight(activity), this,
                    activity.getString(R.string.rp_save));
            // The cast requires the hosting activity to be an AppCompatActivity.
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                    StringDecoder.decode("", ""));
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The edit button appears only once a height is stored; before that, the hint view is the way
     * into the dialog.
     */
    private void updateEditVisibility() {
        if (isHeightUnset()) {
            editView.setVisibility(View.GONE);
        } else {
            editView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with no parent, so the layout is built without reference to the container
        // passed in.
        rootView = inflater.inflate(R.layout.fragment_bmi, null);
        bindViews(rootView);
        // refreshUi must follow bindViews, because applyTheme calls methods on bmiView, which
        // bindViews creates.
        refreshUi();
        bindListeners();
        return rootView;
    }

    protected void bindViews(View rootView) {
        bmiLayout = rootView.findViewById(R.id.bmi_view_layout);
        bmiView = new BmiGaugeView(activity);
        bmiLayout.addView(bmiView);
        editView = rootView.findViewById(R.id.bmi_edit);
        heightHintView = rootView.findViewById(R.id.input_height_hint);
    }

    /**
     * Styles the gauge, then computes BMI from the stored weight and height and sets the edit
     * button's visibility. It runs from onCreateView through refreshUi.
     */
    public void applyTheme() {
        bmiView.setViewBackGroundColor(StringDecoder.decode("", ""));
        bmiView.setUnitTextColor(StringDecoder.decode("", ""));

        updateBmi();

        updateEditVisibility();
    }

    protected void bindListeners() {
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });

        heightHintView.setText(Html.fromHtml(activity.getString(R.string.rp_input_height_hint)));
        heightHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });

        bmiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bmiIntent = new Intent(activity, BMIBigViewActivity.class);
                String bmiKey = StringDecoder.decode("", "");
                // Passes the value the gauge currently holds rather than recomputing it from the
                // store.
                bmiIntent.putExtra(bmiKey.isEmpty() ? BMIBigViewActivity.EXTRA_BMI : bmiKey, bmiView.getBMIValue());
                startActivity(bmiIntent);
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));
            }
        });
    }

    @Override
    public void onConfirm(double weight, double height) {
        // Only positive values are stored, so a zero entry keeps the previous stored value.
        // calculateBmi below still receives the raw arguments and shows 0 if either is not
        // positive.
        if (Double.compare(weight, 0) > 0) {
            PreferenceStore.setWeight(activity, (float) weight);
            PreferenceStore.markWeightChanged(activity);
        }
        if (Double.compare(height, 0) > 0) {
            PreferenceStore.setHeight(activity, (float) height);
        }
        calculateBmi(weight, height);
        updateEditVisibility();
        // Runs after the store is updated, so the sample reads the values just confirmed.
        saveSample();
        if (changeListener != null) {
            changeListener.onBmiChanged();
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onWeightUnitChanged(int unit) {
        // A weight-unit change notifies the listener, while a height-unit change below only stores
        // the unit.
        PreferenceStore.setWeightUnit(activity, unit);
        if (changeListener != null) {
            changeListener.onBmiChanged();
        }
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        PreferenceStore.setHeightUnit(activity, unit);
    }

    public void setChangeListener(BmiChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Recomputes the gauge and edit-button visibility from the store without restyling the gauge.
     */
    public void reload() {
        updateBmi();
        updateEditVisibility();
    }

    public interface BmiChangeListener {
        void onBmiChanged();
    }
}
