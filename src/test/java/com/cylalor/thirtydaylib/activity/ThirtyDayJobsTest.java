/*
 * Walks the 30-day plan screens under Robolectric, from LevelActivity to DayActivity,
 * ActionIntroActivity and DoActionsActivity, plus ExerciseListActivity, ActionPreviewActivity and
 * AllExerciseActivity. Each test seeds its position and progress through Prefs keys:
 * tag_category_pos, tag_level_pos, tag_day_pos and DayProgressUtils.lastDayKey. It then opens a
 * screen with start and follows the intent that screen launches, checking views and stored
 * progress. Helpers wait for worker threads, Glide loads and frame timers by idling the main
 * looper between sleeps. Native graphics mode gives real bitmaps whose identities can be compared.
 */
package com.cylalor.thirtydaylib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.data.model.ExerciseConfig;
import app.data.model.WorkoutGroup;
import app.util.DateUtils;
import app.util.DayProgressUtils;
import app.util.Prefs;
import core.ExerciseDatabase;
import core.ViewIds;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** The 30-day plan: levels, days, day workouts, exercise lists and all exercises, on a fresh store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Signature.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirtyDayJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Glide keeps the previous test's application and main looper: each test gets its own. */
    @Before
    public void freshGlide() throws Exception {
        // Clearing Glide's private static instance makes Glide build a new one, against the
        // application and looper of the current test.
        java.lang.reflect.Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    /** Levels with their progress; a tap opens the level's days. */
    @Test
    public void levelsShowProgressAndOpenTheirDays() {
        // A last day of 0 for category 0, level 0 means day 1 is done, so the Beginner row shows
        // "Day 2". Level 1 has no stored progress, and its progress text is hidden.
        Prefs.putInt(context, DayProgressUtils.lastDayKey(0, 0), 0);
        LevelActivity levels = start(LevelActivity.class, new Intent(context, LevelActivity.class));
        ListView list = levels.findViewById(ViewIds.listLevels);
        assertEquals("Beginner", text(list.getChildAt(0), ViewIds.tvLevelName));
        assertEquals("Day 2", text(list.getChildAt(0), ViewIds.tvLevelProgress));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(ViewIds.tvLevelProgress).getVisibility());
        // Opening the level list also shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Tapping row 1 stores 1 as the level position and opens DayActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(DayActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, DayProgressUtils.getLevelPos(context));
    }

    /** Done, current and locked days; restarting the level clears it. */
    @Test
    public void dayGridLocksLaterDaysAndRestartsTheLevel() {
        openLevel(0);
        Prefs.putInt(context, DayProgressUtils.lastDayKey(0, 0), 0);
        DayActivity days = start(DayActivity.class, new Intent(context, DayActivity.class));
        GridView grid = days.findViewById(ViewIds.gridDays);
        // The grid holds 30 days, and with a last day of 0 the day at index 0 shows its done mark.
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, day(grid, 0).findViewById(ViewIds.ivDone).getVisibility());

        // Index 2 lies past the current day, index 1, so tapping it only shows the dayLocked
        // toast. Index 1 opens the intro named "2", its one-based number.
        day(grid, 2).findViewById(ViewIds.layoutItemContent).performClick();
        assertNull(shadowOf(days).getNextStartedActivity());
        assertEquals(days.getString(core.Strings.dayLocked), ShadowToast.getTextOfLatestToast());
        day(grid, 1).findViewById(ViewIds.layoutItemContent).performClick();
        Intent intro = shadowOf(days).getNextStartedActivity();
        assertEquals("2", intro.getStringExtra(ActionIntroActivity.EXTRA_NAME));

        // Restarting through the menu and confirming resets day progress to -1, meaning no day is
        // done, and the percentage to 0.0%.
        shadowOf(days).clickMenuItem(ViewIds.actionRestart);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(-1, DayProgressUtils.getDayProgress(context));
        assertEquals("0.0%", ((TextView) days.findViewById(ViewIds.tvProgressPercent)).getText().toString());
    }

    /** A day's actions played to the end mark the day done and open the registered result. */
    @Test
    public void playingADayMarksItDoneAndOpensTheResult() {
        // AllExerciseActivity is the second class given to launch, and it is the screen expected
        // once the day's workout ends.
        ExerciseDatabase database = ExerciseDatabase.getInstance(context);
        database.launch(context, "en_US", LevelActivity.class, AllExerciseActivity.class);
        openLevel(0);
        // Day position 0 is day 1, and its workout is the first group of dayIdTable[0][0], the
        // entry that startWithoutDaysOpensNothing breaks for level 0.
        Prefs.putInt(context, "tag_day_pos", 0);
        WorkoutGroup day1 = database.getGroups(database.dayIdTable[0][0]).get(0);
        ActionIntroActivity intro = start(ActionIntroActivity.class, new Intent(context, ActionIntroActivity.class)
                .putExtra(ActionIntroActivity.EXTRA_LIST, day1.items).putExtra(ActionIntroActivity.EXTRA_NAME, "1"));
        intro.findViewById(ViewIds.btn_start).performClick();
        DoActionsActivity player = start(DoActionsActivity.class, shadowOf(intro).getNextStartedActivity());
        assertEquals("Jumping Jacks", text(player.getWindow().getDecorView(), ViewIds.tv_action_name));
        // One Next per item steps through every action, and the last click finishes the day.
        for (int i = 0; i < day1.items.size(); i++) {
            player.findViewById(ViewIds.btn_next).performClick();
        }

        assertEquals(AllExerciseActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Progress 0 is the index of the day just played. Today's GMT day start holds one record,
        // and the current label is the level's name.
        assertEquals(0, DayProgressUtils.getDayProgress(context));
        assertEquals(1, database.getRecordsOfDay(DateUtils.truncateToDayGmt(System.currentTimeMillis())).size());
        assertEquals("Beginner", database.getCurrentLabel());
    }

    /** Playing the level's last day completes it; the day grid then offers a restart. */
    @Test
    public void finishingTheLastDayOffersToRestartTheLevel() {
        openLevel(0);
        // A last day of 28 makes index 29, the 30th and final day, the current one, so Start opens
        // it.
        Prefs.putInt(context, DayProgressUtils.lastDayKey(0, 0), 28);
        DayActivity days = start(DayActivity.class, new Intent(context, DayActivity.class));
        days.findViewById(ViewIds.btnStart).performClick();
        ActionIntroActivity intro = start(ActionIntroActivity.class, shadowOf(days).getNextStartedActivity());
        intro.findViewById(ViewIds.btn_start).performClick();
        DoActionsActivity player = start(DoActionsActivity.class, shadowOf(intro).getNextStartedActivity());
        // Four Next clicks play this day to its end, after which progress is 29.
        for (int i = 0; i < 4; i++) {
            player.findViewById(ViewIds.btn_next).performClick();
        }
        assertEquals(29, DayProgressUtils.getDayProgress(context));

        // Once the level is marked completed, reopening DayActivity with the player's next intent
        // shows the completion dialog. Its positive button restarts the level to -1.
        ExerciseDatabase.getInstance(context).setCompleted(player, true);
        start(DayActivity.class, shadowOf(player).getNextStartedActivity());
        AlertDialog complete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(complete.isShowing());
        complete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(-1, DayProgressUtils.getDayProgress(context));
    }

    /** A level whose days cannot be had opens no day from Start. */
    @Test
    public void startWithoutDaysOpensNothing() {
        openLevel(0);
        // The test's own database instance: its level points at a plan that is not there.
        ExerciseDatabase.getInstance(context).dayIdTable[0][0] = -1;
        DayActivity days = start(DayActivity.class, new Intent(context, DayActivity.class));
        days.findViewById(ViewIds.btnStart).performClick();
        assertNull(shadowOf(days).getNextStartedActivity());
    }

    /** A rest day is marked done as soon as its intro opens. */
    @Test
    public void restDayIsDoneAtOnce() {
        openLevel(0);
        // Day position 3 with an empty action list is day 4, a rest day, and opening its intro
        // alone records progress 3.
        Prefs.putInt(context, "tag_day_pos", 3);
        start(ActionIntroActivity.class, new Intent(context, ActionIntroActivity.class)
                .putExtra(ActionIntroActivity.EXTRA_LIST, new ArrayList<>()).putExtra(ActionIntroActivity.EXTRA_NAME, "4"));
        assertEquals(3, DayProgressUtils.getDayProgress(context));
    }

    /** A category's actions are listed; a preview plays frames and opens the video link. */
    @Test
    public void exerciseListPreviewsAnActionWithFramesAndVideo() throws Exception {
        ExerciseListActivity exercises = start(ExerciseListActivity.class, new Intent(context, ExerciseListActivity.class));
        // The list is filled on a worker thread, so loaded waits for it and lays it out before
        // four rows are expected.
        ListView list = loaded(exercises, workout.ViewIds.listView);
        assertEquals(4, list.getAdapter().getCount());
        assertNotNull(icon(list, workout.ViewIds.actionImage));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActionPreviewActivity preview = start(ActionPreviewActivity.class, shadowOf(exercises).getNextStartedActivity());

        ImageView image = preview.findViewById(ViewIds.iv_action);
        // Two bitmaps that differ by identity show the frame timer advancing.
        Object firstFrame = nextFrame(image, null);
        assertNotSame(firstFrame, nextFrame(image, firstFrame));
        // Pressing Next must leave the toolbar height unchanged.
        int toolbarHeight = preview.toolbar.getLayoutParams().height;
        preview.findViewById(ViewIds.btn_next).performClick();
        assertEquals(toolbarHeight, preview.toolbar.getLayoutParams().height);

        preview.findViewById(ViewIds.layout_video).performClick();
        Intent video = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video row opens an ACTION_VIEW intent whose link is https.
        assertTrue(video.getDataString().startsWith("https://"));
    }

    /** An action without a frame time still plays its frames, at one a second. */
    @Test
    public void previewOfAnActionWithoutFrameTimePlaysItsFrames() throws Exception {
        // The first value of getAllActions gets restDurationMs 0, and the preview must still put a
        // bitmap on screen.
        ExerciseConfig action = ExerciseDatabase.getInstance(context).getAllActions().values().iterator().next();
        action.restDurationMs = 0;
        ArrayList<ExerciseConfig> actions = new ArrayList<>();
        actions.add(action);
        ActionPreviewActivity preview = start(ActionPreviewActivity.class, new Intent(context, ActionPreviewActivity.class)
                .putExtra("action_list", actions));
        assertNotNull(nextFrame(preview.findViewById(ViewIds.iv_action), null));
    }

    /** Every action, sorted by name. */
    @Test
    public void allExercisesAreSortedByName() throws Exception {
        AllExerciseActivity all = start(AllExerciseActivity.class, new Intent(context, AllExerciseActivity.class));
        ListView list = loaded(all, ViewIds.list_exercises);
        // The expected names are in alphabetical order, one per row.
        String[] names = {"Jumping Jacks", "Plank", "Push-ups", "Squats"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), ViewIds.tv_title));
        }
    }

    private void openLevel(int level) {
        // The category is always 0, and only the level varies.
        Prefs.putInt(context, "tag_category_pos", 0);
        Prefs.putInt(context, "tag_level_pos", level);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume. Advancing the main looper one
        // second then runs work posted with short delays before the test inspects the screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    /** The list once its worker thread has filled it. */
    private static ListView loaded(Activity activity, int id) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, until the adapter is set and not
        // empty, finding the view again on each pass.
        ListView list = activity.findViewById(id);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(id);
        }
        // Until it is measured and laid out the ListView has no child rows, so getChildAt would
        // return null. 720 by 1280 gives the rows room.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The first frame the preview's timer shows that is not the given one. */
    private static Object nextFrame(ImageView image, Object shown) throws InterruptedException {
        // Each pass idles the main looper so the preview's timer callbacks run. A BitmapDrawable
        // whose bitmap is not the same object as shown is returned. After about five seconds
        // without a change, shown itself is returned and the caller's assertion fails.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != shown) {
                return ((BitmapDrawable) image.getDrawable()).getBitmap();
            }
            Thread.sleep(100);
        }
        return shown;
    }

    /** The first row's icon once Glide has loaded it, else null. */
    private static Object icon(ListView list, int id) throws InterruptedException {
        // Polls up to about five seconds for Glide to set the first row's drawable, returning null
        // if it never does.
        for (int i = 0; i < 50 && ((ImageView) list.getChildAt(0).findViewById(id)).getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((ImageView) list.getChildAt(0).findViewById(id)).getDrawable();
    }

    private static View day(GridView grid, int position) {
        // Asks the adapter for a new view at that position instead of a grid child, so any day can
        // be checked without a layout pass.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
