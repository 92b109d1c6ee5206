/*
 * Static helpers that bind live-room badges and images to views: user, anchor and fan-club levels
 * pick drawables by name, wealth icons are sized from sizes parsed from their URLs, and text views
 * get horizontal gradient shaders. loadImageInto works with ImageLoadTask and ImageSizeApplier: a
 * view whose url tag matches was already sized and loads at once, while a new url hides the view
 * and measures the image in the background first.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public class LiveViewBinder {
    /**
     * Both thumb helpers use the same 14dp height.
     */
    public static void loadThumb(String url, View viewHolder) {
        loadImageInto(url, viewHolder, ScreenUtil.dp2px(14.0F));
    }

    public static void loadThumbIcon(String url, View viewHolder) {
        loadImageInto(url, viewHolder, ScreenUtil.dp2px(14.0F));
    }

    /**
     * Needs at least two comma-separated colors; an empty string or a single color leaves the
     * paint's shader unchanged, and a value Color.parseColor can't read throws.
     */
    public static void applyGradientColors(TextView textView, String colorsStr) {
        String[] colors;
        if (!TextUtils.isEmpty(colorsStr)) {
            colors = colorsStr.split(",");
            if (colors != null && colors.length > 1) {
                int[] colorInts = new int[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    colorInts[i] = Color.parseColor(colors[i]);
                }
                // Spans an estimate of the text width, text size times character count; with null
                // positions the colors are spaced evenly, and CLAMP extends the end colors past
                // it.
                LinearGradient linearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0, colorInts, null, Shader.TileMode.CLAMP);
                textView.getPaint().setShader(linearGradient);
                textView.invalidate();
            }
        }
    }

    public static void showUserLevel(int level, View viewHolder) {
        try {
            if (level > 0) {
                ImageView mUserLevelIcon = (ImageView) viewHolder.findViewById(R.id.iv_level_user);
                TextView mUserLevelText = (TextView) viewHolder.findViewById(R.id.tv_level_user);
                View mUserLevelDivider = viewHolder.findViewById(R.id.v_1);
                // Levels from 150 up are treated as 150.
                if (level >= 150) {
                    level = 150;
                }
                mUserLevelText.setText(level + "");
                // Below 100 the badge is narrow; from 100 it is wider and gets a shadow whose
                // color switches at 120.
                if (level < 100) {
                    mUserLevelDivider.getLayoutParams().width = ScreenUtil.dp2px(4.0F);
                    mUserLevelIcon.getLayoutParams().width = ScreenUtil.dp2px(29.0F);
                    mUserLevelText.setTextSize(10);
                } else {
                    if (level < 120) {
                        mUserLevelText.setShadowLayer(10, 0, 0, 0x4dff50d9);
                    } else {
                        mUserLevelText.setShadowLayer(10, 0, 0, 0x4df22400);
                    }

                    mUserLevelDivider.getLayoutParams().width = ScreenUtil.dp2px(10.0F);
                    mUserLevelIcon.getLayoutParams().width = ScreenUtil.dp2px(44.0F);
                    mUserLevelText.setTextSize(8);
                }
                mUserLevelText.requestLayout();
                // One drawable per ten levels, e.g. 137 uses live_ic_level_range_13, and anything
                // clamped to 150 uses _15.
                mUserLevelIcon.setImageResource(ResourceUtil.getDrawableId(viewHolder.getContext(), "live_ic_level_range_" + (level / 10)));
                viewHolder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public static void showAnchorLevel(int level, View viewHolder) {
        if (level > 0) {
            // Levels above 210 share the 210 drawable; each lower level has its own resource.
            if (level > 210) {
                level = 210;
            }
            ((ImageView) viewHolder.findViewById(R.id.iv_level_anchor)).setImageResource(ResourceUtil.getDrawableId(viewHolder.getContext(), "live_ic_level_anchor_" + level));
            viewHolder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.setVisibility(View.GONE);
        }
    }

    public static void showFansClub(int level, int type, String tuanName, View viewHolder) {
        if (level > 0) {
            // Level is capped at 31 and type kept within 0 to 3, e.g. type 5 at level 40 loads
            // live_bg_fans_t3_31.
            if (level > 31) {
                level = 31;
            }
            if (type < 0) {
                type = 0;
            } else if (type > 3) {
                type = 3;
            }
            ((TextView) viewHolder.findViewById(R.id.tv_level_fans_club)).setText(TextUtils.isEmpty(tuanName) ? "粉丝团" : tuanName);
            ((ImageView) viewHolder.findViewById(R.id.iv_level_fans_club)).setImageResource(ResourceUtil.getDrawableId(viewHolder.getContext(), "live_bg_fans_t" + type + "_" + level));
            viewHolder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.setVisibility(View.GONE);
        }
    }

    public static void loadImageInto(String url, View viewHolder, int size) {
        if (!TextUtils.isEmpty(url)) {
            // A matching tag means ImageSizeApplier already sized this view for this url, so it
            // only reloads the image.
            if (url.equals(viewHolder.getTag(R.id.tag_url_cur))) {
                ImageUtil.loadFitCenter(viewHolder, url);
                viewHolder.setVisibility(View.VISIBLE);
            } else {
                // A new url gets the fixed height and stays INVISIBLE, keeping its space, until
                // ImageSizeApplier sets the width and shows it.
                viewHolder.getLayoutParams().height = size;
                viewHolder.setVisibility(View.INVISIBLE);
                ThreadPoolUtil.execute(new ImageLoadTask(url, viewHolder, size));
            }
        } else {
            viewHolder.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty string with only one color changes nothing.
     */
    public static void applyTextGradient(TextView textView, int startColor, String endColorsStr) {
        String[] colors;
        if (!TextUtils.isEmpty(endColorsStr)) {
            colors = endColorsStr.split(",");
            if (colors != null && colors.length > 1) {
                int[] colorInts = new int[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    colorInts[i] = Color.parseColor(colors[i]);
                }
                LinearGradient linearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0, colorInts, null, Shader.TileMode.CLAMP);
                textView.getPaint().setShader(linearGradient);
                textView.invalidate();
            }
        } else {
            // Without end colors a one-color gradient is set, which still replaces any shader left
            // by an earlier call.
            LinearGradient linearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0, startColor, startColor, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();
        }
    }

    public static void showWealth(View vg, String wealthIconUrl, String iconNumUrl, int iconSize, int iconNumSize) {
        if (vg == null) {
            return;
        }
        // An empty wealth icon URL hides the whole group; otherwise the number icon is loaded
        // whatever its own URL is.
        if (TextUtils.isEmpty(wealthIconUrl)) {
            vg.setVisibility(View.GONE);
        } else {
            vg.setVisibility(View.VISIBLE);
            ImageView iv = (SimpleDraweeView) vg.findViewById(R.id.iv_wealth);
            ImageView ivNum = (SimpleDraweeView) vg.findViewById(R.id.iv_wealth_num);
            int[] size = MiscUtils.parseImageSize(wealthIconUrl);
            int[] sizeNum = MiscUtils.parseImageSize(iconNumUrl);
            if (size != null && size.length >= 2) {
                // Width follows the parsed aspect at the given height, e.g. 60×20 with iconSize 16
                // gives 48×16; without a parsed size the layout stays as it is.
                float ratio = (float) size[0] / size[1];
                // The cast requires the icon's layout params to be FrameLayout params.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
                lp.width = (int) (ratio * iconSize);
                lp.height = iconSize;
                iv.setLayoutParams(lp);
            }

            if (sizeNum != null && sizeNum.length >= 2) {
                float ratio = (float) sizeNum[0] / sizeNum[1];
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivNum.getLayoutParams();
                lp.width = (int) (ratio * iconNumSize);
                lp.height = iconNumSize;
                ivNum.setLayoutParams(lp);
            }
            ImageUtil.loadSimple(iv, wealthIconUrl);
            ImageUtil.loadSimple(ivNum, iconNumUrl);
        }
    }
}
