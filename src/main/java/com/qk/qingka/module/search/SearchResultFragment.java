/*
 * Shows the search results for one tab type with paging, reloading from the first page when the
 * keyword differs from the one last shown. newInstance stores the type in the arguments, and
 * onCreate reads it before inflating, so loadData and onLoadMore query the right tab. loadData
 * resets page to 0 and records the keyword it queries; updateUI marks that keyword as shown, fills
 * the adapter or shows the empty or network state, and turns load-more on only for a full first
 * page. onLoadMore then fetches the following pages and appends them.
 */
package com.qk.qingka.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.databinding.CommonPublicXrvLoadingNoTitleBinding;
import com.qk.lib.common.view.rv.XRecyclerView;

import java.util.List;

import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.SearchRepository;

public class SearchResultFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    public CommonPublicXrvLoadingNoTitleBinding binding;
    public SearchResultAdapter adapter;
    public String keyword, lastKeyword;
    public int type, page;
    /**
     * Keyword of the request in flight; volatile so that the write in loadData is seen by updateUI
     * across threads.
     */
    private volatile String loadedKeyword;

    public static SearchResultFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (binding != null && isVisible() && isResumed()) {
            onResume();
        }
    }

    @Override
    public Object loadData() {
        LogUtil.assertLog("type,", type + "");
        page = 0;
        loadedKeyword = keyword;
        return SearchRepository.getInstance().loadSearchTab(loadedKeyword, type, page);
    }

    @Override
    public void loadDataOK(View view, Object o, boolean b) {
        updateUI(o);
    }

    public void updateKeyword(String keyword, int type) {
        this.keyword = keyword;
        // Only the fragment whose type matches reloads; the others just keep the keyword for their
        // next onResume.
        if (type == this.type && !TextUtils.equals(keyword, lastKeyword) && isVisible() && isResumed()) {
            loading(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0.
            type = bundle.getInt("type");
        }
        binding = CommonPublicXrvLoadingNoTitleBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        adapter = new SearchResultAdapter(activity, false);
        binding.xrvContent.setAdapter(adapter);
        RecyclerUtil.createVerticalLinear(binding.xrvContent, true);
        // Pull-to-refresh is off, which is why onRefresh does nothing.
        binding.xrvContent.setPullRefreshEnabled(false);

        binding.xrvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AppUtils.hideActivityKeyboard(activity);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, so the first load-more asks for page 1 after
        // loadData's page 0.
        page++;
        new AsyncLoadHelper(activity, binding.xrvContent, false) {
            @Override
            public Object loadData() {
                // Uses the current keyword field and this fragment's tab type.
                return SearchRepository.getInstance().loadSearchTab(keyword, SearchResultFragment.this.type, page);
            }

            @Override
            public void onDataReceived(Object o) {
                List<SearchResultInfo> items = (List) o;
                adapter.addDataAndSetLoadMoreEnabled(binding.xrvContent, items);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields start null and compare equal, so nothing loads until a keyword is set.
        if (!TextUtils.equals(keyword, lastKeyword)) {
            loading(null);
        }
    }

    @Override
    public void updateUI(Object o) {
        lastKeyword = loadedKeyword;
        BaseList list = (BaseList) o;
        if (list.isOK()) {
            if (list.size() > 0) {
                adapter.loadData(list);
                closeLoading(null);
            } else {
                adapter.mData.clear();
                adapter.notifyDataSetChanged();
                showLoadingNothing(null);
            }
        } else {
            adapter.mData.clear();
            adapter.notifyDataSetChanged();
            showLoadingNet(null);
        }

        // Ten items is treated as a full page: a first page of 10 or more items allows load-more,
        // while a page of 7 items turns it off.
        if (list.size() >= 10) {
            binding.xrvContent.setLoadMoreEnabled(true);
        } else {
            binding.xrvContent.setLoadMoreEnabled(false);
        }
    }
}
