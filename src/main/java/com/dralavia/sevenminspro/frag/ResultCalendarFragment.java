/*
 * Builds a workout calendar screen with five parts: a month grid of days marked with recorded
 * workouts, a list of rounds for the selected day, a summary of today's session, bars for the last
 * seven days, and the weight recorded for the selected day, with a weight chart fragment embedded
 * below. selectedDate is the shared state, and tapping a day cell, picking a date from the month
 * title and the first layout pass all lead to refreshAll. refreshAll must reload dayProgressMap
 * through loadMonthData before anything reads it, because renderMonth, updateLast7DaysProgress,
 * getMaxDayDuration and drawDotGrid all look days up in that map. Drawing the month waits for the
 * first layout because each cell's size comes from the measured width of a weekday header.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.DateUtils;
import com.dralavia.sevenminspro.data.HistoryManager;
import com.dralavia.sevenminspro.data.SettingsStore;
import com.dralavia.sevenminspro.data.StatsSaver;
import com.dralavia.sevenminspro.dialog.SMDatePickerDialog;
import com.dralavia.sevenminspro.model.CalendarDay;
import com.dralavia.sevenminspro.model.ExerciseRecord;
import com.dralavia.sevenminspro.model.RoundRecord;
import com.dralavia.sevenminspro.model.WeightRecord;
import com.dralavia.sevenminspro.model.WorkoutHistory;
import com.dralavia.sevenminspro.util.DateFormatter;
import com.dralavia.sevenminspro.util.DayKeyUtil;
import com.dralavia.sevenminspro.util.FontManager;
import com.dralavia.sevenminspro.util.MathUtil;
import com.dralavia.sevenminspro.view.CalendarDayView;
import com.dralavia.sevenminspro.view.DayChartView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements the weight chart's change callback, so an edit in the chart refreshes the weight line
 * here and is passed on to the hosting activity.
 */
public class ResultCalendarFragment extends Fragment implements WeightChartFragment.OnDataChangedListener {
    Activity activity;
    private LinearLayout detailList;
    private LinearLayout calendarGrid;
    private TextView durationText;
    private TextView pauseText;
    private TextView repetitionsText;
    private TextView weightText;
    private TableLayout progressTable;
    LinearLayout last30DaysLayout;
    private View topLayout;

    TextView firstWeekDayView;
    private TextView monthTitle;
    private TextView secondWeekDayView;
    private TextView thirdWeekDayView;
    private TextView fourthWeekDayView;
    private TextView fifthWeekDayView;
    private TextView sixthWeekDayView;
    private TextView seventhWeekDayView;
    /**
     * Histories for a window of months around the selected one, looked up both by
     * CalendarDay.dayKey and by DayKeyUtil.getDayKey. It is replaced on each loadMonthData call.
     */
    private Map<Integer, WorkoutHistory> dayProgressMap;
    private View rootView;
    private ScrollView scrollView;
    private View workoutInfoLayout;
    private View weightChartView;
    private View fabHome;

    /**
     * Start of the selected day in milliseconds. It is set from DateUtils.getDayStart or from a
     * tapped cell's calendar, and renderMonth highlights a cell only on an exact millisecond match
     * with it.
     */
    long selectedDate;
    // first day of the week, 0 = sunday
    private final int firstDayOffset = 0;
    /**
     * Bound to the looper of the thread that created the fragment. A message from refreshAll
     * redraws the grid and the seven-day bars on a later turn of that loop, after refreshAll's
     * direct updates have run, and the message content is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            renderMonth(selectedDate);
            updateLast7DaysProgress();
        }
    };

    /**
     * The flag is read by setupViews. When it is false, the top calendar layout is hidden and the
     * home button is made invisible while still taking its space.
     */
    public static ResultCalendarFragment newInstance(boolean setTopLayout) {
        ResultCalendarFragment fragment = new ResultCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_CALENDAR_TOP_LAYOUT", setTopLayout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without arguments, so setupViews leaves the top layout as the layout
     * file defines it and hides the home button.
     */
    public static ResultCalendarFragment newInstance() {
        return new ResultCalendarFragment();
    }

    /**
     * Views must be bound and selectedDate set before setupViews runs, because setupViews
     * registers the first refresh and fills today's summary. The weight chart is placed through
     * the activity's fragment manager under a fixed tag, so an instance that survived recreation
     * is reused and given this listener again instead of a second one being added.
     * commitAllowingStateLoss lets the transaction go through even after the host state has been
     * saved.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_calendar_new, null);
        bindViews(rootView);
        initCurrentDate();
        setupViews();
        Fragment existing = getFragmentManagerSafe().findFragmentByTag("WeightChartFragment");
        WeightChartFragment weightChartFragment;
        if (existing == null) {
            weightChartFragment = WeightChartFragment.newInstance();
        } else {
            weightChartFragment = (WeightChartFragment) existing;
        }
        weightChartFragment.setListener(this);
        getFragmentManagerSafe().beginTransaction()
                .replace(R.id.weight_chart, weightChartFragment, "WeightChartFragment")
                .commitAllowingStateLoss();
        return rootView;
    }

    /**
     * Keeps the host for getFragmentManagerSafe and the many resource lookups; onCreateView sets
     * the same field again from getActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Every later method writes to these views without checking them, so this must run before
     * setupViews or any refresh.
     */
    private void bindViews(View rootView) {
        monthTitle = (TextView) rootView.findViewById(R.id.calendar_top_month);
        firstWeekDayView = (TextView) rootView.findViewById(R.id.first_of_week);
        secondWeekDayView = (TextView) rootView.findViewById(R.id.second_of_week);
        thirdWeekDayView = (TextView) rootView.findViewById(R.id.third_of_week);
        fourthWeekDayView = (TextView) rootView.findViewById(R.id.fourth_of_week);
        fifthWeekDayView = (TextView) rootView.findViewById(R.id.fifth_of_week);
        sixthWeekDayView = (TextView) rootView.findViewById(R.id.sixth_of_week);
        seventhWeekDayView = (TextView) rootView.findViewById(R.id.seventh_of_week);
        calendarGrid = (LinearLayout) rootView.findViewById(R.id.calendar_view);
        detailList = (LinearLayout) rootView.findViewById(R.id.detail_list);
        durationText = (TextView) rootView.findViewById(R.id.tv_duration);
        pauseText = (TextView) rootView.findViewById(R.id.tv_pause);
        repetitionsText = (TextView) rootView.findViewById(R.id.tv_repetitions);
        weightText = (TextView) rootView.findViewById(R.id.tv_weight);
        progressTable = (TableLayout) rootView.findViewById(R.id.ly_progress);
        topLayout = rootView.findViewById(R.id.calendar_top_layout);
        last30DaysLayout = (LinearLayout) rootView.findViewById(R.id.ly_last_30_days);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        weightChartView = rootView.findViewById(R.id.weight_chart);
        workoutInfoLayout = rootView.findViewById(R.id.workout_info_layout);
        fabHome = rootView.findViewById(R.id.fab_home);
    }


    /**
     * Only an argument bundle from newInstance(boolean) affects the top layout, and a bundle
     * missing the key counts as true.
     */
    private void setupViews() {
        if (getArguments() != null) {
            if (getArguments().getBoolean("SHOW_CALENDAR_TOP_LAYOUT", true)) {
                topLayout.setVisibility(View.VISIBLE);
                fabHome.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.GONE);
                fabHome.setVisibility(View.INVISIBLE);
            }
        } else {
            fabHome.setVisibility(View.GONE);
        }

        if (FontManager.getInstance().isEnabled(activity)) {
            monthTitle.setTypeface(FontManager.getInstance().getTitleTypeface(activity));
            firstWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            secondWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            thirdWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            fourthWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            fifthWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            sixthWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
            seventhWeekDayView.setTypeface(FontManager.getInstance().getTypeface(activity));
        }

        String[] array = activity.getResources().getStringArray(R.array.week_simple);
        firstWeekDayView.setText(array[0]);
        secondWeekDayView.setText(array[1]);
        thirdWeekDayView.setText(array[2]);
        fourthWeekDayView.setText(array[3]);
        fifthWeekDayView.setText(array[4]);
        sixthWeekDayView.setText(array[5]);
        seventhWeekDayView.setText(array[6]);

        // 用于第一次加载目历
        firstWeekDayView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs once, after the first layout pass, when firstWeekDayView has a width.
                    // renderMonth sizes every day cell from that width, so drawing earlier would
                    // produce zero-width cells.
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener is only available from API 16, so older
                        // releases use the deprecated call. The listener is removed before
                        // refreshAll so that later layout passes do not reload everything again.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            firstWeekDayView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            firstWeekDayView.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                        refreshAll();
                    }
                });

        // The date chosen in the picker becomes selectedDate and triggers a full refresh.
        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        //Shows today's result
        updateSummary();
        // The seven-day bars read dayProgressMap, which is only filled once refreshAll has run
        // loadMonthData after layout, and the half-second delay gives that pass time. refreshAll
        // also redraws the bars through refreshHandler, so a later refresh corrects them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLast7DaysProgress();
            }
        }, 500);


    }

    /**
     * Today at its day start, so the first refresh shows the current month with today selected.
     */
    private void initCurrentDate() {
        selectedDate = DateUtils.getDayStart(System.currentTimeMillis());
    }

    /**
     * Order matters here. loadMonthData replaces dayProgressMap first, the weight and the round
     * list are drawn immediately, and the month grid and seven-day bars are drawn when
     * refreshHandler handles the message.
     */
    final void refreshAll() {
        loadMonthData(selectedDate);
        updateWeight();
        loadDetailList();
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Builds the grid for the month containing date, working in UTC. The first row begins with the
     * days before the 1st that share its week, and rows continue until the month's last day is
     * placed. Example: a 31-day month whose 1st is a Wednesday gives DAY_OF_WEEK 4, startDay 3,
     * num 34 and five rows, and position 0 becomes the 1st minus three days.
     */
    private void renderMonth(long date) {

        // month title
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A language index of 1 puts the month name before the year; any other value, including
        // the default -1, puts the year first.
        int languageIndex = SettingsStore.getInt(activity, "langage_index", -1);
        if (languageIndex == 1) {
            monthTitle.setText(activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));

        } else {
            monthTitle.setText(calendar.get(Calendar.YEAR) + " " + activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]);

        }
        // content
        long startDate = calendar.getTimeInMillis();
        int month = calendar.get(Calendar.MONTH);
        //default start at sunday
        int startDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daynum = daysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // With a positive offset, a weekday index below it maps to 7; with the current 0 the index
        // is kept as it is.
        startDay = startDay < firstDayOffset ? 7 : startDay - firstDayOffset;
        int num = startDay + daynum;
        // The row count is the ceiling of (leading cells + days) / 7. For example, a 28-day month
        // starting on Sunday gives num 28 and exactly four rows.
        int rowNum;
        if (num % 7 == 0) {
            rowNum = num / 7;
        } else {
            rowNum = num / 7 + 1;
        }
        calendarGrid.removeAllViews();
        // The header width serves as both width and height of every cell, keeping cells square and
        // aligned under the weekday headers; before layout it is 0.
        int dayViewWidth = firstWeekDayView.getWidth();

        for (int y = 0; y < rowNum; y++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int x = 0; x < 7; x++) {
                final int position = y * 7 + x;
                long dayDate = 0;
                if (position < startDay) {
                    // Cells step by a fixed 86,400,000 ms from the UTC midnight of the 1st. UTC
                    // has no daylight-saving shifts, so each step lands on a midnight.
                    dayDate = startDate - (startDay - position) * 86400000L;
                } else {
                    dayDate = startDate + (position - startDay) * 86400000L;
                }
                CalendarDay day = new CalendarDay(dayDate);
                if (dayDate == date) {
                    day.selected = true;
                }

                // Cells without an entry keep no history. The map spans months on both sides, so
                // leading and trailing days from neighbouring months also get their markers.
                if (dayProgressMap.containsKey(day.dayKey)) {
                    day.history = dayProgressMap.get(day.dayKey);
                }
                CalendarDayView dayView = new CalendarDayView(activity, dayViewWidth, dayViewWidth, month);
                dayView.setData(day);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDayView clickedView = (CalendarDayView) v;
                        // Tapping a neighbouring-month cell moves selectedDate into that month, so
                        // the refresh that follows loads data for that month and redraws it.
                        selectedDate = clickedView.getData().cal.getTimeInMillis();
                        refreshAll();
                    }
                });
                linearLayout.addView(dayView);

            }
            calendarGrid.addView(linearLayout);
        }
    }

    /**
     * Inflates one row per round of selectedDate, showing start time, rounded duration, completion
     * percentage and a chart. The list is cleared first, so a day without history shows an empty
     * list.
     */
    private void loadDetailList() {
        WorkoutHistory history = HistoryManager.getHistory(activity, selectedDate);

        detailList.removeAllViews();
        if (history == null) {
            return;
        }
        for (int i = 0; i < history.rounds.size(); i++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.detail_list_item, null);
            ((LinearLayout) itemView).setGravity(Gravity.NO_GRAVITY);
            TextView time = (TextView) itemView.findViewById(R.id.time);
            TextView duration = (TextView) itemView.findViewById(R.id.duration);
            TextView round = (TextView) itemView.findViewById(R.id.round_index);
            TextView procent = (TextView) itemView.findViewById(R.id.procent);
            LinearLayout detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_layout);
            RoundRecord roundRecord = history.rounds.get(i);

            if (FontManager.getInstance().isEnabled(activity)) {
                time.setTypeface(FontManager.getInstance().getTypeface(activity));
                duration.setTypeface(FontManager.getInstance().getTypeface(activity));
                round.setTypeface(FontManager.getInstance().getTypeface(activity));
                procent.setTypeface(FontManager.getInstance().getTypeface(activity));
            }

            // Formats in the device's default time zone, while the calendar arithmetic elsewhere
            // in this class uses UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date d = new Date(roundRecord.startTime);
            String start = sdf.format(d);
            time.setText(start + " " + activity.getString(R.string.start));
            round.setText(activity.getString(R.string.round) + " : " + (i + 1));

            long durationRound = roundRecord.getDuration();
            // whole minutes are shown as they are, partial minutes are rounded up
            if (durationRound % 60000 == 0) {
                // Examples: 120,000 ms shows 2 minutes, 90,000 ms becomes 1 + 1 = 2, and 30,000 ms
                // becomes 1. A zero duration shows 0 with the singular word, since only values
                // above 1 take the plural.
                durationRound = durationRound / 60000;
                duration.setText(durationRound + " " + (durationRound > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
            } else {
                durationRound = durationRound / 60000 + 1;
                duration.setText(durationRound + " " + (durationRound > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
            }


            // Keyed by exercise id, so repeated records of one exercise count once. The percentage
            // is distinct recorded ids × 100 / planned ids with integer division, so 9 of 12 gives
            // 75.
            Map<Integer, ExerciseRecord> map = new HashMap<Integer, ExerciseRecord>();
            for (ExerciseRecord e : roundRecord.exercises) {
                map.put(e.id, e);
            }
            int total = roundRecord.exerciseIds.size();
            // With no planned exercises, the percentage is left blank, which avoids dividing by
            // zero.
            if (total == 0) {
                procent.setText("");

            } else {
                procent.setText(" -- " + (map.size() * 100 / total) + "%");
            }


            DayChartView chartView = new DayChartView(activity, roundRecord);
            detailLayout.removeAllViews();
            detailLayout.addView(chartView);

            detailList.addView(itemView);


        }


    }

    /**
     * month is zero-based as in Calendar.MONTH. February (index 1) gets 29 days in a year
     * divisible by 4 but not by 100, or divisible by 400.
     */
    private int daysInMonth(int year, int month) {
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month == 1) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                return days[month] + 1;
            }
        }

        return days[month];


    }

    /**
     * Queries histories from the 1st of the month two months before date up to the 1st of the
     * month two months after it, both at UTC midnight. Any day in month M therefore gives start =
     * 1st of M−2 and end = 1st of M+2, and Calendar handles year rollover. Grid cells and the
     * seven-day bars look days up only in this map, so a day outside the window finds no entry.
     */
    private void loadMonthData(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //define start and end value
        calendar.add(Calendar.MONTH, -2);
        long start = calendar.getTimeInMillis();

        calendar.add(Calendar.MONTH, 4);
        long end = calendar.getTimeInMillis();
        dayProgressMap = HistoryManager.getHistoryMap(activity, start, end);
        Set<Integer> set = dayProgressMap.keySet();

        for (int key : set) {
            Log.e("---key===", key + "++++");
        }
    }

    /**
     * Totals today's most recent rounds, where the count comes from the task_round setting
     * (default 1). When there is no history or no round today, it shows 00:00 and 0.
     */
    private void updateSummary() {
        //get times of repetition
        int times = SettingsStore.getInt(activity, "task_round", 1);
        repetitionsText.setText("" + times);

        WorkoutHistory history = HistoryManager.getHistory(activity, DateUtils.getDayStart(System.currentTimeMillis()));
        if (history == null || history.rounds.size() < 1) {
            durationText.setText("00:00");
            pauseText.setText("0");
            return;
        }
        // When today's last round has type 4, only that round is totalled and the repetition
        // figure is read from LAST_DAY_DOING_30DAY_TIMES instead.
        if (history.rounds.get(history.rounds.size() - 1).type == 4) {
            times = 1;
            repetitionsText.setText(String.valueOf(SettingsStore.getInt(activity, "LAST_DAY_DOING_30DAY_TIMES", 1)));
        }
        int start, end;
        // Example: 5 rounds with times 3 totals rounds 2 to 4. A times value larger than the round
        // count clamps start to 0, so all rounds are counted.
        start = history.rounds.size() - times;
        if (start < 0) {
            start = 0;
        }
        end = history.rounds.size() - 1;

        if (start < 0 || (end - start < 0)) {
            return;
        }
        long duration = 0;
        int pauseRounds = 0;
        for (int i = start; i <= end; i++) {
            RoundRecord round = history.rounds.get(i);

            Map<Integer, ExerciseRecord> map = new HashMap<Integer, ExerciseRecord>();
            for (ExerciseRecord e : round.exercises) {

                map.put(e.id, e);
            }
            // The pause figure adds up the recorded sets of each planned exercise id found in the
            // round. Records whose id is not in exerciseIds are skipped, and a planned id listed
            // twice has its sets counted twice.
            for (int j = 0; j < round.exerciseIds.size(); j++) {
                if (map.containsKey(round.exerciseIds.get(j))) {

                    pauseRounds += map.get(round.exerciseIds.get(j)).sets.size();
                }
            }

            duration += round.getDuration();

        }
        // Shown as mm:ss. For example, 754,000 ms becomes 754 s and "12:34", and minutes above 99
        // print in full.
        duration = duration / 1000;
        long min = duration / 60;
        long second = duration % 60;
        durationText.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
        pauseText.setText(pauseRounds + "");
    }



    /**
     * Draws seven rows from today back to six days earlier, with each bar scaled against the
     * longest of those days. Days are walked back in a UTC calendar, and each step is turned into
     * a key through DateUtils.getDayStart and DayKeyUtil.getDayKey to read dayProgressMap.
     */
    final void updateLast7DaysProgress() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // This format feeds only the log line below; row labels use the locale-aware sdf.
        SimpleDateFormat format = new SimpleDateFormat(("yyyyMMdd"));
        Log.e("--format-", "---" + format.format(calendar.getTimeInMillis()));
        SimpleDateFormat sdf = DateFormatter.getDateFormat(activity, activity.getResources().getConfiguration().locale);
        try {
            progressTable.removeAllViews();
            // Computed once before the loop, so all seven bars share one scale.
            long maxDuration = getMaxDayDuration();
            for (int i = 0; i < 7; i++) {
                int dayKey = DayKeyUtil.getDayKey(DateUtils.getDayStart(calendar.getTimeInMillis()));
                WorkoutHistory history = dayProgressMap.get(dayKey);

                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_result_calendar_progress, null);
                TableRow row = (TableRow) itemView;
                ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progress);
                TextView weekDay = (TextView) itemView.findViewById(R.id.tv_week_day);
                // The first two rows get fixed labels, and the rest show the date in the locale
                // format from DateFormatter.
                if (i == 0) {
                    weekDay.setText(R.string.today);
                } else if (i == 1) {
                    weekDay.setText(R.string.yesterday);
                } else {
                    weekDay.setText(sdf.format(calendar.getTimeInMillis()));
                }

                // If none of the seven days has recorded time, the divisor becomes one hour, so
                // the division never hits zero and every rate is 0. Otherwise the longest day
                // reaches 100, and a 5-minute day against a 20-minute maximum gives 25.
                maxDuration = maxDuration == 0 ? 60 * 60 * 1000 : maxDuration;
                long rate = getTotalDuration(history) * 100 / maxDuration;
                long seconds = getTotalDuration(history) / 1000;
                TextView progressText = (TextView) itemView.findViewById(R.id.progress_text);

                long min = seconds / 60;
                long second = seconds % 60;
                progressText.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
                progressBar.setProgress((int) rate);
                progressTable.addView(itemView);
                // Steps back one calendar day for the next row.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        }catch (Exception e){
            // An exception from any step, such as dayProgressMap still being null, is printed, and
            // the remaining rows are not added.
            e.printStackTrace();
        }
    }

    /**
     * Returns the longest total duration among the same seven days, or 0 if all are empty. It
     * walks the days exactly as updateLast7DaysProgress does, so both use the same keys.
     */
    private long getMaxDayDuration() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        long maxDuration = 0;
        for (int i = 0; i < 7; i++) {
            int dayKey = DayKeyUtil.getDayKey(DateUtils.getDayStart(calendar.getTimeInMillis()));
            long totalDuration = getTotalDuration(dayProgressMap.get(dayKey));
            maxDuration = totalDuration > maxDuration ? totalDuration : maxDuration;
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return maxDuration;
    }

    /**
     * Draws one dot per day in rows that fit the screen width
     *
     * @param startPosition
     * @param endPosition
     */
    final void drawDotGrid(int startPosition, int endPosition, LinearLayout dotLayout) {
        dotLayout.removeAllViews();
        //distance between two dots
        int margin = (int) activity.getResources().getDisplayMetrics().density;

        // margin is the display density truncated to whole pixels, so 2.75 becomes 2, and 8 ×
        // margin is used as the gap between dots and between rows. width is the screen width minus
        // 32 × margin, and a density below 1 makes margin 0, so the method returns without
        // drawing.
        int widthDisplay = activity.getWindowManager().getDefaultDisplay().getWidth();
        int width = widthDisplay - margin * 32;

        if (margin == 0 || width == 0) {
            return;
        }
        // Dot size example: with widthPixels 1080 and density 3, dotSpace is 12 and realWidth
        // about 771.4, and ((771.4 − 204) / 28 − 0.5) × 2 truncates to 39 pixels per dot.
        float dotSpace = 4.0f * activity.getResources().getDisplayMetrics().density;
        // we calculate the real points space
        float realWidth = activity.getResources().getDisplayMetrics().widthPixels / 7.0f * 5.0f;
        // we get one charter and margins space
        int totalWidthEachChar = (int) (((realWidth - dotSpace * 17) / 28 - 0.5f) * 2);



        //grids to the right
        int numberColumns = (width + margin * 8) / (margin * 8 + totalWidthEachChar);
        // Columns are as many dot-plus-gap cells as fit, with one extra gap added because a row's
        // first dot has none. In the example, (984 + 24) / (24 + 39) gives 16. total counts
        // positions inclusively and rows rounds up, so 20 dots make rows of 16 and 4.
        int total = endPosition - startPosition + 1;
        int rows = total / numberColumns;
        // one more row for the remaining dots
        if (total % numberColumns != 0) {
            rows = rows + 1;
        }
        Log.e("------", "--total=" + total + " linecount=" + rows);
        for (int i = 0; i < rows; i++) {
            LinearLayout row = new LinearLayout(activity);

            row.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i != 0) {
                //first line of row remove margin
                row.setPadding(0, margin * 8, 0, 0);
            }
            //draw columns for current row
            int j = (i) * numberColumns + startPosition;
            // j covers this row's share of positions, stopping at startPosition + total on the
            // last row. endPosition drops by one per dot, so the first dot reads dayProgressMap at
            // the original endPosition as a day key and each later dot reads the key one lower.
            for (; j < ((i + 1) * numberColumns > total ? total : (i + 1) * numberColumns) + startPosition;
                 j++, endPosition--) {
                Log.e("---i==", "----" + j);
                //create the corresponding image view

                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        totalWidthEachChar, totalWidthEachChar);
                //j is index ， need to minus the initial value， to figure out if it's start with i*numbercolumns
                if ((j - startPosition) % numberColumns != 0) {
                    params.setMargins(margin * 8, 0, 0, 0);
                }
                imageView.setLayoutParams(params);
                // The dot colour depends on the set of distinct round types recorded for that key.
                HashMap<Integer, Integer> type = getTypeMap(dayProgressMap.get(endPosition));

                int index = 0;
                // A day without history gets a white dot.
                if (type == null) {
                    Log.e("--type=", "-null-");

                    index = R.drawable.ic_big_white_point;
                } else if (type.size() == 1) {

                    // A single type maps to one colour: 0 and 4 green, 1 yellow, 2 blue and 3 red.
                    // Any other single type leaves index at 0.
                    int pos = (int) type.keySet().toArray()[0];
                    Log.e("--type=", "-" + type.size() + "-" + type.keySet().toArray()[0]);

                    switch (pos) {
                        case 0:
                        case 4: {
                            index = R.drawable.ic_big_green_point;
                            break;
                        }

                        case 2: {
                            index = R.drawable.ic_big_blue_point;
                            break;
                        }

                        case 3: {
                            index = R.drawable.red_point;
                            break;
                        }

                         case 1: {
                             index = R.drawable.ic_big_yellow_point;
                              break;
                         }


                    }

                } else {
                    // With several types, the dot stays green unless type 1, 2 or 3 is among them,
                    // which switches it to the multicolour dot.
                    index = R.drawable.ic_big_green_point;
                    Set<Integer> set = type.keySet();
                    for (int k : set) {
                        if (k == 1 || k == 2 || k == 3) {
                            index = R.drawable.ic_big_color_point;
                            break;
                        }
                    }
                }

                imageView.setImageResource(index);

                row.addView(imageView);

            }
            dotLayout.addView(row);

        }

    }

    /**
     * Sums the durations of all rounds. A null history gives 0, so days without records count as
     * zero in the bars and in the maximum.
     */
    private long getTotalDuration(WorkoutHistory history) {
        long duration = 0;
        if (history != null) {
            for (int i = 0; i < history.rounds.size(); i++) {
                RoundRecord round = history.rounds.get(i);
                duration += round.getDuration();
            }
        }
        return duration;
    }

    /**
     * Returns the distinct round types, each stored as both key and value. A null history returns
     * null, which drawDotGrid paints white. A history with no rounds returns an empty map, which
     * drawDotGrid paints green through its several-types branch.
     */
    private HashMap<Integer, Integer> getTypeMap(WorkoutHistory history) {
        if (history == null) {
            return null;
        } else {
            HashMap<Integer, Integer> types = new HashMap<>();
            for (int i = 0; i < history.rounds.size(); i++) {
                RoundRecord round = history.rounds.get(i);
                types.put(round.type, round.type);
            }
            return types;
        }


    }

    /**
     * Shows the weight for selectedDate converted to the chosen unit, with the lb suffix for unit
     * 0 and kg for any other unit. Only positive values are shown, so zero reads as no data. The
     * record is used without a null check, so StatsSaver must return one even for a day with no
     * entry.
     */
    private void updateWeight() {
        WeightRecord weightRecord = StatsSaver.getWeightRecord(activity, selectedDate);
        int unit = SettingsStore.getWeightUnit(activity);
        double weight = MathUtil.convertWeight(weightRecord.getWeight(), unit);
        String weightString;
        if (Double.compare(weight, 0) > 0) {
            weightString = MathUtil.formatNumber(2, weight);
            weightString = unit == 0 ? weightString
                    + activity.getString(R.string.lb) : weightString
                    + activity.getString(R.string.kg);

        } else {
            weightString = activity.getResources().getString(R.string.no_data);
        }
        weightText.setText(weightString);
    }

    // 显示日期选择对话框
    public void showDatePicker() {
        // The picked time is normalised to a day start before refreshAll, keeping selectedDate on
        // a day boundary. Failures while creating or showing the dialog are printed and ignored.
        try {
            SMDatePickerDialog datePicker = new SMDatePickerDialog();
            datePicker.setOnDateSelectedListener(new SMDatePickerDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long dateMills) {
                    selectedDate = DateUtils.getDayStart(dateMills);
                    refreshAll();
                }
            });
            datePicker.show(getFragmentManagerSafe(), "DialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataChanged() {
        updateWeight();
        if (activity instanceof WeightChartFragment.OnDataChangedListener) {
            ((WeightChartFragment.OnDataChangedListener) activity).onDataChanged();
        }
    }

    public void scrollToWorkout() {
        // Scrolls until the bottom edge of workoutInfoLayout reaches the top of the scroll view.
        // The null checks make a call before onCreateView do nothing.
        if (scrollView != null && weightChartView != null && workoutInfoLayout != null) {
            int y = workoutInfoLayout.getBottom();
            scrollView.smoothScrollTo(0, y);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // Removes the day cells, whose click listeners hold a reference to this fragment.
        if (calendarGrid != null) {
            calendarGrid.removeAllViews();
        }
        super.onDestroy();
    }


    /**
     * Takes a date in milliseconds; showDatePicker registers SMDatePickerDialog.DateSelectListener
     * instead.
     */
    public interface DateSelectListener {
        void onDateSelected(long date);
    }

    private FragmentManager getFragmentManagerSafe() {
        // Uses the host kept by onAttach when it is a FragmentActivity and otherwise asks
        // getActivity(). Either way, the weight chart and the date picker go to the activity's
        // manager rather than a child manager of this fragment.
        if (activity != null && activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            return getActivity().getSupportFragmentManager();
        }
    }

    /**
     * Builds the same grid, title and selection as renderMonth, but cells get no history. It
     * therefore does not depend on dayProgressMap, and taps still set selectedDate and call
     * refreshAll.
     */
    final void renderMonthPlain(long date) {

        // month title
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int languageIndex = SettingsStore.getInt(activity, "langage_index", -1);
        if (languageIndex == 1) {
            monthTitle.setText(activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));

        } else {
            monthTitle.setText(calendar.get(Calendar.YEAR) + " " + activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]);

        }
        // content
        long startDate = calendar.getTimeInMillis();
        int month = calendar.get(Calendar.MONTH);
        //default start at sunday
        int startDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daynum = daysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        startDay = startDay < firstDayOffset ? 7 : startDay - firstDayOffset;
        int num = startDay + daynum;
        int rowNum;
        if (num % 7 == 0) {
            rowNum = num / 7;
        } else {
            rowNum = num / 7 + 1;
        }
        calendarGrid.removeAllViews();
        int dayViewWidth = firstWeekDayView.getWidth();

        for (int y = 0; y < rowNum; y++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int x = 0; x < 7; x++) {
                final int position = y * 7 + x;
                long dayDate = 0;
                if (position < startDay) {
                    dayDate = startDate - (startDay - position) * 86400000L;
                } else {
                    dayDate = startDate + (position - startDay) * 86400000L;
                }
                CalendarDay day = new CalendarDay(dayDate);
                if (dayDate == date) {
                    day.selected = true;
                }


                CalendarDayView dayView = new CalendarDayView(activity, dayViewWidth, dayViewWidth, month);
                dayView.setData(day);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDayView clickedView = (CalendarDayView) v;
                        selectedDate = clickedView.getData().cal.getTimeInMillis();
                        refreshAll();
                    }
                });
                linearLayout.addView(dayView);

            }
            calendarGrid.addView(linearLayout);
        }

    }
}
