/*
 * Picks a concrete barcode writer for the requested BarcodeFormat and hands it the whole encode
 * request unchanged, so callers can encode any listed format through one BarcodeWriter. A new
 * writer is built on every call, and the factory keeps no state of its own.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public final class BarcodeWriterFactory implements BarcodeWriter {
    public BarcodeWriterFactory() {
    }

    @Override
    public BitMatrix2 encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        BarcodeWriter writer;
        // Each supported format maps to exactly one writer; a format that is not listed in this
        // switch reaches the default branch.
        switch (format) {
            case ITF:
                writer = new ITFWriter();
                break;
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODABAR:
                writer = new CodabarWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            // An unlisted format fails here with IllegalArgumentException, and no matrix is
            // returned.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // Contents, size and hints pass through untouched, and any WriterException from the chosen
        // writer propagates to the caller.
        return writer.encode(contents, format, width, height, hints);
    }
}
