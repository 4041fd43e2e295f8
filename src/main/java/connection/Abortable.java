/*
 * Declares a single abort operation, which ThreadSafeConnectionManager's request handle calls from
 * its a() method.
 */
package connection;

@Deprecated
public interface Abortable {

    void abort();
}
