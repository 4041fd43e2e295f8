/*
 * Forwards each t6.d_2 method to one method of a wrapped r2.d_2 writer, making one call per method
 * and passing the argument as it is. It adds no state beyond the writer and the factory that
 * created it. JsonFactoryAdapter.a creates these through the package-private constructor.
 */
package app.json.adapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

final class JsonGeneratorAdapter extends t6.d_2 {
    @Override public void a() { writer.n0(); }
    @Override public void b() throws IOException { writer.flush(); }
    @Override public void e(boolean state) throws IOException { writer.o0(state); }
    @Override public void f() throws IOException { writer.p0(); }
    @Override public void g() throws IOException { writer.q0(); }
    @Override public void h(String name) throws IOException { writer.r0(name); }
    @Override public void i() throws IOException { writer.s0(); }
    /**
     * The numeric methods j to o keep distinct parameter types (double, float, int, long,
     * BigDecimal, BigInteger), so each value reaches the matching writer method without
     * conversion.
     */
    @Override public void j(double num) throws IOException { writer.t0(num); }
    @Override public void k(float num) throws IOException { writer.u0(num); }
    @Override public void l(int num) throws IOException { writer.v0(num); }
    @Override public void m(long num) throws IOException { writer.w0(num); }
    @Override public void n(BigDecimal num) throws IOException { writer.x0(num); }
    @Override public void o(BigInteger num) throws IOException { writer.y0(num); }
    @Override public void p() throws IOException { writer.D0(); }
    @Override public void q() throws IOException { writer.E0(); }
    @Override public void r(String value) throws IOException { writer.F0(value); }

    private final r2.d_2 writer;
    /**
     * Keeps the JsonFactoryAdapter that created this generator.
     */
    private final JsonFactoryAdapter factory;

    JsonGeneratorAdapter(JsonFactoryAdapter f, r2.d_2 w) {
        factory = f;
        writer = w;
    }
}
