/*
 * Public fields only; callers set and read them directly.
 */
package actions;

/** Text and video link of one 30-day action. */
public class ActionInfo {
    public String description;
    public String videoPath;
}
