/*
 * Turns emoticon codes in message text into inline images. toSpannable copies the text and calls
 * appendSpans. appendSpans finds matches of ChatEmojiPanel's pattern and removes the first and
 * last character of each match to get a name. It looks that name up through getEmoticonDrawable
 * and covers the match with an ImageSpan.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;

public class EmoticonSpanner {

    public static SpannableString toSpannable(Context context, String strMsg) {
        SpannableString spannableString = new SpannableString(strMsg);
        try {
            appendSpans(context, spannableString, 0);
        } catch (Exception e) {
            // Any exception returns null instead of a partly spanned string.
            return null;
        }
        return spannableString;
    }

    public static Drawable getEmoticonDrawable(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Names and icon ids are parallel arrays, matched without regard to case; the loop length
        // comes from the id array.
        for (int j = 0; j < ChatEmojiPanel.emojiIconIds.length; j++) {
            if (name.equalsIgnoreCase(ChatEmojiPanel.emojiNames[j])) {
                Drawable drawable = context.getResources().getDrawable(ChatEmojiPanel.emojiIconIds[j]);
                // Bounds are set to the intrinsic size because ImageSpan draws the drawable within
                // its bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }
        return null;
    }

    public static void appendSpans(Context context, SpannableString spannableString, int start) {
        String txt = spannableString.toString();
        Matcher matcher = ChatEmojiPanel.emojiPattern.matcher(txt);
        while (matcher.find()) {
            String match = matcher.group();
            // Matches before start are skipped, since every call rescans the text from its
            // beginning.
            if (matcher.start() >= start && !TextUtils.isEmpty(match) && match.length() >= 2) {
                Drawable drawable = getEmoticonDrawable(context, match.substring(1, match.length() - 1));
                if (drawable == null) {
                    continue;
                }
                ImageSpan imageSpan = new ImageSpan(drawable);
                // After one span is set, the rest is handled by a recursive call starting at end
                // and this loop stops; for example, a 7-character match at index 3 recurses with
                // start 10. Names without a drawable are passed over by continue.
                int end = matcher.start() + match.length();
                spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    appendSpans(context, spannableString, end);
                }
                break;
            }
        }
    }
}
