// Stand-in for Google Fit's Field (play-services-fitness is not served), with the constants the
// code calls: F weight, M calories, E the activity field.
package u4;

public final class c_2 {
    public static final c_2 F = new c_2("weight");
    public static final c_2 M = new c_2("calories");
    public static final c_2 E = new c_2("activity");

    private final String name;

    private c_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
