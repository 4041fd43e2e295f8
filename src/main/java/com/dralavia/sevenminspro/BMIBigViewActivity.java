/*
 * Builds its view in code, with no layout file: a vertical LinearLayout that fills the screen and
 * holds one BmiGraphView sized to match its parent.
 */
package com.dralavia.sevenminspro;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.bmi.BmiGraphView;

/** The BMI scale at full size, with the BMI the BMI card hands on. */
public class BMIBigViewActivity extends AppCompatActivity {
    public static final String EXTRA_BMI = "bmi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        BmiGraphView graphView = new BmiGraphView(this);
        // The extra is read as a double and narrowed to float. A missing extra gives 0, so the
        // graph shows a BMI of 0.
        graphView.setResult((float) getIntent().getDoubleExtra(EXTRA_BMI, 0));
        layout.addView(graphView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }
}
