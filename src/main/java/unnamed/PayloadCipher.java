package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the record's own key (RecordCodec's 24 characters, AES-192); the IV
 * comes from CipherIvUtil with the seed text. Any failure gives null.
 */
public class PayloadCipher {

    public static byte[] encrypt(String key, byte[] data, String seed) {
        return run(Cipher.ENCRYPT_MODE, key, data, seed);
    }

    public static byte[] decrypt(String key, byte[] data, String seed) {
        return run(Cipher.DECRYPT_MODE, key, data, seed);
    }

    public static byte[] run(int mode, String key, byte[] data, String seed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(CipherIvUtil.generateIv(cipher, seed)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
