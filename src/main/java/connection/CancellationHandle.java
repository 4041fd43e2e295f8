/*
 * Records a cancel request and forwards it to the attached canceller when one is set.
 */
package connection;

@Deprecated
public class CancellationHandle {

    private ConnectionCanceller canceller;
    private boolean cancelled;

    public void cancel() {
        // The flag is set first, so the cancellation is recorded even when no canceller is
        // attached.
        this.cancelled = true;
        ConnectionCanceller current = this.canceller;
        if (current != null) {
            current.cancel();
        }
    }
}
