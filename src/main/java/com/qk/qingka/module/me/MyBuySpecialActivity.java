/*
 * Shows a vertical list of specials the current user has bought. The first page comes from
 * fetchData with a zero cursor, and onDataBound binds it into the adapter. Later pages come from
 * onLoadMore, which passes the tms of the last loaded item as the cursor and appends the result.
 * Pull-to-refresh is disabled, so onRefresh is left empty.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.RecyclerUtil;
import unnamed.StringConstants;
import unnamed.UserInfoRepository;

public class MyBuySpecialActivity extends MyActivity{
    public XRecyclerView recyclerView;
    public BuyAndProfileSpecialAdapter adapter;
    public UserInfoRepository repository=UserInfoRepository.getInstance();
    @Override
    public void initView() {
        showTitleMessage("购买");
        recyclerView=findViewById(R.id.recyclerView);
        RecyclerUtil.createVerticalLinear(recyclerView,true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(self,recyclerView,false){

                    @Override
                    public Object loadData() {
                        // The cursor is the tms of the last item already in the adapter, so this
                        // relies on the first page having loaded at least one item before
                        // load-more fires.
                        return repository.getSpecialList(adapter.mData.get(adapter.mData.size()-1).tms);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        adapter.addDataAndSetLoadMoreEnabled(recyclerView,(List) data);
                    }
                };
            }
        });
        // The adapter is created after the listener is attached; this is fine because the listener
        // only reads adapter when a load-more happens, which is after initView returns.
        adapter=new BuyAndProfileSpecialAdapter(self,0);
        recyclerView.setAdapter(adapter);
        recyclerView.setFooterHeight((int) getResources().getDimension(R.dimen.dimen14));
    }

    @Override
    public void onDataBound(Object data) {
        // Replaces the adapter contents with the first page and lets the adapter decide whether
        // load-more stays enabled.
        adapter.loadDataAndSetLoadMoreEnabled(recyclerView,(List) data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_recyclerview);
        StringConstants.text="10";
    }

    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
    }

    @Override
    public void onViewReady() {
        // Starts the first load; an empty result shows the empty-workspace icon with the "nothing
        // purchased" message.
        loadAsync(null, false, R.drawable.ic_empty_workspace,"没有已购买的节目");
    }

    @Override
    public Object fetchData() {
        // A cursor of 0 requests the first page, and onLoadMore continues from the last item's
        // tms.
        return repository.getSpecialList(0L);
    }
}
