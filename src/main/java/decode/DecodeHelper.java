/*
 * Routes decoding work to the native Decoder only when Decoder.a is set, and gives each call a
 * plain fallback otherwise. Without it, the chunk and JSON paths do nothing or return null, byte
 * decoding returns the string's own bytes, and ensureDecoder shows the load-error dialog instead.
 */
package decode;

import android.app.Activity;
import android.content.res.AssetManager;

import ltd.sd.decode.Decoder;

public class DecodeHelper {
    public static void decodeChunk(byte[] chunk, int byteOffset, int count, long offset) {
        try {
            // Any Throwable from the native call is printed and swallowed, so the caller's read
            // still goes on.
            if (Decoder.a) {
                Decoder.decodeNative(chunk, byteOffset, count, offset);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 获取解码bytes
     *
     * @param bytes encodeStr
     * @return bytes
     */
    public static byte[] decodeBytes(String bytes, String pack) {
        // Without the decoder the input string's bytes are returned in the platform default
        // charset.
        if (!Decoder.a) {
            return bytes.getBytes();
        }
        return Decoder.decodeBytesNative(bytes, pack);
    }


    public static String getAllJson(AssetManager assets, String json) {
        try {
            // A failure inside the native call lands in the catch and falls through to null, the
            // same as having no decoder.
            if (Decoder.a) {
                return Decoder.getAllJsonNative(assets, json);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    public static boolean ensureDecoder(Activity activity, String storeUrl) {
        if (Decoder.a) {
            return true;
        }
        return ErrorDialogHelper.showLoadError(activity, storeUrl);
    }
}
