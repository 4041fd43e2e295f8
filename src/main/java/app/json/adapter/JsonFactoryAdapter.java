/*
 * Extends t6.c_2 and implements its methods a to d by wrapping one r2.b_2 instance. a returns a
 * JsonGeneratorAdapter, and b, c and d return JsonParserAdapter objects, each holding this
 * factory. convertToken maps each j_2 constant onto the i_2 constant of the same name, and
 * JsonParserAdapter uses it for both of its token methods. A shared instance comes from
 * getInstance through a holder class.
 */
package app.json.adapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import r2.d_2;
import r2.j_2;

import t6.f_2;
import t6.i_2;

import w6.v_2;

public final class JsonFactoryAdapter extends t6.c_2 {
    /**
     * null maps to null, and any j_2 constant not listed maps to NOT_AVAILABLE.
     */
    static i_2 convertToken(j_2 token) {
        if (token == null) return null;
        switch (token) {
            case END_ARRAY: return i_2.END_ARRAY;
            case START_ARRAY: return i_2.START_ARRAY;
            case END_OBJECT: return i_2.END_OBJECT;
            case START_OBJECT: return i_2.START_OBJECT;
            case VALUE_FALSE: return i_2.VALUE_FALSE;
            case VALUE_TRUE: return i_2.VALUE_TRUE;
            case VALUE_NULL: return i_2.VALUE_NULL;
            case VALUE_STRING: return i_2.VALUE_STRING;
            case VALUE_NUMBER_FLOAT: return i_2.VALUE_NUMBER_FLOAT;
            case VALUE_NUMBER_INT: return i_2.VALUE_NUMBER_INT;
            case FIELD_NAME: return i_2.FIELD_NAME;
            default: return i_2.NOT_AVAILABLE;
        }
    }

    private final r2.b_2 jsonFactory = new r2.b_2();

    public JsonFactoryAdapter() {
        // AUTO_CLOSE_JSON_CONTENT is passed with false to n in the constructor, so it is applied
        // to the wrapped factory before any generator or parser is made from it.
        jsonFactory.n(d_2.a_2.AUTO_CLOSE_JSON_CONTENT, false);
    }

    /**
     * The holder class is initialised on the first call to getInstance, which the JVM does once
     * and thread-safely. Separate instances can still be made through the public constructor.
     */
    public static JsonFactoryAdapter getInstance() { return SingletonHolder.instance; }

    @Override public t6.d_2 a(OutputStream out, Charset encoding) throws UnsupportedEncodingException {
        // The generator is built with r2.a_2.UTF8 on every call.
        return new JsonGeneratorAdapter(this, jsonFactory.p(out, r2.a_2.UTF8));
    }

    @Override public f_2 b(InputStream in) throws IOException {
        v_2.d(in); return new JsonParserAdapter(this, jsonFactory.q(in));
    }

    /**
     * b and c make the same calls, so both yield a parser over the stream through q.
     */
    @Override public f_2 c(InputStream in, Charset encoding) throws IOException {
        v_2.d(in); return new JsonParserAdapter(this, jsonFactory.q(in));
    }

    @Override public f_2 d(String str) {
        v_2.d(str); return new JsonParserAdapter(this, jsonFactory.r(str));
    }

    static class SingletonHolder {
        static final JsonFactoryAdapter instance = new JsonFactoryAdapter();
    }
}
