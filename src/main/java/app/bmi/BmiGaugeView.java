/*
 * Draws a fixed-height gauge: eight coloured bands sized in proportion to their BMI width between
 * 13.5 and 41.5, the value and its band name as text above, and a black marker at the value.
 * setBMIValue and the colour setters only store a field and call invalidate, so onDraw repaints
 * from those fields. bandOf maps a value to the index that both NAMES and colors use.
 */
package app.bmi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import app.res.StringIds;

/**
 * The small BMI gauge of the BMI card and the result page: a bar of the BMI bands in the colours
 * of BmiColors, a marker at the value, and the value with its band's name.
 */
public class BmiGaugeView extends View {
    /** Band edges, as BmiGraphView classifies a result. */
    private static final float[] LIMITS = {13.5f, 15f, 16f, 18.5f, 25f, 30f, 35f, 40f, 41.5f};
    /**
     * Eight names for the nine edges, in the same order as colors, so index i names the band from
     * LIMITS[i] to LIMITS[i + 1].
     */
    private static final int[] NAMES = {StringIds.verySeverelyUnderweight, StringIds.severelyUnderweight,
            StringIds.underweight, StringIds.normal, StringIds.overweight, StringIds.obeseClass1,
            StringIds.obeseClass2, StringIds.obeseClass3};
    private final int[] colors = {BmiColors.brownColor(), BmiColors.tealColor(), BmiColors.blueColor(),
            BmiColors.greenColor(), BmiColors.limeColor(), BmiColors.orangeColor(), BmiColors.redColor(),
            BmiColors.oliveColor()};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private double bmiValue;
    private int backgroundColor = Color.WHITE;
    private int unitTextColor = Color.DKGRAY;

    public BmiGaugeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // 64dp, the same height that onMeasure always sets.
        setMinimumHeight((int) (64 * density));
    }

    public void setBMIValue(double bmi) {
        bmiValue = bmi;
        invalidate();
    }

    public double getBMIValue() {
        return bmiValue;
    }

    /** A colour such as "#ffffff"; text that is no colour keeps the current one. */
    public void setViewBackGroundColor(String color) {
        backgroundColor = parse(color, backgroundColor);
        invalidate();
    }

    public void setUnitTextColor(String color) {
        unitTextColor = parse(color, unitTextColor);
        invalidate();
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The index of the band the value falls in (0 to 7). */
    public static int bandOf(double bmi) {
        int band = 0;
        // Values below 15 stay in band 0, and the band < 7 check keeps values from 40 up in band
        // 7. For 22, the loop passes 15, 16 and 18.5 but stops at 25, giving band 3.
        while (band < 7 && bmi >= LIMITS[band + 1]) {
            band++;
        }
        return band;
    }

    /** The value to one decimal and its band's name, or "" with no value. */
    public String getText() {
        // Zero or a negative value means no value: no text here and no marker in onDraw.
        if (bmiValue <= 0) {
            return "";
        }
        // Locale.ENGLISH keeps a point as the decimal sign in every locale, so 22.46 shows as
        // "22.5".
        return String.format(Locale.ENGLISH, "%.1f", bmiValue) + " " + getContext().getString(NAMES[bandOf(bmiValue)]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec; the width takes the spec's size, or the minimum
        // width when the spec is unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (64 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        float width = getWidth();
        float top = 28 * density;
        float bottom = top + 12 * density;
        float span = LIMITS[8] - LIMITS[0];
        for (int i = 0; i < 8; i++) {
            paint.setColor(colors[i]);
            // Each band's edges are scaled by width / 28. On a 280-pixel view, the normal band
            // from 18.5 to 25 runs from x 50 to x 115.
            canvas.drawRect((LIMITS[i] - LIMITS[0]) / span * width, top, (LIMITS[i + 1] - LIMITS[0]) / span * width, bottom, paint);
        }
        paint.setTextSize(14 * density);
        paint.setColor(unitTextColor);
        canvas.drawText(getText(), 4 * density, 20 * density, paint);
        if (bmiValue > 0) {
            // The value is clamped to the bar's ends first, so a BMI of 45 puts the marker at the
            // right edge. The marker is 2dp wide and reaches 4dp beyond the bar above and below.
            float x = (float) ((Math.max(LIMITS[0], Math.min(LIMITS[8], bmiValue)) - LIMITS[0]) / span * width);
            paint.setColor(Color.BLACK);
            canvas.drawRect(x - density, top - 4 * density, x + density, bottom + 4 * density, paint);
        }
    }
}
