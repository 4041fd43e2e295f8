/*
 * Shows one calendar year of stored body weights as a line chart with one x slot per day, plus
 * current, heaviest and lightest summary texts and a button that opens the weight dialog.
 * onCreateView binds the views and calls setupChart, which styles a newly created chart and calls
 * loadChart for today; updateChart then builds the day labels and month markers on the UI thread
 * and hands buildLineData to a single-thread executor, whose result is posted back with
 * runOnUiThread. The field selectedTime is shared state: its UTC year decides which weights are
 * read and is the base that getDayIndex counts from, so it has to be set before indexes are
 * computed. Saving a weight stores it, moves selectedTime to that day, reloads the chart and
 * scrolls to that day once the new data is set.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.DateUtils;
import com.dralavia.sevenminspro.data.SettingsStore;
import com.dralavia.sevenminspro.data.StatsSaver;
import com.dralavia.sevenminspro.dialog.ThemedDialog;
import com.dralavia.sevenminspro.dialog.weightsetdialog.WeightConverter;
import com.dralavia.sevenminspro.dialog.weightsetdialog.WeightSetDialog;
import com.dralavia.sevenminspro.util.AnalyticsLogger;
import com.dralavia.sevenminspro.util.DateFormatter;
import com.dralavia.sevenminspro.util.ErrorReporter;
import com.dralavia.sevenminspro.util.MathUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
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
 * Passes itself to WeightSetDialog as the saved-weight listener, so the dialog's callbacks land in
 * the overrides below, and to the chart's helper listeners, which receive this fragment in their
 * constructors.
 */
public class WeightChartFragment extends Fragment implements View.OnClickListener, WeightSetDialog.WeightSavedListener {

    /**
     * Axis bounds per unit; buildLineData clamps the computed axis range to them and falls back to
     * the whole range when that range is inverted.
     */
    private final double minWeightKg = 0;
    private final double maxWeightKg = 997.9;
    /**
     * The midpoints are the fallback for averageValue when the year has no stored weights: 498.95
     * for kg and 1100 for lbs.
     */
    private final double midWeightKg = (maxWeightKg + minWeightKg) / 2;
    private final double minWeightLbs = 0;
    private final double maxWeightLbs = 2200;
    private final double midWeightLbs = (maxWeightLbs + minWeightLbs) / 2;
    /**
     * With one worker thread, chart builds run one at a time in the order they were submitted;
     * onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    OnDataChangedListener listener;
    CombinedChart chart;
    /**
     * Start of the day being shown; its UTC year bounds the weight query and is the zero point of
     * getDayIndex.
     */
    long selectedTime;
    /**
     * Both are reset to -1 at the start of each build and stay -1 when no positive weight was
     * found.
     */
    int firstWeightIndex = -1;
    int lastWeightIndex = -1;
    Activity activity;
    private LinearLayout chartContainer;
    private View addWeightButton;
    private TextView weightUnitText;
    private TextView currentWeightText, heaviestWeightText, lightestWeightText;
    private View rootView;
    /**
     * Unit cached when the view is created; onUnitChanged compares it with the stored unit to
     * decide whether a reload is needed. Unit 0 is shown as lbs, any other value as kg.
     */
    private int weightUnit;
    /**
     * maxWeight and minWeight hold the stored, unconverted values; minWeight starts at
     * Double.MAX_VALUE as a "nothing seen" marker and buildLineData turns that into 0.
     */
    double maxWeight = 0, minWeight = Double.MAX_VALUE, goalWeight = 0;

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // The stored language index is applied before any view is inflated; -1 is the default
            // when none was saved.
            DateFormatter.applyLanguage(activity, SettingsStore.getInt(activity, "langage_index", -1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Errors while binding or setting up are reported rather than thrown, so the root view is
        // still returned, possibly with a chart that was never set up.
        rootView = inflater.inflate(R.layout.fragment_weight_chart, null);
        weightUnit = SettingsStore.getWeightUnit(activity);
        try {
            bindViews(rootView);
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(activity, e, false);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        chartContainer = (LinearLayout) rootView.findViewById(R.id.weight_chart_layout);
        addWeightButton = rootView.findViewById(R.id.add_weight);
        weightUnitText = (TextView) rootView.findViewById(R.id.weight_unit_text);
        currentWeightText = (TextView) rootView.findViewById(R.id.current_weight_text);
        heaviestWeightText = (TextView) rootView.findViewById(R.id.heaviest_weight_text);
        lightestWeightText = (TextView) rootView.findViewById(R.id.lightest_weight_text);
    }

    private void initialize() {
        // setupChart needs the views from bindViews, so the order in onCreateView matters.
        setupChart();
        addWeightButton.setOnClickListener(this);
    }

    public void setupChart() {
        // A new chart is created and the container emptied each time, so calling setupChart again
        // replaces the previous chart instead of adding a second one.
        chart = new CombinedChart(activity);
        chartContainer.removeAllViews();
        chartContainer.addView(chart);
        chart.getLegend().d(false);
        // The loading text stays visible until the background build posts its data.
        chart.setNoDataText(activity.getString(R.string.loading));
        chart.setBackgroundColor(Color.WHITE); // set the color of the chart
        // background
        chart.setDrawGridBackground(true); // draw grid background
        chart.setHighlightIndicatorEnabled(true); // draw indecators for
        // highlighted positions
        chart.setDoubleTapToZoomEnabled(false); // determines if the chart
        // should be zoomed by double-tap
        chart.setGridBackgroundColor(Color.WHITE); // set the color for the
        // grid background
        // rectangle
        chart.setScaleEnabled(false); // disable zooming
        chart.setHighlightIndicatorEnabled(true); // decides if the
        // highlightning lines
        // (indicators) are drawn
        // or not
        chart.getLegend().d(false); // hide the legend
        chart.setDescription("");
        chart.getXAxis().a(activity.getResources().getString(R.string.log_weight_date));
        chart.setClearHighlightWhenDrag(false);
        chart.setTextSize(activity.getResources().getDimension(R.dimen.weight_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        chart.setDrawScrollXHighlightLine(false);
        chart.getAxisLeft().a(new WeightAxisValueFormatter(this));
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
        // Both helper listeners keep a reference to this fragment.
        chart.setOnTouchStatusChangeListener(new ChartTouchStatusListener(this));
        chart.setOnChartScrollListener(new ChartScrollListener(this));

        chart.getAxisRight().d(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(true);
        leftAxis.b(true);
        leftAxis.b(Color.parseColor("#979797"));
        leftAxis.a(1.0f);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(activity.getResources().getColor(R.color.md_black_26));
        leftAxis.e(50f);
        leftAxis.d(20f);
        leftAxis.f(false);
        leftAxis.e(10);
        leftAxis.b(8.f);
        leftAxis.e(true);
        leftAxis.a(Typeface.create("sans-serif", Typeface.NORMAL));
        leftAxis.d(activity.getResources().getColor(R.color.md_text_gray));
        leftAxis.c(12f);

        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.b(true);
        xAxis.b(Color.parseColor("#979797"));
        xAxis.a(1.0f);
        xAxis.a(true);
        xAxis.a(activity.getResources().getColor(R.color.md_black_26));
        xAxis.f(1);
        xAxis.c(
                (float) activity.getResources().getDimensionPixelSize(R.dimen.weight_chart_bottom_label_text_size)
        );
        xAxis.a(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.d(activity.getResources().getColor(R.color.md_text_gray));
        xAxis.c(activity.getResources().getColor(R.color.md_black_26));
        // Starts on today's day start, so the first load shows the current year; the callback is
        // empty because no scrolling is needed.
        selectedTime = DateUtils.getDayStart(System.currentTimeMillis());
        loadChart(selectedTime, new WeightDataCallback() {
            @Override
            public void onDataReady() {
            }
        });
    }

    private void loadChart(long time, WeightDataCallback callback) {
        updateChart(time, callback);
    }

    /**
     * Runs on the UI thread: resets the unit label and summary, builds one label per UTC day of
     * the selected year, adds a month marker on each first of a month, sets the start scroll
     * position and then queues the data build.
     */
    private void updateChart(long time, final WeightDataCallback callback) {
        String weightUnitLabel = SettingsStore.getWeightUnit(activity) == 0 ? activity.getString(R.string.lbs) : activity.getString(R.string.kg).toLowerCase();
        weightUnitText.setText(weightUnitLabel);
        updateSummary(0, 0, 0);

        chart.getXAxis().C();

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startOfYear(time));
        day.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        Calendar lastDay = Calendar.getInstance();
        lastDay.setTimeInMillis(endOfYear(time));
        lastDay.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MM/dd");
        dateFormatMonth = new SimpleDateFormat("MMM");
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("dd");

        final List<String> dayLabels = new ArrayList<>();
        List<String> monthLabels = new ArrayList<>();
        int i = 0;
        // The loop includes lastDay, so the list gets 365 or 366 day labels before padding.
        while (!day.after(lastDay)) {
            // mark the first day of every month with its month name
            if (day.get(Calendar.DAY_OF_MONTH) == 1) {
                // The marker sits at i + 1 because a blank label is inserted at index 0 below: Jan
                // 1 (i = 0) gets marker 1, Feb 1 (i = 31) gets marker 32.
                com.github.mikephil.charting.c.g monthMarker = new com.github.mikephil.charting.c.g(i + 1);
                monthMarker.a(dateFormatMonth.format(day.getTime()));
                monthMarker.a(activity.getResources().getColor(R.color.md_text_gray));
                monthMarker.b(activity.getResources().getColor(R.color.md_text_gray));
                chart.getXAxis().a(monthMarker);
            }
            dayLabels.add(monthDayFormat.format(day.getTime()));
            day.add(Calendar.DATE, 1);
            i++;
        }
        // The blank first label makes label indexes match getDayIndex, which returns days since
        // Jan 1 plus one; the blank last label pads the end.
        dayLabels.add(0, "");
        dayLabels.add("");
        monthLabels.add(0, "");
        monthLabels.add("");
        chart.getXAxis().b(monthLabels);

        long lastMonthStart = startOfPreviousYear(time);
        startOfYear(lastMonthStart);
        endOfYear(lastMonthStart);

        long yearStart = startOfYear(time);
        long yearEnd = endOfYear(time);

        chart.getXAxis().h();

        int scrollValue;
        // For a time in the same year as selectedTime this gives day index 1, so the chart opens
        // at the beginning of the year.
        long yearStartUtc = startOfYearUtc(time);
        if (yearStartUtc >= yearStart) {
            scrollValue = getDayIndex(yearStartUtc);
        } else {
            scrollValue = getDayIndex(startOfYearUtc(yearEnd));
        }
        chart.setScrollToValue(scrollValue);

        chart.v();

        if (executor != null) {
            // The data build reads storage off the UI thread; the chart is only touched again in
            // the runnable posted back to the UI thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final CombinedData data = buildLineData(dayLabels);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback runs only after setData, which is why onWeightSaved can
                            // scroll from inside it.
                            chart.setData(data);
                            callback.onDataReady();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_weight) {
            // Every tap on the add button is logged before the dialog is shown.
            AnalyticsLogger.logEvent(activity, "体重图表", "点击添加体重", "");
            WeightSetDialog dialog = new WeightSetDialog(activity, true, this);
            dialog.show();
        }
    }

    @Override
    public void onWeightSaved(Pair<Long, Double> pair) {
        long startTime = pair.first;
        double weight = WeightConverter.normalize(pair.second);
        StatsSaver.saveWeight(activity, startTime, weight);
        // Only a positive weight becomes the stored current weight; zero or negative values are
        // still saved as stats but leave that setting alone.
        if (Double.compare(weight, 0) > 0) {
            SettingsStore.setWeight(activity, (float) weight);
        }
        // The index is taken against the year of the saved weight, which selectedTime now holds.
        selectedTime = startTime;
        final int index = getDayIndex(startTime);
        loadChart(selectedTime, new WeightDataCallback() {
            @Override
            public void onDataReady() {
                setScrollOffset(index);
            }
        });
        // The host is notified right after the reload is queued, not after the new data is on
        // screen.
        if (getListener() != null) {
            getListener().onDataChanged();
        }
    }

    @Override
    public void onUnitChangeRequested() {
        String weightUnitLabel[] = {activity.getString(R.string.lbs), activity.getString(R.string.kg).toLowerCase()};
        int selected = SettingsStore.getWeightUnit(activity) == 0 ? 0 : 1;
        ThemedDialog.AlertDialogBuilder builder = new ThemedDialog.AlertDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.weight_unit_label))
                .setSingleChoiceItems(weightUnitLabel, selected, new WeightUnitChoiceListener(this)).show();
    }

    @Override
    public void onUnitChanged() {
        // Reloads only when the stored unit differs from the cached one, so repeated calls with no
        // change do nothing.
        if (weightUnit != SettingsStore.getWeightUnit(activity)) {
            weightUnit = SettingsStore.getWeightUnit(activity);
            loadChart(selectedTime, new WeightDataCallback() {
                @Override
                public void onDataReady() {
                }
            });
        }
    }

    /**
     * The time zone is switched to UTC after the time is set, so the fields are read and written
     * in UTC: any moment of a year maps to Jan 1 00:00:00.000 UTC of that UTC year.
     */
    private long startOfYear(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns Dec 31 00:00 UTC, the start of the last day rather than its end; the label loop in
     * updateChart includes this day.
     */
    private long endOfYear(long milliseconds) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns Dec 1 00:00 UTC of the year before the given time's UTC year: any moment of a year
     * maps to the first of December one year earlier.
     */
    public long startOfPreviousYear(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns Jan 1 00:00 UTC of the year after the given time's UTC year.
     */
    public long startOfNextYear(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs on the executor thread. Reads the selected year's weights, converts each to the display
     * unit, adds an entry rounded to 2 decimals for each positive value at its day index, derives
     * axis bounds from the smallest and largest of them, and posts the axis changes and limit line
     * to the UI thread before returning the data.
     */
    private CombinedData buildLineData(List<String> dayLabels) {
        CombinedData data = new CombinedData(dayLabels);

        LineData lineDataDays = new LineData();
        List<Entry> lineValues = new ArrayList<Entry>();

        double maxLineValue = Double.MIN_VALUE;
        double minLineValue = Double.MAX_VALUE;
        firstWeightIndex = -1;
        lastWeightIndex = -1;
        double totalValue = 0;
        // averageValue is in the display unit; when weights exist it is recomputed below by
        // dividing by every returned pair, positive or not: 70, 0 and 72 give 142 / 3 = 47.33.
        double averageValue = SettingsStore.getWeightUnit(activity) == 0 ? midWeightLbs : midWeightKg;
        maxWeight = 0;
        minWeight = Double.MAX_VALUE;

        goalWeight = StatsSaver.getGoalWeight(activity);

        List<Pair<Long, Double>> weights = StatsSaver.getWeights(activity, startOfYear(selectedTime),
                endOfYear(selectedTime));
        if (weights != null && weights.size() > 0) {
            for (Pair<Long, Double> pair : weights) {
                int index = getDayIndex(pair.first);

                double weight = pair.second;
                double weightVal = MathUtil.convertWeight(weight, SettingsStore.getWeightUnit(activity));
                totalValue += weightVal;

                // Non-positive weights are skipped for entries, bounds and the first and last
                // index, but they were already counted in totalValue.
                if (weightVal > 0) {
                    if (firstWeightIndex == -1) {
                        firstWeightIndex = index;
                    }
                    lineValues.add(new Entry((float) roundTo2Decimals(weightVal), index));
                    if (weightVal > maxLineValue) {
                        maxLineValue = weightVal;
                    }
                    if (weightVal < minLineValue) {
                        minLineValue = weightVal;
                    }
                    lastWeightIndex = index;
                    if (Double.compare(maxWeight, weight) < 0) {
                        maxWeight = weight;
                    }
                    if (Double.compare(weight, minWeight) < 0) {
                        minWeight = weight;
                    }
                }
            }
            averageValue = totalValue / weights.size();
        }

        if (Double.compare(minWeight, Double.MAX_VALUE) == 0) {
            minWeight = 0;
        }

        // keep the values away from the top and bottom edges of the axis
        double minLine = Math.floor(roundTo2Decimals(minLineValue));
        // Floor and ceil widen to whole units: 70.3 to 70.8 becomes 70 to 71; a single value 70
        // gives 70 and 70, which are then split to 69.5 and 70.5.
        double maxLine = Math.ceil(roundTo2Decimals(maxLineValue));
        if (minLine == maxLine) {
            minLine -= 0.5;
            maxLine += 0.5;
        } else {
            if (maxLine - minLine <= 0.5) {
                if (minLineValue - minLine > maxLine - maxLineValue) {
                    maxLine += 0.5;
                } else {
                    minLine -= 0.5;
                }
            }
        }
        // A value within 0.1 of a bound pushes that bound out by another 0.5: 70.05 to 72.95 first
        // gives 70 and 73, then 69.5 and 73.5.
        if (Double.compare(Math.abs(minLine - minLineValue), 0.1) < 0) {
            minLine -= 0.5;
        }
        if (Double.compare(Math.abs(maxLine - maxLineValue), 0.1) < 0) {
            maxLine += 0.5;
        }
        // With no positive weight the minimum stays near Double.MAX_VALUE and the maximum ends at
        // 0.5, so the inverted range is replaced by the whole unit range, 0 to 2200 lbs or 0 to
        // 997.9 kg.
        if (SettingsStore.getWeightUnit(activity) == 0) {
            if (minLine <= minWeightLbs) {
                minLine = minWeightLbs;
            }
            if (maxLine >= maxWeightLbs) {
                maxLine = maxWeightLbs;
            }
            if (maxLine < minLine) {
                minLine = minWeightLbs;
                maxLine = maxWeightLbs;
            }
        } else {
            if (minLine <= minWeightKg) {
                minLine = minWeightKg;
            }
            if (maxLine >= maxWeightKg) {
                maxLine = maxWeightKg;
            }
            if (maxLine < minLine) {
                minLine = minWeightKg;
                maxLine = maxWeightKg;
            }
        }
        com.github.mikephil.charting.i.e.a(com.github.mikephil.charting.i.e.a(minLine, maxLine, 10)).size();
        // The limit line is drawn at averageValue, which is in the display unit, not at the
        // goalWeight read above. The chart's axis is changed on the UI thread only.
        final float goalLineValue = (float) averageValue, axisMax = (float) maxLine, axisMin = (float) minLine;
        // This runnable is posted before the one in updateChart that sets the data, so on the UI
        // queue the axis bounds and limit line are applied first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addGoalLine(goalLineValue);
                chart.getAxisLeft().e(axisMax);
                chart.getAxisLeft().d(axisMin);
            }
        });

        // Every entry goes into one data set plotted against the left axis, styled with the orange
        // resource color; taps on it reach WeightLineListener.
        LineDataSet dataSet = new LineDataSet(lineValues, "Line DataSet");
        dataSet.a(Locale.getDefault());
        dataSet.a(getDataSetLabel());
        dataSet.d(activity.getResources().getColor(R.color.orange));
        dataSet.c(2f);
        dataSet.h(activity.getResources().getColor(R.color.orange));
        dataSet.b(4.0f);

        dataSet.d(false);
        dataSet.c(false);

        dataSet.a(10f);

        dataSet.e(false);

        dataSet.i(Color.WHITE);

        dataSet.a(true);
        dataSet.a(activity.getResources().getColor(R.color.orange));
        dataSet.f(Color.rgb(240, 238, 70));
        dataSet.a(YAxis.AxisDependency.LEFT);
        dataSet.b(false);
        dataSet.f(Color.BLACK);

        dataSet.c(false);
        dataSet.a(new WeightLineListener(this));

        lineDataDays.a(dataSet);
        data.a(lineDataDays);

        return data;
    }

    /**
     * Each value goes through formatWeight, so callers pass stored values and the unit conversion
     * happens there; updateChart passes zeros to clear the texts while loading.
     */
    final void updateSummary(double current, double heaviest, double lightest) {
        currentWeightText.setText(formatWeight(current));
        heaviestWeightText.setText(formatWeight(heaviest));
        lightestWeightText.setText(formatWeight(lightest));
    }

    /**
     * Converts the value to the current unit, formats it to 2 decimals and appends "lbs" for unit
     * 0 or the lowercased kg string otherwise.
     */
    private String formatWeight(double weightValue) {
        String weightLabel = activity.getString(R.string.lbs);
        int unit = SettingsStore.getWeightUnit(activity);
        String text = MathUtil.formatNumber(2, MathUtil.convertWeight(weightValue, unit)) + " ";
        if (unit == 0) {
            weightLabel = activity.getString(R.string.lbs);
            text += weightLabel;
        } else {
            weightLabel = activity.getString(R.string.kg).toLowerCase();
            text += weightLabel;
        }
        return text;
    }

    /**
     * Called only from the UI-thread runnable in buildLineData; it builds a new LimitLine at the
     * given value and adds it to the left axis.
     */
    private void addGoalLine(final float goalWeight) {
        chart.getAxisLeft().h();
        chart.getAxisLeft().c(true);
        LimitLine goalLine = new LimitLine(goalWeight);
        goalLine.d();
        goalLine.a(Color.parseColor("#B584BD"));
        goalLine.a(2f);
        chart.getAxisLeft().a(goalLine);
    }

    private String getDataSetLabel() {
        return "";
    }

    /**
     * Invoked on the UI thread right after the chart receives new data.
     */
    interface WeightDataCallback {
        void onDataReady();
    }

    /**
     * Hosts register through setListener; it is called after a weight is saved, and a null
     * listener is allowed because onWeightSaved checks for it.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * BigDecimal.valueOf takes the double's shortest decimal form, so 1.005 rounds half up to 1.01.
     */
    private double roundTo2Decimals(double val) {
        BigDecimal bd = BigDecimal.valueOf(val);
        // Used both for entry values and before the floor and ceil of the axis bounds, so both see
        // the same 2-decimal value: 70.125 becomes 70.13.
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Same computation as startOfYear: Jan 1 00:00 UTC of the given time's UTC year.
     */
    public long startOfYearUtc(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Counts whole days from the start of selectedTime's year and adds one for the blank leading
     * label: Jan 1 gives 1 and Feb 1 gives 32. A time in another year gives an index outside the
     * year's slots, and the month calendar built above does not affect the result.
     */
    final int getDayIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfYearUtc(time));
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        c.add(Calendar.MONTH, 1);

        int betweenDays = daysBetween(startOfYear(selectedTime), time);
        return betweenDays + 1;
    }

    /**
     * Reduces both times to a local midnight by formatting to yyyy-MM-dd in the default zone and
     * parsing back, then divides the difference by 86,400,000 ms; BigInteger division truncates
     * toward zero.
     */
    public int daysBetween(final long from, final long to) {
        long oneDay = 1000L * 60L * 60L * 24L;
        long fromDay = parseDate(formatDate(from));
        long toDay = parseDate(formatDate(to));
        // compensate for a daylight saving difference between the two dates
        toDay += getZoneOffset(toDay) - getZoneOffset(fromDay);

        BigInteger fromValue = new BigInteger(fromDay + "");
        BigInteger toValue = new BigInteger(toDay + "");
        BigInteger dayValue = new BigInteger(oneDay + "");

        BigInteger difference = toValue.subtract(fromValue);
        return difference.divide(dayValue).intValue();
    }

    /**
     * Parses in the default time zone; when parsing fails the exception is printed and the current
     * time is returned instead.
     */
    public long parseDate(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public String formatDate(long time) {
        // Locale.ENGLISH keeps the digits ASCII, so parseDate can read the text back with the same
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return sdf.format(date);
    }

    /**
     * Returns the daylight saving offset in milliseconds in the default zone for the moment 300000
     * ms (five minutes) before the given time.
     */
    private long getZoneOffset(long time) {
        Calendar c = Calendar.getInstance();
        time -= 300000;
        c.setTimeInMillis(time);
        return c.get(Calendar.DST_OFFSET);
    }

    /**
     * Calls one of two scroll-listener methods depending on whether the chart's scroll value is
     * below the argument; equal values go to the second branch, and nothing happens without a
     * listener.
     */
    private void notifyScrollDirection(int scrollValue) {
        if (chart.getScrollToValue() < scrollValue) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().d();
            }
        } else {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().c();
            }
        }
    }

    /**
     * Puts index minus 15 in x and 0 in y and hands the pair, through the chart's left-axis
     * object, to the viewport handler: a weight on day index 40 gives x = 25. It does nothing when
     * no chart exists yet.
     */
    public void setScrollOffset(int index) {
        if (chart != null) {
            float[] vals = new float[2];
            vals[0] = index - 15;
            vals[1] = 0f;
            chart.a(YAxis.AxisDependency.LEFT).a(vals);
            chart.getViewPortHandler().a(vals, chart);
        }
    }

    @Override
    public void onDestroy() {
        // Shutting down lets a build already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    public OnDataChangedListener getListener() {
        return listener;
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
