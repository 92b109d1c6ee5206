/*
 * Shows the audiobook landing page. A header view holds a banner carousel and a horizontal strip
 * of category buttons, followed by a vertical list of AudiobookAdapter rows. The first load and
 * each pull-to-refresh request page 0 from ContentRepository.getHomeFindPage and rebind everything
 * through onDataBound. Load-more passes the last row's tms as a cursor and appends the results.
 * Banner autoplay is tied to onResume and onPause. The two top-right buttons open downloads or
 * purchases unless checkVisitorWithTracking returns true.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.databinding.CommonPublicXrvLoadingWhiteBinding;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.download.DownloadManagerActivity;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.home.HomeFindPageBean;
import com.qk.qingka.module.home.HomeFindTypeAdapter;
import com.qk.qingka.module.me.MyBuySpecialActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AsyncLoadHelper;
import unnamed.BannerController;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.ItemClickListener;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.StringConstants;

public class AudiobookActivity extends MyActivity implements XRecyclerView.LoadingListener {
    /**
     * Latest page from a first load or refresh; banner clicks read their logging ids from it.
     */
    public HomeFindPageBean pageData;

    public ContentRepository repository = ContentRepository.getInstance();
    public AudiobookAdapter adapter;
    public HomeFindTypeAdapter typeAdapter;
    public CommonPublicXrvLoadingWhiteBinding binding;
    public BannerController bannerHelper;
    /**
     * Inflated without a parent and added to the adapter as a header, so the banner and category
     * strip scroll with the list.
     */
    public View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommonPublicXrvLoadingWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        setTitleInfoFull("", "听书时间", R.drawable.ic_top_download_selector, R.drawable.ic_top_buy_selector);
        headerView = LayoutInflater.from(self).inflate(R.layout.common_header_banner_recycler, null);
        bannerHelper = new BannerController(self, (RelativeLayout) headerView.findViewById(R.id.rl_banner), null);
        bannerHelper.setClickListener(new BannerController.BannerClickListener() {
            @Override
            public void onBannerClick(int position, BaseBannerBean banner) {
                // A failure while building the log parameters is caught, so the banner still
                // jumps.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("content_id", String.valueOf(pageData.bannerList.get(position).id));
                    map.put("num", String.valueOf(position));
                    EventLogger.logEventWithParams("click_listen_book_banner_btn", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                banner.jump(self);
            }
        });
        typeAdapter = new HomeFindTypeAdapter(self);
        RecyclerView xrvType = headerView.findViewById(R.id.xrv_content);
        RecyclerUtil.createHorizontalLinear(xrvType, true);
        xrvType.setAdapter(typeAdapter);
        typeAdapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int resId) {
                EventLogger.logEventWithParam("click_listen_book_guild_first_list", "label", typeAdapter.mData.get(position).name);
                // The category id is narrowed to int for the "type" extra.
                startActivity(new Intent(self, AudiobookTypeListActivity.class).putExtra("type", (int) typeAdapter.mData.get(position).id));
            }
        });
        binding.xrvContent.setLoadingListener(this);
        adapter = new AudiobookAdapter(self);
        adapter.addHeaderView(headerView);
        binding.xrvContent.setAdapter(adapter);
        RecyclerUtil.createVerticalLinear(binding.xrvContent,true);
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int resId) {
                // Assigned on every item click, whatever resId is.
                StringConstants.text="24";
                // Only resId 1 opens a page. The adapter sends 1 for "more" and for a left slide,
                // and 2 for the tag area, which does nothing here.
                if (resId == 1) {//查看更多
                    Intent intent = new Intent(self, ThemePlaybillPageActivity.class);
                    intent.putExtra("id",adapter.mData.get(position).themePlaybill.id );
                    intent.putExtra("source",2);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return repository.getHomeFindPage(0);
    }

    @Override
    public void onDataBound(Object data) {
        pageData = (HomeFindPageBean) data;
        // Banners are rebuilt only when setUrl returns true for the string from getDataStr; a null
        // bannerList passes null.
        updateBanners(pageData.bannerList != null ? pageData.bannerList.getDataStr() : null);
        adapter.loadDataAndSetLoadMoreEnabled(binding.xrvContent, pageData.list);
        // With 1 to 5 categories, each item gets equal side margins around 56dp icons. For
        // example, with screenWidth 1080 and dp2px(56) = 168, 4 types give (1080 − 672) / 8 =
        // 51px. An empty list goes to the else branch, so the first formula never divides by zero.
        if (pageData.typeList.size() >= 1 && pageData.typeList.size() <= 5) {
            int px = (ScreenUtil.screenWidth - (pageData.typeList.size() * ScreenUtil.dp2px(56))) / (pageData.typeList.size() * 2);
            typeAdapter.setItemMargin(px);
        } else {
            // For 0 or more than 5 types, the margin is fixed from a 294dp total. For example,
            // with screenWidth 1080 and dp2px(294) = 882, it is (1080 − 882) / 11 = 18px.
            int px = (ScreenUtil.screenWidth - ScreenUtil.dp2px(294)) / (5 * 2 + 1);
            typeAdapter.setItemMargin(px);
        }
        typeAdapter.loadData(pageData.typeList);
        // Pull-to-refresh is enabled only after the first data has been bound.
        binding.xrvContent.setPullRefreshEnabled(true);
    }

    public final void updateBanners(String url) {
        if (bannerHelper.setUrl(url)) {
            // Passes a new ArrayList copied from the page's banner list, not the list itself.
            bannerHelper.setBanners(new ArrayList<BaseBannerBean>(pageData.bannerList));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerHelper != null) bannerHelper.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerHelper != null) bannerHelper.stopAutoPlay();
    }

    @Override
    public void onRefresh() {
        new AsyncLoadHelper(self, binding.xrvContent, true) {
            @Override
            public Object loadData() {
                return repository.getHomeFindPage(0);
            }

            @Override
            public void onDataReceived(Object data) {
                // A refresh runs the same binding as the first load, which replaces the list,
                // banners and categories.
                onDataBound(data);
            }
        };
    }

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(self, binding.xrvContent, false) {
            @Override
            public Object loadData() {
                // Uses the tms of the last loaded row as the paging cursor; page 0 means the first
                // page.
                return repository.getHomeFindPage(adapter.getLastData().tms);
            }

            @Override
            public void onDataReceived(Object data) {
                // Only the new rows are appended; banners and categories stay as they are.
                adapter.addDataAndSetLoadMoreEnabled(binding.xrvContent, ((HomeFindPageBean) data).list);
            }
        };
    }

    @Override
    public void onClickBack(boolean fromTouch) {
        // The back event is logged only when fromTouch is false.
        if (!fromTouch) {
            EventLogger.logEvent("click_listen_book_back_btn");
        }
        super.onClickBack(fromTouch);
    }

    @Override
    public void onClickTopRight(View v) {
        EventLogger.logEvent("click_listen_book_download_btn");
        Map<String, String> map = new HashMap<>();
        map.put("from", "听书时间_我的下载");
        // A true result from the visitor check stops navigation.
        if (self.checkVisitorWithTracking(null, null, null, map)) return;
        self.openActivity(DownloadManagerActivity.class);
    }

    @Override
    public void onClickTopRight2(View v) {
        EventLogger.logEvent("click_listen_book_buy_btn");
        Map<String, String> map = new HashMap<>();
        map.put("from", "听书时间_我的购买");
        if (self.checkVisitorWithTracking(null, null, null, map)) return;
        self.openActivity(MyBuySpecialActivity.class);
    }
}
