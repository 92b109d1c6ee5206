/*
 * Computes an HMAC-SHA1 tag for a string under a string key, using its own SHA-1 code. hmacSha1
 * builds a 64-byte key block, XORs it into inner and outer pads, and joins them with concat before
 * hashing twice. sha1Digest pads its input and runs the block rounds over the hashState and w
 * arrays of the instance. Because every call writes those same arrays, one HmacSha1 instance must
 * not be used by two threads at once.
 */
package unnamed;

import android.text.TextUtils;

public class HmacSha1{

	/**********HmacSha1签名主要函数**********/
	public static byte[] hmacSha1(String data, String secretKey) {
        // A null or empty key skips all work and returns null; otherwise the result is 20 bytes.
        if (!TextUtils.isEmpty(secretKey)) {
            // for keyPad
            byte[] innerPad = new byte[64]; // inner padding
            byte[] outerPad = new byte[64]; // outer padding
            // keyt starts as 64 zero bytes, so a shorter key is already zero-padded on the right
            // once it is copied in.
            byte[] keyt = new byte[64];

            int keyLength = secretKey.length();

            HmacSha1 sha1 = new HmacSha1();
            // The length check counts encoded bytes. A key over 64 bytes is first
            // hashed down to its 20-byte SHA-1 digest, and that digest becomes the key.
            if (StringBytes.toBytes(secretKey).length > 64) {
                byte[] sha1DataByte = sha1.sha1Digest(StringBytes.toBytes(secretKey));

                int secLength = sha1DataByte.length;
                for (int i = 0; i < secLength; i++) {
                    keyt[i] = (byte) sha1DataByte[i];
                }
                keyLength = sha1DataByte.length;
            } else {
                byte[] bytes = StringBytes.toBytes(secretKey);
                for (int i = 0; i < bytes.length; i++) {
                    keyt[i] = bytes[i];
                }
            }

            if(keyLength < 64) {
                for (int i = keyLength; i < 64; i++)
                    keyt[i] = 0x00;
            }

            for (int i = 0; i < 64; i++) {
                // populate inner pad
                // XOR key with ipad
                innerPad[i] = (byte) (keyt[i] ^ 0x36);
                // populate outer pad
                // XOR key with opad
                outerPad[i] = (byte) (keyt[i] ^ 0x5c);
            }
            // Inner hash first: SHA-1 of innerPad plus the data gives 20 bytes, which are appended
            // to outerPad (64 + 20 = 84 bytes) and hashed again for the tag.
            byte[] specl = concat(outerPad, sha1.sha1Digest(concat(innerPad, StringBytes.toBytes(data))));
            return sha1.sha1Digest(specl);
        }
        return null;
    }
 
 /**********HmacSha1签名依赖函数**********/   
   public static byte[] concat(byte[] a, byte[] b) {
        // Copies a and then b into a new array of their summed length; with a of 64 bytes and b of
        // 20, b lands at indexes 64 to 83.
        byte[] c = new byte[a.length + b.length];
        for (int i = 0; i < a.length; i++)
            c[i] = a[i];
        for (int i = 0; i < b.length; i++)
            c[a.length + i] = b[i];
        return c;
    }
    
    /**
     * initHash holds the five starting words set by the constructor; hashState is the running
     * value that sha1Digest resets from initHash and updates block by block.
     */
    public final int[] initHash = new int[5];
    public final int[] hashState = new int[5];
    
    /**
     * Message schedule for one 64-byte block: 16 words read from the block and 64 more derived
     * from them.
     */
    public final int[] w = new int[80];
    
    public HmacSha1() {
        initHash[0] = 0x67452301;
        initHash[1] = 0xefcdab89;
        initHash[2] = 0x98badcfe;
        initHash[3] = 0x10325476;
        initHash[4] = 0xc3d2e1f0;
    }
    
    public final byte[] sha1Digest(final byte[] binData) {
        // Resetting hashState here lets one instance hash several inputs in turn without one
        // result leaking into the next.
        System.arraycopy(initHash, 0, hashState, 0, initHash.length);

        int buf_len = binData.length;
        int len_buff = 0;
        // number of zero bytes after the 0x80 marker
        int pad_len = 0;
        // Padding adds a 0x80 byte, pad_len zeros and an 8-byte bit length so the total is a
        // multiple of 64. For 3 bytes: mod 3, pad_len 52, len_buff 64 (3+1+52+8). For 60 bytes:
        // mod 60, pad_len 59, len_buff 128 (60+1+59+8).
        int mod = buf_len % 64;

        if (mod < 56) {
            pad_len = 55 - mod;
            len_buff = buf_len - mod + 64;
        } else if (mod == 56) {
            // At mod 56 the marker and length no longer fit, so a whole extra block follows: 56
            // bytes give 56+1+63+8 = 128.
            pad_len = 63;
            len_buff = buf_len + 8 + 64;
        } else {
            pad_len = 63 - mod + 56;
            len_buff = buf_len + 64 - mod + 64;
        }
        final byte[] data = (byte[])(new byte[len_buff]);

        System.arraycopy(binData, 0, data, 0, buf_len);
        int i = 0;
        int j = buf_len;
        data[j++] = (byte) 0x80;
        for (i = 0; i < pad_len; i++) {
            data[j++] = 0x00;
        }
        // The length is counted in bits and written big-endian into the last eight bytes; b1 and
        // b0 are its two lowest bytes.
        long l = buf_len * 8L;
        byte b0 = (byte) (l & 0xFF);
        byte b1 = (byte) ((l >> 8) & 0xFF);
        data[j++] = (byte) (l >> 56);
        data[j++] = (byte) (0xFF & (l >> 48));
        data[j++] = (byte) ((l >> 40) & 0xFF);
        data[j++] = (byte) ((l >> 32) & 0xFF);
        data[j++] = (byte) ((l >> 24) & 0xFF);
        data[j++] = (byte) ((l >> 16) & 0xFF);
        data[j++] = b1;
        data[j++] = b0;

        len_buff /= 64;
        for (i = 0; i < len_buff; i++) {
            for (int s = 0; s < 16; s++) {
                // k is the byte offset of word s within block i; four bytes form one big-endian
                // word.
                int k = s * 4 + i*64;
                w[s] = ((data[k] & 0xFF) << 24)
                    | ((data[k + 1] & 0xFF) << 16)
                    | ((data[k + 2] & 0xFF) << 8) | (data[k + 3] & 0xFF);
            }

            for (int s = 16; s <= 79; s++) {
                w[s] = rotateLeft(w[s - 3] ^ w[s - 8] ^ w[s - 14] ^ w[s - 16], 1);
            }

            int[] arr = new int[5];
            for (int s = 0; s < 5; s++) {
                arr[s] = hashState[s];
            }

            // Four groups of twenty rounds, each with its own mixing function (choose, parity,
            // majority, parity) and constant; arr holds the five working words, shifted down one
            // place per round.
            for (int s = 0; s <= 19; s++) {
                int tt = rotateLeft(arr[0], 5)
                    + ((arr[1] & arr[2]) | ((~arr[1]) & arr[3]))
                    + arr[4] + w[s] + 0x5a827999;
                arr[4] = arr[3];
                arr[3] = arr[2];
                arr[2] = rotateLeft(arr[1], 30);
                arr[1] = arr[0];
                arr[0] = tt;
            }
            for (int s = 20; s <= 39; s++) {
                int tt = rotateLeft(arr[0], 5) + (parity(arr[1], arr[2], arr[3]))
                    + arr[4] + w[s] + 0x6ed9eba1;
                arr[4] = arr[3];
                arr[3] = arr[2];
                arr[2] = rotateLeft(arr[1], 30);
                arr[1] = arr[0];
                arr[0] = tt;
            }
            for (int s = 40; s <= 59; s++) {
                int tt = rotateLeft(arr[0], 5)
                    + ((arr[1] & arr[2]) | (arr[1] & arr[3]) | (arr[2] & arr[3]))
                    + arr[4] + w[s] + 0x8f1bbcdc;
                arr[4] = arr[3];
                arr[3] = arr[2];
                arr[2] = rotateLeft(arr[1], 30);
                arr[1] = arr[0];
                arr[0] = tt;
            }
            for (int s = 60; s <= 79; s++) {
                int tt = rotateLeft(arr[0], 5)
                    + parity(arr[1], arr[2], arr[3]) + arr[4] + w[s] + 0xca62c1d6;
                arr[4] = arr[3];
                arr[3] = arr[2];
                arr[2] = rotateLeft(arr[1], 30);
                arr[1] = arr[0];
                arr[0] = tt;
            }

            // Adding this block's result into hashState chains the blocks, so each block starts
            // from the state the previous one left.
            for (j = 0; j < 5; j++) {
                hashState[j] += arr[j];
            }

            for (int s = 0; s < w.length; s++)
                w[s] = 0;

        }

        byte[] sha1 = new byte[20];

        for (i = 0; i < hashState.length; i++) {
            sha1[i * 4] = (byte) (hashState[i] >>> 24);
            sha1[i * 4 + 1] = (byte) (hashState[i] >>> 16);
            sha1[i * 4 + 2] = (byte) (hashState[i] >>> 8);
            sha1[i * 4 + 3] = (byte) (hashState[i]);
        }
        return sha1;
    }



    // 循环左移
    public final int rotateLeft(int b, int n) {
        // Works for n from 1 to 31: rotateLeft(0x80000001, 1) gives 0x00000003, as the top bit
        // wraps round to bit 0.
        return (b << n) | (b >>> (32 - n));
    }

    public final int parity(int x, int y, int z) {
        return (x ^ y ^ z);
    }
}
