/*
 * Calendar tab showing a month grid of workout days, streak and total counters, and the workouts
 * done on the selected day. The shared state is selectedTime, a day-start value in milliseconds.
 * The date picker, the top image and each day cell set it and call refresh. refresh reloads a
 * four-month window of daily records into dayRecords, rebuilds the detail list for that day, and
 * posts message 0 so the handler redraws the grid through drawMonth. Views must be bound by
 * initViews before setupViews runs, and setupViews fills the counters once per view creation.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.sevenminspro.MainActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.DateUtil;
import com.dralavia.sevenminspro.data.ExerciseDataDao;
import com.dralavia.sevenminspro.data.PrefHelper;
import com.dralavia.sevenminspro.dialog.SMDatePickerDialog;
import com.dralavia.sevenminspro.model.CalendarDay;
import com.dralavia.sevenminspro.model.DailyRecord;
import com.dralavia.sevenminspro.model.RoundRecord;
import com.dralavia.sevenminspro.model.WorkoutEntry;
import com.dralavia.sevenminspro.utils.FontManager;
import com.dralavia.sevenminspro.utils.LanguageUtil;
import com.dralavia.sevenminspro.utils.WeekUtil;
import com.dralavia.sevenminspro.view.CalendarDayView;
import com.dralavia.sevenminspro.view.WorkoutDetailView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CalendarTabFragment extends BaseFragment {
    private Context context;
    private View rootView;
    private TextView monthTitle;
    private ImageView calendarTopImg;
    private TextView firstOfWeek, secondOfWeek, thirdOfWeek, fourthOfWeek, fifthOfWeek,
            sixthOfWeek, seventhOfWeek;
    private LinearLayout calendarView;
    private TextView maxContinuous, currentContinuous, totalTimes;
    private TextView maxContinuousText, currentContinuousText, totalTimesText;
    private LinearLayout detailList;
    /**
     * Maps the dayKey of a CalendarDay to its record; loadRecords fills it and drawMonth reads it,
     * so it is null until the first refresh.
     */
    private Map<Integer, DailyRecord> dayRecords;
    /**
     * Start of the selected day in milliseconds; drawMonth compares it for exact equality with
     * each cell's time to mark the selected cell.
     */
    private long selectedTime;
    private final int offset = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; message
     * 0 redraws the month around selectedTime, and other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    drawMonth(selectedTime);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static CalendarTabFragment newInstance() {
        return new CalendarTabFragment();
    }

    public CalendarTabFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflation, resources and the date picker; setupViews later casts it to
        // MainActivity. The stored language index, -1 when none was saved, is applied before any
        // view is inflated.
        context = activity;
        if (activity != null) {
            LanguageUtil.setLanguage(activity, PrefHelper.getInt(activity, "langage_index", -1));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // container. The calls that follow need this order: find the views, set the date to today,
        // then attach listeners and run the first refresh.
        rootView = inflater.inflate(R.layout.fragment_calendar, null);
        initViews();
        initSelectedDate();
        setupViews();
        return rootView;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    private void initViews() {
        monthTitle = (TextView) findView(R.id.calendar_top_month);
        calendarTopImg = (ImageView) findView(R.id.calendar_top_img);
        firstOfWeek = (TextView) findView(R.id.first_of_week);
        secondOfWeek = (TextView) findView(R.id.second_of_week);
        thirdOfWeek = (TextView) findView(R.id.third_of_week);
        fourthOfWeek = (TextView) findView(R.id.fourth_of_week);
        fifthOfWeek = (TextView) findView(R.id.fifth_of_week);
        sixthOfWeek = (TextView) findView(R.id.sixth_of_week);
        seventhOfWeek = (TextView) findView(R.id.seventh_of_week);
        calendarView = (LinearLayout) findView(R.id.calendar_view);
        maxContinuous = (TextView) findView(R.id.max_continuous);
        currentContinuous = (TextView) findView(R.id.current_continuous);
        totalTimes = (TextView) findView(R.id.total_times);
        maxContinuousText = (TextView) findView(R.id.max_continuous_text);
        currentContinuousText = (TextView) findView(R.id.current_continuous_text);
        totalTimesText = (TextView) findView(R.id.total_times_text);
        detailList = (LinearLayout) findView(R.id.detail_list);
    }


    private void initSelectedDate() {
        // Normalised by DateUtil to the start of today, so a cell's time can match it exactly in
        // drawMonth.
        selectedTime = DateUtil.getDayStart(System.currentTimeMillis());
    }

    private void setupViews() {

        // The three counters use the number typeface and every label uses the regular one.
        if (FontManager.getInstance().isCustomFontEnabled(context)) {
            monthTitle.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            firstOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            secondOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            thirdOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            fourthOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            fifthOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            sixthOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            seventhOfWeek.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            maxContinuous.setTypeface(FontManager.getInstance().getNumberTypeface(context));
            currentContinuous.setTypeface(FontManager.getInstance().getNumberTypeface(context));
            totalTimes.setTypeface(FontManager.getInstance().getNumberTypeface(context));
            maxContinuousText.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            currentContinuousText.setTypeface(FontManager.getInstance().getRegularTypeface(context));
            totalTimesText.setTypeface(FontManager.getInstance().getRegularTypeface(context));
        }

        // week_simple must hold at least seven entries, one for each header column in index order.
        String[] weeks = getResources().getStringArray(R.array.week_simple);
        firstOfWeek.setText(weeks[0]);
        secondOfWeek.setText(weeks[1]);
        thirdOfWeek.setText(weeks[2]);
        fourthOfWeek.setText(weeks[3]);
        fifthOfWeek.setText(weeks[4]);
        sixthOfWeek.setText(weeks[5]);
        seventhOfWeek.setText(weeks[6]);

        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SMDatePickerDialog datePickerDialog = new SMDatePickerDialog();
                    datePickerDialog.setOnDateSetListener(new SMDatePickerDialog.DateSelectListener() {
                        @Override
                        public void onDateSet(long time) {
                            selectedTime = time;
                            refresh();
                        }
                    });
                    // Assumes the host is MainActivity; if the cast or the show fails, the
                    // exception is only logged and the click does nothing.
                    datePickerDialog.show(((MainActivity) context).getSupportFragmentManager(),
                            "DialogFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        calendarTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the start of today and redraws everything for it.
                selectedTime = DateUtil.getDayStart(System.currentTimeMillis());
                refresh();
            }
        });
        // Streaks and the total are read only here, once per view creation, so picking another
        // date does not change them; element 0 is shown as the longest streak and element 1 as the
        // current one.
        int weekIndex = WeekUtil.getIndex(selectedTime);
        int[] streaks = ExerciseDataDao.getContinuousDays(context, weekIndex);
        maxContinuous.setText(String.valueOf(streaks[0]));
        currentContinuous.setText(String.valueOf(streaks[1]));
        totalTimes.setText(String.valueOf(ExerciseDataDao.getTotalCount(context)));
        refresh();
    }

    private void refresh() {
        // loadRecords must run before the posted draw because drawMonth reads dayRecords.
        loadRecords(selectedTime);
        loadDetails();
        // Drawing goes through the handler as a later main-thread message, after loadRecords has
        // filled dayRecords. drawMonth sizes cells from firstOfWeek's width, which stays 0 until
        // the header has been laid out, so the message is sent from firstOfWeek's own queue, which
        // runs once the view is attached and laid out.
        firstOfWeek.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });

    }

    private void drawMonth(long time) {
        Calendar monthToShow = Calendar.getInstance();
        // All day arithmetic in this method uses GMT; the time is moved to midnight of the first
        // day of its month.
        monthToShow.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        monthToShow.setTimeInMillis(time);
        monthToShow.set(Calendar.DATE, 1);
        monthToShow.set(Calendar.HOUR_OF_DAY, 0);
        monthToShow.set(Calendar.MINUTE, 0);
        monthToShow.set(Calendar.SECOND, 0);
        monthToShow.set(Calendar.MILLISECOND, 0);
        // month_simple is indexed by Calendar.MONTH, which is 0 for January.
        monthTitle.setText(monthToShow.get(Calendar.YEAR) + " " +
                context.getResources().getStringArray(R.array.month_simple)[monthToShow.get(Calendar.MONTH)]);

        long monthStartTimes = monthToShow.getTimeInMillis();
        int monthIndex = monthToShow.get(Calendar.MONTH);
        // DAY_OF_WEEK is 1 for Sunday, so dayIndex is the number of leading cells in a
        // Sunday-first grid: a month that starts on a Wednesday (4) gives 3.
        int dayIndex = monthToShow.get(Calendar.DAY_OF_WEEK) - 1;
        int shift = 0;
        dayIndex = dayIndex - shift;
        if (dayIndex < 0) {
            dayIndex = 7;
        }
        int dayNum = daysInMonth(monthToShow.get(Calendar.YEAR),
                monthToShow.get(Calendar.MONTH));
        // Rows are rounded up. With dayIndex 3 and 31 days, 34 cells give 34/7 = 4 plus one, so 5
        // rows; 35 cells divide evenly into exactly 5 rows.
        int weekNum = (dayIndex + dayNum) % 7 == 0 ? (dayIndex + dayNum) / 7 : (dayIndex + dayNum) / 7 + 1;
        calendarView.removeAllViews();
        // The square cell side is taken from the header column's width, which is why refresh
        // defers drawing until after layout.
        int size = firstOfWeek.getWidth();
        for (int i = 0; i < weekNum; i += 1) {
            LinearLayout linearLayout = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j += 1) {
                int index = i * 7 + j;
                long calendarTime;
                // Cells before the first of the month show the previous month's last days
                if (index < dayIndex) {
                    calendarTime = monthStartTimes - (dayIndex - index) * 24 * 60 * 60 * 1000L;
                } else {
                    // Cells from dayIndex onward count forward from the 1st and run into the next
                    // month to fill the last row: with dayIndex 3, index 3 is the 1st and index 10
                    // is the 8th.
                    calendarTime = monthStartTimes + (index - dayIndex) * 24 * 60 * 60 * 1000L;
                }
                CalendarDay calendarDay = new CalendarDay(calendarTime);
                // Only an exact match selects a cell, so selectedTime must be a midnight on the
                // same GMT scale as monthStartTimes.
                if (calendarTime == time) {
                    calendarDay.selected = true;
                }
                if (dayRecords.containsKey(calendarDay.dayKey)) {
                    calendarDay.record = dayRecords.get(calendarDay.dayKey);

                }
                // Each cell is size by size pixels and is told the index of the month being drawn.
                CalendarDayView calendarDayView = new CalendarDayView(context, size, size, monthIndex);
                calendarDayView.setData(calendarDay);
                calendarDayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the clicked day's GMT midnight from its year, month and day
                        // fields, so selectedTime stays on the same scale as the cell times.
                        CalendarDay calendarDay = ((CalendarDayView) v).getData();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        calendar.set(Calendar.YEAR, calendarDay.year);
                        calendar.set(Calendar.MONTH, calendarDay.month);
                        calendar.set(Calendar.DAY_OF_MONTH, calendarDay.day);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        selectedTime = calendar.getTimeInMillis();
                        refresh();
                    }
                });
                linearLayout.addView(calendarDayView);
            }
            calendarView.addView(linearLayout);
        }
    }

    private void loadDetails() {
        // The list is cleared before the null check, so a day with no record shows an empty list
        // rather than the previous day's entries.
        DailyRecord dailyRecord = ExerciseDataDao.getDailyRecord(context, selectedTime);
        detailList.removeAllViews();
        if (dailyRecord == null) {
            return;
        }
        for (int i = 0; i < dailyRecord.workouts.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.detail_list_item, null);
            TextView time = itemView.findViewById(R.id.time);
            TextView duration = itemView.findViewById(R.id.duration);
            TextView roundIndex = itemView.findViewById(R.id.round_index);
            TextView procent = itemView.findViewById(R.id.procent);
            LinearLayout detailLayout = itemView.findViewById(R.id.detail_layout);
            WorkoutEntry workoutEntry = dailyRecord.workouts.get(i);
            if (FontManager.getInstance().isCustomFontEnabled(context)) {
                time.setTypeface(FontManager.getInstance().getRegularTypeface(context));
                duration.setTypeface(FontManager.getInstance().getRegularTypeface(context));
                roundIndex.setTypeface(FontManager.getInstance().getRegularTypeface(context));
                procent.setTypeface(FontManager.getInstance().getRegularTypeface(context));

            }
            // The start time is formatted in the device's default time zone, not GMT.
            time.setText(new SimpleDateFormat("HH:mm").format(new Date(workoutEntry.startTime))
                    + " " + context.getString(R.string.start));
            // Rounds are numbered from 1 in list order.
            roundIndex.setText(context.getString(R.string.round) + " : " + (i + 1));
            long workoutDuration = workoutEntry.endTime - workoutEntry.startTime;
            // Whole minutes are shown as is, anything else is rounded up
            if (workoutDuration % 60000 == 0L) {
                long minute = workoutDuration / 60000;
                duration.setText(minute + " " + (minute > 1
                        ? context.getString(R.string.minutes)
                        : context.getString(R.string.minute)));
            } else {
                // Example: 90,000 ms is not a whole minute, so it shows 1 + 1 = 2 minutes; 60,000
                // ms gives exactly 1 and the singular label.
                long minute = workoutDuration / 60000 + 1;
                duration.setText(minute + " " + (minute > 1
                        ? context.getString(R.string.minutes)
                        : context.getString(R.string.minute)));
            }
            // Keyed by exerciseId, so several records for the same exercise count once.
            Map<Object, RoundRecord> roundMap = new HashMap<>();
            for (RoundRecord roundRecord : workoutEntry.roundRecords) {
                roundMap.put(roundRecord.exerciseId, roundRecord);
            }
            int total = workoutEntry.exercises.size();
            // A workout with no exercises shows no percentage, which also avoids dividing by zero.
            if (total == 0) {
                procent.setText("");
            } else {
                // Integer division floors the share: 5 recorded exercises out of 12 give 500/12 =
                // 41%.
                int percent = roundMap.size() * 100 / total;
                procent.setText(" -- " + percent + "%");
            }
            WorkoutDetailView workoutDetailView = new WorkoutDetailView(context, workoutEntry);
            detailLayout.removeAllViews();
            detailLayout.addView(workoutDetailView);
            detailList.addView(itemView);
        }
    }

    /**
     * month is 0-based like Calendar.MONTH, so 1 is February.
     */
    private int daysInMonth(int year, int month) {
        int daysInMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Leap years add a day to February: 2024 and 2000 qualify, but 1900 does not, because it
        // is divisible by 100 and not by 400.
        if (month == 1 && ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))) {
            return daysInMonth[month] + 1;
        } else {
            return daysInMonth[month];
        }
    }

    private void loadRecords(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The window runs from the 1st of the month two months back to the 1st of the month two
        // months ahead. For a date in May that is March 1 to July 1 GMT, which covers the
        // spill-over cells from April and June.
        calendar.add(Calendar.MONTH, -2);
        long startTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 4);
        long endTime = calendar.getTimeInMillis();
        dayRecords = ExerciseDataDao.getDailyRecords(context, startTime, endTime);
    }
}
