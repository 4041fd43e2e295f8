/*
 * Holds the base pool state that subclasses share: a lock, a set of leased connections and a route
 * statistics object. All three are created in the constructor.
 */
package connection;

import app.serviceloader.i_2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public abstract class AbstractConnectionPool {

    protected final Lock lock;
    protected Set<Object> leasedConnections;
    protected be.f_2 routeStats;

    protected AbstractConnectionPool() {
        super();
        i_2.m(getClass());
        this.leasedConnections = new HashSet<Object>();
        this.routeStats = new be.f_2();
        this.lock = new ReentrantLock();
    }
}
