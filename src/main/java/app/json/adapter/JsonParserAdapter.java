/*
 * Wraps an r2.g_2 handle behind the t6.f_2 methods, with every method forwarding to one handle
 * method. The two token methods f and o pass their result through JsonFactoryAdapter.convertToken,
 * and i returns the factory that made the parser. JsonFactoryAdapter's b, c and d create these.
 */
package app.json.adapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import r2.g_2;

import t6.i_2;

final class JsonParserAdapter extends t6.f_2 {
    @Override public JsonFactoryAdapter i() { return factory; }
    @Override public void a() throws IOException { handle.close(); }
    @Override public BigInteger b() throws r2.f_2 { return handle.x(); }
    @Override public byte c() throws IOException { return handle.E(); }
    @Override public String e() { return handle.n0(); }
    /**
     * f converts the value from o0 and o converts the value from x0 with the same mapping, so null
     * stays null and unlisted constants become NOT_AVAILABLE.
     */
    @Override public i_2 f() { return JsonFactoryAdapter.convertToken(handle.o0()); }
    @Override public BigDecimal g() throws IOException { return handle.p0(); }
    @Override public double h() throws r2.f_2 { return handle.q0(); }
    @Override public float j() throws r2.f_2 { return handle.r0(); }
    @Override public int k() throws IOException { return handle.s0(); }
    @Override public long l() throws IOException { return handle.t0(); }
    @Override public short m() throws IOException { return handle.u0(); }
    @Override public String n() throws IOException { return handle.v0(); }
    @Override public i_2 o() throws IOException { return JsonFactoryAdapter.convertToken(handle.x0()); }
    /**
     * y calls y0 on the handle and returns this same adapter, so calls can be chained.
     */
    @Override public t6.f_2 y() throws IOException { handle.y0(); return this; }

    private final g_2 handle;
    private final JsonFactoryAdapter factory;

    JsonParserAdapter(JsonFactoryAdapter f, g_2 p) {
        factory = f;
        handle = p;
    }
}
