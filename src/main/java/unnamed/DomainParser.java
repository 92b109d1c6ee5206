/*
 * Turns an input string into a hashed name: HashUtils.hash runs over the whole input, and a short
 * extension from extractSuffix is appended when there is one.
 */
package unnamed;

import android.text.TextUtils;

public class DomainParser implements UrlNameParser {
    @Override
    public String parseDomain(String domain) {
        String demains = extractSuffix(domain);
        String bars = HashUtils.hash(domain);
        if (!TextUtils.isEmpty(demains)) {
            return bars + "." + demains;
        }
        return bars;
    }


    /**
     * 取最后一个'/'之后的扩展名（最多4个字符），没有则返回空串
     */
    public final String extractSuffix(String domain) {
        int lastPoint = domain.lastIndexOf(46);
        int lastSplit = domain.lastIndexOf('/');

        // lastPoint + 6 > length allows at most four characters after the separator; five or more,
        // or a separator before the last '/', gives an empty result.
        if (lastPoint != -1 && lastPoint > lastSplit && lastPoint + 2 + 4 > domain.length()) {
            return domain.substring(lastPoint + 1, domain.length());
        }
        return "";
    }
}
