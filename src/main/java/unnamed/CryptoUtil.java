package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over UTF-8 text, Base64 without line breaks. The HTTP request param and the
 * answer's data field go through encrypt/decrypt with the key and iv that HttpManager reads from
 * QKJni; the one-argument forms use the same key and iv for values kept on the device.
 */
public class CryptoUtil {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Hidden strings stay hidden: the text is handed back as it is.
     */
    public static String decode(String str) {
        return str;
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text that is not valid ciphertext for this key gives "".
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An empty value is stored as it is.
     */
    public static String encrypt(String data) {
        return TextUtils.isEmpty(data) ? data : encrypt(data, HttpManager.getKey(), HttpManager.getIv());
    }

    public static String decrypt(String data) {
        return TextUtils.isEmpty(data) ? data : decrypt(data, HttpManager.getKey(), HttpManager.getIv());
    }

    public static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "AES"), new IvParameterSpec(iv.getBytes(UTF8)));
        return cipher;
    }
}
