/*
 * Workouts are saved straight into RecordStore and CalendarFragment is shown. The month grid's
 * DayViews are walked to find which days carry a record. Clicking one fills the detail list, and
 * the fragment's date picker then moves the grid to the next month, which has no data. A second
 * test checks that CycleDotsView.setData matches a view built with the same round. It records the
 * style and colour of each circle that onDraw draws, using a Canvas that overrides drawCircle.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.sevenminspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.cachedb.RecordStore;
import app.health.model.ActivityBlock;
import app.health.model.DailyRecord;
import app.health.model.DayRecord;
import app.ui.dialog.DatePickerDialogFragment;
import app.widget.CycleDotsView;
import app.widget.DayView;

/** Workouts stored on two days mark those days in the month grid; a picked day shows them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Midnight GMT of the given day in the month the test runs in; hour, minute, second and
     * millisecond are all zeroed so the value matches a day start.
     */
    private static long dayOfThisMonth(int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void storeWorkout(AppCompatActivity activity, long day) {
        // Builds one round starting an hour after midnight (3600000 ms) and lasting seven minutes
        // (7 × 60000 = 420000 ms), with one id and one exercise block, so the day holds a real
        // workout.
        DayRecord record = new DayRecord(activity, -1, 0, day, null);
        DailyRecord round = new DailyRecord();
        round.startTime = day + 3600000L;
        round.endTime = round.startTime + 7 * 60000L;
        round.ids.add(1);
        ActivityBlock block = new ActivityBlock();
        block.exerciseIndex = 1;
        round.sessions.add(block);
        record.records.add(round);
        RecordStore.saveRecord(activity, record);
    }

    /**
     * Grid children are week rows and each row's children are DayViews. Marked days are collected
     * row by row, left to right, so earlier days come first; the day assertions below depend on
     * this order.
     */
    private static List<DayView> markedDays(View root) {
        List<DayView> marked = new ArrayList<>();
        ViewGroup grid = root.findViewById(R.id.calendar_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                DayView day = (DayView) week.getChildAt(j);
                if (day.getData().record != null) {
                    marked.add(day);
                }
            }
        }
        return marked;
    }

    /**
     * idleFor moves the looper clock ahead by a second, so delayed posts run too, not just those
     * already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void monthGridMarksWorkoutDaysAndNextMonthIsEmpty() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        storeWorkout(activity, dayOfThisMonth(10));
        storeWorkout(activity, dayOfThisMonth(12));
        CalendarFragment fragment = CalendarFragment.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        View root = fragment.getView();

        List<DayView> marked = markedDays(root);
        // Only days 10 and 12 carry a record, in that order.
        assertEquals(2, marked.size());
        assertEquals(10, marked.get(0).getData().day);
        assertEquals(12, marked.get(1).getData().day);

        marked.get(0).performClick();
        idle();
        ViewGroup details = root.findViewById(R.id.detail_list);
        // The clicked day has one round, so the detail list gets one row.
        assertEquals(1, details.getChildCount());

        fragment.showDatePicker();
        idle();
        // The picker is the fragment added last, so it is taken from the end of the list.
        DatePickerDialogFragment picker = (DatePickerDialogFragment) activity.getSupportFragmentManager()
                .getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        DatePicker datePicker = picker.getView().findViewById(R.id.date_pick);
        // Day 1 of next month, using the default time zone's month, which is the one the grid
        // follows.
        datePicker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        ((Button) picker.getView().findViewById(R.id.btn_set)).performClick();
        idle();
        // No records exist there: no marked days, and the detail list from the earlier click is
        // cleared as well.
        assertEquals(0, markedDays(root).size());
        assertEquals(0, details.getChildCount());
    }

    /** A day's dots given a new record take its done rounds, colour and size. */
    @Test
    public void cycleDotsTakeANewRecord() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Twenty ids, each with a block whose exercise index matches it (0 to 19), so the dots
        // differ from the empty record's.
        DailyRecord round = new DailyRecord();
        round.version = 1;
        for (int i = 0; i < 20; i++) {
            round.ids.add(i);
            ActivityBlock block = new ActivityBlock();
            block.exerciseIndex = i;
            round.sessions.add(block);
        }
        // The view starts with an empty record and is measured (0 means an unspecified spec) and
        // laid out once. This clears the layout request, so a new one can only come from setData.
        CycleDotsView dots = new CycleDotsView(activity, new DailyRecord());
        dots.measure(0, 0);
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        dots.setData(round);
        // setData must ask for a new layout, since the number of dots can change the view's size.
        assertTrue(dots.isLayoutRequested());
        // The redrawn view must draw the same circles, in the same order, with the same style and
        // colour, as a view built with the round from the start.
        assertEquals(circles(new CycleDotsView(activity, round)), circles(dots));
    }

    private static List<String> circles(CycleDotsView dots) {
        List<String> drawn = new ArrayList<>();
        // Only circle calls are recorded, and only their paint style and colour; position, radius
        // and every other draw call are ignored.
        dots.onDraw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(paint.getStyle() + " " + paint.getColor());
            }
        });
        return drawn;
    }
}
