/*
 * Hashes the UTF-8 bytes of the text and writes each digest byte as two hex digits, high nibble
 * first.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * MD5 as 32 lowercase hex digits: the request sign, and names of cache files.
 */
public class HashUtils {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking after the shift drops the sign bits. For example, byte 0xAB (-85) gives
                // 'a' here and 'b' on the next line.
                out[i * 2] = CHARS[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = CHARS[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the result is an empty string rather than a hash.
            return "";
        }
    }
}
