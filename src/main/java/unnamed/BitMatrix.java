/*
 * Holds a grid of byte cells stored row by row, with accessors that take x before y; toString
 * draws cells holding 0 and 1 and leaves any other value blank.
 */
package unnamed;

import java.util.Arrays;

public final class BitMatrix {

  public final int width;
  public final int height;

  /**
   * Row-major: the outer index is y, so cells[y][x] is column x of row y; getCells returns this
   * same array, so writes through it are visible here.
   */
  public final byte[][] cells;

  public BitMatrix(int width, int height) {
    this.cells = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void fill(byte val) {
    for (byte[] cell : cells) {
      Arrays.fill(cell, val);
    }
  }

  public byte get(int x, int y) {
    return cells[y][x];
  }

  public byte[][] getCells() {
    return cells;
  }

  /**
   * @return The height of the matrix
   */
  public int getHeight() {
    return height;
  }

  /**
   * @return The width of the matrix
   */
  public int getWidth() {
    return width;
  }

  /**
   * The int is narrowed to a byte, keeping only its low 8 bits; for example 257 is stored as 1.
   */
  public void set(int x, int y, int val) {
    cells[y][x] = (byte) val;
  }

  public void setBit(int x, int y, boolean val) {
    cells[y][x] = (byte) (val ? 1 : 0);
  }

  @Override
  public String toString() {
    // Each cell contributes two characters, followed by one newline per row.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; y++) {
      byte[] line = cells[y];
      for (int x = 0; x < width; x++) {
        switch (line[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
