/*
 * Computes the MD5 digest of a text's UTF-8 bytes and renders it as lower-case hex.
 */
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digest of a text; the crash report takes its key from the first 16 characters.
 */
public class HashCalculator {
    /** The MD5 digest of the text as 32 lower-case hex characters, or null when MD5 is missing. */
    public String hash(String text) {
        try {
            // text must not be null; a null throws NullPointerException, which the catch below
            // does not handle.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so %02x always prints two digits,
                // e.g. byte -1 becomes 255 and prints ff, and byte 10 prints 0a; 16 digest bytes
                // give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
