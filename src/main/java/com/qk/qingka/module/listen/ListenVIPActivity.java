/*
 * Audiobook membership screen that lists member products and starts a purchase. initView makes the
 * status bar transparent, attaches ProductAdapter to the list and wires the buy button.
 * onViewReady loads the products through fetchData, and onDataBound passes them to the adapter.
 * The buy button always buys the product in position 0, and the payment callback does nothing with
 * its result.
 */
package com.qk.qingka.module.listen;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.BookMemberProductBean;
import com.qk.qingka.databinding.ActivityListenVipBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.PayManager;
import unnamed.PayCallback;
import unnamed.StatusBarHelper;
import unnamed.RecyclerUtil;
import unnamed.UserInfoRepository;

/**
 * 听书会员
 */
public class ListenVIPActivity extends MyActivity {

    public ActivityListenVipBinding binding;
    public int page = 1;
    public ProductAdapter productAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListenVipBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


    @Override
    public void initView() {
        super.initView();
        showTitleMessage("听书卡");
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();
        productAdapter = new ProductAdapter(this);
        binding.recyclerView.setAdapter(productAdapter);
        binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseProduct();
            }
        });
    }


    /**
     * Reads the id at productAdapter.getItem(0), so the product list must already be loaded before
     * the button is tapped. Nothing on this screen updates after payment, because onPayResult is
     * empty.
     */
    public final void purchaseProduct(){
        PayManager.getInstance().payBookMember(this, new PayCallback() {

            @Override
            public void onPayResult(int i) {

            }
        }, productAdapter.getItem(0).id,1);
    }

    public class ProductAdapter extends RecyclerViewAdapter<BookMemberProductBean> {

        public ProductAdapter(MyActivity activity) {
            super(activity);
        }

        @Override
        public void convert(RecyclerViewHolder holder, BookMemberProductBean item, int position) {
            holder.setTextValue(R.id.text_view, item.name);
            // The price is shown as String.valueOf of the field, with no formatting.
            holder.setTextValue(R.id.price_text, String.valueOf(item.price));
        }

        @Override
        public int getItemViewLayoutId(int viewType, BookMemberProductBean item) {
            return R.layout.item_member_product;
        }
    }

    @Override
    public void onDataBound(Object data) {
        BaseList dataList = (BaseList) data;
        // Unlike the library screen, this passes the result straight to loadData without checking
        // for null or empty.
        productAdapter.loadData(dataList);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return UserInfoRepository.getInstance().getChargeList();
    }
}
