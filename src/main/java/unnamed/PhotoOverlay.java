/*
 * A content group that is told about display matrix changes and is drawn through a given matrix
 * and alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface PhotoOverlay extends ContentGroup {
    void onMatrixChanged(RectF rectF, Matrix matrix, boolean isLandscape);
    void drawOverlay(Canvas canvas, Matrix matrix, int alpha);
}
