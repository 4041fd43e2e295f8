/*
 * Serializable settings for one exercise card; restDurationMs defaults to 1000 and enabled
 * defaults to false.
 */
package app.data.model;

import java.io.Serializable;

public class ExerciseConfig implements Serializable {

    public int id;
    public String title;
    public String subtitle;
    public String imagePath;
    public int restDurationMs = 1000;
    public boolean enabled = false;
}
