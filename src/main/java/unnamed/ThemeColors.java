package unnamed;

/**
 * Holds a fixed palette of packed ARGB colours as public, non-final static fields, read through
 * instance getters, so a change to a field shows through every instance.
 */
public class ThemeColors {
    public int getColorB() {
        return colorB;
    }

    public int getColorF() {
        return colorF;
    }

    public int getColorE() {
        return colorE;
    }

    public int getColorH() {
        return colorH;
    }

    public int getColorA() {
        return colorA;
    }

    public int getColorD() {
        return colorD;
    }

    public int getColorC() {
        return colorC;
    }

    public int getColorWhite() {
        return colorWhite;
    }

    public static int colorA = 0xFFAFBBBF;
    public static int colorB = 0xFF2488FF;//蓝
    public static int colorC = 0xFF80D6AB;
    public static int colorD = 0xFFAFDBFB;
    public static int colorE = 0xFFF08778;
    public static int colorF = 0xFFF3B285;
    public static int colorWhite = 0xFFFFFFFF;//白
    public static int colorH = 0x27C267;

}
