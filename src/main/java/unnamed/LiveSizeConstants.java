/*
 * Eight public static int values, sizeA to sizeH, that any code may read or reassign.
 */
package unnamed;

public class LiveSizeConstants {
    public static int sizeA = 6;
    public static int sizeB = 15;
    public static int sizeC = 12;
    public static int sizeD = 2;
    public static int sizeE = 12;
    public static int sizeF = 8;
    public static int sizeG = 12;
    public static int sizeH = 4;
}
