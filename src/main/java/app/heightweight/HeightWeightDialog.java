package app.heightweight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import app.analytics.ActionLogger;
import app.analytics.Analytics;
import app.feedback.UnitConverter;

/**
 * Dialog for entering weight and height with unit toggles. weightUnit 0 is pounds and 1 is
 * kilograms. heightUnit 0 is centimetres and 3 is feet plus inches; 2 and 1 only affect which
 * toggle is highlighted. weightValue and heightValue are held in the current display unit.
 */
public class HeightWeightDialog extends DialogFragment {
    /**
     * Holds the views found in bindViews. Each is used without a null check in initViews and
     * refreshUnitButtons, so the layout must contain every id.
     */
    private RelativeLayout kgOption;
    private TextView kgLabel;
    private RelativeLayout lbOption;
    private TextView lbLabel;
    private LinearLayout cmInputRow;
    private LinearLayout ftInputRow;
    private EditText weightField;
    private EditText cmInput;
    private EditText feetInput;
    private EditText inchInput;
    private RelativeLayout cmOption;
    private TextView cmLabel;
    private RelativeLayout inOption;
    private TextView inLabel;
    private View heightTitle;
    private View heightRow;
    private View weightTitle;
    private View weightRow;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set in onAttach; the listeners use it for the input method service, resources, toasts and
     * event logging.
     */
    private Activity activity;
    /**
     * When empty, initViews leaves the confirm button's layout text in place.
     */
    private String confirmLabel;
    private int weightUnit;
    private double weightValue;
    private int heightUnit;
    private double heightValue;
    /**
     * The height text the dialog itself last wrote. If the fields still show exactly this,
     * readHeightInput reuses heightValue instead of parsing the rounded text.
     */
    private String lastHeightText;
    /**
     * Same role for the weight field: kept equal to the formatted text written on a unit switch,
     * so switching back and forth does not compound the rounding from two decimals.
     */
    private String lastWeightText;
    private HeightWeightListener listener;
    /**
     * Read only by initViews: 1 shows only the weight views, 2 only the height views, and any
     * other value shows both.
     */
    private int layoutMode;
    /**
     * Left at the Java default of 0 unless setFocusTarget runs, so the weight field gets the first
     * focus by default.
     */
    private int focusTarget;

    /**
     * Receives the results; onDestroyView drops the reference, so no callback fires after the view
     * is gone.
     */
    public interface HeightWeightListener{

        /**
         * Both values arrive already passed through UnitConverter.fromWeightUnit and
         * fromHeightUnit, not in the display units.
         */
        void onConfirm(double weightValue, double heightValue);

        void onCancelled();

        /**
         * Fired from the unit toggles after the unit field changes, but before the value and text
         * are converted to the new unit.
         */
        void onWeightUnitChanged(int weightUnit);

        void onHeightUnitChanged(int heightUnit);
    }

    /**
     * The defaults match the class comment: pounds for weight, feet plus inches for height, and
     * both sections shown.
     */
    public HeightWeightDialog() {
        this.lastHeightText = "";
        this.lastWeightText = "";
        this.heightUnit = 3;
        this.weightUnit = 0;
        this.confirmLabel = "";
        this.layoutMode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because the dialog is built from it before onCreateView
        // runs.
        this.setStyle(STYLE_NO_TITLE, StringIds.dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the DialogFragment attaches the returned view to its own dialog
        // window.
        final View view = inflater.inflate(LayoutIds.heightWeightDialog, null);
        // Must precede initViews, which dereferences every bound field.
        this.bindViews(view);
        prepareState();
        this.initViews();
        this.getDialog().getWindow().setBackgroundDrawableResource(DrawableIds.dialogBackground);
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Focus target 0 selects the whole weight text and 1 selects the visible height field:
        // feet when heightUnit is 3, centimetres otherwise. Any other value focuses nothing. Any
        // exception here is printed and ignored, so the view is still returned.
        try {
            if (this.focusTarget == 0) {
                if (this.weightField != null) {
                    this.weightField.setSelection(0, this.weightField.getText().length());
                    this.weightField.requestFocus();
                }
            } else if (this.focusTarget == 1) {
                if (this.heightUnit == 3) {
                    if (this.feetInput != null) {
                        this.feetInput.setSelection(0, this.feetInput.getText().length());
                        this.feetInput.requestFocus();
                    }
                } else if (this.cmInput != null) {
                    this.cmInput.setSelection(0, this.cmInput.getText().length());
                    this.cmInput.requestFocus();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping the listener means a cancel or confirm callback cannot reach a caller whose
        // view was torn down; a later configure must supply it again.
        if (this.listener != null) {
            this.listener = null;
        }
        super.onDestroyView();
    }

    private void dismissDialog() {
        // Any exception from dismiss is printed and swallowed, so the button handlers that call it
        // never propagate it.
        try {
            this.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews(final View view) {
        this.cancelButton = view.findViewById(ResourceIds.cancelButton);
        this.confirmButton = view.findViewById(ResourceIds.confirmButton);
        this.weightField = view.findViewById(ResourceIds.weightInput);
        this.kgOption = view.findViewById(ResourceIds.kgOption);
        this.kgLabel = view.findViewById(ResourceIds.kgLabel);
        this.lbOption = view.findViewById(ResourceIds.lbOption);
        this.lbLabel = view.findViewById(ResourceIds.lbLabel);
        this.cmInputRow = view.findViewById(ResourceIds.cmInputRow);
        this.cmInput = view.findViewById(ResourceIds.cmInput);
        this.ftInputRow = view.findViewById(ResourceIds.ftInputRow);
        this.feetInput = view.findViewById(ResourceIds.feetInput);
        this.inchInput = view.findViewById(ResourceIds.inchInput);
        this.cmOption = view.findViewById(ResourceIds.cmOption);
        this.cmLabel = view.findViewById(ResourceIds.cmLabel);
        this.inOption = view.findViewById(ResourceIds.inOption);
        this.inLabel = view.findViewById(ResourceIds.inLabel);
        // Which of the four group views is shown depends on layoutMode in initViews.
        this.weightTitle = view.findViewById(ResourceIds.primaryGroupA);
        this.weightRow = view.findViewById(ResourceIds.primaryGroupB);
        this.heightTitle = view.findViewById(ResourceIds.secondaryGroupA);
        this.heightRow = view.findViewById(ResourceIds.secondaryGroupB);
    }

    /**
     * Returns the height in the form fromHeightUnit produces. If the visible text still equals
     * lastHeightText, the stored display value is converted; otherwise the fields are parsed
     * again.
     */
    private double readHeightInput() {
        double height;
        final String shownText;
        if (this.heightUnit == 3) {
            // Trimmed feet text and trimmed inch text are joined with nothing between them. This
            // matches lastHeightText, which updateHeightFields builds as feetText plus inchText.
            shownText = this.feetInput.getText().toString().trim() + this.inchInput.getText().toString().trim();
        } else {
            shownText = this.cmInput.getText().toString().trim();
        }
        if (this.lastHeightText.compareTo(shownText) == 0) {
            height = UnitConverter.fromHeightUnit(this.heightValue, this.heightUnit);
        } else {
            height = this.parseHeightInput();
        }
        return height;
    }

    /**
     * Same reuse-or-parse choice as readHeightInput. Because the weight touch listener rewrites
     * the field without its label, a touched field no longer matches lastWeightText and is parsed.
     */
    private double readWeightInput() {
        double weight;
        final String shownText = this.weightField.getText().toString().trim();
        if (this.lastWeightText.compareTo(shownText) == 0) {
            weight = UnitConverter.fromWeightUnit(this.weightValue, this.weightUnit);
        } else {
            weight = this.parseWeightText(shownText);
        }
        return weight;
    }

    /**
     * Parses the visible fields for the current unit and converts the result. On any
     * NumberFormatException, value is still 0.0, since it is only assigned after both parses
     * succeed. The result is then fromHeightUnit(0.0, unit).
     */
    private double parseHeightInput() {
        double height;
        double value = 0.0;
        try {
            // Height unit 3 is entered as separate feet and inch fields.
            if (this.heightUnit == 3) {
                String text = this.feetInput.getText().toString().trim();
                // The unit label is stripped, and an empty or lone "." becomes 0. Feet must be a
                // whole number: "5.5" makes Integer.parseInt throw.
                text = text.replace(getString(StringIds.feetUnit), "").trim();
                if (text.equals("") || text.equals(".")) {
                    text = "0";
                }
                int feetValue;
                double inchesValue;
                feetValue = Integer.parseInt(text);
                text = this.inchInput.getText().toString().trim();
                text = text.replace(this.getString(StringIds.inchUnit), "").trim();
                if (text.equals("") || text.equals(".")) {
                    text = "0";
                }
                inchesValue = Double.parseDouble(text);
                // Feet and inches are combined into a single count of inches before conversion.
                // For example, 5 feet and 7.5 inches gives 5 * 12 + 7.5 = 67.5.
                value = feetValue * 12 + inchesValue;
            } else {
                String text = this.cmInput.getText().toString().trim();
                text = text.replace(this.getString(StringIds.cmUnit), "").trim();
                if (text.equals("") || text.equals(".")) {
                    text = "0";
                }
                value = Double.parseDouble(text);
            }
            height = UnitConverter.fromHeightUnit(value, this.heightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            height = UnitConverter.fromHeightUnit(value, this.heightUnit);
        }
        return height;
    }

    private double parseWeightInput() {
        return this.parseWeightText(this.weightField.getText().toString().trim());
    }

    /**
     * Both weight labels are stripped, whichever unit is current, so text carrying either label
     * still parses. Unlike the height parser, a parse failure returns 0.0 directly without going
     * through the converter.
     */
    private double parseWeightText(String text) {
        double weight;
        double value = 0.0;
        try {
            String number =
                    text.replace(getString(StringIds.kgUnit), "").replace(getString(StringIds.lbUnit), "").trim();
            if (number.equals("") || number.equals(".")) {
                number = "0";
            }
            value = Double.parseDouble(number);
            weight = UnitConverter.fromWeightUnit(value, this.weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            weight = 0.0;
        }
        return weight;
    }

    private String unitLabel(int unit) {
        // Only 0 maps to the pound label; every other unit value gets the kilogram label.
        return this.getString((unit == 0) ? StringIds.lbUnit : StringIds.kgUnit);
    }

    private void prepareState() {
    }

    private void initViews() {
        // layoutMode 2 hides the weight views and 1 hides the height views. Any other value shows
        // all four.
        if (this.layoutMode == 2) {
            this.heightTitle.setVisibility(View.VISIBLE);
            this.heightRow.setVisibility(View.VISIBLE);
            this.weightTitle.setVisibility(View.GONE);
            this.weightRow.setVisibility(View.GONE);
        } else if (this.layoutMode == 1) {
            this.heightTitle.setVisibility(View.GONE);
            this.heightRow.setVisibility(View.GONE);
            this.weightTitle.setVisibility(View.VISIBLE);
            this.weightRow.setVisibility(View.VISIBLE);
        } else {
            this.heightTitle.setVisibility(View.VISIBLE);
            this.heightRow.setVisibility(View.VISIBLE);
            this.weightTitle.setVisibility(View.VISIBLE);
            this.weightRow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.confirmLabel)) {
            this.confirmButton.setText(this.confirmLabel);
        }
        // The initial weight text uses two decimals plus a label, while height goes through
        // updateHeightFields. That call receives heightValue converted back with fromHeightUnit,
        // because updateHeightFields expects the same form that readHeightInput returns.
        this.weightField.setText(UnitConverter.formatDecimal(2, this.weightValue) + " " + this.unitLabel(this.weightUnit));
        this.updateHeightFields(UnitConverter.fromHeightUnit(this.heightValue, this.heightUnit));
        this.weightField.setSelection(0, this.weightField.getText().length());
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // The keyboard opens with the dialog.
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // On ACTION_DOWN the label is removed so the user edits a bare number, and a zero value
        // clears the field for fresh typing. Returning false lets the EditText handle the touch
        // itself as well.
        this.weightField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                HeightWeightDialog.this.weightField.requestFocus();
                final double weight = HeightWeightDialog.this.parseWeightInput();
                if (weight == 0.0D) {
                    HeightWeightDialog.this.weightField.setText("");
                } else {
                    // The parsed weight is turned back into the display unit with toWeightUnit, so
                    // the bare number matches what was shown before the label was removed.
                    HeightWeightDialog.this.weightField
                            .setText(UnitConverter.formatDecimal(2, UnitConverter.toWeightUnit(weight, HeightWeightDialog.this.weightUnit)));
                }
                ((InputMethodManager) HeightWeightDialog.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(HeightWeightDialog.this.weightField, 0);
                return false;
            }
        });
        // On focus loss the label is restored after reparsing. An empty field becomes zero with
        // two decimals, since the parse of empty text yields 0.
        this.weightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (!hasFocus) {
                    HeightWeightDialog.this.weightField.setText(UnitConverter.formatDecimal(2, UnitConverter.toWeightUnit(HeightWeightDialog.this
                            .parseWeightInput(), HeightWeightDialog.this.weightUnit)) + " " + HeightWeightDialog.this
                            .unitLabel(HeightWeightDialog.this.weightUnit));
                }
            }
        });
        this.kgOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The current weight is read before weightUnit changes, because readWeightInput
                // converts with the unit in force. Reading after the change would interpret the
                // old number in the new unit.
                if (HeightWeightDialog.this.weightUnit != 1) {
                    final double weight = HeightWeightDialog.this.readWeightInput();
                    HeightWeightDialog.this.weightUnit = 1;
                    if (HeightWeightDialog.this.listener != null) {
                        HeightWeightDialog.this.listener.onWeightUnitChanged(HeightWeightDialog.this.weightUnit);
                    }
                    HeightWeightDialog.this.weightValue = UnitConverter.toWeightUnit(weight, HeightWeightDialog.this.weightUnit);
                    final String text = UnitConverter.formatDecimal(2, HeightWeightDialog.this.weightValue) + " " + HeightWeightDialog.this.unitLabel(HeightWeightDialog.this.weightUnit);
                    HeightWeightDialog.this.weightField.setText(text);
                    // Recording the written text lets a later switch or confirm reuse weightValue
                    // instead of reparsing the two-decimal text.
                    HeightWeightDialog.this.lastWeightText = text;
                    HeightWeightDialog.this.refreshUnitButtons();
                }
                // Both logging calls run on every click, even when kilograms was already selected
                // and nothing changed.
                ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "切换体重单位", "KG");
                Analytics.getInstance().track("身高体重输入对话框-切换体重单位-KG");
            }
        });
        this.lbOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Mirror of the kilogram toggle: read first in the old unit, then switch, convert
                // and rewrite the field.
                if (HeightWeightDialog.this.weightUnit != 0) {
                    final double weight = HeightWeightDialog.this.readWeightInput();
                    HeightWeightDialog.this.weightUnit = 0;
                    if (HeightWeightDialog.this.listener != null) {
                        HeightWeightDialog.this.listener.onWeightUnitChanged(HeightWeightDialog.this.weightUnit);
                    }
                    HeightWeightDialog.this.weightValue = UnitConverter.toWeightUnit(weight, HeightWeightDialog.this.weightUnit);
                    final String text = UnitConverter.formatDecimal(2, HeightWeightDialog.this.weightValue) + " " + HeightWeightDialog.this.unitLabel(HeightWeightDialog.this.weightUnit);
                    HeightWeightDialog.this.weightField.setText(text);
                    HeightWeightDialog.this.lastWeightText = text;
                    HeightWeightDialog.this.refreshUnitButtons();
                }
                ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "切换体重单位", "LB");
                Analytics.getInstance().track("身高体重输入对话框-切换体重单位-LB");
            }
        });
        // Shows the parsed height with String.valueOf, which gives unformatted text: 170 becomes
        // "170.0". A zero result clears the field, and the caret is moved to the end.
        this.cmInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                HeightWeightDialog.this.cmInput.requestFocus();
                final double height = HeightWeightDialog.this.parseHeightInput();
                if (height == 0.0D) {
                    HeightWeightDialog.this.cmInput.setText("");
                } else {
                    HeightWeightDialog.this.cmInput.setText(String.valueOf(height));
                }
                HeightWeightDialog.this.cmInput.setSelection(HeightWeightDialog.this.cmInput.getText().toString().length());
                return false;
            }
        });
        this.cmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (!hasFocus) {
                    // Focus loss rewrites the field with one decimal and the centimetre label,
                    // whatever was typed. Unparseable text ends up as the converted zero.
                    HeightWeightDialog.this.cmInput.setText(UnitConverter.formatDecimal(1, UnitConverter.toHeightUnit(HeightWeightDialog.this.parseHeightInput(), HeightWeightDialog.this.heightUnit)) + " " + HeightWeightDialog.this.getString(StringIds.cmUnit));
                }
            }
        });
        // Strips the feet label so the user edits a bare integer; 0 clears the field. Non-integer
        // text is left as it is, and the caret still moves to the end.
        this.feetInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                HeightWeightDialog.this.feetInput.requestFocus();
                if (HeightWeightDialog.this.feetInput.getText() != null) {
                    String text = HeightWeightDialog.this.feetInput.getText().toString().trim();
                    text = text.replace(HeightWeightDialog.this.getString(StringIds.feetUnit), "").trim();
                    if (!text.equals("") && !text.equals(".")) {
                        try {
                            final int value = Integer.parseInt(text);
                            if (value == 0) {
                                HeightWeightDialog.this.feetInput.setText("");
                            } else {
                                HeightWeightDialog.this.feetInput.setText(String.valueOf(value));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    HeightWeightDialog.this.feetInput.setSelection(HeightWeightDialog.this.feetInput.getText().toString().length());
                }
                return false;
            }
        });
        this.feetInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Empty text becomes "0". The feet label, after a space, is appended only when the
                // text does not already end with it, so an untouched "5 <label>" is not labelled
                // twice.
                if (!hasFocus) {
                    String text = HeightWeightDialog.this.feetInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        text = "0";
                    }
                    final String unit = HeightWeightDialog.this.getString(StringIds.feetUnit);
                    if (!text.endsWith(unit)) {
                        HeightWeightDialog.this.feetInput.setText(text + " " + unit);
                    }
                }
            }
        });
        // Same as the feet touch listener, except the inch value may be fractional, so it is
        // parsed as a double and shown through String.valueOf.
        this.inchInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                HeightWeightDialog.this.inchInput.requestFocus();
                if (HeightWeightDialog.this.inchInput.getText() != null) {
                    String text = HeightWeightDialog.this.inchInput.getText().toString().trim();
                    text = text.replace(HeightWeightDialog.this.getString(StringIds.inchUnit), "").trim();
                    if (!text.equals("") && !text.equals(".")) {
                        try {
                            final double value = Double.parseDouble(text);
                            if (value == 0.0) {
                                HeightWeightDialog.this.inchInput.setText("");
                            } else {
                                HeightWeightDialog.this.inchInput.setText(String.valueOf(value));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    HeightWeightDialog.this.inchInput.setSelection(HeightWeightDialog.this.inchInput.getText().toString().length());
                }
                return false;
            }
        });
        this.inchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Same relabelling rule as the feet field: empty becomes "0", and the label is
                // appended only if missing.
                if (!hasFocus) {
                    String text = HeightWeightDialog.this.inchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        text = "0";
                    }
                    final String unit = HeightWeightDialog.this.getString(StringIds.inchUnit);
                    if (!text.endsWith(unit)) {
                        HeightWeightDialog.this.inchInput.setText(text + " " + unit);
                    }
                }
            }
        });
        this.cmOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Log.e("----unit---", "" + HeightWeightDialog.this.heightUnit);
                // The height is read in the old unit before heightUnit changes. refreshUnitButtons
                // then clears focus, which can fire focus-loss listeners, before
                // updateHeightFields overwrites the fields with the converted height.
                if (HeightWeightDialog.this.heightUnit != 0) {
                    final double height = HeightWeightDialog.this.readHeightInput();
                    HeightWeightDialog.this.heightUnit = 0;
                    if (HeightWeightDialog.this.listener != null) {
                        HeightWeightDialog.this.listener.onHeightUnitChanged(HeightWeightDialog.this.heightUnit);
                    }
                    HeightWeightDialog.this.refreshUnitButtons();
                    HeightWeightDialog.this.updateHeightFields(height);
                    // heightValue is kept in the new display unit, consistent with the value
                    // configure stores.
                    HeightWeightDialog.this.heightValue = UnitConverter.toHeightUnit(height, HeightWeightDialog.this.heightUnit);
                    HeightWeightDialog.this.cmInput.requestFocus();
                }
                ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "切换身高单位", "CM");
                Analytics.getInstance().track("身高体重输入对话框-切换身高单位-CM");
            }
        });
        this.inOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Log.e("----unit---", "" + HeightWeightDialog.this.heightUnit);
                // Mirror of the centimetre toggle for unit 3: read, switch, refresh, rewrite the
                // feet and inch fields, then focus the feet field.
                if (HeightWeightDialog.this.heightUnit != 3) {
                    final double height = HeightWeightDialog.this.readHeightInput();
                    HeightWeightDialog.this.heightUnit = 3;
                    if (HeightWeightDialog.this.listener != null) {
                        HeightWeightDialog.this.listener.onHeightUnitChanged(HeightWeightDialog.this.heightUnit);
                    }
                    HeightWeightDialog.this.refreshUnitButtons();
                    HeightWeightDialog.this.updateHeightFields(height);
                    HeightWeightDialog.this.heightValue = UnitConverter.toHeightUnit(height, HeightWeightDialog.this.heightUnit);
                    HeightWeightDialog.this.feetInput.requestFocus();
                }
                ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "切换身高单位", "IN");
                Analytics.getInstance().track("身高体重输入对话框-切换身高单位-IN");
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (HeightWeightDialog.this.listener != null) {
                    HeightWeightDialog.this.listener.onCancelled();
                }
                ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "点击CANCEL", "");
                Analytics.getInstance().track("身高体重输入对话框-点击CANCEL");
                HeightWeightDialog.this.dismissDialog();
            }
        });
        // Weight from parseWeightInput goes on to the height check when it is below zero or
        // between 44.09 and 2200 inclusive. Anything else shows invalidWeight, so empty text (0)
        // is refused. Height is refused when it is at least 0 but below 20 or above 400, so an
        // empty height (0) or 15 shows invalidHeight. Only a pass on both calls onConfirm and
        // dismisses; a failure keeps the dialog open.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final double weight = HeightWeightDialog.this.parseWeightInput();
                if (Double.compare(weight, 0.0) < 0 || (Double.compare(weight, 44.09) >= 0 && Double.compare(weight, 2200.0) <= 0)) {
                    // Height uses readHeightInput, so an untouched field yields the stored value
                    // rather than the rounded text.
                    final double height = HeightWeightDialog.this.readHeightInput();
                    if (Double.compare(height, 0.0) >= 0 && (Double.compare(height, 20.0) < 0 || Double.compare(height, 400.0) > 0)) {
                        Toast.makeText(HeightWeightDialog.this.activity.getApplicationContext(), StringIds.invalidHeight, Toast.LENGTH_SHORT).show();
                        ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "点击NEXT", "失败-身高输入不合法");
                        ActionLogger.logEvent(HeightWeightDialog.this.activity, "体检单", "身高输入", "失败-不合法");
                    } else {
                        ActionLogger.logEvent(HeightWeightDialog.this.activity, "体检单", "体重输入", "成功");
                        ActionLogger.logEvent(HeightWeightDialog.this.activity, "体检单", "身高输入", "成功");
                        ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "点击NEXT", "成功");
                        Analytics.getInstance().track("身高体重输入对话框-点击NEXT");
                        if (HeightWeightDialog.this.listener != null) {
                            HeightWeightDialog.this.listener.onConfirm(weight, height);
                        }
                        HeightWeightDialog.this.dismissDialog();
                    }
                } else {
                    Toast.makeText(HeightWeightDialog.this.activity.getApplicationContext(), StringIds.invalidWeight, Toast.LENGTH_SHORT).show();
                    ActionLogger.logEvent(HeightWeightDialog.this.activity, "身高体重输入对话框", "点击NEXT", "失败-体重输入不合法");
                    ActionLogger.logEvent(HeightWeightDialog.this.activity, "体检单", "体重输入", "失败-不合法");
                }
            }
        });
        this.refreshUnitButtons();
    }

    /**
     * Takes a height in the form readHeightInput returns. It converts to the display unit, shows
     * only the row for the current unit, and records the exact text written in lastHeightText.
     */
    private void updateHeightFields(final double height) {
        this.cmInputRow.setVisibility(View.VISIBLE);
        this.ftInputRow.setVisibility(View.GONE);
        if (this.heightUnit == 3) {
            this.cmInputRow.setVisibility(View.GONE);
            this.ftInputRow.setVisibility(View.VISIBLE);
            // The display value is split into whole feet and remaining inches by
            // UnitConverter.toFeetAndInches. Each part gets a space and its label.
            final Pair<Integer, Double> ftIn = UnitConverter.toFeetAndInches(UnitConverter.toHeightUnit(height, this.heightUnit));
            final int feet = ftIn.first;
            final double inches = ftIn.second;
            final String feetText = String.valueOf(feet) + " " + this.getString(StringIds.feetUnit);
            final String inchText = String.valueOf(inches) + " " + this.getString(StringIds.inchUnit);
            this.lastHeightText = feetText + inchText;
            this.feetInput.setText(feetText);
            this.inchInput.setText(inchText);
        } else {
            // The centimetre text uses one decimal; both rows are reset at the top, so this branch
            // leaves only the centimetre row visible.
            final String cmText = UnitConverter.formatDecimal(1, UnitConverter.toHeightUnit(height, this.heightUnit)) + " " + this.getString(StringIds.cmUnit);
            this.cmInput.setText(cmText);
            this.lastHeightText = cmText;
        }
    }

    /**
     * Hides the keyboard and clears focus from all four inputs, then highlights the selected
     * toggles. A weightUnit other than 0 or 1 leaves the weight toggles as they were. heightUnit 0
     * or 2 highlights the centimetre toggle, 1 or 3 highlights the other one, and any other value
     * changes neither.
     */
    private void refreshUnitButtons() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.weightField.getWindowToken(), 0);
        this.feetInput.clearFocus();
        this.inchInput.clearFocus();
        this.cmInput.clearFocus();
        this.weightField.clearFocus();
        if (this.weightUnit == 0) {
            this.lbLabel.setTextColor(this.activity.getResources().getColor(ColorIds.unitSelectedText));
            this.lbLabel.setBackgroundResource(DrawableIds.unitSelectedBg);
            this.kgLabel.setTextColor(Color.parseColor("#979797"));
            this.kgLabel.setBackgroundResource(DrawableIds.unitNormalBg);
        } else if (this.weightUnit == 1) {
            this.kgLabel.setTextColor(this.activity.getResources().getColor(ColorIds.unitSelectedText));
            this.kgLabel.setBackgroundResource(DrawableIds.unitSelectedBg);
            this.lbLabel.setTextColor(Color.parseColor("#979797"));
            this.lbLabel.setBackgroundResource(DrawableIds.unitNormalBg);
        }
        switch (this.heightUnit) {
            case 0:
            case 2: {
                this.cmLabel.setTextColor(this.activity.getResources().getColor(ColorIds.unitSelectedText));
                this.cmLabel.setBackgroundResource(DrawableIds.unitSelectedBg);
                this.inLabel.setTextColor(Color.parseColor("#979797"));
                this.inLabel.setBackgroundResource(DrawableIds.unitNormalBg);
                break;
            }
            case 1:
            case 3: {
                this.inLabel.setTextColor(this.activity.getResources().getColor(ColorIds.unitSelectedText));
                this.inLabel.setBackgroundResource(DrawableIds.unitSelectedBg);
                this.cmLabel.setTextColor(Color.parseColor("#979797"));
                this.cmLabel.setBackgroundResource(DrawableIds.unitNormalBg);
                break;
            }
        }
    }

    /**
     * The activity is kept for the listeners; it must be attached before any touch or click
     * handler runs.
     */
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Only stores the configuration through configure with layoutMode 0 and an empty confirm
     * label. Showing the fragment is left to the caller, and this must happen before the view is
     * created.
     */
    public void openDialog(final int weightUnit, final double weight, final int heightUnit, final double height, final HeightWeightListener listener) {
        this.configure(0, weightUnit, weight, heightUnit, height, listener, "");
    }

    public void openDialogWithLabel(final int weightUnit, final double weight, final int heightUnit, final double height,
                                    final HeightWeightListener listener, final String confirmLabel) {
        this.configure(0, weightUnit, weight, heightUnit, height, listener, confirmLabel);
    }

    /**
     * Must run before the view is built, since initViews reads these fields. The weight and height
     * are converted once into the display unit, and an empty confirmLabel keeps the button's own
     * text.
     */
    public void configure(final int layoutMode, final int weightUnit, final double weightValue, final int heightUnit, final double heightValue, final HeightWeightListener listener, final String confirmLabel) {
        this.weightUnit = weightUnit;
        this.weightValue = UnitConverter.toWeightUnit(weightValue, weightUnit);
        this.heightUnit = heightUnit;
        this.heightValue = UnitConverter.toHeightUnit(heightValue, heightUnit);
        this.listener = listener;
        this.layoutMode = layoutMode;
        this.confirmLabel = confirmLabel;
    }

    /**
     * Read once in onCreateView, so it must be set before the dialog is shown: 0 for weight, 1 for
     * height.
     */
    public void setFocusTarget(final int focusTarget) {
        this.focusTarget = focusTarget;
    }

    /**
     * Covers cancellation by the back key or an outside touch. The cancel button calls onCancelled
     * itself and then dismisses, which does not pass through onCancel.
     */
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.listener != null) {
            this.listener.onCancelled();
        }
    }
}
