/*
 * Shows a paged list of live-room income records for one page type, with point and diamond totals.
 * The type travels through the fragment arguments into pageType in onCreate. loadProfitList
 * fetches a page through the list's async helper: the first call loads from a zero timestamp, and
 * later load-more calls pass the tms of the adapter's last item as a cursor. Results either fill
 * the list or show the empty layout, and appending stops once the adapter holds 100 items.
 */
package com.qk.live.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.adapter.LiveIncomeAdapter;
import com.qk.live.bean.LiveProfitBean;
import com.qk.live.databinding.LiveFragmentIncomeBinding;

import unnamed.AsyncLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class LiveIncomeFragment extends BaseFragment {

    public LiveFragmentIncomeBinding binding;
    public int pageType;
    public LiveIncomeAdapter adapter;

    /**
     * The type is read back in onCreate; a fragment built without arguments keeps pageType 0.
     */
    public static LiveIncomeFragment newInstance(int type) {
        LiveIncomeFragment fragment = new LiveIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Type 1 hides the diamond label and count, which onDataReceived still fills.
        if (pageType == 1) {
            binding.diamondText.setVisibility(View.GONE);
            binding.diamondNumText.setVisibility(View.GONE);
        }
        RecyclerUtil.createVerticalLinear(binding.profitRecycler, true);
        // Only load-more is wired; pull-to-refresh is off and onRefresh does nothing.
        binding.profitRecycler.setPullRefreshEnabled(false);
        adapter = new LiveIncomeAdapter(activity);
        binding.profitRecycler.setAdapter(adapter);
        binding.profitRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadProfitList(true);
            }
        });
        loadProfitList(false);
    }

    public final void loadProfitList(boolean isLoadMore) {
        new AsyncLoadHelper(activity, binding.profitRecycler, isLoadMore) {
            @Override
            public Object loadData() {
                long tms = 0;
                if (isLoadMore) {
                    // The load-more cursor is the tms of the last shown record, so the adapter
                    // must already hold at least one item.
                    LiveProfitBean.ProfitClass lastData = (LiveProfitBean.ProfitClass) adapter.getLastData();
                    tms = lastData.tms;
                }
                return LiveRoomManager.getInstance().staticInfo(pageType, tms);
            }

            @Override
            public void onDataReceived(Object result) {
                LiveProfitBean data = (LiveProfitBean) result;
                if (isLoadMore) {
                    adapter.addDataAndSetLoadMoreEnabled(binding.profitRecycler, data.list, 20);
                    // After appending, a count of 100 or more turns off load-more and adds a
                    // footer saying at most the latest 100 records are shown; 0x99ffffff is white
                    // at 0x99 alpha.
                    if (adapter.getCount() >= 100) {
                        binding.profitRecycler.setLoadMoreEnabled(false);
                        TextView textView = new TextView(activity);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(33.0F)));
                        textView.setText("最多展示近100条记录");
                        textView.setTextColor(0x99ffffff);
                        textView.setGravity(Gravity.CENTER);
                        adapter.addFooterView(textView);
                    }
                } else {
                    if (data.list != null && data.list.size() > 0) {
                        binding.profitRecycler.setVisibility(View.VISIBLE);
                        binding.noUserLayout.setVisibility(View.GONE);
                        adapter.loadDataAndSetLoadMoreEnabled(binding.profitRecycler, data.list);
                        // The totals come only from the first page; load-more responses leave them
                        // unchanged.
                        binding.pointText.setText(data.points);
                        binding.diamondNumText.setText(data.diamond);
                    } else {
                        binding.profitRecycler.setVisibility(View.GONE);
                        binding.noUserLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("type");
        }
        binding = LiveFragmentIncomeBinding.inflate(getLayoutInflater());
        init(binding);
    }
}
