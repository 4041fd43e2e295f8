/*
 * Selectable card of view type 1 with a highlighted flag, default true, that the constructor sets
 * from its argument. Its detail text is fixed as empty, and the priority and other texts go to
 * BaseCard.
 */
package app.health.model;

public class ToggleCard extends BaseCard {

    private boolean highlighted = true;

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public boolean isHighlighted() { return highlighted; }

    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

    public ToggleCard(int priority, String title, boolean highlighted, String subtitle, String caption, String summary){
        super(priority, title, subtitle, "", caption, summary);
        setHighlighted(highlighted);
    }
}
