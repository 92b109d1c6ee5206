/*
 * Encodes the string's bytes as URL-safe Base64 without wrapping or padding, and treats null as an
 * empty string.
 */
package unnamed;

import android.util.Base64;

/**
 * 把任意字符串编码成可作目录名的 key（URL 安全的 Base64，无换行无填充）
 */
public class KeyUtil {

    public static String encode(String value) {
        if (value == null) {
            value = "";
        }
        return Base64.encodeToString(value.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
