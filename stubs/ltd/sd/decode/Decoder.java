/*
 * Stand-in for the maker's native decoder library (ltd.sd.decode.Decoder), which can't be had
 * here. It reports the library absent (a is false) and decodes nothing: the methods hand their
 * input back unchanged.
 */
package ltd.sd.decode;

import android.content.res.AssetManager;

public final class Decoder {
    /** Whether the native library loaded: never, here. */
    public static boolean a;

    static {
        a = false;
    }

    public static void decodeNative(byte[] chunk, int byteOffset, int count, long offset) {
    }

    public static byte[] decodeBytesNative(String bytes, String pack) {
        return bytes.getBytes();
    }

    public static String getAllJsonNative(AssetManager assets, String json) {
        return null;
    }
}
