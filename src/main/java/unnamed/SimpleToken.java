/*
 * Token that appends a fixed value of a fixed bit width to the output, ignoring the source bytes.
 */
package unnamed;

public final class SimpleToken extends Token {

    public final short value, width;

    public SimpleToken(final Token previous, final int value, final int width) {
        super(previous);
        this.value = (short) value;
        this.width = (short) width;
    }

    @Override
    public void encode(BitArray dst, byte[] src) {
        dst.appendBits(value, width);
    }

    @Override
    public String toString() {
        // Setting the bit just above width keeps leading zeros, and substring(1) then drops it:
        // value 5, width 4 gives 10101, shown as <0101>.
        return "<" + Integer.toBinaryString((value & ((1 << width) - 1)) | (1 << width) | (1 << this.width)).substring(1) + ">";
    }

}
