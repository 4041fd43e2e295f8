/*
 * Wraps a list of NamedCount entries with indexed access, a size and a check for more than one
 * item. The list passed in is stored as the same reference.
 */
package app.health.model;

import java.util.List;

public class ItemList {
    public ItemList(List<NamedCount> items){
        this.items = items;
    }

    public NamedCount getItem(int position){
        return items.get(position);
    }

    public boolean hasMultipleItems(){
        return size() > 1;
    }

    public int size(){
        return items.size();
    }

    private final List<NamedCount> items;
}
