/*
 * Shows one audiobook category as a paged vertical list of SpecialBean items. Intent extras give
 * the category id, the first title and optional stats data. onViewReady starts the first
 * asynchronous load through fetchData, and onDataBound stores the result, sets the adapter's edit
 * mode from the rank flag, replaces the title and fills the list. Pull-to-refresh repeats the
 * first-page request with cursor 0, while load-more passes the tms of the last loaded item and
 * appends what comes back. Item taps log the position, content id and optional label, then open
 * that item's page with the same stats data.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.os.Bundle;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.databinding.CommonPublicXrvLoadingWhiteBinding;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdapterBinder;
import unnamed.AsyncLoadHelper;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.ItemClickListener;
import unnamed.JumpHelper;
import unnamed.RecyclerUtil;

public class AudiobookTypeListActivity
        extends MyActivity
        implements XRecyclerView.LoadingListener {
    /**
     * Inflated in onCreate and handed to initBindingLayout; its xrvContent list is the view that
     * every load below writes into.
     */
    public CommonPublicXrvLoadingWhiteBinding loadingBinding;

    public AudiobookTypeAdapter adapter;

    /**
     * Category id sent with every request; it stays 0 when the intent carries no such extra.
     */
    public int type;
    public String title;
    /**
     * Holds the latest first-page or refresh response; load-more results are appended to the
     * adapter and do not replace this field.
     */
    public AudiobookTypeBean typeBean;

    public StatsDataBean statsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingBinding = CommonPublicXrvLoadingWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(loadingBinding);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Values are read from the activity's own intent, and the method returns true on every
        // path, so no extra is required.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        if (getIntent().hasExtra("statesBean")) {
            statsData = (StatsDataBean) getIntent().getSerializableExtra("statesBean");
        }
        return true;
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return ContentRepository.getInstance().getAudiobookType(
                type,
                0L);
    }

    @Override
    public void onDataBound(Object data) {
        typeBean = (AudiobookTypeBean) data;
        adapter.editMode = typeBean.is_rank;
        showTitleMessage(typeBean.title);
        adapter.loadDataAndSetLoadMoreEnabled(
                loadingBinding.xrvContent,
                typeBean.list);
    }


    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
    }

    @Override
    public void initView() {
        // The intent title shows until onDataBound replaces it with the title from the server.
        showTitleWithData(title, null);
        loadingBinding.xrvContent.setLoadingListener(this);
        RecyclerUtil.createVerticalLinear(loadingBinding.xrvContent, true);
        adapter = new AudiobookTypeAdapter(self);
        AdapterBinder.attach(self, adapter);
        loadingBinding.xrvContent.setAdapter(adapter);
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                try {
                    // Building and sending the event sits inside the try so that any failure there
                    // cannot stop the page from opening below.
                    Map<String, String> params = new HashMap<>();
                    params.put("num", Integer.toString(position));
                    params.put("content_id", Long.toString(adapter.mData.get(position).id));
                    if (statsData != null) {
                        params.put("label", statsData.label);
                    }
                    EventLogger.logEventWithParams("click_listen_book_class_page_content", params);
                } catch (Exception ignored) {
                }
                JumpHelper.openSpecialPageWithStats(self, adapter.mData.get(position).id, statsData);
            }
        });
    }


    @Override
    public void onRefresh() {
        new AsyncLoadHelper(self, loadingBinding.xrvContent, true) {

            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getAudiobookType(
                        type,
                        0L);
            }

            @Override
            public void onDataReceived(Object data) {
                // Unlike onDataBound, a refresh leaves the title and the adapter's edit mode as
                // they were.
                typeBean = (AudiobookTypeBean) data;
                adapter.loadDataAndSetLoadMoreEnabled(loadingBinding.xrvContent, typeBean.list);
            }
        };
    }

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(self, loadingBinding.xrvContent, false) {
            @Override
            public Object loadData() {
                // The paging cursor is the tms of the last item now held; for example, a list
                // ending at tms 1700 asks for what follows 1700, where the first page and refresh
                // pass 0.
                return ContentRepository.getInstance().getAudiobookType(
                        type,
                        adapter.mData.get(adapter.mData.size() - 1).tms);
            }

            @Override
            public void onDataReceived(Object data) {
                BaseList<SpecialBean> moreData = ((AudiobookTypeBean) data).list;
                adapter.addDataAndSetLoadMoreEnabled(loadingBinding.xrvContent, moreData);
            }
        };
    }

    @Override
    public void onClickBack(boolean hw) {
        // Logs the title taken from the intent, not the one the server returned.
        EventLogger.logEventWithParam("click_listen_book_class_page_back_btn", "label", this.title);
        super.onClickBack(hw);
    }
}
