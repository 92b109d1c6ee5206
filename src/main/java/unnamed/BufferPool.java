/*
 * Keeps a fixed set of ByteBlock buffers and a cursor into them; advance moves the cursor, and
 * collectBytes gathers reads from every block in reverse order.
 */
package unnamed;

public final class BufferPool {
  public final ByteBlock[] blocks;
  public final int blockSize;
  public final int blockCount;
  public int currentIndex;

  public BufferPool(int blockCount, int blockSize) {
    this.blocks = new ByteBlock[blockCount];
    int length = blocks.length;
    for (int i = 0; i < length; i++) {
      blocks[i] = new ByteBlock((blockSize + 4) * 17 + 1);
    }
    this.blockSize = blockSize * 17;
    this.blockCount = blockCount;
    // Starts before the first block, so advance must run before currentBlock, or index -1 throws.
    currentIndex = -1;
  }

  public ByteBlock currentBlock() {
    return blocks[currentIndex];
  }

  public byte[][] collectBytes(int dstLength, int dstOffset) {
    byte[][] res = new byte[blockCount * dstOffset][blockSize * dstLength];
    int count = blockCount * dstOffset;
    for (int i = 0; i < count; i++) {
      // Example: blockCount 2, dstOffset 3 gives six rows; row 5 reads block 0, row 0 reads block
      // 1.
      res[count - i - 1] = blocks[i / dstOffset].readBytes(dstLength);
    }
    return res;
  }

  public void advance() {
    currentIndex += 1;
  }
}
