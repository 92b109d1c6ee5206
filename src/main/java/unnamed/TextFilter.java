/*
 * Finds the first configured word that occurs in a message, optionally ignoring case.
 */
package unnamed;

/**
 * 敏感词检查。词表由 SENSITIVE_WORDS 提供(默认为空，可由配置填入)。
 */
public class TextFilter {
    /** 被拦下的消息在本地显示的提示 */
    public static final String REPLACEMENT = "消息含有敏感词，发送失败";

    public static String[] SENSITIVE_WORDS = new String[0];

    /**
     * 返回 text 中出现的第一个词，没有时返回 null；ignoreCase 为 true 时不区分大小写。
     */
    public static String findSensitiveWord(String text, String[] words, boolean ignoreCase) {
        if (text == null || words == null) {
            return null;
        }
        String source = ignoreCase ? text.toLowerCase() : text;
        for (String word : words) {
            // Null and empty entries are skipped because contains("") would match every text.
            if (word == null || word.length() == 0) {
                continue;
            }
            // With ignoreCase, both sides are lowercased, so "ABC" in the text matches the word
            // "Abc". The word is returned as listed.
            if (source.contains(ignoreCase ? word.toLowerCase() : word)) {
                return word;
            }
        }
        return null;
    }
}
