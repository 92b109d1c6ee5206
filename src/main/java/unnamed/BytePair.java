/*
 * Holds a key byte array and an IV byte array together, set at construction.
 */
package unnamed;

public final class BytePair {
    public final byte[] key;

    public final byte[] iv;

    public BytePair(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }
}
