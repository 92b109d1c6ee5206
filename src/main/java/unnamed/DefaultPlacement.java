/*
 * Lays the bits of a codeword string onto a width-by-height grid of modules, 8 bits per character,
 * along diagonals with special shapes at the corners. placeAll sweeps the grid alternately
 * up-right and down-left. Each codeword goes in through placeModule or one of the corner placers,
 * and index advances by one per codeword. placeBit wraps coordinates that fall off the top or left
 * edge and stores each bit through setCell; isSet reads the finished grid. placeBit and
 * placeModule take row then column, while setCell, isSet and isFilled take column then row.
 */
package unnamed;

import java.util.Arrays;

public class DefaultPlacement {
    public final CharSequence bitSource;
    public final int width;
    public final int height;
    /**
     * One byte per module in row-major order: -1 means not yet placed, 0 white, 1 black.
     */
    public final byte[] cells;

    public DefaultPlacement(CharSequence bitSource, int width, int height) {
        this.bitSource = bitSource;
        this.width = width;
        this.height = height;
        cells = new byte[width * height];
        Arrays.fill(cells, (byte) -1);
    }

    // Bits are read from the codewords in "bitSource"; a value of "false"
    // represents a white module and "true" a black module.
    public final void placeCorner1(int index) {
        // Corner 1
        placeBit(height - 1, 0, index, 1);
        placeBit(height - 1, 1, index, 2);
        placeBit(height - 1, 2, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 1, index, 6);
        placeBit(2, width - 1, index, 7);
        placeBit(3, width - 1, index, 8);
    }

    public final void placeCorner2(int index) {
        // Corner 2
        placeBit(height - 3, 0, index, 1);
        placeBit(height - 2, 0, index, 2);
        placeBit(height - 1, 0, index, 3);
        placeBit(0, width - 4, index, 4);
        placeBit(0, width - 3, index, 5);
        placeBit(0, width - 2, index, 6);
        placeBit(0, width - 1, index, 7);
        placeBit(1, width - 1, index, 8);
    }

    public final void placeCorner3(int index) {
        // Corner 3
        placeBit(height - 3, 0, index, 1);
        placeBit(height - 2, 0, index, 2);
        placeBit(height - 1, 0, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 1, index, 6);
        placeBit(2, width - 1, index, 7);
        placeBit(3, width - 1, index, 8);
    }

    public final void placeCorner4(int index) {
        // Corner 4
        placeBit(height - 1, 0, index, 1);
        placeBit(height - 1, width - 1, index, 2);
        placeBit(0, width - 3, index, 3);
        placeBit(0, width - 2, index, 4);
        placeBit(0, width - 1, index, 5);
        placeBit(1, width - 3, index, 6);
        placeBit(1, width - 2, index, 7);
        placeBit(1, width - 1, index, 8);
    }

    // Returns whether the module at the given matrix coordinates consists of a
    // "black" or "set" bit.
    public final boolean isSet(int x, int y) {
        return cells[y * width + x] == 1;
    }

    public final boolean isFilled(int x, int y) {
        return cells[y * width + x] >= 0;
    }

    // Places bit number "bit" (1 = most significant) of the codeword at the
    // given index in "bitSource" into the module at row x, column y, wrapping
    // around the edges.
    public final void placeBit(int x, int y, int index, int bit) {
        // Wrapping a row off the top also shifts the column: with height 10, row -1 becomes row 9
        // and the column moves by 4 - (14 % 8) = -2.
        if (x < 0) {
            x += height;
            y += 4 - (height + 4) % 8;
        }
        // Likewise with width 12, column -1 becomes 11 and the row moves by 4 - (16 % 8) = 4.
        if (y < 0) {
            y += width;
            x += 4 - (width + 4) % 8;
        }
        // Bit 1 tests mask 1<<7 = 0x80 and bit 8 tests 0x01. bitSource must be long enough for
        // every index placeAll reaches, or charAt throws.
        setCell(y, x, (bitSource.charAt(index) & (1 << (8 - bit))) != 0);
    }

    public final void placeAll() {
        int index = 0;
        // Starts at row 4, column 0; index counts the codewords consumed so far.
        int x = 4;
        int y = 0;
        do {
            // upward
            if (x == height && y == 0) {
                placeCorner1(index);
                index++;
            }
            if (x == height - 2 && y == 0 && (width % 4) != 0) {
                placeCorner2(index);
                index++;
            }
            if (x == height - 2 && y == 0 && ((width % 8) == 4)) {
                placeCorner3(index);
                index++;
            }
            if (x == height + 4 && y == 2 && ((width % 8) == 0)) {
                placeCorner4(index);
                index++;
            }
            do {
                // Up-right sweep: a codeword is placed only where its anchor is inside the grid
                // and still unplaced; then the position moves two rows up and two columns right.
                if (x < height && y >= 0 && !isFilled(y, x)) {
                    placeModule(x, y, index);
                    index++;
                }
                x -= 2;
                y += 2;
            } while (x >= 0 && y < width);
            // Steps to the start of the next diagonal before sweeping back down-left.
            x++;
            y += 3;

            // downward
            do {
                if (x >= 0 && y < width && !isFilled(y, x)) {
                    placeModule(x, y, index);
                    index++;
                }
                x += 2;
                y -= 2;
            } while (x < height && y >= 0);
            x += 3;
            y++;
        } while (x < height || y < width);

        // If the bottom-right module is still unplaced, it and the module diagonally up-left of it
        // are set black.
        if (!isFilled(width - 1, height - 1)) {
            setCell(width - 1, height - 1, true);
            setCell(width - 2, height - 2, true);
        }
    }

    public final void setCell(int x, int y, boolean bit) {
        cells[y * width + x] = (byte) (bit ? 1 : 0);
    }

    // Places the 8 bits of the codeword at the given index around the module
    // at row x, column y.
    public final void placeModule(int x, int y, int index) {
        // Bits 1 to 8 fill a fixed shape whose last bit lands on the anchor: at (5, 5), bit 1 goes
        // to row 3, column 3. Negative positions wrap in placeBit.
        placeBit(x - 2, y - 2, index, 1);
        placeBit(x - 2, y - 1, index, 2);
        placeBit(x - 1, y - 2, index, 3);
        placeBit(x - 1, y - 1, index, 4);
        placeBit(x - 1, y, index, 5);
        placeBit(x, y - 2, index, 6);
        placeBit(x, y - 1, index, 7);
        placeBit(x, y, index, 8);
    }
}
