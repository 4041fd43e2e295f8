/*
 * Serializable named group with a completion flag and a list of progress records.
 */
package app.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutGroup implements Serializable {
    public String groupName;
    public boolean completed;
    public ArrayList<ProgressRecord> items;
}
