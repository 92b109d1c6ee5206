package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

/**
 * Interface fields are static final, but the PointF, ScaleXY and ColorFilter instances are
 * shared and mutable, so writing one changes it for every reader.
 */
public interface LottieProperty {
   Integer intOne = 1;
   Integer intTwo = 2;
   Integer intThree = 3;
   Integer intFour = 4;
   PointF pointE = new PointF();
   PointF pointF = new PointF();
   PointF pointG = new PointF();
   PointF pointH = new PointF();
   Float zeroFloat = 0f;
   PointF pointJ = new PointF();
   ScaleXY roomStateHolder = new ScaleXY();
   Float oneFloat = 1f;
   Float zeroAlias = zeroFloat;
   /**
    * Holds 0f, the same value as zeroAlias.
    */
   Float oneAlias = zeroAlias;
   Float floatTwo = 2f;
   Float floatThree = 3f;
   Float floatFour = 4f;
   Float floatFive = 5f;
   Float floatSix = 6f;
   Float floatSeven = 7f;
   Float floatEight = 8f;
   Float floatNine = 9f;
   Float floatTen = 10f;
   Float floatEleven = 11f;
   Float floatTwelve = 12f;
   Float floatTwelvePointOne = 12.1f;
   Float floatThirteen = 13f;
   Float floatFourteen = 14f;
   ColorFilter colorFilter = new ColorFilter();
   Integer[] emptyIntegers = new Integer[0];
}
