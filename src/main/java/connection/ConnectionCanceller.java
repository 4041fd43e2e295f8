/*
 * Supplies the cancel operation that CancellationHandle forwards to.
 */
package connection;

@Deprecated
public class ConnectionCanceller {

    public void cancel() {
        throw null;
    }
}
