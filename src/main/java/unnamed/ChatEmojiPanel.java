/*
 * Builds a paged emoji picker in a ViewPager, with a row of dot indicators. emojiNames and
 * emojiIconIds are parallel arrays of 84 entries each, so one index gives both the name and the
 * drawable of an emoji. setupPager must be called after construction to create the adapter, which
 * splits the icons into pages of PAGE_SIZE shown as 7-column grids. A tap in any grid reaches
 * onItemClick on the panel itself, which passes the tapped item to the OnEmojiClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.qk.qingka.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChatEmojiPanel implements AdapterView.OnItemClickListener {

    public static final Pattern emojiPattern = Pattern.compile("\\[([^(\\]|\\[|(0-9|^\\s*$))]*)\\]", Pattern.CASE_INSENSITIVE);

    public interface OnEmojiClickListener {
        void onEmojiSelected(ItemInfo info);
    }

    public static final String[] emojiNames = new String[]{"咧嘴笑", "戴眼镜", "脸红", "斜着笑", "笑哭", "挑眉", "滑稽", "思考", "微笑", "龇牙笑",
            "眨眼", "郁闷", "无嘴", "若有所思", "平淡", "恶心", "呕吐", "困惑", "酷", "牛仔", "嘘", "厌烦", "头晕",
            "眯眼笑", "汗", "坏笑", "颠倒", "愁眉", "大哭", "飞吻", "愤怒", "放大镜", "调皮", "财迷", "生气",
            "受伤", "睡觉", "红心", "蓝心", "黄心", "玫瑰", "三叶草", "成长的心", "闪闪发光", "捂耳朵的猴子",
            "捂眼睛的猴子", "捂嘴巴的猴子", "男孩", "女孩", "新郎", "新娘", "捂脸男", "捂脸女", "拒绝男", "拒绝女",
            "摊手男", "摊手女", "满月脸", "新月脸", "魔鬼", "鬼魂", "小丑", "妖怪", "狗", "猫", "猪", "鱼", "大拇指",
            "OK", "666", "左拳", "右拳", "火", "花束", "樱花", "向日葵", "击剑", "奖杯", "空翻男", "空翻女",
            "游泳男", "骑行男", "游泳女", "骑行女"};

    /**
     * Index i must stay aligned with emojiNames[i]; both lookups below bound-check against this
     * array's length.
     */
    public static final int[] emojiIconIds = new int[]{
            2131231602, 2131231613, 2131231624, 2131231635, 2131231646, 2131231657, 2131231668,
            2131231679, 2131231685, 2131231603, 2131231604, 2131231605, 2131231606, 2131231607,
            2131231608, 2131231609, 2131231610, 2131231611, 2131231612, 2131231614, 2131231615,
            2131231616, 2131231617, 2131231618, 2131231619, 2131231620, 2131231621, 2131231622,
            2131231623, 2131231625, 2131231626, 2131231627, 2131231628, 2131231629, 2131231630,
            2131231631, 2131231632, 2131231633, 2131231634, 2131231636, 2131231637, 2131231638,
            2131231639, 2131231640, 2131231641, 2131231642, 2131231643, 2131231644, 2131231645,
            2131231647, 2131231648, 2131231649, 2131231650, 2131231651, 2131231652, 2131231653,
            2131231654, 2131231655, 2131231656, 2131231658, 2131231659, 2131231660, 2131231661,
            2131231662, 2131231663, 2131231664, 2131231665, 2131231666, 2131231667, 2131231669,
            2131231670, 2131231671, 2131231672, 2131231673, 2131231674, 2131231675, 2131231676,
            2131231677, 2131231678, 2131231680, 2131231681, 2131231682, 2131231683, 2131231684
    };

    // 面板中一页显示emoji表情的数量
    private static final int PAGE_SIZE = 20;

    public Context context;
    public Resources res;

    public ViewPager viewPager;
    public EmojiPagerAdapter pagerAdapter;
    public OnEmojiClickListener listener;
    public LinearLayout indicatorLayout;

    /**
     * Both views are looked up in rootView and may be null. If so, the pager setup is skipped and
     * the dots are created without being added to any layout.
     */
    public ChatEmojiPanel(Activity activity, View rootView, OnEmojiClickListener listener) {
        this.context = activity;
        this.res = activity.getResources();
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_emojiPager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_emoji_indicator_group);
        this.listener = listener;
    }

    /**
     * An out-of-range index gives an empty name instead of throwing.
     */
    public String getEmojiName(int id) {
        if (id < 0 || id >= emojiIconIds.length) {
            return "";
        }
        return emojiNames[id];
    }

    /**
     * An out-of-range index gives 0 instead of throwing.
     */
    public int getEmojiIconId(int id) {
        if (id < 0 || id >= emojiIconIds.length) {
            return 0;
        }
        return emojiIconIds[id];
    }

    public void setupPager() {
        // The adapter is created even when the pager is missing, because its constructor builds
        // the dots. The panel itself is passed in as the click listener for every page grid.
        pagerAdapter = new EmojiPagerAdapter(this);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pagerAdapter);
            // Page 0 is also the page that the constructor's updateDots(0) marked as selected.
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the grid adapter returning ItemInfo objects. A null item or a missing
        // listener drops the tap silently.
        ItemInfo info = (ItemInfo) parent.getItemAtPosition(position);
        if (info != null && listener != null) {
            listener.onEmojiSelected(info);
        }
    }


    public class EmojiPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        public LayoutInflater inflater;
        public AdapterView.OnItemClickListener itemClickListener;
        /**
         * Created once and reused; updateDots only grows this list and never shrinks it.
         */
        public List<ImageView> dots = new ArrayList<ImageView>();

        public EmojiPagerAdapter(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            this.inflater = LayoutInflater.from(getContext(ChatEmojiPanel.this));
            updateDots(0);
        }

        public final void updateDots(int selected) {
            int dpSize = ScreenUtil.dp2px(5);
            // Adds dots until there is one per page, which gives five for the 84 icons.
            while (dots.size() < getCount()) {
                ImageView dot = new ImageView(getContext(ChatEmojiPanel.this));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpSize, dpSize);
                lp.setMargins(dpSize, 0, dpSize, 0);
                dot.setLayoutParams(lp);
                dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                dots.add(dot);
                if (getIndicatorLayout(ChatEmojiPanel.this) != null) {
                    getIndicatorLayout(ChatEmojiPanel.this).addView(dot);
                }
            }
            // Every visible dot first gets the first image, and then the dot at the selected index
            // is overwritten with the second. A selected value outside the list changes no dot.
            for (int i = 0; i < dots.size(); i++) {
                ImageView dot = dots.get(i);
                if (i < getCount()) {
                    dot.setVisibility(View.VISIBLE);
                    dot.setImageResource(2131234516);
                } else {
                    dot.setVisibility(View.GONE);
                }
                if (i == selected) {
                    dot.setImageResource(2131234517);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid view itself as the page key, so identity comparison
            // is enough here and in destroyItem.
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Rounds up: 84 / 20 gives 4 full pages plus a remainder of 4, so there are 5 pages
            // and the last holds 4 emoji.
            int count = emojiIconIds.length / PAGE_SIZE;
            if (emojiIconIds.length % PAGE_SIZE > 0)
                count++;
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand. A full page of 20
            // icons in 7 columns fills rows of 7, 7 and 6.
            GridView view = (GridView) inflater.inflate(2131493689, null);
            view.setNumColumns(7);
            // Each page gets its own grid adapter, built from its position and PAGE_SIZE.
            view.setAdapter(new EmojiPageGridAdapter(getContext(ChatEmojiPanel.this), ChatEmojiPanel.this, position, PAGE_SIZE));
            view.setOnItemClickListener(itemClickListener);
            container.addView(view);
            return view;
        }
    }

    /**
     * Static accessors that the inner adapter uses to reach the outer panel's fields.
     */
    public static Context getContext(ChatEmojiPanel emojiPanel) {
        return emojiPanel.context;
    }


    public static LinearLayout getIndicatorLayout(ChatEmojiPanel emojiPanel) {
        return emojiPanel.indicatorLayout;
    }

}
