/*
 * Serializable workout day: its index, name, duration and ordered list of exercise items.
 */
package app.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutDay implements Serializable {
    public int index;
    public String name;
    public int duration;
    public ArrayList<ExerciseItem> exercises;
}
