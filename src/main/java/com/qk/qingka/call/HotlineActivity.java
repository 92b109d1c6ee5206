/*
 * Shows a hotline list loaded in the background. initData wires the back button and an XListView
 * with both pull gestures off. initListeners shows a progress dialog and starts HotlineLoadTask.
 * The set button opens CallCostActivity.
 */
package com.qk.qingka.call;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.me.CallCostActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.BackClickListener;
import unnamed.CallController;
import unnamed.HotlineAdapter;
import unnamed.HotlineLoadTask;
import unnamed.XListListener;
import unnamed.ThreadPoolUtil;

public class HotlineActivity extends MyActivity{

    private CallController callManager = CallController.getInstance();

    private XListView listView;
    private HotlineAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_hotline);
    }

    @Override
    protected void initData() {
        findViewById(R.id.v_back).setOnClickListener(new BackClickListener(this));
        listView = (XListView) this.findViewById(R.id.xlistview);
        // Both pull-to-refresh and load-more are turned off.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new HotlineAdapter(self);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListListener(this));
    }


    @Override
    protected void initListeners() {
        // The progress dialog goes up before the load task is queued.
        showProgress(null, "正在加载，请稍候...", false);
        ThreadPoolUtil.execute(new HotlineLoadTask(this));
    }


    /**
     * 设置呼叫价格
     */
    public void onClickSet(View v){
        // Opens the screen for setting this user's call price.
        openActivity(CallCostActivity.class);
    }


}
