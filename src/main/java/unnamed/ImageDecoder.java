/*
 * Turns text into a square QR code bitmap. ZXing encodes the text into a module matrix at the
 * requested size, and each cell is copied into a row-major ARGB pixel array as black or white. If
 * a logo is given, it is then scaled onto the center.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

// 二维码图片生成
public class ImageDecoder {

    /**
     * 生成 size x size 的二维码。noMargin 为 true 时不留白边；logo 不为空时画在中间(边长为二维码的 1/5)。
     * 生成失败返回 null。
     */
    public static Bitmap createQrBitmap(String text, int size, boolean noMargin, Bitmap logo) {
        // Empty text or a non-positive size returns null before any encoding is tried.
        if (TextUtils.isEmpty(text) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // H is ZXing's highest error-correction level, so the code keeps the most redundancy
            // under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row, so with size 200 the cell at x=3, y=2 lands at index
            // 2*200+3 = 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // With size 250 the logo is 50 px square and left is 100, so it fills the
                // rectangle 100..150 on both axes.
                int logoSize = size / 5;
                int left = (size - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
