/*
 * Converts an int into four bytes, highest byte first.
 */
package unnamed;

public class ByteUtils {

    /**
     * 按大端字节序（高字节在前）把int转为4字节数组
     *
     * @param num
     * @return
     */
    public static byte[] toBytes(int num) {
        byte[] result = new byte[4];
        // Example: 258 gives {0, 0, 1, 2}; each later step shifts num right eight bits before
        // taking its byte.
        result[3] = (byte) (num % 256);
        result[2] = (byte) ((num = num >> 8) % 256);
        result[1] = (byte) ((num = num >> 8) % 256);
        result[0] = (byte) ((num = num >> 8) % 256);
        return result;
    }

}
