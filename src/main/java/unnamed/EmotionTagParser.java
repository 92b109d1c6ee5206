/*
 * Splits a comma list into integers, trimming each piece and skipping blank ones; one bad number
 * discards the whole result.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 情感标签："1,3,5" 转成序号列表，空串或格式不对时为 null
 */
public class EmotionTagParser {

    public static List<Integer> parse(String emotions) {
        // null and "" both give null.
        if (TextUtils.isEmpty(emotions)) {
            return null;
        }
        List<Integer> tags = new ArrayList<>();
        try {
            // split drops trailing empty pieces, so "1, ,3," gives [1, 3] and "," gives an empty
            // list rather than null.
            for (String s : emotions.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) {
                    tags.add(Integer.parseInt(s.trim()));
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return tags;
    }
}
