/*
 * Turns text into an MD5 hex string. The tests use it both for request signatures and as the retry
 * key of a report body.
 */
package com.prirato.base.fission;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringHasher {

    /**
     * MD5 of the UTF-8 text, as 32 lowercase hex characters.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // A signum of 1 makes the digest positive. %032x pads with leading zeros, so a digest
            // that starts with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen in practice.
            throw new IllegalStateException(e);
        }
    }
}
