/*
 * Opens WorkoutPreviewActivity with an int extra of 1, under ShadowDecoder, and checks the listed
 * exercises. Each row's name comes from the row's tv_action_name view. Random order must store a
 * reordered permutation of the action ids through PreferenceStore. Go must start ExerciseActivity
 * carrying the same extra value.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import tries.ShadowDecoder;

/** The abs workout's exercises are listed, random order reorders them, Go starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class})
public class WorkoutPreviewJobTest {
    @Test
    public void listsShufflesAndStartsTheWorkout() {
        // The extra key comes from StringDecoder; the same decoded key is read back from the
        // started intent below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutPreviewActivity.class)
                .putExtra(StringDecoder.decode("", ""), 1);
        WorkoutPreviewActivity activity =
                Robolectric.buildActivity(WorkoutPreviewActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(R.id.ly_actionlist);
        // Fourteen exercise rows are listed, from "Jumping Jacks" at row 0 to "Cobra Stretch" at
        // row 13.
        assertEquals(14, list.getChildCount());
        assertEquals("Jumping Jacks", name(list, 0));
        assertEquals("Cobra Stretch", name(list, 13));

        activity.findViewById(R.id.layout_random).performClick();
        Set<Integer> order = new HashSet<>();
        boolean moved = false;
        // Fourteen distinct ids across positions 0 to 13 means no id was lost or repeated. moved
        // is true once any position holds an id other than its own index.
        for (int i = 0; i < 14; i++) {
            order.add(PreferenceStore.getActionId(activity, i));
            moved |= PreferenceStore.getActionId(activity, i) != i;
        }
        assertEquals(14, order.size());
        assertTrue(moved);
        // After the shuffle the first row still shows a name.
        assertNotEquals("", name(list, 0));

        activity.findViewById(R.id.layout_go).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        // Go passes the same extra value, 1, on to the exercise screen.
        assertEquals(1, started.getIntExtra(StringDecoder.decode("", ""), 0));
    }

    private static String name(ViewGroup list, int row) {
        // Reads the name text from the given row of the action list.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_action_name)).getText().toString();
    }
}
