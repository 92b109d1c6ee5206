/*
 * Holds a public table of ten int type codes in a BaseItemTypes subclass.
 */
package unnamed;

public final class ItemTypeCodes extends BaseItemTypes {
    public static final int[] typeCodes = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
}
