/*
 * Builds its whole view in code in onCreateView, from the values given to setProfileData, so that
 * call must come before the dialog shows. OK hands the checked gender and the picked date to
 * onProfileChanged, and Back calls onEditRequested. Cancelling calls onCancel. Each button
 * dismisses the dialog before it calls the listener.
 */
package app.heightweight;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dralavia.sevenminspro.R;

import java.util.Calendar;

/**
 * The step after the height and weight dialog on the result page: the user's gender (1 male,
 * 2 female) and birth date, handed back to the listener.
 */
public class ProfileDialog extends DialogFragment {
    private int gender;
    private long birthday;
    private ProfileListener listener;
    private RadioGroup genderGroup;
    private DatePicker datePicker;

    public interface ProfileListener {
        void onProfileChanged(int gender, long birthday);

        void onEditRequested();

        void onCancel();
    }

    /**
     * Values are held only in fields; without a listener the buttons just close the dialog.
     */
    public void setProfileData(int gender, long birthday, ProfileListener listener) {
        this.gender = gender;
        this.birthday = birthday;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; e.g. a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getActivity());
        title.setText(R.string.gender);
        root.addView(title);
        genderGroup = new RadioGroup(getActivity());
        genderGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton male = new RadioButton(getActivity());
        // A RadioGroup tracks its buttons by id for check() and getCheckedRadioButtonId();
        // generateViewId gives an id that clashes with no other view.
        male.setId(View.generateViewId());
        male.setText(R.string.male);
        RadioButton female = new RadioButton(getActivity());
        female.setId(View.generateViewId());
        female.setText(R.string.female);
        genderGroup.addView(male);
        genderGroup.addView(female);
        // Only 1 and 2 preselect a button; 0 or any other value leaves both unchecked.
        if (gender == 1) {
            genderGroup.check(male.getId());
        } else if (gender == 2) {
            genderGroup.check(female.getId());
        }
        root.addView(genderGroup);

        datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        Calendar calendar = Calendar.getInstance();
        // A birthday of 0 or less shows today's date instead.
        if (birthday > 0) {
            calendar.setTimeInMillis(birthday);
        }
        // Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);

        LinearLayout buttons = new LinearLayout(getActivity());
        Button back = new Button(getActivity());
        back.setText(R.string.back);
        back.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onEditRequested();
            }
        });
        Button ok = new Button(getActivity());
        ok.setText(R.string.OK);
        ok.setOnClickListener(v -> {
            // With nothing checked the id is -1, findViewById gives null and indexOfChild gives
            // -1, so the old gender is kept; index 0 maps to 1 (male) and index 1 to 2 (female).
            int checked = genderGroup.indexOfChild(genderGroup.findViewById(genderGroup.getCheckedRadioButtonId()));
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time of day, so the result is local midnight of the picked
            // date rather than that date at the present hour.
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            dismiss();
            if (listener != null) {
                listener.onProfileChanged(checked < 0 ? gender : checked + 1, picked.getTimeInMillis());
            }
        });
        buttons.addView(back);
        buttons.addView(ok);
        root.addView(buttons);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
