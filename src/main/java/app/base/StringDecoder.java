/*
 * Turns the two arguments into text by passing them to DecodeHelper.decodeBytes and reading the
 * returned bytes as UTF-8.
 */
package app.base;

import java.nio.charset.StandardCharsets;

import decode.DecodeHelper;

public final class StringDecoder {
    private static final DecodeHelper decoder = new DecodeHelper();

    public static String decode(String encodedBase64, String decodedBase64) {
        byte[] decodedBytes = DecodeHelper.decodeBytes(encodedBase64, decodedBase64);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }
}
