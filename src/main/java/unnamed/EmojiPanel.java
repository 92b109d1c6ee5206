/*
 * Shows a fixed table of emoji strings as a paged grid with a row of dot indicators beneath it. A
 * constructor finds the ViewPager and the indicator layout inside an activity, a dialog or a view.
 * show() then builds one EmojiPagerAdapter, which creates a seven-column grid for each page when
 * it is first needed and keeps the dots in step with the selected page. Grid taps come back to the
 * panel's onItemClick, which passes the tapped item to the EmojiClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.qk.qingka.R;

public class EmojiPanel implements AdapterView.OnItemClickListener {

    public interface EmojiClickListener {
        void onEmojiClick(Object o);
    }

    public Context context;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public EmojiPagerAdapter pagerAdapter;
    public EmojiClickListener clickListener;

    /**
     * Zero means not yet computed, and getPageCount fills it once. Because it is static, the value
     * is shared by every panel instance.
     */
    public static int pageCount;
    public static final String[] emojis = new String[]{
            "\uD83D\uDE04", "\uD83D\uDE37", "\uD83D\uDE02", "\uD83D\uDE1D", "\uD83D\uDE32",//0~4
            "\uD83D\uDE33", "\uD83D\uDE31", "\uD83D\uDE14", "\uD83D\uDE09", "\uD83D\uDE0C",//5~9
            "\uD83D\uDE12", "\uD83D\uDE2D", "\uD83D\uDE22", "\uD83D\uDE0F", "\uD83D\uDE0E",//10~14
            "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE2C", "\uD83D\uDE10",//15~19
            "\uD83D\uDC7F", "\uD83C\uDF1A", "\uD83D\uDC4C", "\uD83D\uDCAA", "\uD83D\uDC4D",//20~24
            "\uD83D\uDC4E", "\uD83D\uDC4A", "\uD83D\uDCA4", "\uD83C\uDF7B", "\uD83D\uDC9D",//25~29
            "\uD83D\uDE4F", "\uD83D\uDCB0", "\uD83C\uDF88", "\uD83C\uDF6D", "\uD83C\uDF81",//30~34
            "\uD83C\uDF82", "\uD83D\uDCA9", "\uD83D\uDC40", "\uD83D\uDC36", "\uD83D\uDE48",//35~39
            "\uD83D\uDE49", "\uD83C\uDF4C", "\uD83D\uDCA3", "\uD83D\uDC94"//40~43
    };

    /**
     * Bounds-checked lookup: a negative or too-large index returns an empty string instead of
     * throwing.
     */
    public static String getEmoji(int index) {
        if (index >= 0 && index < emojis.length) {
            return emojis[index];
        }
        return "";
    }

    /**
     * Looks both views up in the activity's own content, so the layout holding these ids must
     * already be set.
     */
    public EmojiPanel(Activity context, EmojiClickListener clickListener) {
        this.context = context;
        viewPager = (ViewPager) context.findViewById(R.id.package_view_pager);
        indicatorLayout = (LinearLayout) context.findViewById(R.id.page_indicator);
        this.clickListener = clickListener;
    }

    /**
     * Searches the dialog's content instead, while the activity still supplies the context used
     * for inflation and for the indicator dots.
     */
    public EmojiPanel(Activity context, BaseDialog dialog, EmojiClickListener clickListener) {
        this.context = context;
        viewPager = (ViewPager) dialog.findViewById(R.id.package_view_pager);
        indicatorLayout = (LinearLayout) dialog.findViewById(R.id.page_indicator);
        this.clickListener = clickListener;
    }


    public EmojiPanel(Activity context, View view, EmojiClickListener clickListener) {
        this.context = context;
        viewPager = (ViewPager) view.findViewById(R.id.package_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.page_indicator);
        this.clickListener = clickListener;
    }

    public final int getPageCount() {
        if (pageCount == 0) {
            // Ceiling division by the 20 items per page that instantiateItem passes to each grid:
            // 44 entries give (43 / 20) + 1 = 3 pages.
            pageCount = ((emojis.length - 1) / 20) + 1;
        }
        return pageCount;
    }

    /**
     * Only the first call does any work. A second adapter would append another full set of
     * indicator dots and register a second page listener.
     */
    public void show() {
        if (pagerAdapter != null) {
            return;
        }
        pagerAdapter = new EmojiPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The adapter doubles as the page listener, so swiping to a page updates the dots.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's own adapter decides which item a position holds. A null item or a missing
        // listener is ignored.
        Object object = parent.getItemAtPosition(position);
        if (object != null && clickListener != null) {
            clickListener.onEmojiClick(object);
        }
    }

    public class EmojiPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Per-page cache of the grids already created, indexed by page position and sized to the
         * page count.
         */
        public View[] views;
        public LayoutInflater inflater;
        public AdapterView.OnItemClickListener itemClickListener;

        /**
         * Receives the panel itself as the listener, so every grid tap reaches onItemClick above.
         */
        public EmojiPagerAdapter(AdapterView.OnItemClickListener listener) {
            views = new View[getPageCount()];
            itemClickListener = listener;
            inflater = LayoutInflater.from(context);

            // Each dot is 6dp square, and every dot after the first gets a 6dp left margin as
            // spacing. The first page starts focused.
            int dp = ScreenUtil.dp2px(6.0F);
            for (int i = 0; i < getPageCount(); i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp, dp);
                if (i > 0) {
                    lp.leftMargin = dp;
                }
                indicatorLayout.addView(dot, lp);
            }
            updateIndicator(0);
        }

        public final synchronized void updateIndicator(int page) {
            // With a single page the dots are hidden. INVISIBLE hides them but keeps their space
            // in the layout.
            if (getPageCount() <= 1) {
                indicatorLayout.setVisibility(View.INVISIBLE);
                return;
            }
            int count = indicatorLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = indicatorLayout.getChildAt(i);
                // Children beyond the page count are hidden with GONE. Among the rest, only the
                // dot at the selected page gets the focused drawable; for example, page 1 of 3
                // marks the second dot.
                if (i < getPageCount()) {
                    v.setBackgroundResource(page == i
                            ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        /**
         * instantiateItem returns the page view itself as the key object, so an identity check is
         * the match.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Empty, so pages stay in the container and in the views cache. instantiateItem can then
         * hand back the same grid when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // A cached grid was already added to the container when it was first created, so it is
            // returned without being added again.
            View view = views[pos];
            if (view != null) {
                return view;
            }
            GridView grid = (GridView) inflater.inflate(R.layout.layout_grid_view, null);
            // Seven columns per page. The grid adapter gets the page index and a page size of 20,
            // which matches getPageCount.
            grid.setNumColumns(7);
            grid.setAdapter(new PageGridAdapter(context, pos, 20));
            grid.setOnItemClickListener(itemClickListener);

            container.addView(grid);
            views[pos] = grid;
            return grid;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            updateIndicator(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    // True for characters outside the XML character ranges; '\0' is not reported
    public boolean isValidXmlChar(char character) {
        return character != 0x0 && character != 0x9 && character != 0xA && character != 0xD
                && ((character < 0x20) || (character > 0xD7FF))
                && ((character < 0xE000) || (character > 0xFFFD))
                && ((character < 0x10000) || (character > 0x10FFFF));
    }


}
