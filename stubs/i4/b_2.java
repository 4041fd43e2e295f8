// Stand-in for ConnectionResult (play-services-basement's connection outcome), named as the code
// calls it: a() is hasResolution().
package i4;

public final class b_2 {
    public boolean a() {
        return false;
    }
}
