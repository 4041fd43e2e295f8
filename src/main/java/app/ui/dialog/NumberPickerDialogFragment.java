/*
 * A dialog fragment that shows a titled number with a unit, lets the user step it up or down
 * between a minimum and a maximum, and returns it through a listener. configure() must run before
 * the view is created, because setupListeners copies the title, value and unit into the views, and
 * the step handlers compare against the bounds. onCreateView finds the views before setupListeners
 * uses them. Cancel and set both end in dismissQuietly; set first reports the current value when a
 * listener exists.
 */
package app.ui.dialog;

import app.feedback.FontCache;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dralavia.sevenminspro.R;

import app.base.StringDecoder;

public class NumberPickerDialogFragment extends DialogFragment {
    private Activity activity;
    private OnNumberSetListener listener;
    private int maxValue;
    private int minValue;
    private TextView numberView;
    private String title;
    private TextView titleView;
    private String unit;
    private TextView unitView;
    /**
     * The live number. The step buttons change it, and the set button reports it.
     */
    private int value;
    private ImageButton subButton;
    private ImageButton addButton;
    private TextView setButton;

    public static final String TAG = StringDecoder.decode("", "");
    private TextView cancelButton;

    public interface OnNumberSetListener {
        void onNumberSet(int number);
    }

    /**
     * Values are stored as given. The bounds limit only the step buttons, so an initial value
     * outside them is still shown and reported until the user steps it.
     */
    public void configure(String title, String unit, int minValue, int maxValue, int value) {
        this.title = title;
        this.unit = unit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = value;
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_number, null);
        initViews(view);
        prepareData();
        setupListeners();
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initViews(View rootView) {
        this.titleView = rootView.findViewById(R.id.title);
        this.numberView = rootView.findViewById(R.id.number);
        this.unitView = rootView.findViewById(R.id.unit);
        this.cancelButton = rootView.findViewById(R.id.btn_cancel);
        this.setButton = rootView.findViewById(R.id.btn_set);
        this.subButton = rootView.findViewById(R.id.btn_sub);
        this.addButton = rootView.findViewById(R.id.btn_add);
    }

    private void prepareData() {
    }

    private void setupListeners() {
        // When FontCache reports a non-Latin locale, the title, number, unit and both text buttons
        // switch to its secondary system font. The two image buttons keep their look.
        if (FontCache.getInstance().isNonLatinLocale(this.activity)) {
            this.titleView.setTypeface(FontCache.getInstance().getSecondarySystemFont(this.activity));
            this.numberView.setTypeface(FontCache.getInstance().getSecondarySystemFont(this.activity));
            this.unitView.setTypeface(FontCache.getInstance().getSecondarySystemFont(this.activity));
            this.cancelButton.setTypeface(FontCache.getInstance().getSecondarySystemFont(this.activity));
            this.setButton.setTypeface(FontCache.getInstance().getSecondarySystemFont(this.activity));
        }
        this.titleView.setText(this.title);
        this.numberView.setText(this.value + "");
        this.unitView.setText(this.unit);
        this.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at the minimum. With min 1 and value 2, one press shows 1, and a
                // second press does nothing.
                if (NumberPickerDialogFragment.this.value > NumberPickerDialogFragment.this.minValue) {
                    NumberPickerDialogFragment.this.value--;
                    NumberPickerDialogFragment.this.numberView.setText(NumberPickerDialogFragment.this.value + "");
                }
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment stops at the maximum in the same way: with max 10 and value 10, the
                // value stays 10.
                if (NumberPickerDialogFragment.this.value < NumberPickerDialogFragment.this.maxValue) {
                    NumberPickerDialogFragment.this.value++;
                    NumberPickerDialogFragment.this.numberView.setText(NumberPickerDialogFragment.this.value + "");
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerDialogFragment.this.dismissQuietly();
            }
        });
        this.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the value as last stepped. Without a listener, the dialog still closes.
                if (NumberPickerDialogFragment.this.listener != null) {
                    NumberPickerDialogFragment.this.listener.onNumberSet(NumberPickerDialogFragment.this.value);
                }
                NumberPickerDialogFragment.this.dismissQuietly();
            }
        });
    }

    /**
     * Prints and swallows any exception from dismiss(), so a cancel or set press does not crash.
     */
    private void dismissQuietly() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
