/*
 * Converts between bytes and standard Base64 text using two lookup tables that the static block
 * fills once. encode walks the input in three-byte groups, splits each group into four 6-bit
 * indices into ENCODE_TABLE, and pads a last partial group with '='. decode first strips
 * whitespace in place, then maps each character back through DECODE_TABLE, and returns null for
 * the whole input on any length, character or padding error. isBase64Char, isWhitespace and
 * isPadding are the character checks that decode relies on.
 */
package unnamed;

public final class Base64Util {

    /**
     * 维度在0-127 上的解码表， 0-25 是A-Z , 26-51 是a-z, 52-61 是0-9, 62是'+'，63是'/'
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    /**
     * 编码表
     */
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        int i = 0;
        int j;
        for (i = 0; i < 128; i++) {
            // Every slot starts at -1, so any character not set by the loops below is rejected by
            // isBase64Char.
            DECODE_TABLE[i] = -1;
        }
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        /**
         * 填充编码表
         */
        for (i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        // j stays at 26, so i counts 0 to 25 and fills slots 26 to 51; the next loop works the
        // same way from 52.
        for (i = 0, j = 26; i + j <= 51; i++)
            ENCODE_TABLE[i + j] = (char) ('a' + i);
        for (i = 0, j = 52; i + j <= 61; i++)
            ENCODE_TABLE[i + j] = (char) ('0' + i);
        ENCODE_TABLE[62] = (char) '+';
        ENCODE_TABLE[63] = (char) '/';
    }

    /**
     * 移除空格， 原地修改
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int length = data.length;
        int index = 0;
        int count = 0;
        // Kept characters are packed toward the front and the tail past count is left unchanged,
        // so callers must use the returned length, not data.length.
        for (index = 0; index < length; index++) {
            if (!isWhitespace(data[index])) {
                data[count++] = data[index];
            }
        }
        return count;
    }

    /**
     * base64 编码
     */
    public static String encode(byte[] data) {

        if (data == null) return null;

        int bits = data.length * 8;
        if (bits == 0) {
            return "";
        }

        // The remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 trailing bytes; for example 5 bytes
        // give 40 bits, which is one full group with 16 bits left over, so len is 2 and the output
        // has 8 characters.
        int bitLeft= bits % 24;
        // 完整的三字节分组数
        int groups = bits / 24;
        int len = groups;
        if (bitLeft != 0) {
            len += 1;
        }

        char[] out = new char[len * 4];
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;
        byte b5 = 0;
        byte b6 = 0;
        byte b7 = 0;
        int index = 0;
        int outIndex = 0;
        int i = 0;

        for (i = 0, index = 0; i < groups; i++) {
            //把每次从a中连续拿到的3个字节转为一组4个byte数字
            b1 = data[index++];
            b2 = data[index++];
            b3 = data[index++];
            //取出b2的低四位
            b4 = (byte) (b2 & 0xf);
            //取出b1的最低两位
            b5 = (byte) (b1 & 0x3);
            //取出b1的高六位
            b6 = (byte) ((b1 & 0x80) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);
            //取出b2的高四位
            b7 = (byte) ((b2 & 0x80) != 0 ? ((b2 >> 4) ^ 0xf0) : b2 >> 4);
            //取出b3的高两位
            byte b8 = (byte) ((b3 & 0x80) != 0 ? (b3 >> 6) ^ 0xfc : b3 >> 6);
            // Java's shift sign-extends a negative byte, so the XOR masks above clear the copied
            // sign bits; for example b1 = -1 (0xFF) gives b1 >> 2 = -1, and XOR 0xc0 cast to byte
            // gives 0x3F = 63, keeping each table index within 0 to 63.
            out[outIndex++] = ENCODE_TABLE[b6];

            // The second character joins the two low bits of b1 with the four high bits of b2.
            out[outIndex++] = ENCODE_TABLE[b5 << 4 | b7];

            out[outIndex++] = ENCODE_TABLE[b4 << 2 | b8];
            //取出最低6位
            out[outIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // With one byte left, its six high bits and its two low bits shifted up make two
        // characters, and two '=' keep the output length a multiple of 4.
        if (bitLeft == 8) {
            b1 = data[index++];
            b5 = (byte) (b1 & 0x3);
            b6 = (byte) ((b1 & 0x80) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);
            out[outIndex++] = ENCODE_TABLE[b6];
            out[outIndex++] = ENCODE_TABLE[b5 << 4];
            out[outIndex++] = '=';
            out[outIndex++] = '=';
        } else if (bitLeft == 16) {
            // With two bytes left, three characters are produced; the third uses b2's low four
            // bits followed by two zero bits, then one '=' is added.
            b1 = data[index++];
            b2 = data[index++];
            b4 = (byte) (b2 & 0xf);
            b5 = (byte) (b1 & 0x3);
            b6 = (byte) ((b1 & 0x80) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);
            b7 = (byte) ((b2 & 0x80) != 0 ? (b2 >> 4) ^ 0xf0 : b2 >> 4);
            out[outIndex++] = ENCODE_TABLE[b6];
            out[outIndex++] = ENCODE_TABLE[b5 << 4 | b7];
            out[outIndex++] = ENCODE_TABLE[b4 << 2];
            out[outIndex++] = '=';
        }
        return new String(out);
    }

    /**
     * decode byte[] from a base64 String,return null if invalid
     */
    public static byte[] decode(String s) {
        if (null==s) return null;
        // 取出字符串形成的char数组
        char[] b64 = s.toCharArray();
        // 原地移除空格后更新长度
        int len = removeWhitespace(b64);
        // 判断长度
        if (len % 4 != 0) {
            //非法形式
            return null;
        }
        // 每四个字符一组，找到分组数
        int outLen = len / 4;
        // Only an empty string or one made entirely of whitespace reaches this point, and it
        // yields an empty array.
        if (outLen == 0) return new byte[0];
        // 分组后用三个字节来表示
        byte[] out = new byte[outLen * 3];
        // 此处的指针
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;
        int index = 0;
        int outIndex = 0;
        int i = 0;

        // The loop stops one group short because only the final group may carry padding, and that
        // group is handled after the loop.
        for (i = 0, index = 0, outIndex = 0; i < outLen - 1;) {
            // 4个字符组一组遍历
            if (!isBase64Char(b64[index])) {
                return null;
            }
            b1 = DECODE_TABLE[b64[index++]];
            if (!isBase64Char(b64[index])) {
                return null;
            }
            b2 = DECODE_TABLE[b64[index++]];
            if (!isBase64Char(b64[index])) {
                return null;
            }
            b3 = DECODE_TABLE[b64[index++]];
            if (!isBase64Char(b64[index])) {
                return null;
            }
            b4 = DECODE_TABLE[b64[index++]];
            // b1 b2 b3 b4都在0-63之间，BASE64取位，六个为一组来恢复
            // 把b1 b2 b3 b4 一共24位转换为3个字节
            out[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
            // The & 0xf keeps only the middle bits; since each b is in the range 0 to 63, no sign
            // extension occurs here.
            out[outIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            out[outIndex++] = (byte) (b3 << 6 | b4);
            i++;
        }

        // 至此为止，都是正常字符, 接下来处理最后一组（可能带填充）
        char c1 = b64[index++];
        if (!isBase64Char(c1)) {
            return null;
        }
        char c2 = b64[index++];
        if (!isBase64Char(c2)) {
            return null;
        }
        b1 = DECODE_TABLE[c1];
        b2 = DECODE_TABLE[c2];
        // index points at the final group's third character, and len being a multiple of 4
        // guarantees that c3 and c4 exist within b64.
        char c3 = b64[index];
        char c4 = b64[index + 1];

        if (isBase64Char(c3) && isBase64Char(c4)) {
            // 无填充
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];
            out[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
            out[outIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            out[outIndex++] = (byte) (b3 << 6 | b4);
            return out;
        }

        // With two '=' only 8 bits carry data, so b2's low four bits must be zero or the text is
        // rejected; the result is out trimmed to outIndex plus one byte.
        if (isPadding(c3) && isPadding(c4)) {
            // 两个=，最后一组只有一个字节
            if ((b2 & 0x0f) != 0) {
                return null;
            }
            byte[] tmp = new byte[outIndex + 1];
            System.arraycopy(out, 0, tmp, 0, outIndex);
            tmp[outIndex] = (byte) (b1 << 2 | b2 >> 4);
            return tmp;
        }

        if (isBase64Char(c3) && isPadding(c4)) {
            // 一个=，最后一组有两个字节
            b3 = DECODE_TABLE[c3];
            // With one '=' only 16 bits carry data, so b3's low two bits must be zero.
            if ((b3 & 0x03) != 0) {
                return null;
            }
            byte[] out2 = new byte[outIndex + 2];
            System.arraycopy(out, 0, out2, 0, outIndex);
            out2[outIndex] = (byte) (b1 << 2 | b2 >> 4);
            out2[outIndex + 1] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            return out2;
        }
        // Any other combination, such as '=' followed by a data character, is treated as invalid.
        return null;

    }

    public static boolean isBase64Char(char c) {
        // The c < 128 check keeps non-ASCII characters from indexing past the end of the table.
        return (c < 128 && DECODE_TABLE[c] != -1);
    }

    public static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    public static boolean isPadding(char c) {
        return (c == '=');
    }
}
