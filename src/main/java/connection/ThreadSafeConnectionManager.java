/*
 * Connection manager that keeps a scheme registry, builds a route operator from it, and then
 * builds its pool from that operator and the supplied connection factory. A request for a route
 * goes to the pool's e method. The handle it returns aborts that pending request through
 * Abortable.
 */
package connection;

import connection.b_2;

import app.serviceloader.i_2;

import ie.a_2;

import java.util.concurrent.TimeUnit;

import qd.l_2;

import td.h_2;

@Deprecated
public class ThreadSafeConnectionManager implements qd.b_2 {

    protected final h_2 schemeRegistry;
    protected final b_2 connectionPool;
    protected final AbstractConnectionPool poolBase;
    protected final rd.c_2 connectionsPerRoute;
    protected final qd.d_2 routeOperator;

    @Deprecated
    public ThreadSafeConnectionManager(final fe.d_2 connectionFactory, final h_2 schemeRegistry) {
        super();
        a_2.g(schemeRegistry, "Scheme registry");
        i_2.m(getClass());
        this.schemeRegistry = schemeRegistry;
        this.connectionsPerRoute = new rd.c_2();
        // Order matters here: createConnectionPool reads this.routeOperator, so the operator must
        // be built first. Subclass overrides of these factory methods run before this constructor
        // finishes.
        this.routeOperator = createRouteOperator(schemeRegistry);
        // The cast means an overriding createConnectionPool must return a b_2, or construction
        // fails with ClassCastException.
        this.connectionPool = (b_2) createConnectionPool(connectionFactory);
        // poolBase and connectionPool refer to the same object through two types.
        this.poolBase = this.connectionPool;
    }

    @Override
    public h_2 a() {
        return this.schemeRegistry;
    }

    @Override
    public qd.e_2 b(final sd.b_2 route, Object state) {
        // The pool is asked at request time; the returned object only wraps the resulting
        // Abortable.
        final Abortable ref = connectionPool.e(route, state);
        return new qd.e_2() {
            @Override
            public void a() {
                ref.abort();
            }

            @Override
            public l_2 b(long timeout, TimeUnit tunit) {
                a_2.g(route, "Route");
                throw null;
            }
        };
    }

    protected qd.d_2 createRouteOperator(final h_2 schreg) {
        return new be.c_2(schreg);
    }

    @Deprecated
    protected AbstractConnectionPool createConnectionPool(final fe.d_2 connFactory) {
        return new b_2(this.routeOperator, connFactory);
    }

    @Override
    protected void finalize() throws Throwable {
        // The try/finally still runs the superclass finalizer if shutdown throws.
        try {
            shutdown();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void shutdown() {
        throw null;
    }
}
