/*
 * Digests the URL's UTF-8 bytes with MD5. The sign argument 1 makes BigInteger read the digest as
 * positive, and %032x pads it to exactly 32 hex digits. For example, a digest starting with byte
 * 0x0a gives "0a…" rather than "a…".
 */
package com.dralavia.sevenminspro.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A file name for a downloaded URL: the MD5 of the URL in hex. */
public class UrlHasher {
    public String hash(String url) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
