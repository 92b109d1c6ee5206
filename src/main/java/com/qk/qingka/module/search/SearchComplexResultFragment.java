/*
 * Shows the combined search results for one keyword in a vertical list, and reloads only when the
 * keyword differs from the one last shown. setKeyword and updateKeyword store the new keyword and
 * start a reload if the fragment is visible and resumed, and onResume makes the same check when
 * the tab comes back. loadData records the keyword it queries, and updateUI copies that keyword
 * into lastKeyword before it fills the adapter or shows the empty or network state. Clicks on the
 * adapter's "more" rows are passed up through resultListener.
 */
package com.qk.qingka.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.databinding.CommonPublicRvLoadingWhiteNoTitleBinding;

import unnamed.AppUtils;
import unnamed.RecyclerUtil;
import unnamed.TypedResultCallback;
import unnamed.SearchRepository;

public class SearchComplexResultFragment extends BaseFragment {

    public CommonPublicRvLoadingWhiteNoTitleBinding binding;
    public SearchResultAdapter adapter;
    public String keyword, lastKeyword;
    public TypedResultCallback<Integer> resultListener;
    /**
     * Keyword of the request in flight; volatile so that the value written in loadData is seen by
     * updateUI if the two run on different threads.
     */
    private volatile String loadedKeyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // binding is null before onCreate, so early calls only store the keyword and the next
        // onResume loads it.
        if (binding != null && isVisible() && isResumed()) {
            onResume();
        }
    }

    public void updateKeyword(String keyword, int type) {
        this.keyword = keyword;
        // Only type 0 triggers a reload here; any other type just stores the keyword for a later
        // onResume.
        if (type == 0 && !TextUtils.equals(keyword, lastKeyword) && isVisible() && isResumed()) {
            loading(null);
        }
    }

    @Override
    public void initView() {
        adapter = new SearchResultAdapter(activity, true);
        binding.rvContent.setAdapter(adapter);
        RecyclerUtil.createVerticalLinear(binding.rvContent, true);
        adapter.setListener(new TypedResultCallback<Integer>() {
            @Override
            public void result(Integer searchType) {
                if (resultListener != null) {
                    resultListener.result(searchType);
                }
            }
        });

        binding.rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
    public Object loadData() {
        loadedKeyword = keyword;
        return SearchRepository.getInstance().searchAll(loadedKeyword);
    }

    public void setResultListener(TypedResultCallback<Integer> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void loadDataOK(View view, Object o, boolean b) {
        updateUI(o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommonPublicRvLoadingWhiteNoTitleBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields start null and TextUtils.equals treats two nulls as equal, so nothing loads
        // until a keyword is set.
        if (!TextUtils.equals(keyword, lastKeyword)) {
            loading(null);
        }
    }

    @Override
    public void updateUI(Object o) {
        // Set before the result is checked, so the keyword counts as handled whether the load
        // succeeded, came back empty or failed.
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
    }
}
