/*
 * Builds a paged emoji picker on one ViewPager. Section 0 holds the EMOJIS table at 20 per page,
 * and each later section is one package read from cached JSON at 8 per page. setupPanel parses the
 * packages, fills the page counts and builds the menu, and only then creates EmojiPagerAdapter,
 * whose constructor reads those counts. A global page number is split into a section and a page
 * within it by subtracting the section counts in order. sectionStartIndex remembers each section's
 * last page so that menu taps return there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qk.live.R;
import com.qk.live.room.emoji.LiveEmojiPkgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 表情面板控制类管理类
 * 目前类型：
 * 1. 普通emoji
 * 2. 表情包图片
 */
public class LiveEmojiPanel implements AdapterView.OnItemClickListener {

    public static final String[] EMOJIS = {
            "\uD83D\uDE04", "\uD83D\uDE37", "\uD83D\uDE02", "\uD83D\uDE1D", "\uD83D\uDE32",
            "\uD83D\uDE33", "\uD83D\uDE31", "\uD83D\uDE14", "\uD83D\uDE09", "\uD83D\uDE0C",
            "\uD83D\uDE12", "\uD83D\uDE2D", "\uD83D\uDE22", "\uD83D\uDE0F", "\uD83D\uDE0E",
            "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE2C", "\uD83D\uDE10",
            "\uD83D\uDC7F", "\uD83C\uDF1A", "\uD83D\uDC4C", "\uD83D\uDCAA", "\uD83D\uDC4D",
            "\uD83D\uDC4E", "\uD83D\uDC4A", "\uD83D\uDCA4", "\uD83C\uDF7B", "\uD83D\uDC9D",
            "\uD83D\uDE4F", "\uD83D\uDCB0", "\uD83C\uDF88", "\uD83C\uDF6D", "\uD83C\uDF81",
            "\uD83C\uDF82", "\uD83D\uDCA9", "\uD83D\uDC40", "\uD83D\uDC36", "\uD83D\uDE48",
            "\uD83D\uDE49", "\uD83C\uDF4C", "\uD83D\uDCA3", "\uD83D\uDC94"};
    public static final int DELETE_ICON_RES = R.drawable.live_ic_emoji_delete;

    public Context context;
    public ViewPager viewPager;
    public LinearLayout pointContainer;
    public LinearLayout pkgMenu;

    public EmojiPagerAdapter pagerAdapter;
    public EmojiSelectListener listener;
    /**
     * Index 0 counts plain emoji pages and index i + 1 counts pages for pkgList item i; together
     * they sum to pageCount.
     */
    public int[] sectionPageCounts;
    public int[] sectionStartIndex;    // 记录各个section内当前所在页的偏移
    public int pageCount;
    public List<LiveEmojiPkgBean> pkgList;

    public interface EmojiSelectListener {
        void onEmojiSelected(Object emoji);
    }

    /**
     * Both containers are emptied because setupPanel and the adapter only add children, and
     * updateIndicator finds menu items by section number.
     */
    public LiveEmojiPanel(Activity activity, EmojiSelectListener selectListener) {
        context = activity;
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager_emoji);
        pointContainer = (LinearLayout) activity.findViewById(R.id.v_emoji_point);
        pointContainer.removeAllViews();
        pkgMenu = (LinearLayout) activity.findViewById(R.id.v_emoji_pkg_menu);
        pkgMenu.removeAllViews();

        listener = selectListener;
    }

    public int getMenuVisibility() {
        return pkgMenu != null ? pkgMenu.getVisibility() : View.VISIBLE;
    }

    /**
     * Rounds EMOJIS.length / 20 up: 44 entries give 43 / 20 + 1 = 3 pages.
     */
    public final int computePageCount() {
        return (EMOJIS.length - 1) / 20 + 1;
    }

    public static String getEmoji(int index) {
        if (index < 0 || index >= EMOJIS.length) {
            return "";
        }
        return EMOJIS[index];
    }

    /**
     * Later calls return at once because the adapter already exists.
     */
    public void setupPanel() {
        if (pagerAdapter != null) {
            return;
        }
        pkgList = new ArrayList<>();
        // 表情包列表
        String jsonStr = LiveSpCache.getEmojiPkg();
        // A malformed array leaves pkgList empty, while a malformed item is skipped alone.
        // Packages without emojis are dropped, so each package section has content.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LiveEmojiPkgBean pkg = new LiveEmojiPkgBean();
                        try {
                            pkg.readJson(jsonArray.getJSONObject(i));
                            if (pkg.emojiList != null && pkg.emojiList.size() > 0) {
                                pkgList.add(pkg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 计算页数
        sectionPageCounts = new int[pkgList.size() + 1];
        sectionPageCounts[0] = computePageCount();
        pageCount = sectionPageCounts[0];
        sectionStartIndex = new int[sectionPageCounts.length];
        if (pkgList.size() > 0) {
            for (int i = 0; i < pkgList.size(); i++) {
                // Same rounding up at 8 per page: a package of 10 emojis takes 9 / 8 + 1 = 2
                // pages.
                sectionPageCounts[i + 1] = (pkgList.get(i).emojiList.size() - 1) / 8 + 1;
                pageCount += sectionPageCounts[i + 1];
            }
        }

        // setup menu
        if (pkgList.size() > 0) {
            pkgMenu.setVisibility(View.VISIBLE);
            // Menu child 0 is the plain emoji entry and child i + 1 is package i, so child index
            // equals section index. Child 0 starts disabled because section 0 is shown first.
            View emojiMenu = View.inflate(context, R.layout.live_view_emoji_pkg_menu, null);
            ImageView iconView = emojiMenu.findViewById(R.id.iv_emoji);
            iconView.setImageResource(R.drawable.live_ic_emoji_menu);
            emojiMenu.setEnabled(false);
            pkgMenu.addView(emojiMenu);
            for (LiveEmojiPkgBean pkg : pkgList) {
                View pkgMenuView = View.inflate(context, R.layout.live_view_emoji_pkg_menu, null);
                ImageUtil.loadFitCenter(pkgMenuView.findViewById(R.id.iv_emoji), pkg.iconUrl);
                pkgMenu.addView(pkgMenuView);
            }

            // The red point appears only on the first package while the guide is unshown;
            // updateIndicator hides it and calls markGuideEmojiShown once that section is reached.
            boolean shouldShowPoint = !LiveSettings.isGuideEmojiShown();
            for (int i = 0; i < pkgMenu.getChildCount(); i++) {
                final int index = i;
                View v = pkgMenu.getChildAt(i);
                View pointView = v.findViewById(R.id.v_red_point);
                pointView.setVisibility(i == 1 && shouldShowPoint ? View.VISIBLE : View.GONE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToPkg(index);
                    }
                });
            }
        } else {
            pkgMenu.setVisibility(View.GONE);
        }

        // Must follow the counts above, since the adapter sizes its page cache from pageCount and
        // its dots from the largest section.
        pagerAdapter = new EmojiPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * type -> 表情包的type，找不到时滑到普通emoji
     */
    public void selectPkgByType(int type) {
        // Falls back to index 0 when no package has this type; a match at list position i is
        // section i + 1.
        int index = 0;
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (type == pkgList.get(i).type) {
                    index = i + 1;
                    break;
                }
            }
        }
        scrollToPkg(index);
    }
    /**
     * 滑动到某个表情包在pager中上次停留的页
     * @param index    0:普通emoji 1,2...: pkgList列表中第1,2...项表情包
     */
    public void scrollToPkg(int index) {
        // Adds the page counts of earlier sections to the remembered page. With counts {3, 2, 1}
        // and section 1 last on its page 1, index 1 gives 1 + 3 = page 4. It needs setupPanel to
        // have run.
        int targetPage = sectionStartIndex[index];
        for (int i = 0; i < index; i++) {
            targetPage += sectionPageCounts[i];
        }
        viewPager.setCurrentItem(targetPage, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null && listener != null) {
            listener.onEmojiSelected(item);
        }
    }

    /**
     * Check a character is a valid NoBMP character in unicode.
     * <p/>
     * <pre>
     * Filter:
     *       0x9 == c ||
     *       0xA == c ||
     *       0xD == c ||
     *       ((0x20 <= c) && (c <= 0xD7FF)) ||
     *       ((0xE000 <= c) && (c <= 0xFFFD)) ||
     *       ((0x10000 <= c) && (c <= 0x10FFFF));
     * </pre>
     *
     * @param c unicode char number
     * @return true if the character is valid NoBMP character, otherwise false
     */
    public boolean isValidChar(char c) {
        return 0x0000 != c && 0x0009 != c && 0x000A != c && 0x000D != c &&
                !((0x0020 <= c) && (c <= 0xD7FF)) &&
                !((0xE000 <= c) && (c <= 0xFFFD)) &&
                !((0x10000 <= c) && (c <= 0x10FFFF));
    }

    public class EmojiPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        public LayoutInflater inflater;
        public AdapterView.OnItemClickListener itemClickListener;
        public View[] pageViews;

        public EmojiPagerAdapter(AdapterView.OnItemClickListener itemClickListener) {
            pageViews = new View[pageCount];
            this.itemClickListener = itemClickListener;
            inflater = LayoutInflater.from(context);
            // Creates one square dot for each page of the longest section, with a left gap equal
            // to the dot size. updateIndicator hides the dots beyond the current section.
            int maxCount = 0;
            for (int count : sectionPageCounts) {
                if (maxCount < count) {
                    maxCount = count;
                }
            }
            int dp6 = ScreenUtil.dp2px(6.0F);
            for (int i = 0; i < maxCount; i++) {
                View point = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp6, dp6);
                if (i > 0) {
                    layoutParams.leftMargin = dp6;
                }
                pointContainer.addView(point, layoutParams);
            }
            updateIndicator(0);
        }

        //------------------------------------------------------
        //  ViewPager.OnPageChangeListener Methods
        //------------------------------------------------------

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * With counts {3, 2, 1}, position 4 passes section 0 (4 - 3 = 1) and stops in section 1 at
         * page 1, which is saved as that section's resume page.
         */
        public final synchronized void updateIndicator(int position) {
            int[] pageCounts = sectionPageCounts;
            int section = 0;
            int p = position;
            for (int co : pageCounts) {
                if (p < co) {
                    break;
                }
                p = p - co;
                section++;
            }
            sectionStartIndex[section] = p;    // 记录当前表情包内所在的页序号
            // Without packages the menu has no children. Otherwise the current section's item is
            // disabled and the rest are enabled.
            if (pkgMenu.getChildCount() > 0) {
                for (int i = 0; i < sectionPageCounts.length; i++) {
                    pkgMenu.getChildAt(i).setEnabled(i != section);
                }
                View redPoint = pkgMenu.getChildAt(section).findViewById(R.id.v_red_point);
                if (redPoint != null && redPoint.getVisibility() == View.VISIBLE) {
                    LiveSettings.markGuideEmojiShown();
                    redPoint.setVisibility(View.GONE);
                }
            }
            int currentCount = sectionPageCounts[section];
            // A one-page section shows no dots; otherwise the first currentCount dots show, with
            // the dot at p selected.
            if (currentCount <= 1) {
                pointContainer.setVisibility(View.INVISIBLE);
            } else {
                int initChildCount = pointContainer.getChildCount();
                for (int i = 0; i < initChildCount; i++) {
                    View v = pointContainer.getChildAt(i);
                    if (i < currentCount) {
                        v.setBackgroundResource(p == i ?
                                R.drawable.live_shape_gift_point_s :
                                R.drawable.live_shape_gift_point_n);
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.GONE);
                    }
                }
                pointContainer.setVisibility(View.VISIBLE);
            }
        }

        //------------------------------------------------------
        //  PagerAdapter Methods
        //------------------------------------------------------

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view is returned without being added again, since destroyItem leaves it in
            // the container.
            View view = pageViews[position];
            if (view != null) {
                return view;
            }
            if (position < sectionPageCounts[0]) {
                view = inflater.inflate(R.layout.live_page_emoji, null);
                ((GridView) view).setNumColumns(7);
                ((GridView) view).setAdapter(new PageGridAdapter(context, position, 20));
            } else {
                // 具体是哪一个表情包
                int pos = position;
                int pos2 = 0;
                // Same split as updateIndicator: pos ends as the page within the package and pos2
                // as the section, so pkgList index is pos2 - 1.
                for (int i : sectionPageCounts) {
                    if (pos < i) {
                        break;
                    }
                    pos -= i;
                    pos2 ++;
                }
                view = inflater.inflate(R.layout.live_page_emoji_pkg, null);
                ((GridView) view).setNumColumns(4);
                ((GridView) view).setAdapter(new EmojiPkgGridAdapter(context,
                        pkgList.get(pos2 - 1).emojiList,
                        pos, 8));
            }
            ((GridView) view).setOnItemClickListener(itemClickListener);
            container.addView(view);
            pageViews[position] = view;
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
