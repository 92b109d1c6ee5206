/*
 * Shows one tab of the user's coupon list, filtered by the type stored in its arguments; that type
 * is also passed to CouponsAdapter as its state. The first page and pull-to-refresh request the
 * list from UserInfoRepository with a cursor of 0. Load-more passes the tms of the last coupon
 * already in the adapter, so each new page follows on from the loaded rows. A first page replaces
 * the adapter's data, and a load-more page is added to it.
 */
package com.qk.qingka.module.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.databinding.FragmentCouponsBinding;
import com.qk.qingka.main.activity.MyFragment;

import unnamed.AsyncLoadHelper;
import unnamed.RecyclerUtil;
import unnamed.UserInfoRepository;

public class CouponsFragment extends MyFragment {
    public int type; // 1：未使用 2：已使用 3：已过期
    public FragmentCouponsBinding binding;
    public BaseList<CouponBean> coupons;
    public CouponsAdapter adapter;

    /**
     * The type is stored in the arguments bundle so that Android restores it when the fragment is
     * recreated.
     */
    public static CouponsFragment newInstance(int type) {
        CouponsFragment fragment = new CouponsFragment();

        Bundle data = new Bundle();
        data.putInt("type", type);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, type stays 0. No state check in the adapter matches 0, so rows get
        // the active look but taps do nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }

        binding = FragmentCouponsBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(activity, binding.recyclerView, false) {
                    // The load-more cursor needs at least one coupon already loaded: on an empty
                    // adapter list, size() - 1 is -1.
                    @Override
                    public Object loadData() {
                        // page from the timestamp of the last loaded coupon
                        return UserInfoRepository.getInstance().getCouponList(type, adapter.mData.get(adapter.mData.size() - 1).tms);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // The new page is added to the existing rows rather than replacing them.
                        coupons = (BaseList<CouponBean>) data;
                        adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, coupons);
                    }
                };
            }

            @Override
            public void onRefresh() {
                new AsyncLoadHelper(activity, binding.recyclerView, true) {
                    @Override
                    public Object loadData() {
                        return UserInfoRepository.getInstance().getCouponList(type, 0);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        coupons = (BaseList<CouponBean>) data;
                        // An empty refresh shows the fragment's nothing-loaded view and does not
                        // touch the adapter's current rows.
                        if (coupons.isNoDate()) {
                            CouponsFragment.this.showLoadingNothing(null);
                        } else {
                            adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, coupons);
                        }
                    }
                };
            }
        });

        // The listener callbacks read adapter only when they run, so the adapter can be created
        // after the listener is registered.
        adapter = new CouponsAdapter((BaseActivity) getActivity(), type);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void load() {
        loading(null);
    }

    /**
     * The same first-page query as onRefresh, with a cursor of 0.
     */
    @Override
    public Object loadData() {
        return UserInfoRepository.getInstance().getCouponList(type, 0);
    }

    @Override
    public void updateUI(Object response) {
        // Unlike onRefresh, this path does not check isNoDate; the result goes to the adapter
        // whatever it contains.
        coupons = (BaseList<CouponBean>) response;

        adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, coupons);
    }
}
