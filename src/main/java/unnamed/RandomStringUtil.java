/*
 * Generates random strings of lowercase letters and digits.
 */
package unnamed;

import java.util.Random;

public final class RandomStringUtil {
    public static String defaultValue = "";


    public static String randomAlphanumeric(int length) {
        StringBuffer defaultString = new StringBuffer();
        Random r = new Random();
        String sChar = "0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            // nextInt(36) can pick any of the 36 characters. A length of 0 or less returns an
            // empty string.
            defaultString.append(sChar.charAt(r.nextInt(36)));
        }

        return defaultString.toString();
    }
}
