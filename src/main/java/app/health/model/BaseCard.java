/*
 * Abstract base for cards that holds a priority and five text fields with getters and setters. It
 * leaves the view type and whether the card can be selected to subclasses. The subclasses in this
 * package return view types 0 to 3 and pass their text through the six-argument constructor.
 */
package app.health.model;

public abstract class BaseCard {

    /**
     * The defaults are -1 and empty strings, and the no-argument constructor sets the same values
     * again.
     */
    private int priority = -1;
    private String title = "", subtitle = "", detail = "", caption = "", summary = "";

    public String getCaption() { return caption; }
    public String getTitle() { return title; }
    public String getDetail() { return detail; }
    public String getSummary() { return summary; }
    public String getSubtitle() { return subtitle; }
    public int getPriority() { return priority; }

    public abstract int getViewType();
    public abstract boolean isSelectable();

    public void setCaption(String input) { caption = input; }
    public void setTitle(String input) { title = input; }
    public void setSummary(String input) { summary = input; }
    public void setDetail(String input) { detail = input; }
    public void setSubtitle(String input) { subtitle = input; }
    public void setPriority(int input) { priority = input; }

    protected BaseCard() { this(-1, "", "", "", "", ""); }
    /**
     * Values go through the public setters, and no null check is made, so null text is stored as
     * given.
     */
    protected BaseCard(int priority, String title, String subtitle, String detail, String caption, String summary) {
        setPriority(priority);
        setTitle(title);
        setSubtitle(subtitle);
        setDetail(detail);
        setCaption(caption);
        setSummary(summary);
    }

}
