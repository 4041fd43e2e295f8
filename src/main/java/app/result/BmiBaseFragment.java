/*
 * Hosts a weight entry field with kg/lb toggles and a BMI gauge, keeping the current weight only
 * as the field's text and parsing it back whenever BMI or a dialog needs it. onCreateView runs
 * bindViews, then loadSavedValues and setupListeners, then setupExtraViews, then bindClicks, which
 * calls loadData, and finally onViewReady. Every change to the field's text, typed or set in code,
 * recomputes BMI through the text watcher and queues a delayed reload of the result header
 * fragment. The height/weight dialog, given this fragment as listener, returns values through
 * onConfirm, which then opens the profile dialog, whose answer also queues a reload.
 */
package app.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.analytics.ActionLogger;
import app.analytics.Analytics;
import app.util.SettingsStore;
import app.feedback.UnitConverter;
import app.bmi.BmiGaugeView;
import app.heightweight.HeightWeightDialog;
import app.heightweight.ProfileDialog;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

public abstract class BmiBaseFragment extends BaseFragment implements HeightWeightDialog.HeightWeightListener, ProfileDialog.ProfileListener {
    private TextView heightTextView;
    protected RadioGroup radioGroup;
    private LinearLayout gaugeContainer;
    private EditText inputField;
    protected Button feedbackButton;
    private RelativeLayout kgOption;
    private TextView kgText;
    private RelativeLayout lbOption;
    private TextView lbText;
    protected TextView bmiTitle;
    protected Activity activity;
    private BmiGaugeView bmiGauge;
    /**
     * Whether the BMI section is expanded; read from SettingsStore in setupListeners and written
     * back on each title click. calculateBmi re-applies the expanded layout only while it is true.
     */
    private boolean bmiVisible = true;
    /**
     * Id of the option button checked after the last option click, or -1, RadioGroup's value for
     * none; optionClickListener compares against it so a second tap can uncheck.
     */
    private int checkedRadioId = -1;
    private RadioButton optionButton1;
    private RadioButton optionButton2;
    private RadioButton optionButton3;
    private RadioButton optionButton4;
    private RadioButton optionButton5;
    private View rootView;
    protected FrameLayout frameContainer;
    protected View fitOptionRow;
    protected TextView headerText;
    protected long durationSeconds = 0;
    protected TextView bmiEditView;
    protected int pauseCount = 0;
    protected int recentCount = 0;
    protected int gender = 0;
    /**
     * Loaded or confirmed weight, also overwritten by updateBmi with the parsed field value. It
     * only fills the field in setupListeners; getWeight reads the field, not this.
     */
    protected double weightValue = 0d;
    /**
     * Height behind getHeight; calculateBmi divides it by 100, treating it as centimetres, and
     * values below 0.001 count as unset.
     */
    protected double heightValue = 0d;
    protected int heightUnit = 0;
    protected long birthday = 0;
    /**
     * Weight display unit: 0 shows and highlights the lb label, 1 the kg label. parseWeight and
     * showWeightText convert through UnitConverter with this mode, so it must still hold the old
     * unit whenever the field is read before a switch.
     */
    protected int unitMode;
    protected RelativeLayout resultLayout;
    protected View dividerView;
    protected ViewGroup contentGroup;
    protected SwitchCompat fitSwitch;
    protected ViewStub emptyStub;
    protected LinearLayout footerLayout;
    /**
     * Text written by the last kg/lb button switch, paired with convertedWeight, the unrounded
     * value behind it, so getStoredWeight can skip re-parsing the two-decimal string.
     */
    private String lastInputText = "";
    private double convertedWeight;
    /**
     * Last computed BMI; 0.0 when weight or height was not positive.
     */
    private double bmiValue = 0.0;

    private void setupLayout() {
        prepareUi();
        loadData();
    }

    /**
     * Heights below 0.001, including 0 and negatives, count as unset; a NaN height compares
     * greater and counts as set.
     */
    private boolean isHeightUnset() {
        return Double.compare(getHeight(), 0.001) < 0;
    }

    /**
     * Called by the text watcher on every change: re-parses the field, caches it in weightValue
     * and recomputes BMI with the current height.
     */
    private void updateBmi() {
        weightValue = getWeight();
        calculateBmi(weightValue, getHeight());
    }

    private void calculateBmi(double weight, double height) {
        // A non-positive weight or height resets the gauge to 0 and returns early, leaving the
        // section's visibility untouched.
        if (weight <= 0d || height <= 0d) {
            bmiValue = 0.0;
            bmiGauge.setBMIValue(0.0);
            return;
        }

        // pounds to kilograms, centimetres to metres
        double bmi = weight / 2.2046226218488;
        height /= 100.0;
        if (height != 0) {
            // Example: 154.32 lb / 2.2046226 ≈ 70.0 kg, 175 cm becomes 1.75 m, and 70.0 / (1.75 ×
            // 1.75) ≈ 22.86.
            bmiValue = bmi / (height * height);

            bmiGauge.setBMIValue(bmiValue);
            // Logged on every successful recompute, which the text watcher triggers on each text
            // change.
            ActionLogger.log(activity, "体检单", "bmi刷新数", "");

        }
        // Re-applies the expanded layout, which swaps the gauge for the height prompt when height
        // is unset.
        if (bmiVisible) {
            showBmiResult();
        }
    }

    private void prepareUi() {
    }

    /**
     * Converts to the display unit, formats with two decimals and appends the unit label; once the
     * watcher is attached, this setText also recomputes BMI.
     */
    private void showWeightText(double weight) {
        weight = UnitConverter.toWeightUnit(weight, unitMode);
        inputField.setText(UnitConverter.formatDecimal(2, weight) + " " + getUnitLabel(unitMode));
    }

    /**
     * With no height, shows the tappable height prompt instead of the gauge; with a height, shows
     * the gauge and hides the prompt.
     */
    private void showBmiResult() {
        bmiTitle.setText(activity.getString(StringIds.bmiTitle));
        if (isHeightUnset()) {
            heightTextView.setVisibility(View.VISIBLE);
            gaugeContainer.setVisibility(View.GONE);
            bmiGauge.setVisibility(View.GONE);
        } else {
            heightTextView.setVisibility(View.GONE);
            gaugeContainer.setVisibility(View.VISIBLE);
            bmiGauge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the keyboard and clearing focus first fires the focus listener, which reformats the
     * field with the unit label. A unitMode other than 0 or 1 leaves the label colours as they
     * are.
     */
    private void updateUnitButtons() {
        ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        inputField.clearFocus();

        if (unitMode != 0) {
            if (unitMode == 1) {
                kgText.setTextColor(activity.getResources().getColor(ColorIds.unitText));
                kgText.setBackgroundColor(activity.getResources().getColor(ColorIds.unitSelectedBackground));
                lbText.setTextColor(activity.getResources().getColor(ColorIds.unitText));
                lbText.setBackgroundColor(activity.getResources().getColor(ColorIds.unitUnselectedBackground));
            }
        } else {
            lbText.setTextColor(activity.getResources().getColor(ColorIds.unitText));
            lbText.setBackgroundColor(activity.getResources().getColor(ColorIds.unitSelectedBackground));
            kgText.setTextColor(activity.getResources().getColor(ColorIds.unitText));
            kgText.setBackgroundColor(activity.getResources().getColor(ColorIds.unitUnselectedBackground));
        }
    }

    /**
     * The edit link appears only once a height is set.
     */
    private void updateBmiEditVisibility() {
        if (isHeightUnset()) {
            bmiEditView.setVisibility(View.GONE);
        } else {
            bmiEditView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the field still shows exactly what the last unit switch wrote, the unrounded
     * convertedWeight is used instead of the two-decimal text; any edit that changes the text
     * falls back to parseWeight.
     */
    private double getStoredWeight() {
        String inputText = inputField.getText().toString().trim();
        return lastInputText.compareTo(inputText) == 0
                ? UnitConverter.fromWeightUnit(convertedWeight, unitMode)
                : parseWeight(inputText);
    }

    /**
     * Strips every occurrence of both unit labels, trims, and parses the rest in the current unit.
     * Example: a field reading 70.5 followed by the kg label yields 70.5 before conversion. An
     * empty string or a lone dot gives 0; other unparseable text is logged and also gives 0.
     */
    private double parseWeight(String input) {
        try {
            String unitSuffix = activity.getString(StringIds.unitKg);
            String lbSuffix = activity.getString(StringIds.unitLb);
            String cleaned = input
                    .replace(unitSuffix, "")
                    .replace(lbSuffix, "")
                    .trim();

            if (cleaned.equals("") || cleaned.equals(".")) {
                cleaned = "0";
            }

            return UnitConverter.fromWeightUnit(Double.parseDouble(cleaned), unitMode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0d;
        }
    }

    /**
     * Unit 0 maps to the lb label; any other value maps to kg.
     */
    private String getUnitLabel(int unit) {
        return activity.getString(unit == 0 ? StringIds.unitLb : StringIds.unitKg);
    }

    /**
     * bmiValue and the gauge value are kept, so expanding again shows the last result without
     * recomputing.
     */
    private void showBmiEmpty() {
        gaugeContainer.setVisibility(View.GONE);
        bmiGauge.setVisibility(View.GONE);
        bmiTitle.setText(activity.getString(StringIds.bmiCollapsedTitle));
        heightTextView.setVisibility(View.GONE);
    }

    /**
     * Saved values must be loaded before setupListeners, which writes weightValue into the field
     * and computes the first BMI from it.
     */
    private void setupViews() {
        loadSavedValues();
        setupListeners();
    }

    /**
     * Runs after setupViews, so loadData (through setupLayout) comes after the first BMI was
     * computed from the saved values. The soft input mode keeps the keyboard hidden when the
     * screen opens.
     */
    protected void bindClicks() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupLayout();
        updateUnitButtons();

        bmiEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogger.log(activity, getPageName(), "点击BMI EDIT", "");
                Analytics.getInstance().track(getPageName() + "-点击BMI EDIT");
                onWeightEdit();
            }
        });

        // The prompt string is parsed as HTML before display.
        heightTextView.setText(Html.fromHtml(activity.getString(StringIds.enterHeightPrompt)));
        heightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogger.log(activity, getPageName(), "点击输入身高", "");
                Analytics.getInstance().track(getPageName() + "-点击输入身高");
                // Focus type 1 comes from the height prompt and 0 from weight edit; the dialog
                // receives it through setFocusTarget.
                openInputDialog(1);
            }
        });

        // All five option buttons share one listener, which lets a tap on the already checked
        // button uncheck it.
        optionButton1.setOnClickListener(optionClickListener);
        optionButton2.setOnClickListener(optionClickListener);
        optionButton3.setOnClickListener(optionClickListener);
        optionButton4.setOnClickListener(optionClickListener);
        optionButton5.setOnClickListener(optionClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here as well as in onAttach, and before bindViews, which needs it to build the
        // gauge.
        activity = getActivity();
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(getLayoutId(), null);
        rootView = view;
        bindViews(view);
        setupViews();
        setupExtraViews();
        bindClicks();
        onViewReady();
        return rootView;
    }

    protected abstract void loadData();

    protected abstract void setupExtraViews();

    protected abstract void loadSavedValues();

    protected abstract void onViewReady();

    protected abstract String getPageName();

    /**
     * The refresh runs 200 ms later on this thread's looper. It touches the result fragment only
     * if that fragment is found by tag, is added and is a ResultFragment. Every failure is only
     * logged.
     */
    protected void scheduleResultRefresh() {
        // Each call creates its own Handler and posts a fresh runnable; nothing is cancelled, so a
        // burst of text changes queues one reload per change.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity act = activity;
                    if (act != null && act instanceof AppCompatActivity) {
                        Fragment resultFragment = ((AppCompatActivity) act)
                                .getSupportFragmentManager()
                                .findFragmentByTag("BaseResultHeaderFragment");
                        if (resultFragment != null
                                && resultFragment.isAdded()
                                && resultFragment instanceof ResultFragment) {
                            ((ResultFragment) resultFragment).loadResult("From ProfileDialog");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    public void onWeightEdit() {
        openInputDialog(0);
    }

    /**
     * Hides the keyboard, then opens the dialog with the current unit, parsed weight, height unit
     * and height. The cast requires an AppCompatActivity host; an IllegalStateException from
     * showing, such as after the activity saved its state, is logged and no dialog appears.
     */
    public void openInputDialog(int focusType) {
        try {
            ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            HeightWeightDialog dialog = new HeightWeightDialog();
            dialog.setFocusTarget(focusType);
            dialog.openDialog(unitMode, getWeight(), heightUnit, heightValue, this);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void openProfileDialog() {
        try {
            ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            ProfileDialog dialog = new ProfileDialog();
            // The dialog starts from the stored gender and birthday; its result returns through
            // onProfileChanged.
            dialog.setProfileData(gender, birthday, this);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "ProfileDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Hooks called after a kg or lb button switch completes; empty here for subclasses.
     * onWeightUnitChanged does not call them.
     */
    protected void onUnitKg() {
    }

    protected void onUnitLb() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEditRequested() {
        onWeightEdit();
    }

    @Override
    public void onConfirm(double weight, double height) {
        // Only positive values overwrite the stored weight and height.
        if (Double.compare(weight, 0d) > 0) {
            weightValue = weight;
        }

        if (Double.compare(height, 0d) > 0) {
            heightValue = height;
        }

        // Height is stored before the field is rewritten because showWeightText's setText fires
        // the watcher, which recomputes BMI from getHeight; calculateBmi then runs again with the
        // dialog values.
        updateUnitButtons();
        showWeightText(weight);
        calculateBmi(weight, height);
        // A confirmed height/weight leads straight into the profile dialog, and the result header
        // reloads 200 ms later.
        openProfileDialog();
        updateBmiEditVisibility();
        scheduleResultRefresh();
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        // Reads the weight before changing unitMode, since getWeight parses in the current unit.
        // Unknown units and the active unit are ignored, and unlike the kg/lb buttons this does
        // not update lastInputText.
        if (unitMode != unit) {
            if (unit == 0) {
                double weight = getWeight();
                unitMode = 0;
                inputField.setText(UnitConverter.formatDecimal(2, UnitConverter.toWeightUnit(weight, unitMode)) + " " + getUnitLabel(unitMode));
                updateUnitButtons();
            } else if (unit == 1) {
                double weight = getWeight();
                unitMode = 1;
                inputField.setText(UnitConverter.formatDecimal(2, UnitConverter.toWeightUnit(weight, unitMode)) + " " + getUnitLabel(unitMode));
                updateUnitButtons();
            }
        }
    }

    @Override
    public void onProfileChanged(int gender, long birthday) {
        // Stores the dialog's values and queues a result reload; BMI is not recomputed here.
        this.gender = gender;
        this.birthday = birthday;
        scheduleResultRefresh();
    }

    /**
     * Maps the five option ids to 0 through 4 in order; any other id, including -1 for none
     * checked, gives -1.
     */
    protected int getOptionIndex(int optionId) {
        if (optionId == ResourceIds.option1) {
            return 0;
        } else if (optionId == ResourceIds.option2) {
            return 1;
        } else if (optionId == ResourceIds.option3) {
            return 2;
        } else if (optionId == ResourceIds.option4) {
            return 3;
        } else {
            return optionId == ResourceIds.option5 ? 4 : -1;
        }
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        // Only records the unit; heightValue is not converted and calculateBmi still divides it by
        // 100.
        heightUnit = unit;
    }

    /**
     * Overridable height source for BMI and for the unset check.
     */
    protected double getHeight() {
        return heightValue;
    }

    protected int getLayoutId() {
        return LayoutIds.bmiFragment;
    }

    protected void bindViews(View root) {
        headerText = root.findViewById(ResourceIds.headerText);
        fitOptionRow = root.findViewById(ResourceIds.separator);
        inputField = root.findViewById(ResourceIds.weightInput);
        kgOption = root.findViewById(ResourceIds.kgOption);
        kgText = root.findViewById(ResourceIds.kgText);
        lbOption = root.findViewById(ResourceIds.lbOption);
        lbText = root.findViewById(ResourceIds.lbText);
        bmiTitle = root.findViewById(ResourceIds.bmiTitle);
        gaugeContainer = root.findViewById(ResourceIds.bmiGaugeContainer);
        // The gauge is built in code with activity, which onCreateView assigns before calling
        // bindViews.
        bmiGauge = new BmiGaugeView(activity);
        gaugeContainer.addView(bmiGauge);
        frameContainer = root.findViewById(ResourceIds.frameContainer);
        feedbackButton = root.findViewById(ResourceIds.submitButton);
        radioGroup = root.findViewById(ResourceIds.optionGroup);
        optionButton1 = root.findViewById(ResourceIds.option1);
        optionButton2 = root.findViewById(ResourceIds.option2);
        optionButton3 = root.findViewById(ResourceIds.option3);
        optionButton4 = root.findViewById(ResourceIds.option4);
        optionButton5 = root.findViewById(ResourceIds.option5);
        bmiEditView = root.findViewById(ResourceIds.bmiEdit);
        heightTextView = root.findViewById(ResourceIds.heightText);
        resultLayout = root.findViewById(ResourceIds.resultLayout);
        dividerView = root.findViewById(ResourceIds.divider);
        contentGroup = root.findViewById(ResourceIds.contentGroup);
        fitSwitch = root.findViewById(ResourceIds.bmiSwitch);
        emptyStub = root.findViewById(ResourceIds.emptyStub);
        footerLayout = root.findViewById(ResourceIds.footerLayout);
    }

    public double getWeight() {
        // Each call re-parses the field, with or without the unit label, so the visible text is
        // the weight's source of truth.
        String inputText = inputField.getText().toString().trim();
        return parseWeight(inputText);
    }

    @Override
    public void onCancel() {
        scheduleResultRefresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setupListeners() {
        // Written before the watcher is attached, so this text neither recomputes BMI nor queues a
        // reload; updateBmi at the end does the first computation.
        showWeightText(weightValue);
        inputField.addTextChangedListener(new WeightTextWatcher());

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While editing, the field shows the bare number, or nothing for 0. This setText
                // also fires the text watcher, so it runs once, when the finger goes down.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                inputField.requestFocus();
                double weight = getWeight();
                if (weight == 0d) {
                    inputField.setText("");
                } else {
                    inputField.setText(UnitConverter.formatDecimal(2, UnitConverter.toWeightUnit(weight, unitMode)));
                }
                ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(inputField, 0);
                return false;
            }
        });

        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the bare number typed while editing is reformatted with two
                // decimals and the unit label; this setText also fires the watcher.
                if (!hasFocus) {
                    double weight = getWeight();
                    double converted = UnitConverter.toWeightUnit(weight, unitMode);
                    inputField.setText(UnitConverter.formatDecimal(2, converted) + " " + getUnitLabel(unitMode));
                }
            }
        });

        kgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double weight;
                // Acts only when leaving lb: reads the weight in the old unit, then saves the
                // converted value and the exact text written, so switching straight back reuses
                // the unrounded value. The click is logged even when kg is already active.
                if (unitMode != 1) {
                    weight = getStoredWeight();
                    unitMode = 1;
                    convertedWeight = UnitConverter.toWeightUnit(weight, 1);
                    String formattedWeight = UnitConverter.formatDecimal(2, convertedWeight) + " " + getUnitLabel(unitMode);
                    inputField.setText(formattedWeight);
                    lastInputText = formattedWeight;
                    updateUnitButtons();
                    onUnitKg();
                }
                ActionLogger.log(activity, getPageName(), "体重单位切换", "KG");
                Analytics.getInstance().track(getPageName() + "-体重单位切换-KG");
            }
        });

        lbOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double weight;
                // Same steps as the kg button, switching to unit 0; the lb click is logged in
                // every case.
                if (unitMode != 0) {
                    weight = getStoredWeight();
                    unitMode = 0;
                    convertedWeight = UnitConverter.toWeightUnit(weight, 0);
                    String formattedWeight = UnitConverter.formatDecimal(2, convertedWeight) + " " + getUnitLabel(unitMode);
                    inputField.setText(formattedWeight);
                    lastInputText = formattedWeight;
                    updateUnitButtons();
                    onUnitLb();
                }
                ActionLogger.log(activity, getPageName(), "体重单位切换", "LB");
                Analytics.getInstance().track(getPageName() + "-体重单位切换-LB");
            }
        });

        // Starts expanded only if the setting allows it and bmiValue is 0 or within 15 to 40
        // inclusive.
        bmiVisible = SettingsStore.isBmiVisible(activity);
        if (bmiVisible) {
            if (bmiValue == 0.0 || (bmiValue >= 15.0 && bmiValue <= 40.0)) {
                showBmiResult();
            } else {
                showBmiEmpty();
            }
        } else {
            showBmiEmpty();
        }

        bmiTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between expanded and collapsed and saves the choice, so the next
                // view starts the same way.
                if (bmiVisible) {
                    bmiVisible = false;
                    showBmiEmpty();
                    ActionLogger.log(activity, getPageName(), "点击BMI标题", "隐藏BMI");
                    Analytics.getInstance().track(getPageName() + "-点击BMI标题-隐藏BMI");
                } else {
                    bmiVisible = true;
                    showBmiResult();
                    ActionLogger.log(activity, getPageName(), "点击BMI标题", "显示BMI");
                    Analytics.getInstance().track(getPageName() + "-点击BMI标题-显示BMI");
                }
                SettingsStore.setBmiVisible(activity, bmiVisible);
            }
        });

        bmiGauge.setViewBackGroundColor("#00000000");
        bmiGauge.setUnitTextColor("#00000000");
        // First BMI from the field text and current height; with both positive and the section
        // visible, this also applies the expanded layout.
        updateBmi();
        updateBmiEditVisibility();
    }

    /**
     * A radio button is checked before its click listener runs, so a match with checkedRadioId
     * means the same button was tapped again. Example: tap option 2, stored is -1, so stored
     * becomes option 2; tap option 2 again, the ids match, the group clears and stored becomes -1.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkedRadioId == radioGroup.getCheckedRadioButtonId()) {
                radioGroup.clearCheck();
            }
            checkedRadioId = radioGroup.getCheckedRadioButtonId();
        }
    };

    /**
     * Fires on every change, including setText from touch, focus loss, unit switches and
     * onConfirm, so each one recomputes BMI and queues its own result reload.
     */
    class WeightTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateBmi();
            scheduleResultRefresh();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
