/*
 * Shows a daily recommendation screen: a collapsing header with the date, title and cover, a
 * horizontal strip of dates, and a pager holding one program list per date. fetchData supplies the
 * home recommendation, and onDataBound takes a HomeRecommendPageInfo, builds one page and one
 * ProgramDailyRecommendAdapter per date, and fills only the last page from that object. Other
 * pages are fetched one at a time by loadPage when the pager selects them, and each result is
 * cached in pageInfo at the same index as its adapter and date. showPageInfo updates the header
 * and extracts a theme colour on a worker thread, and colorGeneration makes sure only the colour
 * of the most recent call is applied.
 */
package com.qk.qingka.module.program;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityProgramDailyRecommendBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.home.HomeRecommendPageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.AdapterBinder;
import unnamed.DeviceInfo;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ListLoadCallback;
import unnamed.ImageUtil;
import unnamed.ItemMoveListener;
import unnamed.JumpHelper;
import unnamed.RecyclerUtil;
import unnamed.ContentRepository;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;
import unnamed.ThreadPoolUtil;

public class ProgramDailyRecommendActivity extends MyActivity implements ListLoadCallback {
    public ActivityProgramDailyRecommendBinding binding;
    /**
     * The first page info received; its date_tms_list decides how many pages, dates and adapters
     * exist.
     */
    public HomeRecommendPageInfo recommendInfo;
    /**
     * Cache of fetched page infos, indexed like date_tms_list; an entry stays null until that
     * date's page has been loaded.
     */
    public HomeRecommendPageInfo[] pageInfo;
    public ProgramDailyRecommendDateAdapter dateAdapter;
    /**
     * One adapter per pager page, in the same order as the dates and the pageInfo slots.
     */
    public List<ProgramDailyRecommendAdapter> adapters = new ArrayList<>();

    @Override
    public void onBuyRequired() {

    }

    /**
     * Values 0 to 3 all redraw the date strip; any other value does nothing.
     */
    private void refreshAdapter(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (dateAdapter != null) {
                    dateAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onPlayStateChanged(int type) {
        // runOnUiThread makes sure the redraw runs on the UI thread, whatever thread reports the
        // state change.
        self.runOnUiThread(() -> {
            refreshAdapter(type);
        });
    }

    @Override
    public void onCleanup() {
        // Removes the player listener that onViewReady registers.
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo pageInfo) {
    }

    /**
     * Created in initView, which must run before showPageInfo starts any of them.
     */
    public ObjectAnimator dayAnimator, monthAnimator, yearAnimator;
    /**
     * Incremented on every showPageInfo call, so a colour computed for an older page can be
     * recognised and dropped.
     */
    private int colorGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProgramDailyRecommendBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        showTitleMessage("每日推荐");
        RecyclerUtil.createHorizontalLinear(binding.listView, true);
        dateAdapter = new ProgramDailyRecommendDateAdapter(self);
        binding.listView.setAdapter(dateAdapter);
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Zero means the collapse range is not known yet. It is computed on the first callback
            // after the toolbar has a measured height.
            public int maxOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (maxOffset == 0) {
                    if (binding.toolbar.getHeight() <= 0) {
                        return;
                    }

                    // The collapse range is the 240dp header minus the toolbar height.
                    maxOffset = ScreenUtil.dp2px(240.0F) - binding.toolbar.getHeight();
                }
                // Remaining range as a percentage: with maxOffset 500 and i = -250 this gives (250
                // * 100) / 500 = 50, so the footer gets alpha 0.5. The title view only becomes
                // visible once the header is fully collapsed (opacity 0 or less).
                int opacity = ((maxOffset - Math.abs(i)) * 100) / maxOffset;
                binding.footerLayout.setAlpha(opacity * 0.01f);
                getTitleView().setAlpha(opacity <= 0 ? 1.0f : 0f);
            }
        });

        // The panel fills the screen below an 84dp band and the status bar, and also leaves room
        // for the navigation bar when that bar is shown.
        int height = ScreenUtil.getRealScreenHeight(self) - ScreenUtil.dp2px(84.0F) - ScreenUtil.statusBarHeight;
        if (ScreenUtil.isNavigationBarShown(self)) {
            height -= ScreenUtil.getNavigationBarHeight(self);
        }

        // On device models containing either listed marker, the navigation bar height is added
        // back.
        if (DeviceInfo.model.contains("K30") ||
                DeviceInfo.model.contains("PACM00")) {
            height += ScreenUtil.getNavigationBarHeight(self);
        }

        // The cast requires panelLayout to sit inside a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.panelLayout.getLayoutParams();
        lp.height = height;
        binding.panelLayout.requestLayout();

        // Each animator flips its text from -90 degrees about the X axis to flat in 500 ms.
        // showPageInfo puts the day in titleText, the month in subtitleText and the year in
        // moreText.
        dayAnimator = ObjectAnimator.ofFloat(binding.titleText, "rotationX", -90f, 0f);
        dayAnimator.setDuration(500);
        monthAnimator = ObjectAnimator.ofFloat(binding.subtitleText, "rotationX", -90f, 0f);
        monthAnimator.setDuration(500);
        yearAnimator = ObjectAnimator.ofFloat(binding.moreText, "rotationX", -90f, 0f);
        yearAnimator.setDuration(500);
    }

    @Override
    public void onClickTopRight(View view) {
        // Sharing does nothing until the first page info has been bound.
        if (recommendInfo == null) {
            return;
        }
        ShopDialogs.showShareMore(
                self,
                null,
                new ItemMoveListener() {
                    @Override
                    public void onItemMove(int fromPosition, int toPosition) {
                    }
                },
                11,
                recommendInfo.daily_id,
                recommendInfo.share).show();
    }

    @Override
    public void onDataBound(Object obj) {
        // obj must be a HomeRecommendPageInfo, or the cast throws.
        recommendInfo = (HomeRecommendPageInfo) obj;
        showPageInfo(recommendInfo);
        if (recommendInfo.date_tms_list == null) {
            recommendInfo.date_tms_list = new ArrayList<>();
        }

        // A null or empty date list becomes a single entry holding the page's own date_tms, so the
        // pager always has at least one page.
        if (recommendInfo.date_tms_list.isEmpty()) {
            recommendInfo.date_tms_list.add(recommendInfo.date_tms);
        }

        this.pageInfo = new HomeRecommendPageInfo[recommendInfo.date_tms_list.size()];
        dateAdapter.loadData(recommendInfo.date_tms_list);
        List<View> pages = new ArrayList<>();
        // Each date gets its own inflated list view and adapter, added to adapters and pages at
        // the same index.
        for (int i = 0; i < recommendInfo.date_tms_list.size(); i++) {
            View view = View.inflate(self, R.layout.fragment_list_view_menu, null);
            RecyclerView recyclerView = view.findViewById(R.id.list_view);
            ProgramDailyRecommendAdapter adapter = new ProgramDailyRecommendAdapter(self);
            RecyclerUtil.createVerticalLinear(recyclerView, true);
            AdapterBinder.attach(self, adapter);
            recyclerView.setAdapter(adapter);
            adapters.add(adapter);
            pages.add(view);
        }
        binding.pager.setAdapter(new MyPagerAdapter(pages));
        // The last date is taken to be the one this page info describes. With 7 dates, index 6 is
        // cached, highlighted, shown and filled directly without a fetch.
        int latestIndex = dateAdapter.mData.size() - 1;
        pageInfo[latestIndex] = recommendInfo;
        dateAdapter.setIndex(latestIndex);
        // This runs before the page listener is added, so this first selection does not call
        // loadPage.
        binding.pager.setCurrentItem(latestIndex);
        adapters.get(latestIndex).setDailyId(recommendInfo.daily_id);
        adapters.get(latestIndex).loadData(recommendInfo.program_list);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // Logs the date timestamp as content_id, then highlights the strip and loads
                    // that page. Any exception is swallowed so paging keeps working.
                    EventLogger.logEventWithParam("recommend_everyday_detail_left_right_skip", "content_id", Long.toString(recommendInfo.date_tms_list.get(i)));
                    dateAdapter.setIndex(i);
                    loadPage(recommendInfo.date_tms_list.get(i), i);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public Object fetchData() {
        return ContentRepository.getInstance().getHomeRecommend();
    }

    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
        // After the first bind, the current page is rebound on return if it has rows, so rows that
        // read player state are drawn again.
        try {
            if (recommendInfo != null) {
                int index = binding.pager.getCurrentItem();
                if (adapters.get(index).mData != null && adapters.get(index).mData.size() > 0) {
                    adapters.get(index).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewReady() {
        // Registers for player callbacks; onCleanup removes the registration.
        loadAsync(null);
        ProgramPlayer.getInstance().addUiListener(this);
    }

    /**
     * A page whose adapter already has rows reuses its cached info and just redraws. Otherwise a
     * placeholder image replaces the pager until the page for dateTms arrives, and then the result
     * is cached, shown and loaded into that page's adapter.
     */
    public final void loadPage(long dateTms, int index) {
        try {
            if (adapters.get(index).mData != null && adapters.get(index).mData.size() > 0) {
                if (pageInfo[index] != null) {
                    showPageInfo(pageInfo[index]);
                }
                adapters.get(index).notifyDataSetChanged();
                return;
            }

            ImageUtil.setImageResourceAnimated(binding.shareImage, R.drawable.image_no_data);
            binding.shareImage.setVisibility(View.VISIBLE);
            binding.pager.setVisibility(View.GONE);
            new HttpLoadHelper(self, false) {
                @Override
                public Object loadData() {
                    // Requests the page for the given date timestamp; loadOK receives the result.
                    return ContentRepository.getInstance().getHomeRecommendPage(dateTms);
                }

                @Override
                public void loadOK(View v, Object obj) {
                    binding.shareImage.setVisibility(View.GONE);
                    binding.pager.setVisibility(View.VISIBLE);
                    pageInfo[index] = (HomeRecommendPageInfo) obj;
                    showPageInfo(pageInfo[index]);
                    adapters.get(index).setDailyId(pageInfo[index].daily_id);
                    adapters.get(index).loadData(pageInfo[index].program_list);
                }

            };
        } catch (Exception e) {

        }

    }

    /**
     * Formats with '#' separators in the default time zone, then splits into year, month and day,
     * with month and day padded to two digits (a month of 3 becomes "03").
     */
    public final String[] splitDate(long timestamp) {
        Date date = new Date(timestamp);
        SpannableString string;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy#MM#dd");
        string = new SpannableString(simpleDateFormat.format(date));
        String dateStr = simpleDateFormat.format(date);
        return dateStr.split("#");
    }

    /**
     * Each date part is set and animated only when its text changes, so moving between days of the
     * same month flips only the day.
     */
    public final void showPageInfo(HomeRecommendPageInfo pageInfo) {
        binding.dateText.setText(pageInfo.title);
        ImageUtil.loadRounded(binding.coverImage, pageInfo.cover, 0);
        String[] date = splitDate(pageInfo.date_tms);
        if (date != null && date.length >= 3) {
            if (!date[0].equals(binding.moreText.getText().toString())) {
                binding.moreText.setText(date[0]);
                yearAnimator.start();
            }

            if (!date[1].equals(binding.subtitleText.getText().toString())) {
                binding.subtitleText.setText(date[1]);
                monthAnimator.start();
            }

            if (!date[2].equals(binding.titleText.getText().toString())) {
                binding.titleText.setText(date[2]);
                dayAnimator.start();
            }
        }
        // The captured generation goes stale as soon as a later call increments colorGeneration.
        final int generation = ++colorGeneration;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.getBitmap(pageInfo.cover);
                if (bitmap != null) {
                    ImageUtil.extractPaletteColor(bitmap, new ImageUtil.ColorCallback() {
                        @Override
                        public void onColor(int color) {
                            applyThemeColorIfCurrent(generation, color);
                        }
                    });
                } else {
                    // Without a bitmap, it falls back to a fixed translucent black.
                    applyThemeColorIfCurrent(generation, 0x99000000);
                }
            }
        });
    }

    private void applyThemeColorIfCurrent(final int generation, final int color) {
        runOnUiThread(() -> {
            // A colour is applied only if no newer showPageInfo call has started since this one.
            if (generation == colorGeneration) {
                applyThemeColor(color);
            }
        });
    }

    /**
     * Callers may run on a worker thread, so the view updates are posted to the UI thread.
     * dividerThree fades from transparent into the colour, and dividerOne goes from the colour to
     * a darkened variant.
     */
    public final void applyThemeColor(int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dividerTwo gets the plain colour.
                binding.dividerTwo.setBackgroundColor(color);
                GradientDrawable dividerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, color});
                binding.dividerThree.setBackground(dividerBackground);
                GradientDrawable titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, AppUtils.darkenColor(color, 0.2f, false)});
                binding.dividerOne.setBackground(titleBackground);
            }
        });
    }

    public void setCurrentPage(int index) {
        // Called by the date strip when a cell is tapped. If the page changes, the page listener
        // then loads it.
        binding.pager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // With fewer than two activities on the stack, or with another daily recommendation screen
        // directly below, back opens the main tab instead of returning.
        if (ActivityStack.activities == null || ActivityStack.activities.size() < 2) {
            JumpHelper.openMainTab(self, -1, -1, false);
        } else {
            if (ActivityStack.activities.get(ActivityStack.activities.size() - 2) instanceof ProgramDailyRecommendActivity) {
                JumpHelper.openMainTab(self, -1, -1, false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClickBack(boolean hasFinished) {
        // Same stack check as the system back key, after logging the click. It calls the
        // superclass onBackPressed directly because the checks have already run.
        EventLogger.logEvent("recommend_everyday_detail_click_back_btn");
        if (ActivityStack.activities == null || ActivityStack.activities.size() < 2) {
            JumpHelper.openMainTab(self, -1, -1, false);
        } else {
            if (ActivityStack.activities.get(ActivityStack.activities.size() - 2) instanceof ProgramDailyRecommendActivity) {
                JumpHelper.openMainTab(self, -1, -1, false);
            } else {
                super.onBackPressed();
            }
        }
    }
}
