package stubserver;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server part: the HTTP key and iv (read from stubs/native/http-key.properties, the file
 * the stand-in QKJni library is built from), the body cipher and the request sign, as the app's
 * CryptoUtil and HttpManager.buildSign do them.
 */
public final class Keys {
    public final String key;
    public final String iv;

    public Keys(String keyFile) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(keyFile)) {
            p.load(in);
        }
        key = p.getProperty("key");
        iv = p.getProperty("iv");
        if (key == null || iv == null) throw new IllegalStateException("key or iv missing in " + keyFile);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    public String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String base64) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /**
     * MD5 hex of "secret_key=K" + the top-level keys in order as key=value (no objects or arrays,
     * booleans as 1/0) + "secret_key=K"; the sign itself is left out, as it was added after.
     */
    public String sign(Map<String, Object> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (e.getKey().equals("sign") || v instanceof Map || v instanceof List) continue;
            sorted.put(e.getKey(), v);
        }
        StringBuilder sb = new StringBuilder("secret_key=" + key);
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            Object v = e.getValue();
            sb.append(e.getKey()).append('=').append(v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v));
        }
        sb.append("secret_key=").append(key);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
