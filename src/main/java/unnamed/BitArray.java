package unnamed;

import java.util.Arrays;

/**
 * Growable list of bits packed 32 per int. Bit i lives in word i/32 at position i%32, lowest bit
 * first.
 */
public final class BitArray implements Cloneable {

    public int[] bits;
    public int size;

    public BitArray() {
        this.size = 0;
        // Starts with one word, which gives room for 32 bits before the first growth.
        this.bits = new int[1];
    }

    public BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getByteLength() {
        // Rounds up, so 9 bits need 2 bytes.
        return (size + 7) / 8;
    }

    public final void ensureCapacity(int size) {
        // Capacity in bits is words × 32. Growth allocates exactly the words needed; for example,
        // 33 bits need 2.
        if (size > (bits.length << 5)) {
            int[] newBits = arraySizeFor(size);
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    public boolean getBit(int i) {
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public void appendAll(BitArray buddy) {
        int count = buddy.size;
        // Grows once up front so that the per-bit appends below never reallocate.
        ensureCapacity(size + count);

        for (int i = 0; i < count; ++i) {
            this.appendBit(buddy.getBit(i));
        }
    }

    /**
     * Appends the least-significant bits, from value, in order from most-significant to
     * least-significant. For example, appending 6 bits from 0x000001E will append the bits
     * 0, 1, 1, 1, 1, 0 in that order.
     *
     * @param value containing bits to append
     * @param numBits bits from value to append
     */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }

        ensureCapacity(size + numBits);

        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    public void xorWith(BitArray other) {
        // Sizes must match. Bits past size are XORed too, because the loop works in whole words.
        if (this.size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }

        for (int i = 0, length = bits.length; i < length; i++) {
            bits[i] ^= other.bits[i];
        }
    }

    /**
     *
     * @param bitOffset first bit to start writing
     * @param array array to write into. Bits are written most-significant first within each byte. This is the
     *  opposite of the internal representation
     * @param offset position in array to start writing
     * @param numBytes how many bytes to write
     */
    public void copyToBytes(int bitOffset, byte[] array, int offset, int numBytes) {
        // Byte i takes bits bitOffset+8i through +7, with the first bit in the high position. For
        // example, bits 1,0,0,0,0,0,0,0 give 0x80.
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[offset + i] = (byte) theByte;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        // Backing arrays are compared whole, so equal bits held in arrays of different capacity
        // are not equal.
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public BitArray clone() {
        return new BitArray(bits.clone(), size);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            // A space comes before every group of 8 bits, so the output starts with a space.
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }

    public static int[] arraySizeFor(int size) {
        return new int[(size + 31) / 32];
    }
}
