/*
 * Plain data holder pairing a list of strings with one text value.
 */
package unnamed;

import java.util.List;

public class StringListData {
    public List<String> items;
    public String text;
}
