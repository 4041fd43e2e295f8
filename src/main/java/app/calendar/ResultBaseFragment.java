/*
 * Supplies the result screen's numbers from two protected fields that subclasses fill. Duration
 * and exercise count are returned as stored, calories are estimated from the duration, and weight
 * and elapsed time are read from preferences.
 */
package app.calendar;

import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.feedback.CalorieCalculator;
import app.result.ResultFragment;

public abstract class ResultBaseFragment extends ResultFragment {

    /**
     * Both start at zero and stay there until a subclass sets them when its views are bound.
     */
    protected long totalDuration = 0;
    protected int exerciseCount = 0;

    @Override
    protected long getElapsedMillis() {
        return PreferenceStore.getLong(activity, StringDecoder.decode("", ""), 0L);
    }

    @Override
    protected double getCalories() {
        return CalorieCalculator.estimateCalories(activity, totalDuration);
    }

    @Override
    protected float getWeight() {
        return PreferenceStore.getWeight(activity);
    }

    @Override
    protected int getCount() {
        return exerciseCount;
    }

    @Override
    protected long getDurationMillis() {
        return totalDuration;
    }
}
