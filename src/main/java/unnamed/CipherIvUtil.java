/*
 * Builds an initialization vector one cipher block long. Random bytes are drawn first and then
 * replaced by the second half of a buffer derived from the seed string. A random number's text
 * serves as the seed when none is given.
 */
package unnamed;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class CipherIvUtil {

    public static byte[] generateIv(Cipher cipher, String seedStr) {
        SecureRandom secureRandom = new SecureRandom();
        int seedLen = cipher.getBlockSize();
        int ivLen = seedLen * 2;

        if (TextUtils.isEmpty(seedStr)) {
            seedStr = String.valueOf(secureRandom.nextDouble());
        }

        byte[] ivSeed = new byte[ivLen];
        byte[] iv = new byte[seedLen];

        secureRandom.nextBytes(iv);

        for (int i = 1; i < ivLen; i++) {
            // Each code point is masked to 7 bits, and the seed string repeats whenever it is
            // shorter than the buffer.
            ivSeed[i] = (byte) (seedStr.codePointAt(i % seedStr.length()) & 0x7F);
            if (i >= seedLen)
                ivSeed[i] &= ivSeed[0];
        }

        System.arraycopy(ivSeed, seedLen, iv, 0, seedLen);

        return iv;
    }
}
