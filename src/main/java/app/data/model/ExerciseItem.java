/*
 * Serializable entry in a workout day, either an exercise or a rest step; exerciseId stays -1
 * unless it is set.
 */
package app.data.model;

import java.io.Serializable;

public class ExerciseItem implements Serializable {
    public String exerciseName;
    public boolean isRest;

    public int exerciseId = -1;

    public int levelImage;

    public String videoPath;

    public String description;

    public ExerciseItem(String name, boolean isRest) {

        this.exerciseName = name;
        this.isRest = isRest;
    }
}
