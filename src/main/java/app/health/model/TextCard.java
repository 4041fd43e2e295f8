/*
 * Selectable card of view type 3 whose constructor takes every BaseCard text except the caption,
 * which it fixes as an empty string.
 */
package app.health.model;

public class TextCard extends BaseCard {

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public TextCard(int priority, String title, String subtitle, String detail, String summary){
        super(priority, title, subtitle, detail, "", summary);
    }
}
