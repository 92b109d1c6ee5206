/*
 * Shows the recommended programs of one channel, taken from the intent's "id" and titled with its
 * "name". onViewReady fetches the list on a pool thread and posts the result to uiHandler.
 * Pull-to-load is turned on only when that first result is not empty. The listener's onRefresh
 * fetches again with the current list. If the size has not changed, it reports that there is no
 * more content and turns loading off; onLoadMore does nothing.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelDataManager;
import unnamed.ChannelProgramAdapter;
import unnamed.CourseProgram;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

public class RadioChannelRecommendActivity extends MyActivity{

    private ChannelDataManager channelManager = ChannelDataManager.getInstance();
    
    private long channelId;
    private String channelName;
    
    //推荐列表
    private List<CourseProgram> recommendItems;
    private ChannelProgramAdapter recommendAdapter;
    private XListView channelList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_radio_channel_recommend);
    }
    
    @Override
    public boolean checkIntent(Intent intent) {
        // A missing id defaults to 0 and is rejected below along with negative ids.
        channelId = intent.getLongExtra("id", 0);
        // A non-positive id shows a toast and closes the page before any request.
        if(channelId <= 0){
            ToastUtil.show("频道id错误");
            finish();
            return false;
        }
        channelName = intent.getStringExtra("name");
        return true;
    }
    
    @Override
    protected void initView() {
        showTitleMessage(channelName);
        channelList = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures start disabled; onViewReady may enable loading once data arrives.
        channelList.setPullRefreshEnable(false);
        channelList.setPullLoadEnable(false);
        recommendAdapter = new ChannelProgramAdapter(activity,0);
        channelList.setAdapter(recommendAdapter);
        channelList.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The current recommendItems is passed in, and the returned list is
                        // compared to it by size below.
                        final List<CourseProgram> programs = channelManager.fetchPrograms(channelId, 0, 1,recommendItems);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (programs != null) {
                                    // Equal sizes mean nothing new came back: with 10 items before
                                    // and 10 returned, the toast shows and loading is disabled;
                                    // with 15 returned, the list is replaced.
                                    if (programs.size() == recommendItems.size()) {
                                        ToastUtil.show("无更多内容");
                                        channelList.setPullLoadEnable(false);
                                    } else {
                                        recommendItems = programs;
                                        recommendAdapter.setData(programs);
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Runs even when the fetch returned null, so the list's loading
                                // state always ends.
                                channelList.stopLoadMore();
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadMore() {
                
            }
            
        });
    }
    
    @Override
    public void onViewReady() {
        // Initialised before the fetch so it is non-null when passed to fetchPrograms and when
        // onRefresh compares sizes.
        recommendItems = new ArrayList<CourseProgram>();
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<CourseProgram> programs = channelManager.fetchPrograms(channelId, 0, 1,recommendItems);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the empty list in place and pull-to-load disabled.
                        if (programs != null) {
                            recommendItems = programs;
                            recommendAdapter.setData(programs);
                            recommendAdapter.notifyDataSetChanged();
                            channelList.setPullLoadEnable(programs.size() > 0);
                        }
                    }
                    
                });
                dismissLoadingDialog();
            }   
        });
    }
}
