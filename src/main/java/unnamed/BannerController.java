/*
 * Builds and manages an image carousel inside a caller-supplied RelativeLayout. The constructors
 * first resolve all sizes: dp arguments become pixels, and negative or non-positive arguments are
 * replaced by defaults read once from integer resources in the static block. initLayout then sets
 * the container's padding and derives its height from the width and aspect ratio. updateBanners
 * rebuilds the pager, page views and indicator points from a list of BaseBannerBean, hides the
 * container when the list is empty, and routes page and click events to the two listener
 * interfaces. startAutoPlay, stopAutoPlay and setBanChange do nothing until updateBanners has
 * created a page.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.R;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.view.banner.BannerViewPage;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * banner控制器
 */
public class BannerController {
    public static final String TAG = "f2";
    /**
     * Constructors copy these defaults when they run, so a later change to one of the non-final
     * fields affects only controllers built afterwards.
     */
    public static float defaultAspectRatio;//banner长宽比
    public static int defaultFillet;//图片圆角
    public static int defaultLeft;//内容区域的padding值
    public static int defaultTop;
    public static int defaultRight;
    public static int defaultBottom;
    public static int defaultPaddingLeft;//banner item的左右间隔
    public static int defaultPaddingRight;
    public static final int defaultPointWidth;//圆点宽度
    public static final int defaultPointHeight;//圆点高度
    public static final int defaultPointMargin;//圆点间间隔
    public static final int defaultPointBottom;//圆点距离底部间隔

    static {
        String className = BannerController.class.getName();
        // BaseApplication.appContext must already be set when this class is first loaded, because
        // the static block reads resources through it.
        Resources resources = BaseApplication.appContext.getResources();
        // The default ratio is width over height from two integer resources; for example 16 and 9
        // give about 1.78.
        float w = (float) resources.getInteger(R.integer.common_banner_aspect_w);
        float h = (float) resources.getInteger(R.integer.common_banner_aspect_h);
        defaultAspectRatio = w / h;
        // A non-positive result, such as from a zero or negative width resource, falls back to the
        // built-in ratio.
        if (defaultAspectRatio <= 0) {
            defaultAspectRatio = 3.45f;
        }
        defaultFillet = resources.getInteger(R.integer.common_banner_fillet);
        defaultLeft = resources.getInteger(R.integer.common_banner_left);
        defaultTop = resources.getInteger(R.integer.common_banner_top);
        defaultRight = resources.getInteger(R.integer.common_banner_right);
        defaultBottom = resources.getInteger(R.integer.common_banner_bottom);
        defaultPaddingLeft = resources.getInteger(R.integer.common_banner_padding_left);
        defaultPaddingRight = resources.getInteger(R.integer.common_banner_padding_right);
        defaultPointWidth = resources.getInteger(R.integer.common_banner_point_width);
        defaultPointHeight = resources.getInteger(R.integer.common_banner_point_height);
        defaultPointMargin = resources.getInteger(R.integer.common_banner_point_margin);
        defaultPointBottom = resources.getInteger(R.integer.common_banner_point_bottom);
        // Logs every resolved default once, with the current time, when the class is initialized.
        LogUtil.info(className, "initDefault: " + System.currentTimeMillis()
                + " " + defaultAspectRatio
                + " " + defaultFillet
                + " " + defaultLeft
                + " " + defaultTop
                + " " + defaultRight
                + " " + defaultBottom
                + " " + defaultPaddingLeft
                + " " + defaultPaddingRight
                + " " + defaultPointWidth
                + " " + defaultPointHeight
                + " " + defaultPointMargin
                + " " + defaultPointBottom);
    }

    /**
     * 必要参数
     */
    public BaseActivity activity;
    /**
     * Must already carry layout params, because initLayout changes their height in place.
     */
    public RelativeLayout container;
    /**
     * Receives one ImageView per page in updateBanners; when it is null, initLayout looks it up as
     * R.id.v_banner_point inside the container.
     */
    public LinearLayout pointLayout;
    public String exposeUrl;//曝光地址

    /**
     * 主要参数
     */
    public int containerWidth;//容器宽度，包括内容区域的padding值
    public float aspectRatio;//长宽比
    public int imageRadius;//图片圆角角度
    public int paddingLeft;//内容区域的padding值
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int itemPaddingLeft;//banner item左右偏移
    public int itemPaddingRight;
    /**
     * Pixel width and height of each indicator point, as used for the point LayoutParams in
     * updateBanners.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Gap in pixels placed to the right of every point except the last.
     */
    public int pointRightMargin;
    public int pointBottomMargin;
    /**
     * Drawable ids for points; values of 0 or less select the library's own point shapes.
     */
    public int pointNormalRes;
    public int pointSelectRes;

    /**
     * banner容器计算
     */
    public int contentWidth;
    public int bannerHeight;

    /**
     * Replaced by a new list on every updateBanners call.
     */
    public List<View> itemViews;//banner页列表

    public BannerClickListener clickListener;//banner点击回调
    public PageSelectListener pageListener;//banner滑动回调
    public BannerViewPage bannerPage;
    /**
     * Written after pageListener is notified, so the listener receives the old value as its
     * previous page; updateBanners does not reset it.
     */
    public int currentPage;//当前显示的页

    /**
     * Kept by setUrl so the next call can tell whether the banner source changed.
     */
    public String lastUrl;//最近一次banner url，用于判断banner是否更新
    /**
     * Public with no setter here; reportClick skips reporting while it is empty.
     */
    public String clickUrl;//点击上报地址

    /**
     * When false, which is the default, a two-item list is doubled to four items in updateBanners.
     */
    public boolean allowDuplicate;//只有两张图时，为true则不复制

    /**
     * Text color, size, gravity and image top margin start at zero and must be set before
     * updateBanners; imageTopMargin is in dp and is converted where it is used.
     */
    public int textColor;
    public int textSize;
    public int textGravity;
    public int imageTopMargin;

    public interface BannerClickListener {
        void onBannerClick(int position, BaseBannerBean data);
    }

    public interface PageSelectListener {
        void onPageChanged(int current, int pre);
    }

    /**
     * banner控制器构造函数
     *
     * @param containerWidth    banner容器宽度，包含paddingLeft、paddingRight距离，单位dp，传0表示使用屏幕宽度
     * @param aspectRatio       banner长宽比，传0默认使用统一的长宽比
     * @param imageRadius       图片圆角角度，单位dp，传-1默认使用统一的圆角角度
     * @param exclusiveOffset   内容区域的padding值，单位dp
     * @param itemPaddingLeft   banner左侧偏移量，单位dp
     * @param itemPaddingRight  banner右侧偏移量，单位dp
     * @param itemWidth         圆点宽度，单位dp
     * @param itemHeight        圆点高度，单位dp
     * @param pointRightMargin  单个圆点间间距，单位dp
     * @param pointBottomMargin 距离底部间距，单位dp
     * @param pointNormalRes    普通状态圆点资源id
     * @param pointSelectRes    当前页资源id
     */
    public BannerController(BaseActivity activity, RelativeLayout container, LinearLayout pointLayout, int containerWidth, String exposeUrl, float aspectRatio,
                            int imageRadius, Rect exclusiveOffset, int itemPaddingLeft, int itemPaddingRight,
                            int itemWidth, int itemHeight, int pointRightMargin, int pointBottomMargin, int pointNormalRes, int pointSelectRes) {
        this.activity = activity;
        this.container = container;
        this.pointLayout = pointLayout;
        // The exposure address is stored as given, with no check for null or empty.
        setExposeUrl(exposeUrl);
        // Any value of 0 or less selects the screen width, which is already in pixels; positive
        // values are treated as dp.
        this.containerWidth = containerWidth > 0 ? ScreenUtil.dp2px(containerWidth) : ScreenUtil.screenWidth;
        this.aspectRatio = aspectRatio > 0 ? aspectRatio : defaultAspectRatio;
        // Only a negative radius selects the default; 0 is kept as a real radius.
        imageRadius = imageRadius >= 0 ? imageRadius : defaultFillet;
        this.imageRadius = ScreenUtil.dp2px(imageRadius);
        // A null offset leaves all four content paddings at 0.
        if (exclusiveOffset != null) {
            paddingLeft = ScreenUtil.dp2px(exclusiveOffset.left);
            paddingTop = ScreenUtil.dp2px(exclusiveOffset.top);
            paddingRight = ScreenUtil.dp2px(exclusiveOffset.right);
            paddingBottom = ScreenUtil.dp2px(exclusiveOffset.bottom);
        }
        // A negative item padding takes the default, while 0 is kept.
        itemPaddingLeft = itemPaddingLeft >= 0 ? itemPaddingLeft : defaultPaddingLeft;
        this.itemPaddingLeft = ScreenUtil.dp2px(itemPaddingLeft);
        itemPaddingRight = itemPaddingRight >= 0 ? itemPaddingRight : defaultPaddingRight;
        this.itemPaddingRight = ScreenUtil.dp2px(itemPaddingRight);

        // Only positive point sizes are converted from dp; zero or negative values, such as
        // LayoutParams.WRAP_CONTENT, are stored unchanged for the point LayoutParams.
        if (itemWidth > 0)
            this.itemWidth = ScreenUtil.dp2px(itemWidth);
        else
            this.itemWidth = itemWidth;
        if (itemHeight > 0)
            this.itemHeight = ScreenUtil.dp2px(itemHeight);
        else
            this.itemHeight = itemHeight;

        // Point margins are always converted, with no default substitution.
        this.pointRightMargin = ScreenUtil.dp2px(pointRightMargin);
        this.pointBottomMargin = ScreenUtil.dp2px(pointBottomMargin);

        this.pointNormalRes = pointNormalRes;
        this.pointSelectRes = pointSelectRes;
        // Runs last because it reads every size assigned above.
        initLayout();
    }

    public BannerController(BaseActivity activity, RelativeLayout container, int width, String exposeUrl, float aspectRatio,
                            Rect exclusiveOffset, int itemPaddingLeft, int itemPaddingRight) {
        // Uses the default radius and point sizes, lets initLayout find the point layout, and
        // passes 0 drawables so the library point shapes are used.
        this(activity, container, null, width, exposeUrl, aspectRatio, defaultFillet, exclusiveOffset,
                itemPaddingLeft, itemPaddingRight, defaultPointWidth, defaultPointHeight, defaultPointMargin, defaultPointBottom,
                0, 0);
    }

    /**
     * banner控制器构造函数，使用默认参数
     */
    public BannerController(BaseActivity activity, RelativeLayout container, String exposeUrl) {
        // All defaults: width 0 means the screen width, and the Rect carries the default content
        // paddings in dp.
        this(activity, container, null, 0, exposeUrl, defaultAspectRatio, defaultFillet,
                new Rect(defaultLeft, defaultTop, defaultRight, defaultBottom),
                defaultPaddingLeft, defaultPaddingRight, defaultPointWidth, defaultPointHeight,
                defaultPointMargin, defaultPointBottom, 0, 0);

    }

    /**
     * 判断banner是否改变
     *
     * @param url 新版本banner地址
     * @return 是否改变
     */
    public boolean setUrl(String url) {
        // The URL is stored in both cases; for example, after "a" a call with "a" returns false
        // and a call with "b" returns true.
        boolean isDiffer = !AppUtils.isStringEqual(url, lastUrl);
        lastUrl = url;
        return isDiffer;
    }

    /**
     * 上报banner曝光地址
     */
    public void reportExposure() {
        // Nothing is reported while exposeUrl is null or empty.
        if (!TextUtils.isEmpty(exposeUrl))
            EventLogger.logEvent(exposeUrl);
    }

    public void reportClick() {
        if (!TextUtils.isEmpty(clickUrl)) {
            // Logs fixed click labels together with clickUrl.
            ActionLogger.logEvent("点击", "点击", "banner", null, clickUrl);
        }
    }

    public void setBanChange(boolean banChange) {
        if (bannerPage != null) {
            // Any exception from the page is printed and swallowed, so callers continue.
            try {
                bannerPage.setBanChange(banChange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置banner页点击回调
     *
     * @param listener banner点击回调
     */
    public void setClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 设置曝光上报
     */
    public void setExposeUrl(String exposeUrl) {
        this.exposeUrl = exposeUrl;
    }

    /**
     * 开始自动滑动播放
     */
    public void startAutoPlay() {
        if (bannerPage != null) {
            // Uses a fixed interval of 3000, the same value setBanners passes; updateBanners
            // itself uses its own interval argument.
            bannerPage.startAutoPlay(3000);
        }
    }

    /**
     * 停止自动滑动播放
     */
    public void stopAutoPlay() {
        if (bannerPage != null) {
            bannerPage.stopAutoPlay();
        }
    }

    public void setBanners(List<BaseBannerBean> bannerList) {
        // Defaults are rounded images, an interval of 3000 and descPosition 0, which adds no
        // description text.
        updateBanners(bannerList, true, 3000, 0);
    }

    /**
     * 重新设置banner
     *
     * @param bannerList  新版本banner列表，传null、空列表、或者size=0的列表都隐藏banner
     * @param isCircleImg 是否需要裁做圆角
     */
    public void updateBanners(List<BaseBannerBean> bannerList, boolean isCircleImg, int transformInterval, int descPosition) {
        // The old pager is removed first so that repeated calls never stack pagers in the
        // container.
        if (bannerPage != null) {
            container.removeView(bannerPage);
            bannerPage = null;
        }

        if (pointLayout != null) {
            pointLayout.removeAllViews();
        }

        // The old pager and points are already gone at this point, so an empty list leaves nothing
        // visible.
        if (bannerList == null || bannerList.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        // The caller's own list grows: [A,B] becomes [A,B,A,B], and click positions index into the
        // doubled list, so position 2 yields A again; needDuplicate is also passed on to
        // BannerViewPage.
        boolean needDuplicate = bannerList.size() == 2 && !allowDuplicate;
        if (needDuplicate) {
            bannerList.addAll(bannerList);
            LogUtil.info(TAG, "bannerList size " + bannerList.size());
        }

        itemViews = new ArrayList<>();

        final List<ImageView> itemPoints = new ArrayList<>();

        for (int i = 0; i < bannerList.size(); i++) {
            final BaseBannerBean bannerItem = bannerList.get(i);

            LinearLayout itemLayout = new LinearLayout(activity);
            itemLayout.setOrientation(LinearLayout.VERTICAL);


            // descPosition 1 puts scrolling text above the image even when bannerDes is empty, 2
            // puts text below only when it is non-empty, and any other value adds no text.
            if (descPosition == 1) {
                EasyLayoutScroll easyLayoutScroll = new EasyLayoutScroll(activity);
                easyLayoutScroll.setId(R.id.v_top_banner_des);
                TextView tvTopBannerDesc = new TextView(activity);
                tvTopBannerDesc.setText(bannerItem.bannerDes);
                tvTopBannerDesc.setTextColor(textColor);
                // TextView.setTextSize(float) interprets the value in sp.
                tvTopBannerDesc.setTextSize(textSize);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(itemPaddingLeft, 0, itemPaddingRight, 0);
                tvTopBannerDesc.setLayoutParams(textLayoutParams);
                tvTopBannerDesc.setGravity(textGravity);
                List<View> topDesTexts = new ArrayList<>();
                topDesTexts.add(tvTopBannerDesc);
                easyLayoutScroll.setEasyViews(topDesTexts);
                itemLayout.addView(easyLayoutScroll);
            }

            // Height 0 with weight 1 lets the image take all the height left after any text rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

            // An empty URL shows the local bannerImageRes; otherwise a SimpleDraweeView loads the
            // URL, rounded by imageRadius when isCircleImg is true and plain when it is false.
            if (TextUtils.isEmpty(bannerItem.bannerImageUrl)) {
                ImageView item = new ImageView(activity);
                ImageUtil.setImageResourceMaybeAnimate(item, bannerItem.bannerImageRes, true);
                // imageTopMargin is converted from dp here, unlike the other sizes, which the
                // constructor converted.
                layoutParams.setMargins(itemPaddingLeft, ScreenUtil.dp2px(imageTopMargin), itemPaddingRight, 0);
                item.setLayoutParams(layoutParams);
                itemLayout.addView(item);
            } else {
                ImageView item = new SimpleDraweeView(activity);
                if (isCircleImg) {
                    //noinspection ConstantConditions
                    ImageUtil.loadBanner((SimpleDraweeView) item, bannerItem.bannerImageUrl, imageRadius);
                } else {
                    //noinspection ConstantConditions
                    ImageUtil.loadPlain((SimpleDraweeView) item, bannerItem.bannerImageUrl);
                }
                layoutParams.setMargins(itemPaddingLeft, ScreenUtil.dp2px(imageTopMargin), itemPaddingRight, 0);
                item.setLayoutParams(layoutParams);
                itemLayout.addView(item);
            }

            if (!TextUtils.isEmpty(bannerItem.bannerDes) && descPosition == 2) {
                TextView tvBottomBannerDesc = new TextView(activity);
                tvBottomBannerDesc.setId(R.id.tv_bottom_banner_des);
                tvBottomBannerDesc.setText(bannerItem.bannerDes);
                tvBottomBannerDesc.setTextColor(textColor);
                tvBottomBannerDesc.setTextSize(textSize);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom text reuses imageTopMargin as its top gap and has no side margins.
                textLayoutParams.setMargins(0, ScreenUtil.dp2px(imageTopMargin), 0, 0);
                tvBottomBannerDesc.setLayoutParams(textLayoutParams);
                tvBottomBannerDesc.setGravity(textGravity);
                itemLayout.addView(tvBottomBannerDesc);
            }

            itemViews.add(itemLayout);

            // One point is added per page, duplicated pages included; for example, four points get
            // three right margins.
            if (pointLayout != null) {
                ImageView point = new ImageView(activity);
                LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                if (i < bannerList.size() - 1)
                    pointParams.rightMargin = pointRightMargin;
                itemPoints.add(point);
                pointLayout.addView(point, pointParams);
            }
        }

        // Resource ids of 0 or less fall back to the library point drawables.
        int pointNormal = pointNormalRes <= 0 ? R.drawable.common_shape_banner_point_n : pointNormalRes;
        int pointSelect = pointSelectRes <= 0 ? R.drawable.common_shape_banner_point_s : pointSelectRes;
        bannerPage = new BannerViewPage(activity, new BannerPageCallback() {
            @Override
            public void onItemClick(int position) {
                if (clickListener != null) {
                    clickListener.onBannerClick(position, bannerList.get(position));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    // Reports the new page together with the previous currentPage before
                    // overwriting it.
                    pageListener.onPageChanged(position, currentPage);
                }
                currentPage = position;
            }
        }, needDuplicate, itemViews, itemPoints, pointNormal, pointSelect, false);

        // Inserting at index 0 makes the pager draw beneath later children of the RelativeLayout,
        // such as the point layout.
        container.addView(bannerPage, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        bannerPage.startAutoPlay(transformInterval);

        // A single banner also gets a click handler directly on its view, which reports position
        // 0.
        if (bannerList.size() == 1) {
            itemViews.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(0, bannerList.get(0));
                    }
                }
            });
        }
    }

    public final void initLayout() {
        // Stays hidden until updateBanners shows it with a non-empty list.
        container.setVisibility(View.GONE);
        if (pointLayout == null) {
            pointLayout = (LinearLayout) container.findViewById(R.id.v_banner_point);
        }
        if (pointLayout != null) {
            // The cast requires the point layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
            pointLayoutParams.bottomMargin = pointBottomMargin;
        }
        container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // For example, a width of 1080 px with no content padding and item paddings of 20 px each
        // gives 1040; an aspect ratio of 4 then gives a height of 260.
        contentWidth = containerWidth - paddingLeft - paddingRight - itemPaddingLeft - itemPaddingRight;
        bannerHeight = (int) (contentWidth / aspectRatio);
        // Vertical paddings are added on top, so 260 with paddings of 10 and 10 makes the
        // container 280 px tall.
        container.getLayoutParams().height = bannerHeight + paddingTop + paddingBottom;
    }

    public void initClickListener() {
        // Replaces any earlier listener; each click reports exposure, then the click, then jumps
        // using the clicked bean.
        setClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position, BaseBannerBean data) {
                reportExposure();
                reportClick();
                data.jump(activity);
            }
        });
    }
}
