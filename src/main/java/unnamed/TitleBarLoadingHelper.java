/*
 * Drives two parts of a screen's shared header layout: the title bar, with a title, a back item
 * and two top-right slots that each show an icon or a text, and a loading panel that switches
 * between loading, load-failed, empty and visitor states. Every method is static and works only by
 * looking up fixed child ids under the View it is given, so those ids must exist in whichever
 * layout is passed in. The setup methods decide what each slot shows from loosely typed arguments,
 * while the smaller setters adjust one slot later without changing its content. Each panel state
 * method hides the controls the other states use and then makes the panel visible; hideLoadingView
 * is the way back out.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qk.lib.common.R;

public class TitleBarLoadingHelper {


    /**
     * Hides the whole panel, not just the image. With anim the panel fades from opaque to
     * transparent over 300 ms at a constant rate and is set GONE only in onAnimationEnd; without
     * anim it goes at once. Both paths end by clearing the loading image through ImageUtil.
     */
    public static void hideLoadingView(View view, boolean anim) {
        ImageView loadingImage = view.findViewById(R.id.iv_loading);
        if (anim) {
            AlphaAnimation hide = new AlphaAnimation(1f, 0f);
            hide.setDuration(300);
            hide.setInterpolator(new LinearInterpolator());
            hide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs after the fade on the UI thread; any exception here is printed and
                    // swallowed so it cannot escape the animation callback.
                    try {
                        view.setVisibility(View.GONE);
                        ImageUtil.clearImage(loadingImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(hide);
        } else {
            view.setVisibility(View.GONE);
            ImageUtil.clearImage(loadingImage);
        }
    }


    /**
     * leftTxt has three cases: null leaves the back area untouched, an empty string shows the icon
     * back item v_back, and any other text shows tv_back with that text. A null or empty titleTxt
     * leaves the title as the layout had it. Both top-right slots are configured on every call, so
     * a null object hides that slot where its views exist.
     */
    public static void setupTitleBar(View view, final TopBarClickListener topBarClickListener, String leftTxt, String titleTxt, Object topRightObj, Object topRightObj2) {
        if (view == null) {
            // The toast for a missing bar appears only when DebugConfig.isDebug is set; otherwise
            // the method returns silently.
            if (DebugConfig.isDebug)
                ToastUtil.show("no view_title");
            return;
        }
        if (!TextUtils.isEmpty(titleTxt)) {
            TextView tvTitle = view.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(titleTxt);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
        if (leftTxt != null) {
            View backItem = null;
            if (!TextUtils.isEmpty(leftTxt)) {
                TextView tvBack = view.findViewById(R.id.tv_back);
                if (tvBack != null) {
                    tvBack.setText(leftTxt);
                    backItem = tvBack;
                }
            } else
                backItem = view.findViewById(R.id.v_back);

            if (backItem != null) {
                backItem.setVisibility(View.VISIBLE);
                if (topBarClickListener != null) {
                    backItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The back item reports false to the listener; with no listener the
                            // item is still shown but gets no handler here.
                            topBarClickListener.onClickBack(false);
                        }
                    });
                }
            }
        }
        setupTopRight(view, topBarClickListener, topRightObj);
        setupTopRight2(view, topBarClickListener, topRightObj2);

    }

    /**
     * transparent sets the background to colour 0, which is fully transparent in ARGB; otherwise
     * the cached common top colour is used. white switches the icon and both texts to white, else
     * to black_2.
     */
    public static void setTitleBarStyle(View view, boolean transparent, boolean white) {
        if (view == null)
            return;
        view.setBackgroundColor(transparent ? 0 : ColorCache.getCachedColor(R.color.common_top_bg));
        ImageView backIcon = view.findViewById(R.id.v_back);
        // The icon is swapped only when it already shows a drawable, so a back icon left empty by
        // the layout does not gain one.
        if (backIcon != null && backIcon.getDrawable() != null)
            backIcon.setImageResource(white ? R.drawable.common_ic_back_white : R.drawable.common_ic_back);
        TextView backTxt = view.findViewById(R.id.tv_back);
        if (backTxt != null)
            backTxt.setTextColor(white ? Color.WHITE : ColorCache.getCachedColor(R.color.black_2));
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null)
            tvTitle.setTextColor(white ? Color.WHITE : ColorCache.getCachedColor(R.color.black_2));
    }

    /**
     * The type of topRightObj picks the slot: an Integer is a drawable resource for iv_top_right,
     * a String is text for tv_top_right, and the other view is hidden either way. An Integer of 0
     * or less, an empty string, null, any other type, or a missing target view hides both. For
     * example, passing 0 leaves both gone, while passing a non-empty string shows only the text.
     */
    public static void setupTopRight(View view, final TopBarClickListener topBarClickListener, Object topRightObj) {
        ImageView topRight = view.findViewById(R.id.iv_top_right);
        TextView tvTopRight = view.findViewById(R.id.tv_top_right);
        if (topRightObj != null) {
            if (topRightObj instanceof Integer && topRight != null) {
                int topResId = (int) topRightObj;
                if (topResId > 0) {
                    topRight.setImageResource(topResId);
                    topRight.setVisibility(View.VISIBLE);
                    if (topBarClickListener != null) {
                        topRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                topBarClickListener.onClickTopRight(v);
                            }
                        });
                    }
                } else
                    topRight.setVisibility(View.GONE);
                if (tvTopRight != null)
                    tvTopRight.setVisibility(View.GONE);
            } else if (topRightObj instanceof String && tvTopRight != null) {
                String topTxt = (String) topRightObj;
                if (!TextUtils.isEmpty(topTxt)) {
                    tvTopRight.setText(topTxt);
                    tvTopRight.setVisibility(View.VISIBLE);
                    if (topBarClickListener != null) {
                        tvTopRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                topBarClickListener.onClickTopRight(v);
                            }
                        });
                    }
                } else
                    tvTopRight.setVisibility(View.GONE);
                if (topRight != null)
                    topRight.setVisibility(View.GONE);
            } else {
                if (topRight != null)
                    topRight.setVisibility(View.GONE);
                if (tvTopRight != null)
                    tvTopRight.setVisibility(View.GONE);
            }
        } else {
            if (topRight != null)
                topRight.setVisibility(View.GONE);
            if (tvTopRight != null)
                tvTopRight.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as setupTopRight for the second slot, reporting clicks through onClickTopRight2,
     * with an extra wrapper v_top_right_2. Without the wrapper nothing is changed.
     */
    public static void setupTopRight2(View view, final TopBarClickListener topBarClickListener, Object topRightObj2) {
        View topRight2Parent = view.findViewById(R.id.v_top_right_2);
        if (topRight2Parent == null)
            return;
        ImageView topRight2 = view.findViewById(R.id.iv_top_right_2);
        TextView tvTopRight2 = view.findViewById(R.id.tv_top_right_2);
        if (topRightObj2 != null) {
            if (topRightObj2 instanceof Integer && topRight2 != null) {
                int topResId = (int) topRightObj2;
                if (topResId > 0) {
                    topRight2.setImageResource(topResId);
                    topRight2.setVisibility(View.VISIBLE);
                    if (topBarClickListener != null) {
                        topRight2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                topBarClickListener.onClickTopRight2(v);
                            }
                        });
                    }
                } else
                    topRight2.setVisibility(View.GONE);
                if (tvTopRight2 != null)
                    tvTopRight2.setVisibility(View.GONE);
            } else if (topRightObj2 instanceof String && tvTopRight2 != null) {
                String topTxt = (String) topRightObj2;
                if (!TextUtils.isEmpty(topTxt)) {
                    tvTopRight2.setText(topTxt);
                    tvTopRight2.setVisibility(View.VISIBLE);
                    if (topBarClickListener != null) {
                        tvTopRight2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                topBarClickListener.onClickTopRight2(v);
                            }
                        });
                    }
                } else
                    tvTopRight2.setVisibility(View.GONE);
                if (topRight2 != null)
                    topRight2.setVisibility(View.GONE);
            } else {
                if (topRight2 != null)
                    topRight2.setVisibility(View.GONE);
                if (tvTopRight2 != null)
                    tvTopRight2.setVisibility(View.GONE);
            }
            // The wrapper is shown for any non-null object, even when both children ended up
            // hidden; an Integer of 0 leaves a visible but empty wrapper.
            topRight2Parent.setVisibility(View.VISIBLE);
        } else
            topRight2Parent.setVisibility(View.GONE);
    }

    /**
     * bgId becomes the background. marginEnd is in dp and converted with dp2px; only
     * ConstraintLayout, RelativeLayout and LinearLayout params get it, other parents keep their
     * margin. padding values are pixels and are truncated by the int cast, so 12.7 becomes 12.
     */
    public static void styleTopRight2Text(View view, int bgId, RectF padding, int marginEnd) {
        TextView tvTopRight2 = view.findViewById(R.id.tv_top_right_2);
        if (tvTopRight2 != null) {
            tvTopRight2.setBackgroundResource(bgId);
            ViewGroup.LayoutParams layoutParams2 = tvTopRight2.getLayoutParams();
            if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams2).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            } else if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams2).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            } else if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams2).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            }
            if (padding != null)
                tvTopRight2.setPadding((int) padding.left, (int) padding.top, (int) padding.right, (int) padding.bottom);
            // Margin changes made on the existing params take effect only after a new layout pass,
            // hence requestLayout.
            tvTopRight2.requestLayout();
        }
    }

    public static void setTopRight2TextColor(View view, int color) {
        TextView tvTopRight2 = view.findViewById(R.id.tv_top_right_2);
        if (tvTopRight2 != null)
            tvTopRight2.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public static void setTopRight2TextSize(View view, int size) {
        TextView tvTopRight2 = view.findViewById(R.id.tv_top_right_2);
        if (tvTopRight2 != null)
            tvTopRight2.setTextSize(size);
    }

    public static void setTopRight2Visible(View view, boolean visible) {
        View topRight2Parent = view.findViewById(R.id.v_top_right_2);
        if (topRight2Parent != null)
            topRight2Parent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setTopRightRedPointVisible(View view, boolean visible) {
        View redPoint = view.findViewById(R.id.v_top_right_red_point);
        if (redPoint != null)
            redPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setTopRight2RedPointVisible(View view, boolean visible) {
        View redPoint = view.findViewById(R.id.v_top_right_red_point_2);
        if (redPoint != null)
            redPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Twin of styleTopRight2Text for the first text slot; the same dp and pixel rules apply.
     */
    public static void styleTopRightText(View view, int bgId, RectF padding, int marginEnd) {
        TextView tv = view.findViewById(R.id.tv_top_right);
        if (tv != null) {
            tv.setBackgroundResource(bgId);

            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMarginEnd(ScreenUtil.dp2px(marginEnd));
            }
            if (padding != null)
                tv.setPadding((int) padding.left, (int) padding.top, (int) padding.right, (int) padding.bottom);
            tv.requestLayout();
        }
    }

    public static void setTopRightTextColor(View view, int color) {
        TextView tv = view.findViewById(R.id.tv_top_right);
        if (tv != null)
            tv.setTextColor(color);
    }

    public static void setTopRightTextSize(View view, int size) {
        TextView tv = view.findViewById(R.id.tv_top_right);
        if (tv != null)
            tv.setTextSize(size);
    }

    /**
     * visible=true reveals a child only if it has content: the icon when it holds a drawable, the
     * text when it is non-empty; visible=false hides both unconditionally. This keeps an unset
     * slot from appearing as a blank area.
     */
    public static void setTopRightVisible(View view, boolean visible) {
        ImageView topRight = view.findViewById(R.id.iv_top_right);
        if (topRight != null) {
            if (visible) {
                if (topRight.getDrawable() != null)
                    topRight.setVisibility(View.VISIBLE);
            } else
                topRight.setVisibility(View.GONE);
        }
        TextView tvTopRight = view.findViewById(R.id.tv_top_right);
        if (tvTopRight != null) {
            if (visible) {
                if (tvTopRight.length() > 0)
                    tvTopRight.setVisibility(View.VISIBLE);
            } else
                tvTopRight.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the animated page-loading drawable, hides the message, retry and login controls the
     * other states may have shown, then shows the panel. The views are used without null checks,
     * so the layout must contain iv_loading, tv_loading, tv_loading_retry and tv_loading_login.
     */
    public static void showLoading(final View view) {
        ImageView loading = view.findViewById(R.id.iv_loading);
        ImageUtil.setImageResourceAnimated(loading, R.drawable.common_anim_page_loading);
        view.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        view.findViewById(R.id.tv_loading_retry).setVisibility(View.GONE);
        view.findViewById(R.id.tv_loading_login).setVisibility(View.GONE);
        // Clearing the panel's own listener drops any handler an earlier state set on it.
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The image and message depend on isNetworkAvailable: with a network it shows the load-failure
     * image and a server message, without one the network image and a check-your-network message.
     * The retry button gets a fixed reload label and reloadListener.
     */
    public static void showLoadFailed(final View view, View.OnClickListener reloadListener) {
        boolean netAvailable = AppUtils.isNetworkAvailable(view.getContext(), false);
        ImageView loading = view.findViewById(R.id.iv_loading);
        loading.setImageResource(netAvailable ? R.drawable.common_ic_loading_fail : R.drawable.common_ic_loading_net);
        TextView tv = view.findViewById(R.id.tv_loading);
        tv.setText(netAvailable ? "服务器好像在开小差" : "请检查您的手机网络是否正常");
        tv.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_loading_login).setVisibility(View.GONE);
        TextView tvRetry = view.findViewById(R.id.tv_loading_retry);
        tvRetry.setText("重新加载");
        tvRetry.setOnClickListener(reloadListener);
        tvRetry.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * emptyResId of 0 or less falls back to the default nothing image, and a null or empty
     * emptyTxt to a default text. The retry button appears only when retryTxt is non-empty; with
     * an empty retryTxt it is hidden whatever retryListener is.
     */
    public static void showEmpty(final View view, int emptyResId, String emptyTxt, String retryTxt, View.OnClickListener retryListener) {
        ImageView loading = view.findViewById(R.id.iv_loading);
        loading.setImageResource(emptyResId <= 0 ? R.drawable.common_ic_loading_nothing : emptyResId);
        TextView tv = view.findViewById(R.id.tv_loading);
        tv.setText(TextUtils.isEmpty(emptyTxt) ? "暂无内容" : emptyTxt);
        tv.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_loading_login).setVisibility(View.GONE);
        TextView tvRetry = view.findViewById(R.id.tv_loading_retry);
        if (!TextUtils.isEmpty(retryTxt)) {
            tvRetry.setText(retryTxt);
            tvRetry.setOnClickListener(retryListener);
            // a plain "refresh" button keeps the retry style; other actions get the theme style
            if (retryListener == null || "刷新".equals(retryTxt)) {
                tvRetry.setBackgroundResource(R.drawable.common_shape_loading_retry_bg);
                tvRetry.setTextColor(ColorCache.getCachedColor(R.color.common_loading_retry_text));
            } else {
                tvRetry.setBackgroundResource(R.drawable.common_bg_theme_gradient_round);
                tvRetry.setTextColor(ColorCache.getCachedColor(R.color.common_theme_btn_text_n));
            }
            tvRetry.setVisibility(View.VISIBLE);
        } else
            tvRetry.setVisibility(View.GONE);
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showEmpty, visitorTxt is set as given with no fallback text. The retry button is
     * hidden and the login button tv_loading_login is shown with visitorListener, the reverse of
     * the other states.
     */
    public static void showVisitorMode(final View view, int visitorResId, String visitorTxt, View.OnClickListener visitorListener) {
        ImageView loading = view.findViewById(R.id.iv_loading);
        loading.setImageResource(visitorResId <= 0 ? R.drawable.common_ic_visitor_mode : visitorResId);
        TextView tv = view.findViewById(R.id.tv_loading);
        tv.setText(visitorTxt);
        tv.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_loading_retry).setVisibility(View.GONE);
        TextView tvVisitor = view.findViewById(R.id.tv_loading_login);
        tvVisitor.setVisibility(View.VISIBLE);
        tvVisitor.setOnClickListener(visitorListener);
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
    }


}
