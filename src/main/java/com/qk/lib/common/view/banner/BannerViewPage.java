/*
 * Pages through the given item views in a ViewPager. When looping, the adapter claims
 * Integer.MAX_VALUE pages and the pager starts near the middle, on a page that maps to item 0, so
 * swipes can go far either way. Each page position is reduced modulo the item count before it
 * reaches the views, the dots or the callback. Auto play is a runnable that reposts itself on a
 * main-thread handler. A touch pauses it until release, and banChange stops both swiping and the
 * automatic step.
 */
package com.qk.lib.common.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import unnamed.BannerPageCallback;

/**
 * banner翻页视图
 * <p>
 * Pages through the given item views, endlessly unless noLoop is set, and marks the current one
 * in the dot views. needDuplicate means the item list holds every banner twice (two banners shown
 * as four pages), so only the first half of the dots is used. Positions reported to the callback
 * index the item list.
 */
public class BannerViewPage extends ViewPager {

    public final BannerPageCallback callback;
    public final boolean needDuplicate;
    public final List<View> itemViews;
    public final List<ImageView> itemPoints;
    public final int pointNormalRes;
    public final int pointSelectRes;
    public final boolean noLoop;
    /**
     * Bound to the main looper, so the auto-play task runs on the UI thread, where setCurrentItem
     * may be called.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int interval;
    public boolean autoPlay;
    /**
     * 禁止翻页: no swiping and no automatic paging.
     */
    public boolean banChange;

    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // While banChange is set the step is skipped but the task keeps rescheduling, so
            // clearing the flag resumes paging at the next tick without a new start.
            if (autoPlay && !banChange && getRealCount() > 1) {
                int next = getCurrentItem() + 1;
                // Without looping the adapter has only getRealCount pages, so a step past the last
                // goes back to the first: with 3 items, page 2 goes to page 0.
                if (noLoop && next >= getRealCount()) {
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            if (autoPlay) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPage(Context context, BannerPageCallback callback, boolean needDuplicate, List<View> itemViews,
                          List<ImageView> itemPoints, int pointNormalRes, int pointSelectRes, boolean noLoop) {
        super(context);
        this.callback = callback;
        this.needDuplicate = needDuplicate;
        this.itemViews = itemViews;
        this.itemPoints = itemPoints;
        this.pointNormalRes = pointNormalRes;
        this.pointSelectRes = pointSelectRes;
        this.noLoop = noLoop;
        // The listener reports the position in itemViews, so with needDuplicate the two copies of
        // a banner report different indexes, such as 1 and 3 for two banners shown as four pages.
        for (int i = 0; i < itemViews.size(); i++) {
            final int index = i;
            itemViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BannerViewPage.this.callback != null) {
                        BannerViewPage.this.callback.onItemClick(index);
                    }
                }
            });
        }
        if (needDuplicate) {
            // With four dots for two doubled banners, dots 2 and 3 are hidden and only dots 0 and
            // 1 remain.
            for (int i = itemPoints.size() / 2; i < itemPoints.size(); i++) {
                itemPoints.get(i).setVisibility(GONE);
            }
        }
        setAdapter(new BannerAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                selectPoint(real);
                if (BannerViewPage.this.callback != null) {
                    BannerViewPage.this.callback.onPageSelected(real);
                }
            }
        });
        int start = 0;
        // The start is rounded down to a multiple of the item count so it maps to item 0: with 4
        // items, 1073741823 becomes 1073741820.
        if (isLooping()) {
            start = Integer.MAX_VALUE / 2;
            start -= start % getRealCount();
        }
        setCurrentItem(start, false);
        // Marks the first dot directly, even if the pager reports no page selection for the
        // starting page.
        selectPoint(0);
    }

    public int getRealCount() {
        return itemViews.size();
    }

    public boolean isLooping() {
        return !noLoop && getRealCount() > 1;
    }

    public int toRealPosition(int position) {
        // With no items every position maps to 0 instead of dividing by zero.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    public void selectPoint(int real) {
        // With needDuplicate, real % points folds both copies onto one dot: for two banners shown
        // as four pages, item 3 lights dot 1.
        int points = needDuplicate ? itemPoints.size() / 2 : itemPoints.size();
        if (points == 0) {
            return;
        }
        int selected = real % points;
        for (int i = 0; i < points; i++) {
            itemPoints.get(i).setImageResource(i == selected ? pointSelectRes : pointNormalRes);
        }
    }

    public void startAutoPlay(int interval) {
        this.interval = interval;
        // stopAutoPlay clears autoPlay and any pending step before autoPlay is set again, so
        // repeated starts leave only one pending task. An interval of 0 or less only stops.
        stopAutoPlay();
        if (interval > 0) {
            autoPlay = true;
            handler.postDelayed(autoPlayTask, interval);
        }
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(autoPlayTask);
    }

    public void setBanChange(boolean banChange) {
        this.banChange = banChange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When banned the pager never intercepts, so touches go on to the item views and their
        // clicks still work.
        return !banChange && super.onInterceptTouchEvent(ev);
    }

    /**
     * Holding the banner pauses the automatic paging until it is let go.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press removes the pending step, but autoPlay stays set, so the release reposts
                // a full interval counted from that moment.
                handler.removeCallbacks(autoPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoPlay) {
                    handler.removeCallbacks(autoPlayTask);
                    handler.postDelayed(autoPlayTask, interval);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (banChange) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending step so the pager is not paged while detached. autoPlay stays set, so
        // the next touch release or startAutoPlay call schedules it again.
        handler.removeCallbacks(autoPlayTask);
    }

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? Integer.MAX_VALUE : getRealCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Every page position for the same item uses the same view object, so the view is
            // first removed from any page that still holds it; with few items a neighbouring page
            // can still hold it.
            View view = itemViews.get(toRealPosition(position));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // With few banners the same view can already stand at a neighbouring page again.
            int current = getCurrentItem();
            // If the current page or its neighbour maps to the same item, that page now holds this
            // view, so it must stay: with 2 items and current page 5, destroying page 3 (item 1)
            // leaves it in place.
            for (int p = current - 1; p <= current + 1; p++) {
                if (p != position && p >= 0 && toRealPosition(p) == toRealPosition(position)) {
                    return;
                }
            }
            // Removes the view only if it is still in this container.
            if (((View) object).getParent() == container) {
                container.removeView((View) object);
            }
        }
    }
}
