/*
 * Turns a string into the bar-and-space module pattern of a Code 93 barcode. encode only checks
 * the format and passes the work to the superclass, while encodeToBits builds the boolean module
 * array. Each symbol is unpacked by toBinaryPattern into one shared nine-entry widths buffer and
 * then copied out by appendPattern. computeChecksum supplies the two check symbols that come
 * before the stop symbol.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

// 实现代码类93条码的编码
public class Code93Writer extends OneDimensionalCodeWriter {

  @Override
  public BitMatrix2 encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) throws WriterException {
    // Any other format is refused before the superclass renders anything.
    if (format != BarcodeFormat.CODE_93) {
      throw new IllegalArgumentException("Can only encode CODE_93, but got "
          + format);
    }
    return super.encode(contents, format, width, height, hints);
  }

  @Override
  public boolean[] encodeToBits(String contents) {
    int length = contents.length();
    // Up to 80 characters are accepted; 81 or more throw.
    if (length > 80) {
      throw new IllegalArgumentException(
          "Requested contents should be less than 80 digits long, but got " + length);
    }

    int[] widths = new int[9];
    // 内容、两个校验字符、起始符和结束符各占9位，另加1位终止条
    int codeWidth = (contents.length() + 2 + 2) * 9 + 1;

    // Entry 47 is the position of '*' in the alphabet string, and it serves as both the start and
    // the stop symbol.
    toBinaryPattern(Code93Tables.CHARACTER_ENCODINGS[47], widths);
    boolean[] result = new boolean[codeWidth];
    int pos = appendPattern(result, 0, widths);// 开始图标编码

    // 中间部分，具体每个字符的编码
    for (int i = 0; i < length; i++) {
      // A character that is not in the string gives -1, and indexing the table with -1 throws
      // ArrayIndexOutOfBoundsException.
      int indexInString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
      toBinaryPattern(Code93Tables.CHARACTER_ENCODINGS[indexInString], widths);
      pos += appendPattern(result, pos, widths);
    }

    // 添加两个校验码
    int check1 = computeChecksum(contents, 20);
    toBinaryPattern(Code93Tables.CHARACTER_ENCODINGS[check1], widths);
    pos += appendPattern(result, pos, widths);
    // The second check symbol also covers the first, so check1's character is appended to the
    // local copy before check2 is computed; the caller's string is unchanged.
    contents = contents + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".charAt(check1);
    int check2 = computeChecksum(contents, 15);
    toBinaryPattern(Code93Tables.CHARACTER_ENCODINGS[check2], widths);
    pos += appendPattern(result, pos, widths);

    // 添加结束符号
    toBinaryPattern(Code93Tables.CHARACTER_ENCODINGS[47], widths);
    pos += appendPattern(result, pos, widths);

    // Termination bar
    result[pos] = true;// 结尾

    return result;
  }

  // 从后往前，权重依次为1到maxWeight（可为15或20）循环，求权重之和，对47取余
  public static int computeChecksum(String contents, int maxWeight) {
    int weight = 1;
    int total = 0;
    // For "AB" with either weight limit: B (11) * 1 + A (10) * 2 = 31, and 31 % 47 = 31.
    for (int i = contents.length() - 1; i >= 0; i--) {
      int indexInString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
      total += indexInString * weight;
      if (++weight > maxWeight) {
        weight = 1;
      }
    }
    return total % 47;
  }

  // 01数组赋值
  public static void toBinaryPattern(int encoding, int[] target) {
    // Writes bits 8 down to 0 of encoding into target[0..8], most significant bit first; any
    // higher bits are ignored, and target needs at least nine entries.
    int pos = 0;
    for (int i = 8; i >= 0; i--) {
      int timeMod = (1 << i);
      boolean color = (encoding & timeMod) != 0;
      target[pos] = color ? 1 : 0;
      pos++;
    }
  }

  // 将9位的01图案写入目标数组，返回写入的位数
  public static int appendPattern(boolean[] target, int pos, int[] pattern) {
    for (int d : pattern) {
      target[pos++] = d != 0;
    }
    // The fixed 9 equals the length of the widths buffer that every call in this class passes.
    return 9;
  }
}
