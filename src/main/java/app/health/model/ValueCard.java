/*
 * Non-selectable card of view type 0 carrying one double value. Its priority of -1 and empty texts
 * come from the no-argument base constructor.
 */
package app.health.model;

public class ValueCard extends BaseCard {

    public ValueCard(double value){
        super();
        setValue(value);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * This field is package-private, so classes in app.health.model can read and write it directly
     * as well as through the accessors.
     */
    double value = 0;

    public double getValue() {
        return value;
    }

    public void setValue(double input) {
        value = input;
    }
}
