/*
 * Hashes bytes with SHA-1 and writes the digest as hex, two characters per byte with the high
 * nibble first, using the HashUtils.CHARS table.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * The digest behind SignedRequestAuth's signature: SHA-1, written as lowercase hex.
 */
public class SignUtils {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            e.printStackTrace();
            // The empty array on failure makes toHex return an empty string.
            return new byte[0];
        }
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf after the shift drops the sign bits, so byte 0xAB gives indices 10
            // and 11.
            out[i * 2] = HashUtils.CHARS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HashUtils.CHARS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
