/*
 * Maps a workout type code to the integer array resource holding its action ids, reading it from
 * the given context's resources on every call.
 */
package app.cachedb;

import android.content.Context;

import com.dralavia.sevenminspro.R;

public class ActionIds {

    public static int[] getActionIds(Context context, int workoutType) {
        // Only codes 1, 2, 3, 5 and 6 have their own arrays; any other value, including 4, 0 or
        // negatives, falls through to default.
        switch (workoutType) {
            case 1:
                return context.getResources().getIntArray(R.array.action_ids_abs);
            case 2:
                return context.getResources().getIntArray(R.array.action_ids_ass);
            case 3:
                return context.getResources().getIntArray(R.array.action_ids_leg);
            case 5:
                return context.getResources().getIntArray(R.array.action_ids_arm);
            case 6:
                return context.getResources().getIntArray(R.array.action_ids_sleep);
            // An unrecognised type gets the classic list rather than an error.
            default:
                return context.getResources().getIntArray(R.array.action_ids_classic);

        }
    }
}
