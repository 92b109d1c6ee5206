/*
 * Encodes text as a one-dimensional barcode: a subclass turns the contents into a row of black and
 * white modules, and encode checks the input, picks the margin and scales that row into a
 * BitMatrix2. appendPattern is the helper subclasses use to write alternating bar widths into the
 * row.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

/**
 * 一维条码编码：把内容编码为黑白条并渲染为矩阵
 */
public abstract class LinearCodeWriter implements BarcodeWriter {
    @Override
    public BitMatrix2 encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
        }

        int sidesMargin = getDefaultMargin();
        if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
            // The hint is read through toString, so an Integer or a numeric String both work;
            // other text throws NumberFormatException.
            sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
        }

        boolean[] code = encodeToBits(contents);
        return renderResult(code, width, height, sidesMargin);
    }

    /**
     * @return a {@code boolean[]} of horizontal pixels (false = white, true = black)
     */
    public abstract boolean[] encodeToBits(String contents);

    /**
     * 默认的空白（安静区）宽度（像素）为10。如需其他宽度，请重写此方法
     */
    public int getDefaultMargin() {
        return 10;
    }

    /**
     * @param code       目标数组
     * @param startPos   写入起始位置
     * @param newcode    各段条的宽度
     * @param startColor 第一段的颜色
     * @return 写入的总长度
     */
    protected static int appendPattern(boolean[] code, int startPos, int[] newcode, boolean startColor) {


        // Example: newcode {1,2} with startColor true at position 0 writes true, false, false and
        // returns 3. The caller must size code so every run fits.
        int startIdx = startPos;
        boolean color = startColor;
        int numAdded = 0;
        for (int nAdd : newcode) {
            for (int j = 0; j < nAdd; j++) {
                code[startIdx++] = color;
            }
            numAdded += nAdd;
            color = !color;
        }

        return numAdded;
    }

    private static BitMatrix2 renderResult(boolean[] code, int width, int height, int sidesMargin) {
        int inputWidth = code.length;
        // Add quiet zone on both sides.
        int fullWidth = inputWidth + sidesMargin;
        int outputWidth = Math.max(width, fullWidth);
        // A height of 0 still yields one row.
        int outputHeight = Math.max(1, height);

        // Each module gets the same integer width. Example: 67 modules, margin 10, width 200 give
        // fullWidth 77, multiple 2 and leftPadding (200-134)/2 = 33. A width below fullWidth,
        // including 0, grows to fullWidth with multiple 1.
        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

        BitMatrix2 output = new BitMatrix2(outputWidth, outputHeight);

        for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }
        return output;
    }
}
