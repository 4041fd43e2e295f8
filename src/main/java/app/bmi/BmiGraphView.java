/*
 * Paints a vertical BMI scale as solid coloured bands, with category names on the left, numeric
 * ranges on the right, and a coloured line marking one result. setResult stores the value and runs
 * colorForResult, which records the result's category in categoryIndex. On draw, the view first
 * stretches itself to fill its parent below its own top. drawBands then paints the scale and
 * finishes with drawResultMarker, which uses that index to place the line. Boundaries are drawn at
 * bandEdges positions, while the result is located against the true thresholds in categoryLimits.
 */
package app.bmi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.LinearLayout;

import android.view.View;

import app.res.StringIds;

public class BmiGraphView extends View {

    /**
     * Named indexes into bandEdges and categoryLimits; the topmost edge, index 8, is written as a
     * literal.
     */
    private final int slot0 = 0;
    private final int slot1 = 1;
    private final int slot2 = 2;
    private final int slot3 = 3;
    private final int slot4 = 4;
    private final int slot5 = 5;
    private final int slot6 = 6;
    private final int slot7 = 7;

    /**
     * Scale values at which each category boundary is drawn, bottom to top, spanning 25 units;
     * some differ from the real thresholds in categoryLimits, for example 16 is drawn at 16.5 and
     * 30 at 29.
     */
    private final float[] bandEdges = new float[] {13.5f, 15f, 16.5f, 18.5f, 25f, 29f, 33f, 37f, 38.5f};

    /**
     * Real category thresholds in the same index order as bandEdges; a result between limits i and
     * i+1 is mapped onto the drawn span between bandEdges i and i+1.
     */
    private final float[] categoryLimits = new float[] {13.5f, 15f, 16f, 18.5f, 25f, 30f, 35f, 40f, 41.5f};

    private Context context;

    /**
     * Screen density, multiplied into every size given in density-independent pixels.
     */
    private float density;

    private float result;

    /**
     * Set at the start of each draw, and read by the drawing helpers in place of getWidth and
     * getHeight.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Set as a side effect of colorForResult. drawResultMarker reads it, so setResult must run
     * before the view is drawn.
     */
    private int categoryIndex = 0;

    public BmiGraphView(Context context) {
        super(context);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each slotNBmiPosY is the fraction of the view height from the top down to edge N, computed
     * as (38.5 - edge) / 25, so edge 3 (18.5) sits at 0.8 and edge 7 (37) at 0.06.
     */
    private void drawBands(Canvas canvas) {

        float bmiRange = bandEdges[8] - bandEdges[slot0];
        float slot7BmiPosY = (bandEdges[8] - bandEdges[slot7]) / bmiRange;
        float slot6BmiPosY = (bandEdges[8] - bandEdges[slot6]) / bmiRange;
        float slot5BmiPosY = (bandEdges[8] - bandEdges[slot5]) / bmiRange;
        float slot4BmiPosY = (bandEdges[8] - bandEdges[slot4]) / bmiRange;
        float slot3BmiPosY = (bandEdges[8] - bandEdges[slot3]) / bmiRange;
        float slot2BmiPosY = (bandEdges[8] - bandEdges[slot2]) / bmiRange;
        float slot1BmiPosY = (bandEdges[8] - bandEdges[slot1]) / bmiRange;
        float slot0BmiPosY = (bandEdges[8] - bandEdges[slot0]) / bmiRange;

        // Each colour appears twice with both of its stops on the same band boundaries, so the
        // gradient jumps between colours instead of blending; olive covers 0 to 0.06 at the top
        // and brown 0.94 to 1.0 at the bottom.
        final Shader shader = new LinearGradient(0, 0, 0, viewHeight,
                new int[] {
                    BmiColors.oliveColor(), BmiColors.oliveColor(),
                    BmiColors.redColor(), BmiColors.redColor(),
                    BmiColors.orangeColor(), BmiColors.orangeColor(),
                    BmiColors.limeColor(), BmiColors.limeColor(),
                    BmiColors.greenColor(), BmiColors.greenColor(),
                    BmiColors.blueColor(), BmiColors.blueColor(),
                    BmiColors.tealColor(), BmiColors.tealColor(),
                    BmiColors.brownColor(), BmiColors.brownColor(),
                },
                new float[] {
                    0, slot7BmiPosY,
                    slot7BmiPosY, slot6BmiPosY,
                    slot6BmiPosY, slot5BmiPosY,
                    slot5BmiPosY, slot4BmiPosY,
                    slot4BmiPosY, slot3BmiPosY,
                    slot3BmiPosY, slot2BmiPosY,
                    slot2BmiPosY, slot1BmiPosY,
                    slot1BmiPosY, slot0BmiPosY
                }, Shader.TileMode.CLAMP);

        Paint p = new Paint();
        p.setShader(shader);
        p.setAntiAlias(true);

        final RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, p);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);

        // Left labels get the band's top fraction and its pixel height; right labels get the sum
        // of the band's two edge fractions, which drawRightLabel halves to reach the band's
        // middle.
        drawBandLabel(context.getString(StringIds.verySeverelyUnderweight), textPaint, canvas, slot1BmiPosY, (slot0BmiPosY - slot1BmiPosY) * viewHeight);
        drawRightLabel("<15.0", textPaint, canvas, slot0BmiPosY + slot1BmiPosY);

        drawBandLabel(context.getString(StringIds.severelyUnderweight), textPaint, canvas, slot2BmiPosY, (slot1BmiPosY - slot2BmiPosY) * viewHeight);
        drawRightLabel("15.0-16.0", textPaint, canvas, slot1BmiPosY + slot2BmiPosY);

        drawBandLabel(context.getString(StringIds.underweight), textPaint, canvas, slot3BmiPosY, (slot2BmiPosY - slot3BmiPosY) * viewHeight);
        drawRightLabel("16.0-18.5", textPaint, canvas, slot2BmiPosY + slot3BmiPosY);

        drawBandLabel(context.getString(StringIds.normal), textPaint, canvas, slot4BmiPosY, (slot3BmiPosY - slot4BmiPosY) * viewHeight);
        drawRightLabel("18.5-25.0", textPaint, canvas, slot3BmiPosY + slot4BmiPosY);

        drawBandLabel(context.getString(StringIds.overweight), textPaint, canvas, slot5BmiPosY, (slot4BmiPosY - slot5BmiPosY) * viewHeight);
        drawRightLabel("25.0-30.0", textPaint, canvas, slot4BmiPosY + slot5BmiPosY);

        drawBandLabel(context.getString(StringIds.obeseClass1), textPaint, canvas, slot6BmiPosY, (slot5BmiPosY - slot6BmiPosY) * viewHeight);
        drawRightLabel("30.0-35.0", textPaint, canvas, slot5BmiPosY + slot6BmiPosY);

        drawBandLabel(context.getString(StringIds.obeseClass2), textPaint, canvas, slot7BmiPosY, (slot6BmiPosY - slot7BmiPosY) * viewHeight);
        drawRightLabel("35.0-40.0", textPaint, canvas, slot6BmiPosY + slot7BmiPosY);

        // The top band starts at fraction 0, so slot7BmiPosY alone is the edge sum for its range
        // label.
        drawBandLabel(context.getString(StringIds.obeseClass3), textPaint, canvas, 0, slot7BmiPosY * viewHeight);
        drawRightLabel(">40", textPaint, canvas, slot7BmiPosY);

        // Drawn last so the marker and its shaded strip lie over the bands and labels.
        drawResultMarker(canvas);
    }

    /**
     * Draws white, shadowed text 10 dp from the left, with its baseline below the band top by the
     * text's ascent minus descent plus a tenth of the band height.
     */
    private void drawBandLabel(String label, Paint textPaint, Canvas canvas, float topFraction, float height) {

        textPaint.setTextSize(14 * density);
        textPaint.setShadowLayer(1.5f, 0, 2, Color.BLACK);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(label, 10 * density, (topFraction * viewHeight + (-textPaint.ascent() - textPaint.descent()) + height * 10 / 100), textPaint);
    }

    private void drawResultMarker(Canvas canvas) {
        // Pixel height above the bottom of each drawn edge; in a 500 px view, edge 3 (18.5) is
        // (18.5 - 13.5) / 25 * 500 = 100.
        float[] edgeHeights = new float[9];
        for (int i = 0; i < bandEdges.length; i++) {
            float bmiRange = bandEdges[8] - bandEdges[slot0];
            edgeHeights[i] = ((bandEdges[i] - bandEdges[slot0]) / bmiRange) * viewHeight;
            Log.e("valeuPositionY", viewHeight + "..." + edgeHeights[i]);
        }

        Paint p = new Paint();
        p.setAntiAlias(true);

        Rect bounds = new Rect();

        float markerHeight = 0f;
        boolean outOfBounds = false;
        // Results at or below the lowest limit pin the marker to the bottom (0), and results above
        // the highest limit pin it to the top; both cases skip interpolation.
        if (result <= categoryLimits[slot0]) {
            outOfBounds = true;
        } else if (result > categoryLimits[categoryLimits.length - 1]) {
            outOfBounds = true;
            markerHeight = viewHeight;
        }

        // Interpolate the result within its category onto the drawn band positions
        if (!outOfBounds) {
            // categoryIndex comes from the last colorForResult call. In a 500 px view, a result of
            // 22 is in category 3 (18.5 to 25) and lies (22 - 18.5) / 6.5 ≈ 0.54 of the way along
            // the 100 to 230 px span, giving about 170 px above the bottom.
            int lowLimit = categoryIndex;
            int highLimit = categoryIndex + 1;
            markerHeight = ((((float) (result - categoryLimits[lowLimit])) / (categoryLimits[highLimit] - categoryLimits[lowLimit]))
                    * (edgeHeights[highLimit] - edgeHeights[lowLimit])) + edgeHeights[lowLimit];
        }

        // Clamps the marker height into the range 0 to viewHeight.
        if (markerHeight >= viewHeight) {
            markerHeight = viewHeight;
        }

        if (markerHeight <= 0) {
            markerHeight = 0;
        }

        // The bounds of this text at 16 dp size the shaded strip and decide whether the label fits
        // above the line.
        String text = result + " kg/m" ;
        p.setTextSize(16 * density);
        p.getTextBounds(text, 0, text.length(), bounds);

        p.setColor(Color.BLACK) ;
        p.setAlpha(50);
        // Translucent dark strip reaching the text height plus 6 dp on each side of the marker
        // line.
        canvas.drawRect(new Rect(0,
                (int) (viewHeight - markerHeight - bounds.height() - 6 * density),
                viewWidth,
                (int) (viewHeight - markerHeight + bounds.height() + 6 * density)), p);

        // setColor replaces the alpha of 50 with the opaque colour of the result's category; this
        // call also sets categoryIndex again, to the same value because result is unchanged.
        p.setColor(colorForResult(result));

        p.setStrokeWidth(2 * density);
        // Canvas y grows downward, so the line sits at viewHeight minus the height above the
        // bottom.
        canvas.drawLine(0, (viewHeight - markerHeight), viewWidth, (viewHeight - markerHeight), p);

        p.setColor(Color.WHITE) ;

        // The label goes above the line when its top would stay inside the view, otherwise below
        // it; the smaller, raised "2" after it squares the unit.
        if ((viewHeight - markerHeight - 5 * density - bounds.height()) >= 0) {
            canvas.drawText(text, ((viewWidth - bounds.width()) / 2), (int) (viewHeight - markerHeight - 5 * density), p);
            p.setTextSize(p.getTextSize() * 3 / 4);
            canvas.drawText("2", ((viewWidth + bounds.width()) / 2) + 2 * density, (int) (viewHeight - markerHeight - 10 * density), p);
        } else {
            canvas.drawText(text, ((viewWidth - bounds.width()) / 2), (int) (viewHeight - markerHeight + bounds.height() + 5 * density), p);
            p.setTextSize(p.getTextSize() * 3 / 4);
            canvas.drawText("2", ((viewWidth + bounds.width()) / 2) + 2 * density, (int) (viewHeight - markerHeight + bounds.height()), p);
        }

    }

    /**
     * Right-aligns the label 10 dp from the edge and centres it on the band: edgeSum / 2 is the
     * band's middle fraction, and half of ascent minus descent lowers the baseline so the text
     * straddles that middle.
     */
    private void drawRightLabel(String label, Paint textPaint, Canvas canvas, float edgeSum) {

        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(label, viewWidth - textPaint.measureText(label) - 10 * density, viewHeight * edgeSum / 2 + (-textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }

    /**
     * Tests the categoryLimits thresholds from the bottom and takes the first one above the
     * result, storing the matching lower-limit index (0 to 7) in categoryIndex. For example, 27 is
     * not below 25 but is below 30, giving lime and index 4. Results of 40 and up, including those
     * past 41.5, get olive and index 7, so index + 1 never passes 8.
     */
    private int colorForResult(double result) {
        int color;

        if (result < categoryLimits[slot1]) {
            color = BmiColors.brownColor();
            categoryIndex = 0;
        } else if (result < categoryLimits[slot2]) {
            color = BmiColors.tealColor();
            categoryIndex = 1;
        } else if (result < categoryLimits[slot3]) {
            color = BmiColors.blueColor();
            categoryIndex = 2;
        } else if (result < categoryLimits[slot4]) {
            color = BmiColors.greenColor();
            categoryIndex = 3;
        } else if (result < categoryLimits[slot5]) {
            color = BmiColors.limeColor();
            categoryIndex = 4;
        } else if (result < categoryLimits[slot6]) {
            color = BmiColors.orangeColor();
            categoryIndex = 5;
        } else if (result < categoryLimits[slot7]) {
            color = BmiColors.redColor();
            categoryIndex = 6;
        } else {
            color = BmiColors.oliveColor();
            categoryIndex = 7;
        }
        return color;
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // The cast requires a LinearLayout parent; the height is set to the parent's height below
        // this view's top, so the view fills the remaining space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.height = ((View)getParent()).getHeight() - getTop();
        setLayoutParams(params);

        viewWidth = getWidth();
        // Uses the requested height rather than getHeight, which still reflects the last layout
        // pass.
        viewHeight = params.height;

        drawBands(canvas);
    }

    /**
     * Stores the value and computes its category; nothing here invalidates the view, so the change
     * shows on the next draw.
     */
    public void setResult(float result) {
        this.result = result;
        colorForResult(result);
    }
}
