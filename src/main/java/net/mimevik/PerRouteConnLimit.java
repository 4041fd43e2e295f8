/*
 * Keeps a per-route connection limit next to a concurrent map keyed by Route. The limit is
 * volatile, so a value set through setMaxPerRoute is seen by other threads, and the constructor
 * also goes through setMaxPerRoute so the initial value passes the same ArgCheck call.
 */
package net.mimevik;

import java.util.concurrent.ConcurrentHashMap;

import routing.Route;
import validation.ArgCheck;

@Deprecated
public final class PerRouteConnLimit implements ConnPerRoute {

    private final ConcurrentHashMap<Route, Integer> routeCounts;
    private volatile int maxPerRoute;

    public PerRouteConnLimit(final int maxPerRoute) {
        super();
        this.routeCounts = new ConcurrentHashMap<>();
        setMaxPerRoute(maxPerRoute);
    }

    public PerRouteConnLimit() {
        // With no argument the limit is 2.
        this(2);
    }

    public void setMaxPerRoute(final int limit) {
        ArgCheck.requireValid(limit, "Default max per route");
        this.maxPerRoute = limit;
    }

    @Override
    public String toString() {
        return this.routeCounts.toString();
    }
}
