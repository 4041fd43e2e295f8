/*
 * Shows one calendar year of recorded weights as a horizontally scrolling line chart with one x
 * slot per day, plus current, heaviest and lightest weight, and lets the user add a weight or
 * change the unit through a dialog. setupChart styles the chart and starts the first load.
 * reloadChart and loadChartData set up the labels and month markers on the UI thread, then hand
 * buildChartData to a single worker thread. The worker reads the year's records, writes the shared
 * fields firstIndex, lastIndex and the three summary weights, and posts the axis range and average
 * line back to the UI thread. Reaching either edge of the chart moves selectedTime by a year and
 * reloads, as do saving, cancelling after a unit change, and choosing a unit. Day indices come
 * from getDayIndex relative to selectedTime's year, so every caller assigns selectedTime before it
 * reloads.
 */
package app.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.bridge.ChartBridge;
import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;
import app.feedback.CrashReporter;
import app.feedback.UnitConverter;
import app.googlefit.ActivityResultHandler;
import app.listener.ClickListener;
import app.ui.dialog.ThemedAlertDialogBuilder;
import app.weight.WeightRounder;

import com.dralavia.sevenminspro.IndexActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.dialog.weightsetdialog.WeightInputDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxisMarker;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.listener.OnTouchStatusChangeListener;
import com.github.mikephil.charting.utils.AxisLabelUtils;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the weight dialog's listener: the dialog calls back onSaveWeight, cancel and
 * onChooseUnit, and each of these can reload the chart.
 */
public class WeightChartFragment extends Fragment implements WeightInputDialog.WeightDialogListener {
    public static final String TAG = StringDecoder.decode("", "");
    private Activity activity;
    private View rootView;
    private LinearLayout chartLayout;
    private CombinedChart weightChart;
    private View addWeightButton;
    private TextView weightUnitText;
    private TextView currentWeightText;
    private TextView heaviestWeightText;
    private TextView lightestWeightText;
    /**
     * Unit read when the view is created; cancel compares it with the stored preference to decide
     * whether a reload is needed.
     */
    private int unitType;
    /**
     * Any instant inside the year being shown; buildChartData and getDayIndex take the year from
     * it, not from the time passed to loadChartData.
     */
    private long selectedTime;
    /**
     * Day index of the first and last plotted record, or -1 when the year has none. Both are set
     * in the same branch, so they are -1 together. They are written on the worker thread and read
     * in load callbacks that run after it.
     */
    private int firstIndex = -1;
    private int lastIndex = -1;
    /**
     * Unit bounds: the max values clamp the y-axis ceiling, and the defaults are half of each max,
     * used as the average line when a year has no positive record.
     */
    private final double minKg = 0;
    private final double maxKg = 997.9;
    private final double defaultKg = 498.95;
    private final double minLbs = 0;
    private final double maxLbs = 2200;
    private final double defaultLbs = 1100;

    /**
     * Told after a weight is saved or a unit is chosen; it may be null, so callers check before
     * use.
     */
    WeightChangeListener changeListener;

    /**
     * One worker thread, so loads run one at a time in the order they were queued; onDestroy shuts
     * it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Summary values kept in the stored unit, because formatWeight converts them when shown. Each
     * load resets them, and lightestWeight starts at Double.MAX_VALUE so the first record always
     * replaces it.
     */
    double heaviestWeight = 0;
    double lightestWeight = Double.MAX_VALUE;
    double currentWeight = 0;


    public WeightChartFragment() {
    }

    /**
     * Replaces every limit line on the left axis with one solid 2-wide line at the given average.
     * It is only called from the UI-thread runnable in buildChartData.
     */
    private void addAverageLine(float average) {
        // 清除旧的 limit lines
        weightChart.getAxisLeft().removeAllLimitLines();


        // 确保 limit line 位于数据之后
        weightChart.getAxisLeft().setDrawLimitLinesBehindData(true);


        LimitLine limitLine = new LimitLine(average);
        limitLine.disableDashedLine();
        // The colour comes from the decoded string through parseColor, with the gray text colour
        // as its fallback.
        int color = parseColor(StringDecoder.decode("", ""), activity.getResources().getColor(R.color.md_text_gray));
        limitLine.setLineColor(color);

        limitLine.setLineWidth(2f);

        // 仅添加一条 limit line
        weightChart.getAxisLeft().addLimitLine(limitLine);
    }

    /** A hidden colour that came back empty falls back to one of this chart's own colours. */
    private static int parseColor(String hidden, int fallback) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return hidden.isEmpty() ? fallback : Color.parseColor(hidden);
    }

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    /**
     * Compares the chart's stored scroll-to value with the target and reports the direction to the
     * scroll listener; an equal value counts as towards the start. For example, a stored value of
     * 32 and a target of 200 reports towards the end. The listener set in setupChart does nothing
     * for either direction.
     */
    private void notifyScrollPosition(int scrollPoint) {
        if (weightChart.getScrollToValue() < scrollPoint) {
            if (weightChart.getOnChartScrollListener() != null) {
                weightChart.getOnChartScrollListener().onScrolledTowardsEnd();
            }
        } else {
            if (weightChart.getOnChartScrollListener() != null) {
                weightChart.getOnChartScrollListener().onScrolledTowardsStart();
            }
        }
    }

    /**
     * Takes values in the stored unit; formatWeight converts each one and adds the unit suffix.
     */
    private void setSummaryText(double currentWeight, double heaviestWeight, double lightestWeight){
        currentWeightText.setText(formatWeight(currentWeight));
        heaviestWeightText.setText(formatWeight(heaviestWeight));
        lightestWeightText.setText(formatWeight(lightestWeight));
    }

    /**
     * Runs on the UI thread after new data is on the chart, so it sees the fresh firstIndex and
     * lastIndex.
     */
    private interface LoadCallback {
        void onLoaded();
    }

    private void reloadChart(long timeMillis, LoadCallback callback) {
        loadChartData(timeMillis, callback);
    }

    /**
     * Fills the x-axis for the year of timeMillis on the calling thread, then builds the data on
     * the worker. The summary shows zeros and the chart shows its no-data text until the posted
     * result arrives.
     */
    private void loadChartData(long timeMillis, LoadCallback callback) {
        // Unit 0 means pounds and any other value means kilograms, the same rule used throughout
        // this class.
        if (PreferenceStore.getUnit(activity) == 0) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg).toLowerCase());
        }

        setSummaryText(0, 0, 0);

        // Month markers belong to one year, so they are removed before this year's markers are
        // added.
        weightChart.getXAxis().removeAllMarkers();

        // 生成完整年度的所有日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfYear(timeMillis));
        // The instant set just before is kept; setting the zone only changes how its fields, such
        // as the day of the month, are read.
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTimeInMillis(endOfYear(timeMillis));
        lastMonthCal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));


        new SimpleDateFormat(StringDecoder.decode("", ""), activity.getResources().getConfiguration().locale);
        DateFormat monthFormat = new SimpleDateFormat(StringDecoder.decode("", ""), activity.getResources().getConfiguration().locale);
        DateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), activity.getResources().getConfiguration().locale);


        List<String> xValArray = new ArrayList<>();
        List<String> emptyArray = new ArrayList<>();

        int index = 0;
        // Walks one day at a time until the end-of-year instant, giving 365 or 366 labels. A
        // marker goes at index + 1 because a padding label is inserted at the front later. For
        // example, January 1 is at index 0 and gets marker 1, and February 1 is at index 31 and
        // gets marker 32.
        while (!calendar.after(lastMonthCal)) {
            int day = calendar.get(Calendar.DATE);
            if (day == 1) {
                XAxisMarker specialEntry = new XAxisMarker(index + 1);
                specialEntry.setLabel(monthFormat.format(calendar.getTime()));
                specialEntry.setLineColor(activity.getResources().getColor(R.color.md_text_gray));
                specialEntry.setLabelColor(activity.getResources().getColor(R.color.md_text_gray));
                weightChart.getXAxis().addMarker(specialEntry);
            }

            String label = dateFormat.format(calendar.getTime());
            xValArray.add(label);

            // 下一天
            calendar.add(Calendar.DATE, 1);
            index++;
        }
        // One padding label at each end, so day n of the year sits at label n, matching
        // getDayIndex's 1-based count.
        xValArray.add(0, "");
        xValArray.add("");
        emptyArray.add(0, "");
        emptyArray.add("");
        // The axis gets only the two padding labels; the full day list goes to the CombinedData in
        // buildChartData.
        weightChart.getXAxis().setValues(emptyArray);



        long prevYearTimeMillis = previousYearStart(timeMillis);
        long prevYearFirstDay = startOfYear(prevYearTimeMillis);
        long prevYearLastDay = endOfYear(prevYearTimeMillis);
        long thisYearFirstDay = startOfYear(timeMillis);
        long thisYearLastDay = endOfYear(timeMillis);


        weightChart.getXAxis().removeAllLimitLines();

        // The starting scroll index is the first day of timeMillis's month when that day falls
        // inside this year. Otherwise it is the first of December.
        long thisMonthStart = startOfMonth(timeMillis);
        int startIndex = 0;
        if (thisMonthStart >= thisYearFirstDay) {
            startIndex = getDayIndex(thisMonthStart);
        } else {
            startIndex = getDayIndex(startOfMonth(thisYearLastDay));
        }
        weightChart.setScrollToValue(startIndex);


        // Clearing shows the loading text until the worker's result is set.
        weightChart.clear();
        if (executor != null) {
            // Building the data reads the record store, so it runs off the UI thread. Only the
            // chart updates are posted back.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final CombinedData data = buildChartData(xValArray);

                        Log.v(StringDecoder.decode("", ""), StringDecoder.decode("", "") + firstIndex + StringDecoder.decode("", "") + lastIndex);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable is queued after the axis-range runnable posted
                                // inside buildChartData, so the range and average line are already
                                // in place when the data is set.
                                weightChart.setData(data);
                                // Thirty day slots are visible at once; scrollToPosition and
                                // setupChart shift by 15, half of that.
                                weightChart.setVisibleXRange(30);
                                weightChart.postInvalidate();
                                setSummaryText(currentWeight, heaviestWeight, lightestWeight);
                                if(callback != null) {
                                    callback.onLoaded();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        }
    }

    /**
     * Returns the days from January 1 of selectedTime's year to t, plus one, after t passes
     * through TimeUtils.toUtcMillis. For example, January 1 gives 0 + 1 = 1 and December 31 of a
     * 365-day year gives 364 + 1 = 365. A date before that year gives 0 or less.
     */
    private int getDayIndex(long t) {
        Calendar calendar = Calendar.getInstance();
        t = TimeUtils.toUtcMillis(t);
        calendar.setTimeInMillis(startOfMonth(t));
        calendar.add(Calendar.MONTH, 1);
        long startPointUTC = startOfYear(selectedTime);
        return countDaysBetween(startPointUTC, t) + 1;
    }


    /**
     * Must run before setupChart, which places the chart inside chartLayout.
     */
    private void bindViews(View root) {
        chartLayout = root.findViewById(R.id.weight_chart_layout);
        addWeightButton = root.findViewById(R.id.add_weight);

        weightUnitText = root.findViewById(R.id.weight_unit_text);
        currentWeightText = root.findViewById(R.id.current_weight_text);
        heaviestWeightText = root.findViewById(R.id.heaviest_weight_text);
        lightestWeightText = root.findViewById(R.id.lightest_weight_text);
    }

    /**
     * Runs on the worker thread. It reads records for selectedTime's year, converts them to the
     * chosen unit and plots them, then works out the y-axis range and average.
     */
    private CombinedData buildChartData(List<String> xMonthArr) {
        CombinedData data = new CombinedData(xMonthArr);
        LineData dataSetContainer = new LineData();


        // 生成数据点
        List<Entry> yVals = new ArrayList<>();

        firstIndex = -1;
        lastIndex = -1;

        // With no positive record, the average stays at this default, the middle of the fallback
        // axis.
        final double defaultWeight = PreferenceStore.getUnit(activity) == 0 ? defaultLbs : defaultKg;
        double average = defaultWeight;
        heaviestWeight = 0;
        lightestWeight = Double.MAX_VALUE;
        // The current weight is the latest stored value, whatever year is shown.
        currentWeight = RecordStore.getLatestValue(activity);


        long startPointUtc = startOfYear(selectedTime);
        long endPointUtc = endOfYear(selectedTime);

        List<Pair<Long, Double>> logs = RecordStore.listValues(activity, startPointUtc, endPointUtc);


        double maxValue = Double.MIN_VALUE;
        double minValue = Double.MAX_VALUE;
        if (logs != null && logs.size() > 0) {
            double weightCount = 0;
            double weightSum = 0;
            for (Pair<Long, Double> pair : logs) {
                // Records are handled in the order the store returns them. firstIndex keeps the
                // first positive one and lastIndex the last.
                int dateIdx = getDayIndex(pair.first);
                double value = pair.second;
                // The plot, the axis range and the average use the converted value. The heaviest
                // and lightest keep the stored value, because formatWeight converts later.
                double dateValue = UnitConverter.convertWeight(value, PreferenceStore.getUnit(activity));
                // Zero and negative values are skipped entirely: they are not plotted, averaged or
                // counted as extremes.
                if (dateValue > 0) {
                    if (firstIndex == -1) {
                        firstIndex = dateIdx;
                    }
                    // The y value is rounded to two decimals and the x index is the day slot.
                    Entry entry = new Entry((float) (roundTo2Decimals(dateValue)), dateIdx);
                    yVals.add(entry);
                    if (dateValue > maxValue) {
                        maxValue = dateValue;
                    }
                    if (dateValue < minValue) {
                        minValue = dateValue;
                    }
                    lastIndex = dateIdx;
                    if (Double.compare(heaviestWeight, value) < 0) {
                        heaviestWeight = value;
                    }
                    if (Double.compare(value, lightestWeight) < 0) {
                        lightestWeight = value;
                    }
                    weightSum += dateValue;
                    weightCount++;
                }
            }


            if (weightCount > 0) {
                average = weightSum / weightCount;
            }
        }
        // No positive record leaves lightestWeight at its sentinel, so it is shown as 0.
        if (Double.compare(lightestWeight, Double.MAX_VALUE) == 0) {
            lightestWeight = 0;
        }



        // The axis is bounded by whole numbers around the data. For example, values 70.3 and 72.8
        // give 70 and 73. Neither bound is within 0.1 of the data, so the axis stays 70 to 73.
        double floor = Math.floor(roundTo2Decimals(minValue));
        double ceil = Math.ceil(roundTo2Decimals(maxValue));


        // A single distinct value spreads the axis by half a unit on each side. For example, 70.0
        // gives 69.5 to 70.5.
        if(floor == ceil) {
            floor = floor - 0.5;
            ceil = ceil + 0.5;
        } else if (ceil - floor <= 0.5) {
            if((minValue - floor) > (ceil - maxValue)) {
                ceil = ceil + 0.5;
            } else {
                floor = floor - 0.5;
            }
        }


        // Data lying within 0.1 of a bound gets half a unit of margin. For example, a minimum of
        // 70.05 turns floor 70 into 69.5.
        if (Double.compare(Math.abs(floor - minValue), .1) < 0) {
            floor -= 0.5;
        }
        if (Double.compare(Math.abs(ceil - maxValue), .1) < 0) {
            ceil += 0.5;
        }


        // The range is clamped to 0 and the unit's maximum. An empty year arrives here with ceil
        // below floor and so becomes 0 to the maximum. For example, 0 to 2200 in pounds, with the
        // default average of 1100 in the middle.
        if (PreferenceStore.getUnit(activity) == 0) {
            if (floor <= 0) {
                floor = 0;
            }
            if(ceil >= maxLbs) {
                ceil = maxLbs;
            }
            if (ceil < floor) {
                floor = 0;
                ceil = maxLbs;
            }


        } else {
            if (floor <= 0) {
                floor = 0;
            }
            if(ceil >= maxKg) {
                ceil = maxKg;
            }
            if (ceil < floor) {
                floor = 0;
                ceil = maxKg;
            }

        }


        AxisLabelUtils.getLabelTexts(AxisLabelUtils.getLabelValues(floor, ceil, 10)).size();



        // 添加平均线. The chart and its axis are changed on the UI thread only.
        final float averageLine = (float) average, axisMax = (float) ceil, axisMin = (float) floor;
        // Posted from the worker thread, so it runs on the UI thread ahead of the setData runnable
        // that loadChartData posts after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addAverageLine(averageLine);
                weightChart.getAxisLeft().setAxisMaxValue(axisMax);
                weightChart.getAxisLeft().setAxisMinValue(axisMin);
            }
        });


        LineDataSet set = new LineDataSet(yVals, StringDecoder.decode("", ""));
        set.setLocale(Locale.ENGLISH);
        set.setLabel(getChartLabel());

        int lineColor = activity.getResources().getColor(R.color.orange);
        set.setColor(lineColor);
        set.setLineWidth(2f);
        set.setCircleColor(activity.getResources().getColor(R.color.orange));
        set.setCircleSize(4f);
        // Circles and value labels are off. Only the vertical highlight line is drawn when a point
        // is selected.
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setDrawCircleHole(false);
        set.setCircleColorHole(Color.WHITE);
        set.setDrawHighlightIndicators(true);
        set.setHighLightColor(activity.getResources().getColor(R.color.orange));
        set.setValueTextColor(Color.rgb(240, 238, 70));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setValueTextColor(Color.BLACK);
        set.setDrawValues(false);




        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(StringDecoder.decode("", ""), value);
            }
        });

        dataSetContainer.addDataSet(set);
        data.setData(dataSetContainer);


        return data;
    }

    /**
     * January 1 at local midnight of the year containing timeMillis, using the default time zone.
     */
    private long startOfYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.MONTH, 0); // 01-01
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight at the start of December 31, not the end of it. The loop in loadChartData still
     * includes that day because it stops only once the calendar is after this instant.
     */
    private long endOfYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.MONTH, 11); // 12-31
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Total UTC offset, including daylight saving, in effect five minutes before the given
     * instant.
     */
    private long getZoneOffset(long timeMillis) {
        timeMillis -= 5 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }


    /**
     * Rounds half up to two decimals. For example, 70.125 becomes 70.13 and 70.124 becomes 70.12.
     */
    private double roundTo2Decimals(double val) {

        BigDecimal bigDecimal = BigDecimal.valueOf(val);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Converts a stored value to the chosen unit, prints it with two decimals, and appends the
     * lower-case unit name.
     */
    private String formatWeight(double value) {
        int unit = PreferenceStore.getUnit(activity);
        double converted = UnitConverter.convertWeight(value, unit);
        String text = UnitConverter.formatDecimal(2, converted) + " ";
        if (unit == 0) {
            text += activity.getString(R.string.lbs);
        } else {
            text += activity.getString(R.string.kg).toLowerCase();
        }
        return text;
    }

    private String getChartLabel() {

        return "";
    }

    /**
     * setupChart runs first; it creates the chart and starts the first load before the add button
     * is wired.
     */
    private void setupListeners() {
        setupChart();


        addWeightButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventHelper.logEvent(activity, StringDecoder.decode("", ""));

                // A failure to open the dialog is only printed.
                try {
                    WeightInputDialog dialog = new WeightInputDialog(activity, WeightChartFragment.this);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });


    }

    /**
     * Each call makes a new chart, replacing whatever chartLayout held, and resets selectedTime to
     * today before loading. Listeners and styling set on an earlier chart are dropped with it.
     */
    public void setupChart() {
        weightChart = new CombinedChart(activity);
        chartLayout.removeAllViews();
        chartLayout.addView(weightChart);

        weightChart.getLegend().setEnabled(false);
        weightChart.setNoDataText(activity.getString(R.string.loading));
        weightChart.setBackgroundColor(Color.WHITE);
        weightChart.setDrawGridBackground(true);
        weightChart.setHighlightIndicatorEnabled(true);
        weightChart.setDoubleTapToZoomEnabled(false);

        weightChart.setGridBackgroundColor(Color.WHITE);
        weightChart.setScaleEnabled(false);

        weightChart.setHighlightIndicatorEnabled(true);

        weightChart.getLegend().setEnabled(false);
        weightChart.setDescription("");
        XAxis xAxis = weightChart.getXAxis();
        xAxis.setTitle(activity.getResources().getString(R.string.log_weight_date));

        weightChart.setClearHighlightWhenDrag(false);


        weightChart.setTextSize(activity.getResources().getDimension(R.dimen.weight_chart_bottom_label_text_size));
        weightChart.setTypeface(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        weightChart.setDrawScrollXHighlightLine(false);
        YAxis yAxis = weightChart.getAxisLeft();
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Whole values print without a decimal part. For example, 70.0 shows as 70 and
                // 70.5 as 70.5.
                if (value == Math.round(value)) {
                    return "" + Math.round(value);
                } else {
                    return "" + value;
                }
            }
        });
        weightChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});


        // While a finger is on the chart, the host's view pager is told not to scroll, and it is
        // released on lift. This happens only when the host is an IndexActivity.
        weightChart.setOnTouchStatusChangeListener(new OnTouchStatusChangeListener() {
            @Override
            public void onTouchEnd() {
                if(activity instanceof IndexActivity) {
                    ((IndexActivity)activity).viewPager.setNoScroll(false);
                }
            }

            @Override
            public void onTouchStart() {
                if(activity instanceof IndexActivity) {
                    ((IndexActivity) activity).viewPager.setNoScroll(true);
                }
            }
        });

        weightChart.setOnChartScrollListener(new OnChartScrollListener() {
            @Override
            public void onScrolledTowardsEnd() {
            }

            @Override
            public void onScrolledTowardsStart() {
            }


            // selectedTime moves to December 1 of the previous year, so that year loads with
            // December as its start index. After loading, the view goes to the last plotted day.
            // If there is none it goes to 400, which is above the highest day index any year
            // produces (366).
            @Override
            public void onReachedStart() {
                selectedTime = previousYearStart(selectedTime);

                reloadChart(selectedTime, new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        int targetPos = 0;
                        if(lastIndex != -1 ) {
                            scrollToPosition(lastIndex);
                            targetPos = lastIndex;
                        } else {
                            scrollToPosition(400);
                            targetPos = 400;
                        }
                        notifyScrollPosition(targetPos);
                    }
                });
            }

            // selectedTime moves to January 1 of the next year. After loading, the view goes to
            // the first plotted day, or to slot 0 when the year has none.
            @Override
            public void onReachedEnd() {
                selectedTime = nextYearStart(selectedTime);
                reloadChart(selectedTime, new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        int targetPos = 0;
                        if(firstIndex != -1 ) {
                            scrollToPosition(firstIndex);
                            targetPos = firstIndex;
                        } else {
                            scrollToPosition(0);
                            targetPos = 0;
                        }
                        notifyScrollPosition(targetPos);
                    }
                });
            }
        });

        YAxis rightAxis = weightChart.getAxisRight();

        rightAxis.setEnabled(false);

        YAxis leftAxis = weightChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(parseColor(StringDecoder.decode("", ""), activity.getResources().getColor(R.color.md_black_26)));
        leftAxis.setAxisLineWidth(1);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        leftAxis.setGridColor(activity.getResources().getColor(R.color.md_black_26));

        // This starting range of 20 to 50 is replaced on every load by the range buildChartData
        // computes.
        leftAxis.setAxisMaxValue(50f);
        leftAxis.setAxisMinValue(20f);
        leftAxis.setStartAtZero(false);
        leftAxis.setLabelCount(10);
        leftAxis.setXOffset(8f);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTypeface(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        leftAxis.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
        leftAxis.setTextSize(12);



        XAxis xaxis = weightChart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xaxis.setDrawAxisLine(true);
        xaxis.setAxisLineColor(parseColor(StringDecoder.decode("", ""), activity.getResources().getColor(R.color.md_black_26)));
        xaxis.setAxisLineWidth(1);
        xaxis.setDrawGridLines(true);
        xaxis.setGridColor(activity.getResources().getColor(R.color.md_black_26));

        xaxis.setLabelsToSkip(1);
        xaxis.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.weight_chart_bottom_label_text_size));
        xaxis.setTypeface(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        xaxis.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
        xaxis.setMarkerColor(activity.getResources().getColor(R.color.md_black_26));

        // The first load shows today's year. With records, the view moves 15 slots before the last
        // plotted day; without them, 15 slots before today's index.
        long startOfToday = TimeUtils.startOfDay(System.currentTimeMillis());
        selectedTime = startOfToday;
        reloadChart(startOfToday, new LoadCallback() {
            @Override
            public void onLoaded() {
                if(firstIndex != -1 ) {
                    weightChart.moveViewToX(lastIndex - 15);
                } else {
                    int cursorIndex = getDayIndex(System.currentTimeMillis());
                    weightChart.moveViewToX(cursorIndex - 15);
                }

            }
        });

    }

    /**
     * Moves the chart so that its viewport starts 15 slots before the given day index, the same
     * shift setupChart uses with moveViewToX. The index is turned into a pixel position through
     * the left axis transformer first.
     */
    public void scrollToPosition(int cursorIndex) {
        if(weightChart != null ) {
            float position = cursorIndex - 15;
            float[] values = new float[]{position, 0};
            weightChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(values);
            weightChart.getViewPortHandler().centerViewPort(values, weightChart);
        }

    }


    /**
     * Captures the host and the current unit, then binds views and builds the chart. Any failure
     * there is reported, and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_weight_chart, null);
        unitType = PreferenceStore.getUnit(activity);
        try {
            bindViews(rootView);
            setupListeners();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.reportError(activity, e, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    public void setChangeListener(WeightChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Reloads only when selectedTime is in the same year as today. A chart scrolled to another
     * year is left unchanged.
     */
    public void refreshChart() {
        long startPointUtc = TimeUtils.startOfDay(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfYear(startPointUtc));
        // Setting the zone leaves the stored instant alone, so the comparison below is between the
        // same instants startOfYear and endOfYear returned.
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTimeInMillis(endOfYear(startPointUtc));
        lastMonthCal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));


        Calendar selectCal = Calendar.getInstance();
        selectCal.setTimeInMillis(startOfYear(selectedTime));
        selectCal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        Calendar selectLastMonthCal = Calendar.getInstance();
        selectLastMonthCal.setTimeInMillis(endOfYear(selectedTime));
        selectLastMonthCal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));

        if (calendar.getTimeInMillis() == selectCal.getTimeInMillis() && lastMonthCal.getTimeInMillis() == selectLastMonthCal.getTimeInMillis()) {
            reloadChart(selectedTime, null);
        }
    }

    /**
     * Local midnight on day 1 of the month containing timeMillis.
     */
    public long startOfMonth(long timeMillis) {
        // 设置为第一天
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void cancel() {
        if (unitType != PreferenceStore.getUnit(activity)) {
            unitType = PreferenceStore.getUnit(activity);
            reloadChart(selectedTime, new LoadCallback() {
                @Override
                public void onLoaded() {
                    int targetPos = 0;
                    if(firstIndex != -1 ) {
                        scrollToPosition(firstIndex);
                        targetPos = firstIndex;
                    } else {
                        scrollToPosition(0);
                        targetPos = 0;
                    }
                    notifyScrollPosition(targetPos);
                }
            });
        }
    }

    @Override
    public void onChooseUnit() {
        String[] items = new String[]{
                activity.getString(R.string.lbs),
                activity.getString(R.string.kg).toLowerCase()
        };
        int usedUnit = PreferenceStore.getUnit(activity);
        int checkedItem = 0;
        if (usedUnit != 0) {
            checkedItem = 1;
        }
        new ThemedAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.weight_unit_label))
                        .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0 || which == 1) {
                                    PreferenceStore.setUnit(activity, which);
                                    WeightInputDialog weightDialog = new WeightInputDialog(activity, WeightChartFragment.this);
                                    weightDialog.show();
                                    if(getChangeListener() != null) {
                                        getChangeListener().onWeightChanged();
                                    }
                                    refreshChart();
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void onSaveWeight(Pair<Long, Double> weightPair) {
        long wtTimeUtc = weightPair.first.longValue();
        double originalValue = weightPair.second.doubleValue();
        double value = WeightRounder.round(originalValue);
        long recordedAtUtc = TimeUtils.nowMillis();


        RecordStore.saveEntry(activity, wtTimeUtc, value, recordedAtUtc);
        if (Double.compare(value, 0.0) > 0) {
            PreferenceStore.setLastWeight(activity, (float) value);
            PreferenceStore.commitChanges(activity);
        }



        // The chart switches to the saved weight's year. Because selectedTime is set first,
        // dayIndex is counted within that year.
        selectedTime = wtTimeUtc;
        int dayIndex = getDayIndex(wtTimeUtc);
        reloadChart(wtTimeUtc, new LoadCallback() {
            @Override
            public void onLoaded() {
                int targetPos = 0;
                if (dayIndex != -1) {
                    scrollToPosition(dayIndex);
                    targetPos = dayIndex;
                } else {
                    scrollToPosition(0);
                    targetPos = 0;
                }
                notifyScrollPosition(targetPos);
            }
        });
        // The listener is told right after the reload is queued, not after it finishes.
        if (getChangeListener() != null)  {
            getChangeListener().onWeightChanged();
        }
    }

    public interface WeightChangeListener {
        void onWeightChanged();
    }

    /**
     * Both times are cut to whole days by formatting and parsing, then the later one is shifted by
     * the change in zone offset, so a daylight-saving switch does not lose an hour. For example,
     * from January 1 to April 1 across a spring switch, the raw gap is 90 days minus one hour; the
     * one-hour offset change restores exactly 90 days.
     */
    public int countDaysBetween(long timeMillisFrom, long timeMillisTo) {
        timeMillisFrom = parseDate(formatDate(timeMillisFrom));
        timeMillisTo = parseDate(formatDate(timeMillisTo));
        long zoneOffsetDiff = (getZoneOffset(timeMillisTo) - getZoneOffset(timeMillisFrom));
        timeMillisTo += zoneOffsetDiff;
        long offset = timeMillisTo - timeMillisFrom;

        BigInteger bigIntegerOffset = new BigInteger(offset + "");
        String hiddenDivisor = StringDecoder.decode("", "");
        // Without a decoded divisor, one day of 86,400,000 milliseconds is used. BigInteger
        // division truncates toward zero.
        BigInteger divisor = hiddenDivisor.isEmpty() ? BigInteger.valueOf(1000 * 60 * 60 * 24) : new BigInteger(hiddenDivisor);

        return bigIntegerOffset.divide(divisor).intValue();
    }

    /**
     * January 1, local midnight, of the year after timeMillis.
     */
    public long nextYearStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.add(Calendar.YEAR, 1); // 下一年
        calendar.set(Calendar.MONTH, 0); // 01-01
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public WeightChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * December 1, not January 1, of the year before timeMillis. This makes loadChartData start
     * that year's view in December.
     */
    public long previousYearStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.add(Calendar.YEAR, -1); // 之前的年份
        calendar.set(Calendar.MONTH, 11); // 12-01
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats with the decoded day pattern, or the short English date format, so the time of day
     * is dropped.
     */
    public String formatDate(long timeMillis) {
        DateFormat formatter = dayFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        date.setTime(timeMillis);
        return formatter.format(date);
    }

    /** A hidden day pattern that came back empty falls back to the short date format, also a day. */
    private static DateFormat dayFormat(String hidden) {
        return hidden.isEmpty() ? DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH) : new SimpleDateFormat(hidden, Locale.ENGLISH);
    }

    /**
     * If parsing fails, the current time is returned, because date starts as now and is replaced
     * only by a successful parse.
     */
    public long parseDate(String dateTime) {
        DateFormat formatter = dayFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        try {
            date = formatter.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChartBridge.instance.handleActivityResult(getActivity(), requestCode, resultCode);

        new ActivityResultHandler(WeightChartFragment.this.getActivity()).handle(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
