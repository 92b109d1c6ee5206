/*
 * Turns text into a Data Matrix barcode bitmap. encode checks the arguments and reads the optional
 * hints. It then runs the high-level encoder to get data codewords, picks a symbol size with
 * SymbolInfo, adds error correction, and has DefaultPlacement lay the bits into the bare data
 * area. placeCodewords wraps each data region with its border patterns, and renderMatrix scales
 * and centers the whole symbol in the requested size.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements BarcodeWriter {

    /**
     * Scales by the largest whole factor that fits both axes and centers the result. Example: a
     * 10x10 symbol in 35x30 gives multiple min(3,3)=3. That draws 30x30 with left padding
     * (35-30)/2=2 and top padding 0.
     */
    public static BitMatrix2 renderMatrix(BitMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
        int topPadding = (outputHeight - matrixHeight * multiple) / 2;
        BitMatrix2 bitMatrix2;
        // If either requested dimension is smaller than the symbol, the output is exactly the
        // symbol's size. In that case the multiple works out to 1 along the tight axis, and the
        // padding is dropped.
        if (height >= matrixHeight && width >= matrixWidth) {
            bitMatrix2 = new BitMatrix2(width, height);
        } else {
            // 请求的尺寸比符号小时按原始大小输出，不留边
            bitMatrix2 = new BitMatrix2(matrixWidth, matrixHeight);
            leftPadding = 0;
            topPadding = 0;
        }
        bitMatrix2.clear();
        int outputY = topPadding;
        int inputY = 0;
        while (inputY < matrixHeight) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < matrixWidth; inputX++) {
                // Only cells that read 1 are drawn as multiple x multiple blocks. Everything else
                // stays unset because the output was cleared first.
                if (matrix.get(inputX, inputY) == 1) {
                    bitMatrix2.setRegion(outputX, outputY, multiple, multiple);
                }
                outputX += multiple;
            }
            outputY += multiple;
            inputY++;
        }
        return bitMatrix2;
    }

    /**
     * x counts output rows, and x2, x3 and x4 count output columns. Each region gets four borders:
     * a top row with bits set at even columns, a solid left column, a right column that alternates
     * by row, and a solid bottom row. Example: regionWidth 8 and dataWidth 8 write 1+8+1=10
     * columns per row.
     */
    public static BitMatrix2 placeCodewords(DefaultPlacement qrMatrix, SymbolInfo symbolInfo, int width, int height) {
        int dataWidth = symbolInfo.getSymbolDataWidth();
        int matrixHeight = symbolInfo.getSymbolDataHeight();
        BitMatrix bitMatrix = new BitMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        int x = 0;
        for (int i = 0; i < matrixHeight; i++) {
            if (i % symbolInfo.regionHeight == 0) {
                int x2 = 0;
                for (int i2 = 0; i2 < symbolInfo.getSymbolWidth(); i2++) {
                    bitMatrix.setBit(x2, x, i2 % 2 == 0);
                    x2++;
                }
                x++;
            }
            int x3 = 0;
            for (int i3 = 0; i3 < dataWidth; i3++) {
                if (i3 % symbolInfo.regionWidth == 0) {
                    bitMatrix.setBit(x3, x, true);
                    x3++;
                }
                bitMatrix.setBit(x3, x, qrMatrix.isSet(i3, i));
                x3++;
                if (i3 % symbolInfo.regionWidth == symbolInfo.regionWidth - 1) {
                    bitMatrix.setBit(x3, x, i % 2 == 0);
                    x3++;
                }
            }
            x++;
            if (i % symbolInfo.regionHeight == symbolInfo.regionHeight - 1) {
                int x4 = 0;
                while (x4 < symbolInfo.getSymbolWidth()) {
                    bitMatrix.setBit(x4, x, true);
                    x4++;
                }
                x++;
            }
        }
        return renderMatrix(bitMatrix, width, height);
    }

    @Override
    public BitMatrix2 encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Size minSize = null;
        Size maxSize = null;
        // Checks run in this order: empty contents, wrong format, then negative dimensions.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        } else if (width >= 0 && height >= 0) {
            if (hints != null) {
                // Hint values are cast directly, so a value of the wrong type throws
                // ClassCastException.
                SymbolShapeHint symbolShapeHint = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (symbolShapeHint != null) {
                    shape = symbolShapeHint;
                }
                Size size = (Size) hints.get(EncodeHintType.MIN_SIZE);
                if (size != null) {
                    minSize = size;
                }
                Size size2 = (Size) hints.get(EncodeHintType.MAX_SIZE);
                if (size2 != null) {
                    maxSize = size2;
                }
            }
            String encoded = HighLevelEncoder.encode(contents, shape, minSize, maxSize);
            // The symbol is chosen from the encoded codeword count, under the same shape and size
            // limits the encoder used.
            SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
            DefaultPlacement qrMatrix = new DefaultPlacement(ErrorCorrection.addErrorCorrection(encoded, symbolInfo),
                    symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
            qrMatrix.place();
            return placeCodewords(qrMatrix, symbolInfo, width, height);
        } else {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "x" + height);
        }
    }
}
