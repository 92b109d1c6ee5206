/*
 * Lists the fans of the user given by the intent's desUid and type, with the repository's
 * newFansList placed ahead of its fansList. The first load runs through fetchData, and its result
 * is handled in showResult, which calls onDataBound. Pull-to-refresh repeats the zero-cursor
 * request, and load-more passes the repository's fansTms and fansTms2 cursors. getFansNew fills
 * repository fields, and the callbacks read those fields rather than the returned object. When
 * both lists are empty, the empty view is shown instead of the list.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.gson.MyFansNewInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.RecyclerUtil;
import unnamed.MessagePreferences;
import unnamed.UserInfoRepository;

public class MyFansActivity extends MyActivity implements XRecyclerView.LoadingListener{

    public XRecyclerView recyclerView;
    public MyFansRecyclerAdapter adapter;
    public UserInfoRepository repository=UserInfoRepository.getInstance();
    public long desUid;
    public int type;

    @Override
    public boolean checkIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter; a missing desUid or type falls
        // back to 0.
        desUid=getIntent().getLongExtra("desUid",0L);
        type=getIntent().getIntExtra("type",0);
        return super.checkIntent(intent);
    }

    @Override
    public void initView() {
        showTitleMessage("粉丝");
        recyclerView=findViewById(R.id.recyclerView);
        RecyclerUtil.createVerticalLinear(recyclerView,true);
        // Load-more starts off and can only be re-enabled through the adapter's SetLoadMoreEnabled
        // calls once data is bound.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        adapter=new MyFansRecyclerAdapter(self);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.simple_recyclerview);
    }

    @Override
    public Object fetchData() {
        // The first and last arguments are the two paging cursors; passing 0 for both requests the
        // first page.
        return repository.getFansNew(0L,desUid,type,0L);
    }

    @Override
    public void onViewReady() {
        loadAsync(null,false,0,"这里一个人都没有");
    }

    @Override
    public void onRefresh() {
        new AsyncLoadHelper(this,recyclerView,true){

            @Override
            public Object loadData() {
                return repository.getFansNew(0L,desUid,type,0L);
            }

            @Override
            public void onDataReceived(Object data) {
                // The empty view appears only when both lists are null or empty; for example, 2
                // new fans and 0 regular fans still show a list of 2.
                if(repository.fansList==null||repository.fansList.size()==0){
                    if(repository.newFansList==null||repository.newFansList.size()==0){
                        MyFansActivity.this.showEmptyView(null,0,"这里一个人都没有");
                        return;
                    }
                }
                // New fans are placed first, then regular fans, matching the order used in
                // onDataBound.
                List<MyFansNewInfo.FansClass> listData=new ArrayList<>();
                if(repository.newFansList!=null&&repository.newFansList.size()>0){
                    listData.addAll(repository.newFansList);
                }
                if(repository.fansList!=null&&repository.fansList.size()>0){
                    listData.addAll(repository.fansList);
                }
                adapter.loadDataAndSetLoadMoreEnabled(recyclerView,listData);
            }
        };
    }

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(this,recyclerView,false){
            @Override
            public Object loadData() {
                return repository.getFansNew(repository.fansTms,desUid,type,repository.fansTms2);
            }

            @Override
            public void onDataReceived(Object data) {
                // Appends the repository's fansList from this fetch and ignores the data argument;
                // newFansList is not appended on load-more.
                adapter.addDataAndSetLoadMoreEnabled(recyclerView,repository.fansList);
            }
        };
    }

    @Override
    public void showResult(View loadingLayout, Object result, boolean isFrist) {
        // Routes the first load through onDataBound so it uses the same empty check and list
        // merge.
        onDataBound(result);
    }

    @Override
    public void onDataBound(Object data) {
        if((repository.fansList==null||repository.fansList.size()==0)
                &&(repository.newFansList==null||repository.newFansList.size()==0)){//没有任何数据
            // The list is hidden so that the empty view is what the user sees.
            recyclerView.setVisibility(View.GONE);
            showEmptyView(null,0,"这里一个人都没有");
            // The new-count entry at index 2 is reset to 0 on both the empty path and the filled
            // path, because the fans list has now been viewed.
            MessagePreferences.setDynamicNewCount(2,0);
            return;
        }
        closeLoading(null);
        List<MyFansNewInfo.FansClass> listData=new ArrayList<>();
        if(repository.newFansList!=null&&repository.newFansList.size()>0){
            listData.addAll(repository.newFansList);
        }
        if(repository.fansList!=null&&repository.fansList.size()>0){//非新粉丝
            listData.addAll(repository.fansList);
        }
        adapter.loadDataAndSetLoadMoreEnabled(recyclerView,listData);

        MessagePreferences.setDynamicNewCount(2,0);
    }
}
