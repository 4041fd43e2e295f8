/*
 * Produces index lists 0 to n-1 for a workout, where n is the length of its action-id array,
 * either in order or randomly permuted with Collections.shuffle; each call builds a new list.
 */
package app.feedback;

import android.content.Context;

import app.cachedb.ActionIds;
import java.util.ArrayList;
import java.util.Collections;

public class ShuffleUtils {
    public static int getCount(Context context, int workoutId) {
        return ActionIds.getActionIds(context, workoutId).length;
    }

    public static ArrayList<Integer> getOrderedIndexes(Context context, int workoutId) {
        int count = getCount(context, workoutId);
        ArrayList<Integer> array = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            array.add(i);
        }
        return array;
    }

    /**
     * Example: three action ids give a permutation of [0, 1, 2] such as [2, 0, 1]; an empty id
     * array gives an empty list.
     */
    public static ArrayList<Integer> getShuffledIndexes(Context context, int workoutId) {
        int count = getCount(context, workoutId);
        ArrayList<Integer> array = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            array.add(i);
        }

        // rearrange into random order
        Collections.shuffle(array);

        return array;
    }
}
