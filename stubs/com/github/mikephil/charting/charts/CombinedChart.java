// Stand-in for the chart library (a fork of MPAndroidChart 2, not served by any registry): a
// combined chart reduced to what the app calls. It keeps the data it is given and draws it simply:
// grid, y labels, limit lines, month markers and the line with its points, over a window of
// `visibleRange` x indexes that a drag scrolls. Dragging past either end tells the scroll listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxisMarker;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.listener.OnTouchStatusChangeListener;

import java.util.List;

public class CombinedChart extends View {
    public enum DrawOrder { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile CombinedData data;
    private String noDataText = "";
    private String description = "";
    private int gridBackgroundColor = Color.WHITE;
    private boolean drawGridBackground;
    private float textSize = 24f;
    private Typeface typeface;
    private int scrollToValue;
    private OnChartScrollListener scrollListener;
    private OnTouchStatusChangeListener touchListener;
    private DrawOrder[] drawOrder = DrawOrder.values();
    float visibleRange = 30f;
    private float lowestX;
    private float lastTouchX;

    public CombinedChart(Context context) {
        super(context);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        return new Transformer(this);
    }

    public void setData(CombinedData data) {
        this.data = data;
        postInvalidate();
    }

    public CombinedData getData() {
        return data;
    }

    /** Clears the data. */
    public void clear() {
        data = null;
        postInvalidate();
    }

    public void setVisibleXRange(float range) {
        visibleRange = Math.max(1f, range);
    }

    public void moveViewToX(float x) {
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

    public OnChartScrollListener getOnChartScrollListener() {
        return scrollListener;
    }

    public void setOnChartScrollListener(OnChartScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTouchStatusChangeListener(OnTouchStatusChangeListener listener) {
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

    public void setDrawOrder(DrawOrder[] order) {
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
        CombinedData d = data;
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
                    touchListener.onTouchStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                float before = lowestX;
                moveTo(lowestX - dx * visibleRange / Math.max(1f, right() - left()));
                if (scrollListener != null && before == lowestX && dx != 0) {
                    if (dx > 0) {
                        scrollListener.onReachedStart();
                    } else {
                        scrollListener.onReachedEnd();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchEnd();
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
        CombinedData d = data;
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
        for (XAxisMarker marker : xAxis.getMarkers()) {
            float x = indexToPixel(marker.getIndex());
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(x, top(), x, bottom(), paint);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(marker.getLabel(), x + 4, bottom() + textSize * 1.5f, paint);
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = valueToPixel(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(left(), y, right(), y, paint);
        }
        if (d.getLineData() != null) {
            for (LineDataSet set : d.getLineData().getDataSets()) {
                drawSet(canvas, set);
            }
        }
        canvas.restore();
        paint.setStrokeWidth(0);
        paint.setColor(xAxis.getTextColor());
        canvas.drawText(xAxis.getTitle(), right() - paint.measureText(xAxis.getTitle()), getHeight() - getPaddingBottom() - 2, paint);
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        paint.setStrokeWidth(set.getLineWidth() * 2);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = indexToPixel(e.getXIndex());
            float y = valueToPixel(e.getVal());
            if (i > 0) {
                Entry p = entries.get(i - 1);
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
