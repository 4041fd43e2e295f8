/*
 * A dialog for entering a body weight for a chosen day, with a month header, previous/next month
 * arrows and a horizontal day picker. Each edit is parsed and range-checked as it is typed, and
 * the result enables or disables the positive button. Saving parses the text again, converts it to
 * the stored unit and hands a pair of day-start time and weight to the listener. Picking another
 * day reloads that day's stored weight into the field. initData sets up the weight input before
 * the date picker, because the picker's change listener writes into the text field.
 */
package com.dralavia.sevenminspro.dialog.weightsetdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.drive.GoogleSignInHelper;
import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.feedback.UnitConverter;
import fit.FitCallback;
import fit.FitController;
import app.googlefit.ActivityResultHandler;
import app.googlefit.FitPrefs;
import app.util.DateUtils;
import app.weight.WeightFormatter;
import app.weight.WeightRounder;

import com.google.android.material.textfield.TextInputLayout;
import com.dralavia.sevenminspro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeightInputDialog extends WeightSetBaseDialog {

  /**
   * Cast to Activity when fitness authorization is requested, so it must be an Activity on that
   * path.
   */
  private Context context;
  private WeightDialogListener listener;
  private Button saveButton;
  private EditText weightEditText;
  private TextInputLayout weightInputLayout;
  private HorizontalDatePicker weightDatePicker;

  /**
   * Read from PreferenceStore at construction; 0 selects pounds, and any other value is passed to
   * UnitConverter for display and storage conversion.
   */
  private int unitType;

  /**
   * Starts as the moment of construction and moves with the month arrows and the day picker.
   */
  private Date selectedDate;
  /**
   * Four days after initDatePicker runs; next-month steps past it are ignored.
   */
  private Date maxDate;
  /**
   * Two years before initDatePicker runs; previous-month steps before it are ignored.
   */
  private Date minDate;

  private TextView monthText;
  /**
   * Formats the month header in the device's configured locale.
   */
  private SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecoder.decode("", ""), getContext().getResources().getConfiguration().locale);
  private ImageView preMonthButton;
  private ImageView nextMonthButton;

  private TextView weightUnitText;
  private boolean isFirstLoad = true;

  /**
   * Receives the dialog's outcomes: a saved day/weight pair, a request to pick a unit after the
   * dialog is dismissed, or a cancel from the negative button or a dialog cancel.
   */
  public interface WeightDialogListener {
    public void onSaveWeight(Pair<Long, Double> result);

    public void onChooseUnit();

    public void cancel();
  }

  /**
   * Sets only the theme and context; the public constructor adds the unit, listener and starting
   * date.
   */
  private WeightInputDialog(Context context) {
    super(context, R.style.v7_alert_dialog_theme);
    this.context = context;
  }

  public WeightInputDialog(Context context, WeightDialogListener listener) {
    this(context);
    unitType = PreferenceStore.getWeightUnit(context);
    this.listener = listener;
    selectedDate = Calendar.getInstance().getTime();
  }


  @Override
  int getLayoutRes() {
    return R.layout.weight_dialog;
  }

  @Override
  void initViews() {
    // The authorization check runs before saveWeight, while the text still holds the value being
    // saved.
    setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.save), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        EventHelper.logEvent(context, StringDecoder.decode("", ""));
        requestFitPermission();
        hideKeyboard();
        saveWeight();
      }
    });
    setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        EventHelper.logEvent(context, StringDecoder.decode("", ""));
        hideKeyboard();
        if (listener != null) {
          listener.cancel();
        }
      }
    });
    // The dialog is dismissed before onChooseUnit, so the listener can open its unit chooser
    // without this dialog on top.
    setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.choose_unit), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        EventHelper.logEvent(context, StringDecoder.decode("", ""));
        requestFitPermission();
        hideKeyboard();
        dismiss();
        if (listener != null) {
          listener.onChooseUnit();
        }
      }
    });
    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // The button exists only once the dialog is shown, so saveButton stays null before then
        // and the text watcher checks for that.
        saveButton = getButton(DialogInterface.BUTTON_POSITIVE);
      }
    });
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        EventHelper.logEvent(context, StringDecoder.decode("", ""));
        hideKeyboard();
        // The listener call is posted rather than made directly, so it runs after the current
        // cancel handling returns.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.cancel();
            }
          }
        });
      }
    });
  }

  @Override
  void initData() {
    initWeightInput();
    initDatePicker();
  }

  /**
   * Any failure, including getCurrentFocus returning null when no view has focus, is caught and
   * printed so closing the dialog still goes on.
   */
  private void hideKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(StringDecoder.decode("", ""));
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_IMPLICIT_ONLY);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initWeightInput() {
    weightInputLayout = findViewById(R.id.weight_input_layout);
    weightEditText = weightInputLayout.getEditText();
    weightUnitText = findViewById(R.id.weightUnit);
    // Fills the field with the stored weight for the starting day; all of it is then selected so
    // the first keystroke replaces it.
    updateWeightText();
    weightEditText.setSelection(0, weightEditText.getText().length());
    weightEditText.requestFocus();
    if (getWindow() != null) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    if (isImperialUnit()) {
      weightUnitText.setText(getContext().getString(R.string.lbs));
    } else {
      // The kilogram label is lowercased, while the pound label is shown as the resource gives it.
      weightUnitText.setText(getContext().getString(R.string.kg).toLowerCase());
    }

    weightUnitText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventHelper.logEvent(context, StringDecoder.decode("", ""));
        requestFitPermission();
        dismiss();
        if (listener != null) {
          listener.onChooseUnit();
        }
      }
    });
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {

      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
      }

      // Blank input shows an error and disables saving, and so does input matching the decoded
      // value. Otherwise saving is enabled and the value goes on to parsing and the range check.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        weightInputLayout.setErrorEnabled(false);
        if (s.toString().trim().equals("") || s.toString().trim().equals(StringDecoder.decode("", ""))) {
          weightInputLayout.setErrorEnabled(true);
          weightInputLayout.setError(getContext().getString(R.string.number_invalid));
          if (saveButton != null) {
            saveButton.setEnabled(false);
          }
          return;
        } else {
          if (saveButton != null) {
            saveButton.setEnabled(true);
          }
        }
        String currentWeight;
        currentWeight = s.toString().trim();
        if (currentWeight.equals("")) {
          return;
        }
        // When the decoded marker sits at the start or end, every occurrence is removed; if
        // nothing is left, the method returns and the button stays as set above.
        if (currentWeight.indexOf(StringDecoder.decode("", "")) != -1) {
          if (currentWeight.endsWith(StringDecoder.decode("", "")) || currentWeight.startsWith(StringDecoder.decode("", ""))) {
            currentWeight = currentWeight.replace(StringDecoder.decode("", ""), "");
            if (TextUtils.isEmpty(currentWeight)) {
              return;
            }
          }
        }
        double weight;
        try {
          weight = Double.valueOf(currentWeight);
        } catch (Exception e) {
          // An unparseable value is checked as 0, which is below both lower bounds, so the error
          // shows and saving is disabled.
          validateWeight(0);
          return;
        }
        if (isImperialUnit()) {
          WeightRounder.round(weight);
        }
        validateWeight(weight);
      }

    };

    weightEditText.addTextChangedListener(textWatcher);
  }

  private void initDatePicker() {
    LinearLayout monthLayout = findViewById(R.id.month_layout);
    weightDatePicker = findViewById(R.id.weight_date_picker);
    monthLayout.setVisibility(View.VISIBLE);
    weightDatePicker.setVisibility(View.VISIBLE);
    preMonthButton = findViewById(R.id.pre_month_btn);
    nextMonthButton = findViewById(R.id.next_month_btn);
    monthText = findViewById(R.id.month_text);
    // Moves back one month; Calendar clamps the day, so the 31st becomes the last day of a shorter
    // month. Steps earlier than minDate are dropped.
    preMonthButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        c.add(Calendar.MONTH, -1);
        Date date = c.getTime();
        if (date.before(minDate)) {
          return;
        }
        selectedDate = date;
        weightDatePicker.setSelectedDate(selectedDate);
        updateMonthText();
      }
    });
    nextMonthButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);

        c.add(Calendar.MONTH, 1);
        Date date = c.getTime();
        if (date.after(maxDate)) {
          return;
        }
        selectedDate = date;
        weightDatePicker.setSelectedDate(selectedDate);
        updateMonthText();
      }
    });
    // A day picked in the strip replaces the selected date and reloads that day's stored weight,
    // overwriting any value typed so far.
    weightDatePicker.setSelectedDateChangeListener(new DateAdapter.OnSelectedDateChangedListener() {
      @Override
      public void onSelectedDateChanged(Date preSelectedDate, Date selectedDate) {
        if (WeightInputDialog.this.selectedDate != selectedDate) {
          WeightInputDialog.this.selectedDate = selectedDate;
          updateMonthText();
          refreshWeightText();
        }
      }
    });
    // Runs before minDate and maxDate are set; it reads only selectedDate and the clock.
    updateMonthText();
    Calendar minCal = Calendar.getInstance();
    minCal.add(Calendar.YEAR, -2);
    minDate = minCal.getTime();
    Calendar maxCal = Calendar.getInstance();
    maxCal.add(Calendar.DAY_OF_MONTH, 4);
    maxDate = maxCal.getTime();
    // The strip covers two years back to four days ahead, while the current time is passed
    // separately through setMaxDate.
    weightDatePicker.setDateRange(minDate, maxDate);
    weightDatePicker.setMaxDate(Calendar.getInstance().getTime());
    weightDatePicker.setSelectedDate(selectedDate);
  }

  private boolean isImperialUnit() {
    return unitType == 0;
  }

  private void updateMonthText() {
    String dateText = monthFormat.format(selectedDate);
    monthText.setText(dateText);
    // Next month is disabled once the selected date is later than now.
    if (selectedDate.after(Calendar.getInstance().getTime())) {
      nextMonthButton.setEnabled(false);
    } else {
      nextMonthButton.setEnabled(true);
    }
  }

  private void updateWeightText() {
    // Values are keyed by the start of the day in GMT. Stored values are kept in the unit shown
    // for unitType 0, so only other units are converted and rounded for display.
    double weight = RecordStore.getValueAtTime(context, DateUtils.truncateToDayGmt(selectedDate.getTime()));
    if (!isImperialUnit()) {
      weight = WeightRounder.round(UnitConverter.toWeightUnit(weight, unitType));
    }
    weightEditText.setText(WeightFormatter.format(weight + ""));
  }

  public void refreshWeightText() {
    updateWeightText();
  }

  /**
   * Blank text only shows a toast. A marker-only value, a parse failure or an out-of-range value
   * sets the field error and refocuses it. A valid value is converted back to the stored unit, the
   * dialog is dismissed, and then the listener gets the pair.
   */
  private void saveWeight() {
    String currentWeight;
    currentWeight = weightEditText.getText().toString().trim();
    if (currentWeight.equals("")) {
      Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.weightnotnull), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    if (currentWeight.indexOf(StringDecoder.decode("", "")) != -1) {
      if (currentWeight.endsWith(StringDecoder.decode("", "")) || currentWeight.startsWith(StringDecoder.decode("", ""))) {
        currentWeight = currentWeight.replace(StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(currentWeight)) {
          weightInputLayout.setErrorEnabled(true);
          weightInputLayout.setError(getContext().getString(R.string.number_invalid));
          weightEditText.requestFocus();
          return;
        }
      }
    }
    double weight;
    try {
      weight = Double.valueOf(currentWeight);
    } catch (Exception e) {
      weightInputLayout.setErrorEnabled(true);
      weightInputLayout.setError(getContext().getString(R.string.number_invalid));
      weightEditText.requestFocus();
      return;
    }
    if (!validateWeight(weight)) {
      weightInputLayout.setErrorEnabled(true);
      weightInputLayout.setError(getContext().getString(R.string.number_invalid));
      weightEditText.requestFocus();
      return;
    }

    if (isImperialUnit()) {
      weight = WeightRounder.round(weight);
    } else {
      weight = UnitConverter.fromWeightUnit(weight, unitType);
    }
    dismiss();

    if (listener != null) {
      // Uses the same GMT day truncation as updateWeightText, so a saved value is read back under
      // the same key.
      long time = DateUtils.truncateToDayGmt(selectedDate.getTime());
      Pair<Long, Double> result = new Pair<Long, Double>(time, weight);
      listener.onSaveWeight(result);
    }
  }

  /**
   * 判断是否在范围内，（可能）弹提示框
   */
  private boolean validateWeight(double weight) {
    if (isOutOfRange(weight)) {
      weightInputLayout.setErrorEnabled(true);
      weightInputLayout.setError(getContext().getString(R.string.number_invalid));
      weightEditText.requestFocus();
      saveButton.setEnabled(false);
      return false;
    } else {
      weightInputLayout.setErrorEnabled(false);
      saveButton.setEnabled(true);
      return true;
    }
  }

  /**
   * Both bounds are inclusive: in pounds 44.09 and 2200 pass while 44.08 fails, and in other units
   * 20 to 997.9 pass.
   */
  private boolean isOutOfRange(double weight) {
    if (isImperialUnit()) {
      if (weight > 2200 || weight < 44.09) {
        return true;
      } else {
        return false;
      }
    } else {
      if (weight > 997.9 || weight < 20) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * 将当前填写的数据提交
   */
  private void requestFitPermission() {
    String currentWeight;
    currentWeight = weightEditText.getText().toString().trim();
    if (currentWeight.equals("")) {
      return;
    }
    double weight;
    if (currentWeight.indexOf(StringDecoder.decode("", "")) != -1) {
      if (currentWeight.endsWith(StringDecoder.decode("", "")) || currentWeight.startsWith(StringDecoder.decode("", ""))) {
        currentWeight = currentWeight.replace(StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(currentWeight)) {
          return;
        }
      }
    }
    try {
      weight = Double.valueOf(currentWeight);
    } catch (Exception e) {
      return;
    }
    if (isOutOfRange(weight)) {
      return;
    }

    // A shared FitController instance, not one owned by this dialog.
    final FitController fitController = FitController.instance;
    if (fitController.needsAuthorization(getContext(), (float) weight, true)) {
      fitController.requestAuthorization((Activity) context, new FitCallback() {
        @Override
        public void onSuccess() {
          // After authorization succeeds, ActivityResultHandler is started, the sync state is
          // reset and fitness syncing is enabled in FitPrefs.
          new ActivityResultHandler((Activity) context).start();
          GoogleSignInHelper.resetSyncState(getContext());
          FitPrefs.setEnabled(getContext(), true);
        }

        @Override
        public void onError() {
          // Errors and warnings show only a short toast; a cancel does nothing.
          Toast.makeText(getOwnerActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWarning() {
          Toast.makeText(getOwnerActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
      });
    }
  }
}
