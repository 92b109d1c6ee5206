/*
 * Contract for turning text into a barcode of a requested format and pixel size, returned as a
 * BitMatrix2, with optional encoding hints.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter
{
    BitMatrix2 encode(String contents, BarcodeFormat format, int width,
            int height, Map<EncodeHintType, ?> hints) throws WriterException;
}
