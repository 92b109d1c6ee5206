/*
 * Encrypts a UTF-8 string with RSA and PKCS#1 padding under a public key given as Base64-encoded
 * X.509 bytes. Input longer than the cipher's block size is split into chunks. Each chunk is
 * encrypted on its own, and the ciphertexts are joined in order. Any failure is passed to
 * ErrorReporter and the method returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static byte[] encrypt(String content, String publicKey) {
        byte[] result = null;
        ByteArrayOutputStream out = null;
        try {
            PublicKey pubKey = createPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, pubKey);
            byte[] data = content.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            out = new ByteArrayOutputStream();
            // Splits the input into full blocks plus one shorter tail. With a block size of 100,
            // 250 bytes become chunks of 100, 100 and 50.
            for (int i = 0; i < data.length; i += blockSize) {
                int length = data.length - i;
                if (length >= blockSize) {
                    length = blockSize;
                }
                // Each chunk gets its own doFinal, so the output is the per-chunk ciphertexts
                // concatenated.
                out.write(cipher.doFinal(data, i, length));
            }
            result = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        } catch (Exception e2) {
            ErrorReporter.report(e2);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException err) {
                    ErrorReporter.report(err);
                }
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException err2) {
                    ErrorReporter.report(err2);
                }
            }
            throw th;
        }
        return result;
    }

    /**
     * The Base64 text is decoded by Base64Util and parsed as an X.509 public key spec for the
     * named algorithm.
     */
    public static PublicKey createPublicKey(String algorithm, String keyBase64) throws NoSuchAlgorithmException, Exception {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64Util.decode(keyBase64)));
    }
}
