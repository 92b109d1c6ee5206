/*
 * Holds one public, mutable static string that other code can read or reassign.
 */
package unnamed;

public class StringConstants {

    public static String text = "";
}
