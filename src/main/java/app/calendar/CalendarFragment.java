/*
 * Shows a workout history screen: a month grid of day cells, the selected day's workout rounds, a
 * seven-day progress table, a 30-day grid of dots, a summary of today's latest sets and the weight
 * for the selected day, and it hosts a weight-chart and a BMI child fragment. onCreateView binds
 * the views, sets selectedTime to the start of today and calls setupViews, which draws the header
 * and streaks and then calls scheduleRefresh. Two fields are shared state: selectedTime, the day
 * whose details are shown, and dayRecords, the cached records around it. refreshData must fill
 * dayRecords before the grid, the week table and the dot grid read it. Tapping a day or picking a
 * date sets selectedTime and calls refreshData, and the weight and BMI callbacks keep the two
 * child fragments in step.
 */
package app.calendar;

import app.feedback.UnitConverter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import app.base.StringDecoder;

import app.cachedb.PreferenceStore;
import app.cachedb.RecordStore;
import app.cachedb.TimeUtils;

import app.feedback.FontCache;
import app.feedback.LocaleDateFormats;
import app.feedback.TimeUtil;

import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.health.model.DayStamp;
import app.health.model.LocationSample;

import app.widget.CycleDotsView;
import app.widget.DayView;

import app.ui.dialog.DatePickerDialogFragment;

import com.dralavia.sevenminspro.R;
import com.zj.lib.tts.TtsManager;

public class CalendarFragment extends Fragment implements WeightChartFragment.WeightChangeListener, BmiFragment.BmiChangeListener {
    public static final String FRAGMENT_TAG = StringDecoder.decode("", "");
    public static final String ARG_SHOW_TOP = StringDecoder.decode("", "");
    /**
     * Message code handled by the handler below; each message with this code redraws the month
     * grid for selectedTime.
     */
    private final int GO_REFRESH_DATA = 0;
    /**
     * Records cached by loadDayRecords, keyed by day number (the same number DayStamp.dayNumber
     * and TimeUtil.millisToDays produce). It is null until the first refreshData.
     */
    private Map<Integer, DayRecord> dayRecords;
    /**
     * Start-of-day millis of the day whose details, weight and grid highlight are shown. It is set
     * in onCreateView, by a day-cell tap and by the date picker.
     */
    private long selectedTime;
    private TextView durationText;
    private TextView pauseText;
    private TextView repetitionsText;
    private LinearLayout calendarView;
    private LinearLayout detailList;
    private TextView monthText;
    private TextView firstOfWeekText;
    private TextView secondOfWeekText;
    private TextView thirdOfWeekText;
    private TextView fourthOfWeekText;
    private TextView fifthOfWeekText;
    private TextView sixthOfWeekText;
    private TextView seventhOfWeekText;
    private Activity activity;
    private View rootView;
    private LinearLayout lastThirtyDaysLayout;
    private View workoutInfoLayout;

    private View weightChart;

    private TextView weightText;
    private TableLayout progressTable;

    private View calendarTopLayout;
    private View calendarTopImg;
    private View fabHome;

    private View bmiLayout;
    private ScrollView scrollView;

    private TextView maxContinuousView;
    private TextView currentContinuousView;
    private TextView totalTimesView;

    private TextView maxContinuousLabel;
    private TextView currentContinuousLabel;
    private TextView totalTimesLabel;
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Both refreshData and the layout listener in onConfigurationChanged
     * route their grid redraws through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_REFRESH_DATA:
                    drawCalendar(selectedTime);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private LinearLayout nativeAdLayout;

    /**
     * Reloads the records window first, because the grid drawn by the queued message attaches
     * dayRecords entries to its cells. The message is queued rather than handled inline, so the
     * grid is redrawn after the current main-thread work has finished.
     */
    private void refreshData() {
        loadDayRecords(selectedTime);
        refreshWeight();
        showDetailList();
        handler.sendEmptyMessage(GO_REFRESH_DATA);
    }

    /**
     * Builds one row per calendar week and seven DayView cells per row for the month that contains
     * now, and attaches any cached record to each cell. It differs from drawMonth only in that
     * step. The time is first moved to midnight on the 1st of the month, in the zone the calendar
     * is given.
     */
    private void drawCalendar(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));

        calendar.setTimeInMillis(now);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A stored int equal to 1 puts the month name before the year; any other value, including
        // the default -1, puts the year first.
        if (PreferenceStore.getInt(activity,
                StringDecoder.decode("", ""), -1) == 1) {
            monthText.setText(activity.getResources()
                    .getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]
                    + " " + calendar.get(Calendar.YEAR));
        } else {
            monthText.setText(calendar.get(Calendar.YEAR) + " " + activity.getResources()
                    .getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]);
        }
        long firstStart = calendar.getTimeInMillis();
        int month = calendar.get(Calendar.MONTH);


        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this counts the leading cells taken by days of
        // the previous month. Example: a month that starts on a Wednesday gives 4 - 1 = 3 leading
        // cells.
        int firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (firstIndex < 0) {
            firstIndex = 7;
        }

        int num = getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        num += firstIndex;
        // Rounds the number of used cells up to whole weeks. Example: a 31-day month with 3
        // leading cells uses 34 cells, and 34 / 7 = 4 remainder 6, so there are 5 rows.
        int numOfWeek = num % 7 == 0 ? num / 7 : (num / 7 + 1);

        calendarView.removeAllViews();
        // Cells are squares as wide as the first weekday header, so they line up with the header
        // columns. The width is 0 until the header has been laid out, which is why setupViews
        // waits for a layout pass before the first draw.
        int size = firstOfWeekText.getWidth();
        for (int i = 0; i < numOfWeek; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 7; j++) {
                int index = 7 * i + j;
                long time = 0;
                // Leading cells step back from the 1st one day at a time, and the other cells step
                // forward. Example: with 3 leading cells, index 0 is firstStart minus 3 days and
                // index 3 is the 1st itself.
                if (index < firstIndex) {
                    time = firstStart - (firstIndex - index) * 86400000L;
                } else {
                    time = firstStart + (index - firstIndex) * 86400000L;
                }
                DayStamp stamp = new DayStamp(time);
                // This is true only for the cell whose start equals the passed time. Callers pass
                // selectedTime, so the cell marked here is the selected day.
                if (time == now) {
                    stamp.isToday = true;
                }
                if (dayRecords != null && dayRecords.containsKey(stamp.dayNumber)) {
                    stamp.record = dayRecords.get(stamp.dayNumber);
                }
                DayView dayView = new DayView(activity, size, size, month);
                dayView.setData(stamp);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds midnight for the tapped cell from its year, month and day in
                        // the same zone as the grid. The value then matches the start-of-day times
                        // used as selectedTime elsewhere.
                        DayStamp tapped = ((DayView) v).getData();
                        Calendar tappedDay = Calendar.getInstance();
                        tappedDay.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
                        tappedDay.set(Calendar.YEAR, tapped.year);
                        tappedDay.set(Calendar.MONTH, tapped.month);
                        tappedDay.set(Calendar.DATE, tapped.day);
                        tappedDay.set(Calendar.HOUR_OF_DAY, 0);
                        tappedDay.set(Calendar.MINUTE, 0);
                        tappedDay.set(Calendar.SECOND, 0);
                        tappedDay.set(Calendar.MILLISECOND, 0);
                        selectedTime = tappedDay.getTimeInMillis();
                        refreshData();
                    }
                });
                linearLayout.addView(dayView);
            }

            calendarView.addView(linearLayout);
        }
    }

    /**
     * Lists every round recorded on selectedTime, newest first. It reads the store directly
     * instead of dayRecords, so it does not depend on the cached window.
     */
    private void showDetailList() {
        DayRecord dayRecord = RecordStore.findRecord(activity, selectedTime);
        detailList.removeAllViews();
        if (dayRecord != null && dayRecord.records.size() > 0) {
            // Sorts the stored list in place: later start time first, and for equal starts the
            // later end time first. Records with equal start and end times compare as equal.
            Collections.sort(dayRecord.records, new Comparator<DailyRecord>() {
                @Override
                public int compare(DailyRecord a, DailyRecord b) {
                    if (a.startTime > b.startTime) {
                        return -1;
                    } else if (a.startTime < b.startTime) {
                        return 1;
                    } else {
                        if (a.endTime > b.endTime) {
                            return -1;
                        } else if (a.endTime < b.endTime) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                }
            });
            for (int i = 0; i < dayRecord.records.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.detail_list_item, null);
                linearLayout.setGravity(Gravity.NO_GRAVITY);
                TextView timeText = linearLayout.findViewById(R.id.time);
                TextView durationText = linearLayout.findViewById(R.id.duration);
                TextView roundText = linearLayout.findViewById(R.id.round_index);
                TextView percentText = linearLayout.findViewById(R.id.procent);
                LinearLayout detailLayout = linearLayout.findViewById(R.id.detail_layout);
                DailyRecord record = dayRecord.records.get(i);
                if (FontCache.getInstance().isNonLatinLocale(activity)) {
                    timeText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
                    durationText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
                    roundText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
                    percentText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
                }
                timeText.setText(new SimpleDateFormat(StringDecoder.decode("", "")).format(new Date(record.startTime)) + " " + activity.getString(R.string.start));
                roundText.setText(activity.getString(R.string.round) + StringDecoder.decode("", "") + (i + 1));
                long duration = record.getDuration();
                // Rounds the duration up to whole minutes. Example: 90000 ms gives 1 + 1 = 2
                // minutes, while 120000 ms is exact and gives 2. The singular word is used only
                // when the result is 1.
                if (duration % 60000 == 0) {
                    durationText.setText(duration / 60000 + " "
                            + (duration / 60000 > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
                } else {
                    durationText.setText(duration / 60000 + 1 + " "
                            + (duration / 60000 + 1 > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
                }
                // Keys the sessions by exercise index, so several sessions for the same exercise
                // count once in the completion percentage.
                Map<Integer, ActivityBlock> map = new HashMap<>();
                for (ActivityBlock sub : record.sessions) {
                    map.put(sub.exerciseIndex, sub);
                }

                int total = record.ids.size();

                // A round with no planned exercise ids shows no percentage, which also avoids
                // dividing by zero.
                if (total == 0) {
                    percentText.setText("");
                } else {
                    // Completion is the number of distinct exercises with a session, times 100,
                    // divided by the planned count, using integer division. Example: 7 of 12 gives
                    // 700 / 12 = 58.
                    percentText.setText(StringDecoder.decode("", "") + map.size() * 100 / total + StringDecoder.decode("", ""));
                }

                CycleDotsView cycleDotsView = new CycleDotsView(activity, record);
                detailLayout.removeAllViews();
                detailLayout.addView(cycleDotsView);
                detailList.addView(linearLayout);
            }
        }
    }

    /**
     * Loads records from the 1st of the month two months before the given time up to the 1st of
     * the month two months after it. Example: a time in mid-March loads 1 January up to 1 May.
     * This covers the grid's leading and trailing cells and the seven-day and 30-day views near
     * the current month.
     */
    private void loadDayRecords(long today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        calendar.setTimeInMillis(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -2);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 4);
        long end = calendar.getTimeInMillis();
        dayRecords = RecordStore.getRecordsBetween(activity, start, end);
    }

    /**
     * Must run before any other method here, since they all use these fields without checking them
     * for null.
     */
    private void bindViews(View rootView) {
        monthText = rootView.findViewById(R.id.calendar_top_month);
        firstOfWeekText = rootView.findViewById(R.id.first_of_week);
        secondOfWeekText = rootView.findViewById(R.id.second_of_week);
        thirdOfWeekText = rootView.findViewById(R.id.third_of_week);
        fourthOfWeekText = rootView.findViewById(R.id.fourth_of_week);
        fifthOfWeekText = rootView.findViewById(R.id.fifth_of_week);
        sixthOfWeekText = rootView.findViewById(R.id.sixth_of_week);
        seventhOfWeekText = rootView.findViewById(R.id.seventh_of_week);
        calendarView = rootView.findViewById(R.id.calendar_view);
        detailList = rootView.findViewById(R.id.detail_list);
        durationText = rootView.findViewById(R.id.tv_duration);
        pauseText = rootView.findViewById(R.id.tv_pause);
        repetitionsText = rootView.findViewById(R.id.tv_repetitions);
        weightText = rootView.findViewById(R.id.tv_weight);
        progressTable = rootView.findViewById(R.id.ly_progress);
        calendarTopLayout = rootView.findViewById(R.id.calendar_top_layout);
        lastThirtyDaysLayout = rootView.findViewById(R.id.ly_last_30_days);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        weightChart = rootView.findViewById(R.id.weight_chart);
        workoutInfoLayout = rootView.findViewById(R.id.workout_info_layout);
        fabHome = rootView.findViewById(R.id.fab_home);
        calendarTopImg = rootView.findViewById(R.id.calendar_top_img);
        bmiLayout = rootView.findViewById(R.id.bmi_layout);
        maxContinuousView = rootView.findViewById(R.id.max_continuous);
        currentContinuousView = rootView.findViewById(R.id.current_continuous);
        totalTimesView = rootView.findViewById(R.id.total_times);
        maxContinuousLabel = rootView.findViewById(R.id.max_continuous_text);
        currentContinuousLabel = rootView.findViewById(R.id.current_continuous_text);
        totalTimesLabel = rootView.findViewById(R.id.total_times_text);
    }

    /**
     * Returns the largest daily total among today and the six days before it. It walks back from
     * the current time, not from selectedTime, and days without a record count as 0 through
     * sumDuration. It reads dayRecords, so that map must already be loaded.
     */
    private long weekMaxTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        long max = 0;
        for (int i = 0; i < 7; i++) {
            int index = TimeUtil.millisToDays(TimeUtils.startOfDay(calendar.getTimeInMillis()));
            DayRecord record = dayRecords.get(index);
            long time = sumDuration(record);
            if (time > max) {
                max = time;
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return max;
    }

    /**
     * Month is 0-based as in Calendar, so 1 is February and gains a day under the Gregorian leap
     * rule. Example: 2024 and 2000 give 29 days, while 1900 gives 28.
     */
    private int getDaysInMonth(int year, int month) {
        int[] days = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month == 1) {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                return days[month] + 1;
            } else {
                return days[month];
            }
        } else {
            return days[month];
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Use
     * newInstance to pass arguments.
     */
    public CalendarFragment() {

    }


    /** A hidden tag that came back empty falls back to the name of the fragment it tags. */
    private static String tag(String hidden, Class<? extends Fragment> fragmentClass) {
        // The lookup in onCreateView and the replace transaction call this with the same
        // arguments, so a later lookup finds the fragment that was added.
        return hidden.isEmpty() ? fragmentClass.getName() : hidden;
    }

    /**
     * Child fragments and the date picker go through the activity's support fragment manager, not
     * the child fragment manager. When the stored activity is not a FragmentActivity, the current
     * host from getActivity() is used instead.
     */
    private FragmentManager fragmentManager() {
        if (activity != null && activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            return getActivity().getSupportFragmentManager();
        }
    }

    /**
     * Adds up the durations of the rounds that have at least one session, so rounds without
     * sessions add nothing. A null record gives 0.
     */
    private long sumDuration(DayRecord record) {
        long time = 0;
        if (record != null) {
            for (int i = 0; i < record.records.size(); i++) {
                DailyRecord r = record.records.get(i);
                if (r.sessions.size() > 0) {
                    time += r.getDuration();
                }
            }
        }
        return time;
    }

    /**
     * Collects the distinct version values of a day's rounds as map keys. A null record returns
     * null, so callers can tell "no record" apart from a record that exists.
     */
    private HashMap<Integer, Integer> collectExerciseTypes(DayRecord record) {
        if (record == null) {
            return null;
        } else {
            HashMap<Integer, Integer> types = new HashMap<>();
            for (int i = 0; i < record.records.size(); i++) {
                DailyRecord r = record.records.get(i);
                types.put(r.version, r.version);
            }
            return types;
        }
    }

    /**
     * Same grid as drawCalendar, but the cells get no records. setupViews uses it for the first
     * draw, before dayRecords has been loaded, and the later refresh replaces it.
     */
    private void drawMonth(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (PreferenceStore.getInt(activity,
                StringDecoder.decode("", ""), -1) == 1) {
            monthText.setText(activity.getResources()
                    .getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]
                    + " " + calendar.get(Calendar.YEAR));
        } else {
            monthText.setText(calendar.get(Calendar.YEAR) + " " + activity.getResources()
                    .getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)]);
        }
        long firstStart = calendar.getTimeInMillis();
        int month = calendar.get(Calendar.MONTH);


        int firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (firstIndex < 0) {
            firstIndex = 7;
        }

        int num = getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        num += firstIndex;
        int numOfWeek = num % 7 == 0 ? num / 7 : (num / 7 + 1);

        calendarView.removeAllViews();
        int size = firstOfWeekText.getWidth();
        for (int i = 0; i < numOfWeek; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 7; j++) {
                int index = 7 * i + j;
                long time = 0;
                if (index < firstIndex) {
                    time = firstStart - (firstIndex - index) * 86400000L;
                } else {
                    time = firstStart + (index - firstIndex) * 86400000L;
                }
                DayStamp stamp = new DayStamp(time);
                if (time == now) {
                    stamp.isToday = true;
                }
                DayView dayView = new DayView(activity, size, size, month);
                dayView.setData(stamp);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayStamp tapped = ((DayView) v).getData();
                        Calendar tappedDay = Calendar.getInstance();
                        tappedDay.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
                        tappedDay.set(Calendar.YEAR, tapped.year);
                        tappedDay.set(Calendar.MONTH, tapped.month);
                        tappedDay.set(Calendar.DATE, tapped.day);
                        tappedDay.set(Calendar.HOUR_OF_DAY, 0);
                        tappedDay.set(Calendar.MINUTE, 0);
                        tappedDay.set(Calendar.SECOND, 0);
                        tappedDay.set(Calendar.MILLISECOND, 0);
                        selectedTime = tappedDay.getTimeInMillis();
                        refreshData();
                    }
                });
                linearLayout.addView(dayView);
            }
            calendarView.addView(linearLayout);
        }
    }

    /**
     * Start of the current day, computed by TimeUtils.startOfDay.
     */
    private void updateSelectedToday() {
        selectedTime = TimeUtils.startOfDay(System.currentTimeMillis());
    }

    /**
     * Fills the layout with one dot per day from start to end, wrapping into rows sized to the
     * screen. Example with density 2 and a width of 1080 px: the dot width is ((1080 / 7 * 5 - 8 *
     * 17) / 28 - 0.5) * 2, which is about 44 px. The usable width is 1080 - 64 = 1016, and (1016 +
     * 16) / (44 + 16) = 17 dots per row, so 30 days take 2 rows.
     */
    private void drawLast30Days(int start, int end, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        float scale = activity.getResources().getDisplayMetrics().density;
        int suggestWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - 32 * scale);
        if (Float.compare(scale, 0) != 0 && suggestWidth != 0) {
            float margin = 4 * activity.getResources().getDisplayMetrics().density;
            int width = (int) (((activity.getResources().getDisplayMetrics().widthPixels / 7.0f * 5.0f - margin * 17.0f) / 28.0f - 0.5f) * 2.0f);
            float viewMargin = 8 * scale;
            int eachCount = (int) ((suggestWidth + viewMargin) / (width + viewMargin));
            int count = end - start + 1;
            int rows = count / eachCount;
            // A partial last row still counts as a row. Example: 30 dots at 17 per row give 1 full
            // row and a second row of 13.
            if (count % eachCount != 0) {
                rows++;
            }
            for (int j = 0; j < rows; j++) {
                LinearLayout line = new LinearLayout(activity);
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Rows after the first get top padding, and cells after the first in a row get a
                // left margin, so the gaps appear only between dots.
                if (j != 0) {
                    line.setPadding(0, (int) viewMargin, 0, 0);
                }
                int rowEnd = (j + 1) * eachCount;
                if (rowEnd > count) {
                    rowEnd = count;
                }
                // The range covers this row's share of positions: row 0 takes start to start + 17
                // and row 1 takes start + 17 to start + 30 when there are 17 per row.
                for (int i = start + j * eachCount; i < start + rowEnd; i++) {
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                    if ((i - start) % eachCount != 0) {
                        layoutParams.setMargins((int) viewMargin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(layoutParams);
                    // dots run from the newest day backwards
                    HashMap<Integer, Integer> exTypes = collectExerciseTypes(dayRecords.get(end));
                    // White means the day has no record. A single version picks its own color: 1,
                    // 2, the group 3, 5 and 6, and any other value each have one. Mixed versions
                    // show the multi-color dot if any of them is in 1, 2, 3, 5 or 6, and green
                    // otherwise.
                    if (exTypes == null) {
                        imageView.setImageResource(R.drawable.ic_big_white_point);
                    } else if (exTypes.size() == 1) {
                        int type = (int) exTypes.keySet().toArray()[0];
                        if (type == 1) {
                            imageView.setImageResource(R.drawable.ic_big_yellow_point);
                        } else if (type == 2) {
                            imageView.setImageResource(R.drawable.ic_big_blue_point);
                        } else if (type == 3 || type == 5 || type == 6) {
                            imageView.setImageResource(R.drawable.red_point);
                        } else {
                            imageView.setImageResource(R.drawable.ic_big_green_point);
                        }
                    } else {
                        boolean hasNew = false;
                        for (Iterator<Integer> r = exTypes.keySet().iterator(); r.hasNext(); ) {
                            int type = r.next();
                            if (type == 1 || type == 2 || type == 3 || type == 5 || type == 6) {
                                hasNew = true;
                                break;
                            }
                        }
                        if (hasNew) {
                            imageView.setImageResource(R.drawable.ic_big_color_point);
                        } else {
                            imageView.setImageResource(R.drawable.ic_big_green_point);
                        }
                    }
                    line.addView(imageView);
                    // Moves to the previous day, so each later dot shows one day earlier than the
                    // dot before it.
                    end--;
                }
                linearLayout.addView(line);
            }
        }
    }

    /**
     * Covers the 30 day numbers ending today, with the start clamped at day number 0. The ad
     * area's visibility is set afterwards.
     */
    private void loadLast30Days() {
        int today = new DayStamp(TimeUtils.startOfDay(System.currentTimeMillis())).dayNumber;
        int start = today - 29;
        start = start < 0 ? 0 : start;
        int end = today;
        drawLast30Days(start, end, lastThirtyDaysLayout);
        loadAd();
    }

    /**
     * Sums today's most recent rounds: as many as the stored repeat count, or only the last round
     * when that round's version is 4. For a version 4 round, the repetitions label shows a
     * separate stored int (default 1) instead of the repeat count.
     */
    private void loadSummary() {
        int sets = PreferenceStore.getRepeatCount(activity);
        repetitionsText.setText("" + sets);

        DayRecord record = RecordStore.findRecord(activity, TimeUtils.startOfDay(System.currentTimeMillis()));
        if (record != null && record.records.size() >= 1) {
            if (record.records.get(record.records.size() - 1).version == 4) {
                repetitionsText.setText(String.valueOf(PreferenceStore.getInt(activity, StringDecoder.decode("", ""), 1)));
                sets = 1;
            }
            // Takes the last `sets` rounds, clamped at the first round. Example: 5 rounds with
            // sets = 3 gives indices 2 to 4.
            int setStart = record.records.size() - sets;
            if (setStart < 0) {
                setStart = 0;
            }
            int setEnd = record.records.size() - 1;
            if (setStart < 0 || setEnd - setStart < 0) {
                return;
            }
            int sessionCount = 0;
            int pause = 0;
            long duration = 0;
            int index = setStart;
            while (index <= setEnd) {
                long roundDuration = 0;
                DailyRecord r = record.records.get(index);
                Map<Integer, ActivityBlock> map = new HashMap<>();
                for (ActivityBlock s : r.sessions) {
                    map.put(s.exerciseIndex, s);
                    sessionCount++;
                }
                // Counts pauses only for planned exercise ids that have a session, adding the
                // number of ranges in that session.
                for (int k = 0; k < r.ids.size(); k++) {
                    if (map.containsKey(r.ids.get(k))) {
                        pause += map.get(r.ids.get(k)).ranges.size();
                    }
                }
                roundDuration += r.getDuration();
                duration += roundDuration;
                index++;
            }
            long seconds;
            // The duration is shown as zero unless at least one session was counted, even when the
            // rounds report a duration.
            if (sessionCount > 0) {
                seconds = duration / 1000;
            } else {
                seconds = 0;
            }
            // Splits the total seconds into minutes and the remaining seconds. Example: 754 s
            // shows 12 minutes and 34 seconds.
            long m = seconds / 60;
            long s = seconds % 60;
            durationText.setText(String.format(StringDecoder.decode("", ""), m) + StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""), s));
            pauseText.setText("" + pause);
        } else {
            durationText.setText(StringDecoder.decode("", ""));
            pauseText.setText(StringDecoder.decode("", ""));
        }
    }

    /**
     * The show-top argument true (or missing from the bundle) shows the top bar and removes the
     * home button. false hides the bar and makes the button invisible, so it still takes up space.
     * Without any arguments, only the button is removed.
     */
    private void setupViews() {
        if (getArguments() != null) {
            if (getArguments().getBoolean(ARG_SHOW_TOP, true)) {
                calendarTopLayout.setVisibility(View.VISIBLE);
                fabHome.setVisibility(View.GONE);
            } else {
                calendarTopLayout.setVisibility(View.GONE);
                fabHome.setVisibility(View.INVISIBLE);
            }
        } else {
            fabHome.setVisibility(View.GONE);
        }
        if (FontCache.getInstance().isNonLatinLocale(activity)) {
            monthText.setTypeface(FontCache.getInstance().getSystemFont(activity));
            firstOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            secondOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            thirdOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            fourthOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            fifthOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            sixthOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
            seventhOfWeekText.setTypeface(FontCache.getInstance().getSecondarySystemFont(activity));
        }

        // The weekday array needs at least seven entries; they fill the headers in order.
        String[] weeks = activity.getResources().getStringArray(R.array.week_simple);
        firstOfWeekText.setText(weeks[0]);
        secondOfWeekText.setText(weeks[1]);
        thirdOfWeekText.setText(weeks[2]);
        fourthOfWeekText.setText(weeks[3]);
        fifthOfWeekText.setText(weeks[4]);
        sixthOfWeekText.setText(weeks[5]);
        seventhOfWeekText.setText(weeks[6]);

        // Waits for the first layout pass so the header has a width before the grid is drawn, then
        // removes itself so it runs only once.
        firstOfWeekText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                drawMonth(selectedTime);
                firstOfWeekText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        calendarTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        int today = TimeUtil.millisToDays(selectedTime);
        // getStreaks returns an array: index 0 is shown as the longest streak and index 1 as the
        // current streak.
        int[] continuousDays = RecordStore.getStreaks(activity, today);
        maxContinuousView.setText(String.valueOf(continuousDays[0]));
        currentContinuousView.setText(String.valueOf(continuousDays[1]));
        totalTimesView.setText(String.valueOf(RecordStore.countLast30Days(activity)));
        scheduleRefresh();
    }

    /**
     * Fills seven table rows, from today back to six days ago. Each row's bar is that day's total
     * as a percentage of the week's largest total. The first two rows use the today and yesterday
     * labels, and the others use the locale's date format.
     */
    private void drawWeekProgress() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        SimpleDateFormat f = new SimpleDateFormat(StringDecoder.decode("", ""));
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + f.format(calendar.getTimeInMillis()));
        Format weekFormat = LocaleDateFormats.createDateFormat(LocaleDateFormats.getCurrentLocale());
        try {
            progressTable.removeAllViews();
            long max = weekMaxTime();
            for (int i = 0; i < 7; i++) {
                int index = TimeUtil.millisToDays(TimeUtils.startOfDay(calendar.getTimeInMillis()));
                DayRecord record = dayRecords.get(index);
                TableRow tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.item_result_calendar_progress, null);
                ProgressBar bar = tableRow.findViewById(R.id.progress);
                TextView day = tableRow.findViewById(R.id.tv_week_day);
                if (i == 0) {
                    day.setText(R.string.today);
                } else if (i == 1) {
                    day.setText(R.string.yesterday);
                } else {
                    day.setText(weekFormat.format(calendar.getTimeInMillis()));
                }

                // A week with no activity uses one hour (3600000 ms) as the maximum, so the bars
                // show 0 and the division never uses zero.
                max = max == 0 ? 60 * 60 * 1000 : max;
                long time = sumDuration(record);
                long s = time / 1000;

                TextView progressText = tableRow.findViewById(R.id.progress_text);
                long m = s / 60;
                s = s % 60;
                progressText.setText(String.format(StringDecoder.decode("", ""), m) + StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""), s));
                // Example: 15 minutes against a 30-minute maximum gives 900000 * 100 / 1800000 =
                // 50.
                bar.setProgress((int) (time * 100 / max));
                progressTable.addView(tableRow);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment is detached. The ad area is shown only when TtsManager
     * reports availability and the stored boolean flag is false; otherwise it is hidden.
     */
    private void loadAd() {
        if (this.isAdded()) {
            if (TtsManager.getInstance().isAvailable(activity)) {
                boolean isPro = PreferenceStore.getBoolean(activity, StringDecoder.decode("", ""), false);
                if (isPro) {
                    nativeAdLayout.setVisibility(View.GONE);
                    return;
                }
                nativeAdLayout.setVisibility(View.VISIBLE);
            } else {
                nativeAdLayout.setVisibility(View.GONE);
            }
        }
    }

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * The flag is read by setupViews. The no-argument newInstance leaves the arguments null, which
     * takes setupViews' other branch.
     */
    public static CalendarFragment newInstance(boolean showTop) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_TOP, showTop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts the stored weight for selectedTime into the user's unit before checking it. Unit 0
     * adds the pound suffix and any other unit adds the kilogram suffix. Zero or negative values
     * show the no-data text.
     */
    public void refreshWeight() {
        LocationSample info = RecordStore.loadRecord(activity, selectedTime);
        int unit = PreferenceStore.getWeightUnit(activity);
        double weight = UnitConverter.convertWeight(info.getWeight(), unit);
        String weightInfoString;
        if (Double.compare(weight, 0) > 0) {
            weightInfoString = UnitConverter.formatDecimal(2, weight);
            if (unit == 0) {
                weightInfoString += activity.getString(R.string.lb);
            } else {
                weightInfoString += activity.getString(R.string.kg);
            }
        } else {
            weightInfoString = activity.getResources().getString(R.string.no_data);
        }

        weightText.setText(weightInfoString);
    }

    /**
     * loadSummary runs at once because it reads the store directly. The delayed block calls
     * refreshData first, so dayRecords is loaded before drawWeekProgress and drawLast30Days read
     * it.
     */
    public void scheduleRefresh() {
        loadSummary();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                drawWeekProgress();
                loadLast30Days();
            }
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound and selectedTime set before setupViews uses both,
        // and setupViews calls scheduleRefresh.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_calendar_new, null);
        bindViews(rootView);
        updateSelectedToday();
        setupViews();

        // Reuses a weight-chart fragment already registered under the tag, for example after
        // recreation, or creates a new one. The listener is set again each time, because it is
        // held only in memory.
        Fragment weightFragment = fragmentManager().findFragmentByTag(tag(StringDecoder.decode("", ""), WeightChartFragment.class));
        if (weightFragment == null) {
            weightFragment = WeightChartFragment.newInstance();
        }
        ((WeightChartFragment) weightFragment).setChangeListener(this);
        // commitAllowingStateLoss lets this run even after the host has saved its state, at the
        // cost that the transaction may not be restored.
        fragmentManager().beginTransaction().replace(R.id.weight_chart, weightFragment, tag(StringDecoder.decode("", ""), WeightChartFragment.class)).commitAllowingStateLoss();

        Fragment bmiFragment = fragmentManager().findFragmentByTag(tag(StringDecoder.decode("", ""), BmiFragment.class));
        if (bmiFragment == null) {
            bmiFragment = BmiFragment.newInstance();
        }
        ((BmiFragment) bmiFragment).setChangeListener(this);
        fragmentManager().beginTransaction().replace(R.id.bmi_layout, bmiFragment, tag(StringDecoder.decode("", ""), BmiFragment.class)).commitAllowingStateLoss();

        // Stored so onConfigurationChanged redraws the grid only when the width in dp actually
        // changes.
        screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops the day cells, whose click listeners refer to this fragment.
        if (calendarView != null) {
            calendarView.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Updates this screen's weight text, passes the change to the host activity if it listens for
     * weight changes, and redraws the weight chart.
     */
    @Override
    public void onBmiChanged() {
        refreshWeight();
        if (activity instanceof WeightChartFragment.WeightChangeListener) {
            ((WeightChartFragment.WeightChangeListener) activity).onWeightChanged();
        }

        Fragment weightFragment = fragmentManager().findFragmentByTag(tag(StringDecoder.decode("", ""), WeightChartFragment.class));
        if (weightFragment != null) {
            ((WeightChartFragment) weightFragment).refreshChart();
        }
    }

    /**
     * Stays 0 until onCreateView records the current width.
     */
    private int screenWidthDp = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The grid depends on the header width, so after a width change it is redrawn after the
        // next layout pass through the handler message, once the header has its new size.
        if (screenWidthDp != newConfig.screenWidthDp) {
            firstOfWeekText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handler.sendEmptyMessage(GO_REFRESH_DATA);
                    firstOfWeekText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        screenWidthDp = newConfig.screenWidthDp;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Mirrors onBmiChanged: updates the weight text, tells the host, and makes the BMI fragment
     * reload.
     */
    @Override
    public void onWeightChanged() {
        refreshWeight();

        if (activity instanceof WeightChartFragment.WeightChangeListener) {
            ((WeightChartFragment.WeightChangeListener) activity).onWeightChanged();
        }

        Fragment bmiFragment = fragmentManager().findFragmentByTag(tag(StringDecoder.decode("", ""), BmiFragment.class));
        if (bmiFragment != null) {
            ((BmiFragment) bmiFragment).reload();
        }
    }

    /**
     * Stores the host early so it is available before onCreateView, which sets it again from
     * getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Optional interface for the host activity, which is told the chosen time after the fragment
     * has refreshed itself.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long time);
    }

    /**
     * The chosen time becomes selectedTime without further normalizing. Any exception while
     * creating or showing the dialog is printed, and the picker then does not appear.
     */
    public void showDatePicker() {
        try {
            DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
            DatePickerDialogFragment.OnDateSetListener dateSetListener = new DatePickerDialogFragment.OnDateSetListener() {
                @Override
                public void onDateSet(long time) {
                    selectedTime = time;
                    refreshData();
                    if (activity instanceof OnDateSelectedListener) {
                        ((OnDateSelectedListener) activity).onDateSelected(time);
                    }
                }
            };
            dialogFragment.setOnDateSetListener(dateSetListener);
            dialogFragment.show(fragmentManager(), StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scrolls so the bottom of the workout info block reaches the top, which brings the weight
     * chart that follows it into view. It does nothing until all three views are bound.
     */
    public void scrollToWeightChart() {
        if (scrollView != null && weightChart != null && workoutInfoLayout != null) {
            scrollView.smoothScrollTo(0, workoutInfoLayout.getBottom());
        }
    }
}
