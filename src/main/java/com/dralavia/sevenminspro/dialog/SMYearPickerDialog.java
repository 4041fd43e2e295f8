package com.dralavia.sevenminspro.dialog;

import android.view.View;

import com.zj.ui.resultpage.util.PickerStyleUtils;

public class SMYearPickerDialog extends SMDatePickerDialog {
    @Override
    protected void initView(View view) {
        super.initView(view);

        // Linking and styling apply only on API 11 and up; older devices keep the parent's view as
        // built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            PickerStyleUtils.linkPickers(picker, pickerView);
            PickerStyleUtils.applyStyle(pickerView);
        }
    }

}
