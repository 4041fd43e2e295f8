// Stand-in for the chart library (a fork of MPAndroidChart 2, not served by any registry): a
// combined chart reduced to what the app calls. It keeps the data it is given and draws it simply:
// grid, y labels, limit lines, month markers and the line with its points, over a window of
// `visibleRange` x indexes that a drag scrolls. Dragging past either end tells the scroll listener.
package d3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class d_2 extends View {
    public enum a_2 { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    private final e3.i_2 axisLeft = new e3.i_2();
    private final e3.i_2 axisRight = new e3.i_2();
    private final e3.h_2 xAxis = new e3.h_2();
    private final e3.Legend legend = new e3.Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile f3.i_2 data;
    private String noDataText = "";
    private String description = "";
    private int gridBackgroundColor = Color.WHITE;
    private boolean drawGridBackground;
    private float textSize = 24f;
    private Typeface typeface;
    private int scrollToValue;
    private i3.c_2 scrollListener;
    private i3.h_2 touchListener;
    private a_2[] drawOrder = a_2.values();
    float visibleRange = 30f;
    private float lowestX;
    private float lastTouchX;

    public d_2(Context context) {
        super(context);
    }

    public e3.i_2 getAxisLeft() {
        return axisLeft;
    }

    public e3.i_2 getAxisRight() {
        return axisRight;
    }

    public e3.h_2 getXAxis() {
        return xAxis;
    }

    public e3.Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** getTransformer */
    public Transformer a(e3.i_2.a_2 dependency) {
        return new Transformer(this);
    }

    public void setData(f3.i_2 data) {
        this.data = data;
        postInvalidate();
    }

    public f3.i_2 getData() {
        return data;
    }

    /** clears the data */
    public void i() {
        data = null;
        postInvalidate();
    }

    public void setVisibleXRange(float range) {
        visibleRange = Math.max(1f, range);
    }

    /** moveViewToX */
    public void O(float x) {
        moveTo(x);
    }

    public float getLowestVisibleX() {
        return lowestX;
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    public void setScrollToValue(int value) {
        scrollToValue = value;
    }

    public i3.c_2 getOnChartScrollListener() {
        return scrollListener;
    }

    public void setOnChartScrollListener(i3.c_2 listener) {
        scrollListener = listener;
    }

    public void setOnTouchStatusChangeListener(i3.h_2 listener) {
        touchListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String text) {
        description = text;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawOrder(a_2[] order) {
        drawOrder = order;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setClearHighlightWhenDrag(boolean clear) {
    }

    public void setDrawScrollXHighlightLine(boolean draw) {
    }

    private int xCount() {
        f3.i_2 d = data;
        return d == null ? 0 : d.getXVals().size();
    }

    void moveTo(float x) {
        float max = Math.max(0f, xCount() - visibleRange);
        lowestX = Math.max(0f, Math.min(max, x));
        postInvalidate();
    }

    private float left() {
        return getPaddingLeft() + textSize * 3;
    }

    private float right() {
        return getWidth() - getPaddingRight() - textSize;
    }

    private float top() {
        return getPaddingTop() + textSize * 2;
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - textSize * 2;
    }

    float indexToPixel(float index) {
        return left() + (index - lowestX) * (right() - left()) / visibleRange;
    }

    float pixelToIndex(float pixel) {
        return lowestX + (pixel - left()) * visibleRange / (right() - left());
    }

    float valueToPixel(float value) {
        float min = axisLeft.getAxisMinimum();
        float span = Math.max(1e-6f, axisLeft.getAxisMaximum() - min);
        return bottom() - (value - min) * (bottom() - top()) / span;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (touchListener != null) {
                    touchListener.b();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                float before = lowestX;
                moveTo(lowestX - dx * visibleRange / Math.max(1f, right() - left()));
                if (scrollListener != null && before == lowestX && dx != 0) {
                    if (dx > 0) {
                        scrollListener.c();
                    } else {
                        scrollListener.d();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.a();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        f3.i_2 d = data;
        if (d == null) {
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(noDataText, getWidth() / 2f - paint.measureText(noDataText) / 2f, getHeight() / 2f, paint);
            return;
        }
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left(), top(), right(), bottom(), paint);
        }
        int labels = Math.max(2, axisLeft.getLabelCount());
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        for (int i = 0; i < labels; i++) {
            float value = min + (max - min) * i / (labels - 1);
            float y = valueToPixel(value);
            paint.setColor(axisLeft.getGridColor());
            canvas.drawLine(left(), y, right(), y, paint);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(axisLeft.format(value), getPaddingLeft(), y + textSize / 3, paint);
        }
        canvas.save();
        canvas.clipRect(left(), 0, right(), getHeight());
        for (e3.g_2 marker : xAxis.getMarkers()) {
            float x = indexToPixel(marker.getIndex());
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(x, top(), x, bottom(), paint);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(marker.getLabel(), x + 4, bottom() + textSize * 1.5f, paint);
        }
        for (e3.e_2 line : axisLeft.getLimitLines()) {
            float y = valueToPixel(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(left(), y, right(), y, paint);
        }
        if (d.getLineData() != null) {
            for (f3.m_2 set : d.getLineData().getDataSets()) {
                drawSet(canvas, set);
            }
        }
        canvas.restore();
        paint.setStrokeWidth(0);
        paint.setColor(xAxis.getTextColor());
        canvas.drawText(xAxis.getTitle(), right() - paint.measureText(xAxis.getTitle()), getHeight() - getPaddingBottom() - 2, paint);
    }

    private void drawSet(Canvas canvas, f3.m_2 set) {
        List<f3.k_2> entries = set.getEntries();
        paint.setStrokeWidth(set.getLineWidth() * 2);
        for (int i = 0; i < entries.size(); i++) {
            f3.k_2 e = entries.get(i);
            float x = indexToPixel(e.getXIndex());
            float y = valueToPixel(e.getVal());
            if (i > 0) {
                f3.k_2 p = entries.get(i - 1);
                paint.setColor(set.getColor());
                canvas.drawLine(indexToPixel(p.getXIndex()), valueToPixel(p.getVal()), x, y, paint);
            }
            if (set.isDrawCircles() || entries.size() == 1) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * 2, paint);
            }
        }
    }
}
