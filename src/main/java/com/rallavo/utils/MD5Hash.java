/*
 * Hashes bytes with MD5 into a lower-case hex string.
 */
package com.rallavo.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Hash {

    /**
     * The lower-case hex MD5 of the buffer's remaining bytes.
     */
    public static String MD5(ByteBuffer buffer) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // update consumes the buffer, moving its position to the limit, so hashing it again gives
        // the digest of no bytes.
        md.update(buffer);
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            // %02x keeps a leading zero, e.g. 0x0a gives 0a, so there are 32 digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
