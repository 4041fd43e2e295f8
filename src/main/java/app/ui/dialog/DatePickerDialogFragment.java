/*
 * A dialog fragment that lets the user pick a calendar day and reports it as the epoch
 * milliseconds of midnight in a fixed time zone. Callers must set the start time and listener
 * before the view is created, because initViews reads timeMillis once. The cancel and set buttons
 * both close through dismissQuietly. Only set reports a result, and only when a listener is
 * attached.
 */
package app.ui.dialog;

import app.feedback.ViewStyler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.dralavia.sevenminspro.R;

import java.util.Calendar;
import java.util.TimeZone;

import app.base.StringDecoder;

public class DatePickerDialogFragment extends DialogFragment {
    /**
     * Captured in onAttach and later used to style the picker.
     */
    protected Activity activity;
    protected DatePicker datePicker;
    private OnDateSetListener listener;
    private long timeMillis;

    public interface OnDateSetListener {
        void onDateSet(long timeMillis);
    }

    /**
     * Prints and swallows any exception from dismiss(), so a button press does not crash the
     * screen.
     */
    private void dismissQuietly() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker, null);
        initViews(view);
        // getDialog() is non-null here because DialogFragment creates its dialog before asking for
        // the view.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @SuppressLint({"NewApi"})
    protected void initViews(View rootView) {
        this.datePicker = rootView.findViewById(R.id.date_pick);
        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        Button btnSet = rootView.findViewById(R.id.btn_set);
        // With save-from-parent turned off, the picker does not restore its own saved date over
        // the one passed to init below.
        this.datePicker.setSaveFromParentEnabled(false);
        Calendar calendar = Calendar.getInstance();
        // A timeMillis of 0, the unset default, opens the picker on today.
        calendar.setTimeInMillis(this.timeMillis == 0 ? System.currentTimeMillis() : this.timeMillis);
        // The change listener does nothing; the date is read from the picker only when set is
        // pressed.
        this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            }
        });
        ViewStyler.applyStyle(this.activity, this.datePicker);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFragment.this.dismissQuietly();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatePickerDialogFragment.this.listener != null) {
                    Calendar cal = Calendar.getInstance();
                    // The result is built in a zone named by a decoded string and then zeroed to
                    // the start of that day. Picking 5 March gives 5 March 00:00:00.000 in that
                    // zone.
                    cal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
                    cal.set(Calendar.YEAR, DatePickerDialogFragment.this.datePicker.getYear());
                    cal.set(Calendar.MONTH, DatePickerDialogFragment.this.datePicker.getMonth());
                    cal.set(Calendar.DAY_OF_MONTH, DatePickerDialogFragment.this.datePicker.getDayOfMonth());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    DatePickerDialogFragment.this.listener.onDateSet(cal.getTimeInMillis());
                }
                DatePickerDialogFragment.this.dismissQuietly();
            }
        });
    }

    /**
     * Takes effect only if called before the view is created.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
