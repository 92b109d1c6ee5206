/*
 * Static helpers that style TextViews and other views. They colour or highlight substrings, turn
 * '#'-delimited words into coloured clickable links, underline text, pick a gender icon and keep
 * the screen on. setUrlImage starts a two-step image load: UrlSizeLoader fetches the remote size
 * on a pool thread, then SizeApplier resizes and loads the view on the UI thread. Two view tags
 * let a later request supersede an earlier one.
 */
package com.qk.lib.common.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qk.lib.common.R;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ContentLinkBean;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.ImageUtil;
import unnamed.ThreadPoolUtil;

public class CommonViewHelper {

    /**
     * The span covers only text. For example, prefix "Hi " and text "Bob" colour characters 3 to
     * 6. text must not be null, while a null prefix or suffix becomes empty.
     */
    public static SpannableString createColoredText(String prefix, String text, int color, String suffix) {
        prefix = prefix == null ? "" : prefix;
        suffix = suffix == null ? "" : suffix;

        SpannableString spannableString = new SpannableString(prefix + text + suffix);
        spannableString.setSpan(new ForegroundColorSpan(color), prefix.length(), prefix.length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 屏幕一直处于唤醒高亮状态
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * tag_url_cur holds the URL already sized and shown, so the same URL is loaded again directly.
     * A new URL is recorded in tag_url_next, shown INVISIBLE at height size so it keeps its space,
     * and its size is fetched in the background. A null or empty URL hides the view with GONE.
     */
    public static void setUrlImage(String url, View view, int size) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equals(view.getTag(R.id.tag_url_cur))) {
                ImageUtil.loadFitCenter(view, url);
                view.setVisibility(View.VISIBLE);
            } else {
                view.getLayoutParams().height = size;
                view.setVisibility(View.INVISIBLE);
                view.setTag(R.id.tag_url_next, url);
                ThreadPoolUtil.execute(new UrlSizeLoader(url, view, size));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Link words are wrapped in pairs of '#', and the i-th pair gets linkList entry i. The loop
     * stops early when fewer pairs than links exist. Any exception falls back to the raw text, '#'
     * included.
     */
    public static void setLinkText(BaseActivity activity, TextView view, String text, List<ContentLinkBean> linkList) {
        if (linkList != null && !linkList.isEmpty()) {
            try {
                String cText;
                SpannableString ss = new SpannableString(text.replace("#", ""));
                // 设置链接词
                int from = 0;
                int end = 0;
                cText = text;
                // Each pass deletes the two markers it used, so indices in cText match ss, which
                // has every '#' removed. Example: "a#bc#d#ef#" gives spans 1–3 ("bc") and then 4–6
                // ("ef").
                for (int i = 0; i < linkList.size(); i++) {
                    from = cText.indexOf("#", end);
                    cText = cText.replaceFirst("#", "");
                    end = cText.indexOf("#", from + 1);
                    cText = cText.replaceFirst("#", "");
                    if (from == -1 || end == -1) {
                        break;
                    }

                    final ContentLinkBean link = linkList.get(i);
                    // A link with negative type is only coloured and gets no click.
                    if (link.type >= 0) {
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                link.jump(activity);
                            }
                        }, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Applies the link colour and turns the underline off.
                    ss.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint paint) {
                            paint.setColor(link.color);
                            paint.setUnderlineText(false);
                        }
                    }, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.setMovementMethod(LinkMovementMethod.getInstance());
                // These calls must come after setMovementMethod, which makes the view focusable
                // and clickable. Only the spans stay tappable.
                view.setFocusable(false);
                view.setClickable(false);
                view.setLongClickable(false);
                view.setText(ss);
            } catch (Exception e) {
                e.printStackTrace();
                view.setText(text);
            }
        } else {
            view.setText(text);
        }
    }

    /**
     * Each pair of key markers is removed, and the text between them is highlighted. size is in
     * dip, and 0 keeps the current size. key is always matched as plain text.
     */
    public static void highlightText(TextView view, String text, int color, int size, String key) {
        try {
            SpannableString st = new SpannableString(text.replace(key, ""));
            int from = 0, end = 0;
            String cText = text;
            // Example with key "*": "a*b*c" gives from 1, then end 2 in "abc", so "b" is styled. A
            // trailing unpaired key ends the loop.
            while ((from = cText.indexOf(key, end)) > -1) {
                cText = cText.replaceFirst(Pattern.quote(key), "");
                end = cText.indexOf(key, from + 1);
                cText = cText.replaceFirst(Pattern.quote(key), "");
                if (from == -1 || end == -1) {
                    break;
                }
                // size is passed as dip, since the second argument is true.
                if (size > 0) {
                    st.setSpan(new AbsoluteSizeSpan(size, true), from, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                st.setSpan(new ForegroundColorSpan(color), from, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            view.setText(st);
        } catch (Exception e) {
            e.printStackTrace();
            view.setText(text);
        }
    }

    public static void highlightTextColor(TextView view, String text, int color, String key) {
        highlightText(view, text, color, 0, key);
    }

    public static void underlineText(TextView view, String text) {
        // An empty argument falls back to the view's current text. If that is also empty, nothing
        // changes.
        if (TextUtils.isEmpty(text)) {
            text = view.getText().toString();
        }
        if (!TextUtils.isEmpty(text)) {
            SpannableString mSpannableString = new SpannableString(text);
            mSpannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            view.setText(mSpannableString);
        }
    }

    public static void setGenderIcon(int gender, View view) {
        if (gender > 0) {
            // 1 selects common_ic_gender_m, and any other positive value selects
            // common_ic_gender_f. Zero or below hides the view.
            view.setBackgroundResource(gender == 1 ? R.drawable.common_ic_gender_m : R.drawable.common_ic_gender_f);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
