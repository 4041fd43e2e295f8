/*
 * Immutable pair of a name and an integer count, set once in the constructor; ItemList holds
 * these.
 */
package app.health.model;

public class NamedCount {
    public NamedCount(String name, int count){
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    private final String name;
    private final int count;
}
