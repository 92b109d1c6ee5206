/*
 * Keeps a fixed set of lowercase language tags, some with a region suffix, in a public static set
 * that is filled once when the class is first loaded.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class LanguageCodes {
    /**
     * A HashSet gives constant-time contains checks. The field is public and not final, so any
     * caller can change its contents after loading.
     */
    public static Set<String> codes = new HashSet<String>();

    static {
        codes.add("zh");
        codes.add("zh-cn");
        codes.add("zh-tw");
        codes.add("zh-hk");
        codes.add("en");
        codes.add("ja");
        codes.add("id");
        codes.add("ko");
        codes.add("ru");
        codes.add("ar");
        codes.add("es");
        codes.add("pt");
        codes.add("pt-pt");
        codes.add("fr");
        codes.add("de");
    }
}
