// Stand-in for GoogleApiClient (play-services-base), named as the code calls it: only its
// OnConnectionFailedListener (b_2, whose e(...) is onConnectionFailed) is used.
package j4;

public abstract class f_2 {
    public interface b_2 {
        void e(i4.b_2 result);
    }
}
