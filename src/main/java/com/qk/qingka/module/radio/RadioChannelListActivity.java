/*
 * Shows three channel lists as pages of a ViewPager, each with a tab label and an underline. Tab
 * clicks, the pager listener and onViewReady all route into selectPage, which highlights the
 * chosen tab. On a page's first selection, selectPage loads that page's adapter from the
 * ChannelDataManager cache. It also starts a background fetch that is repeated only after a
 * failure. The three lists live on the shared manager singleton, and each page reads the list
 * matching its index. onCleanup clears those lists.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelDataManager;
import unnamed.ChannelListAdapter;
import unnamed.ThreadPoolUtil;

public class RadioChannelListActivity extends MyActivity{
    
    private ChannelDataManager channelManager = ChannelDataManager.getInstance();
    
    private int channelType;
    private TextView[] menuTabs;
    private View[] menuLines;
    
    private ListView[] listViews;
    private ChannelListAdapter[] channelAdapters;
    
    /**
     * pageFilled marks pages whose cache was already consulted; pageRequested marks pages whose
     * fetch is running or has succeeded. Both arrays are created in onViewReady, so selectPage
     * must not run earlier.
     */
    private boolean[] pageFilled;
    private boolean[] pageRequested; 
    
    private ViewPager viewpager;
    
    private void selectPage(int position){
        // The fixed count 3 matches the size of every per-page array built in initView.
        for (int i = 0; i < 3; i++) {
            if(i == position){
                menuTabs[i].setTextColor(Color.BLACK);
                menuLines[i].setVisibility(View.VISIBLE);
            }else{
                menuTabs[i].setTextColor(0xff999999);
                menuLines[i].setVisibility(View.GONE);
            }
        }
        
        if(!pageFilled[position]){
            if(channelManager.isCached(position)){
                switch (position) {
                    case 0:
                        channelAdapters[position].setData(channelManager.typeZeroChannels);
                        break;
                    case 1:
                        channelAdapters[position].setData(channelManager.typeOneChannels);
                        break;
                    case 2:
                        channelAdapters[position].setData(channelManager.typeTwoChannels);
                        break;
                }
                channelAdapters[position].notifyDataSetChanged();
            }
            // Set even when nothing was cached, so the cache is read only on the first selection
            // of a page and later visits keep whatever the adapter holds.
            pageFilled[position] = true;
        }
        
        if(!pageRequested[position]){
            // Set before the task is queued, so selecting the same page again while the fetch runs
            // does not start a second request.
            pageRequested[position] = true;
            //请求数据
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // fetchChannels runs on a pool thread; adapter changes are posted with
                    // runOnUiThread because list adapters must be updated on the UI thread.
                    boolean isSuccess = channelManager.fetchChannels(position);
                    if(isSuccess){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (position) {
                                    case 0:
                                        channelAdapters[position].setData(channelManager.typeZeroChannels);
                                        break;
                                    case 1:
                                        channelAdapters[position].setData(channelManager.typeOneChannels);
                                        break;
                                    case 2:
                                        channelAdapters[position].setData(channelManager.typeTwoChannels);
                                        break;
                                }
                                channelAdapters[position].notifyDataSetChanged();
                            }
                        });
                    }else{
                        // Clearing the flag lets the next selection of this page retry: if the
                        // fetch for page 1 fails, swiping away and back to page 1 queues a new
                        // request.
                        pageRequested[position] = false;
                    }
                }
            });
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.activity_channel_list);
    }
    
    @Override
    public boolean checkIntent(Intent intent) {
        channelType = intent.getIntExtra("type", 0);
        return true;
    }

    @Override
    protected void initView() {
        initToolbar();
        
        menuTabs = new TextView[3];
        menuTabs[0] = (TextView) findViewById(R.id.tv_menu_0);
        menuTabs[1] = (TextView) findViewById(R.id.tv_menu_1);
        menuTabs[2] = (TextView) findViewById(R.id.tv_menu_2);
        
        menuLines = new View[3];
        menuLines[0] = findViewById(R.id.v_menu_line_0);
        menuLines[1] = findViewById(R.id.v_menu_line_1);
        menuLines[2] = findViewById(R.id.v_menu_line_2);
        
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        listViews = new ListView[3];
        channelAdapters = new ChannelListAdapter[3];

        for (int i = 0; i < 3; i++) {
            listViews[i] = new ListView(activity);
            channelAdapters[i] = new ChannelListAdapter(activity, i);
            listViews[i].setAdapter(channelAdapters[i]);
        }

        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            pages.add(listViews[i]);
        }

        MyPagerAdapter adapter = new MyPagerAdapter(pages);
        viewpager.setAdapter(adapter);
        // Only the single-int callback b acts; it forwards the pager position to selectPage, and
        // the other two callbacks are empty.
        viewpager.a(new ViewPager.e() {
            @Override
            public void a(int state) {
            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
                selectPage(position);
            }
        });
    }

    @Override
    public void onViewReady() {
        pageFilled = new boolean[3];
        pageRequested = new boolean[3];
        // Type 0 calls selectPage directly because the pager already shows item 0. Other types
        // only move the pager and leave selectPage to the listener registered in initView.
        if(channelType == 0){
            selectPage(channelType);
        }else{
            viewpager.setCurrentItem(channelType);
        }
    }
    
    @Override
    public void onCleanup() {
        // These lists sit on the shared singleton, so they are dropped here rather than outliving
        // this screen.
        channelManager.typeZeroChannels = null;
        channelManager.typeOneChannels = null;
        channelManager.typeTwoChannels = null;
    }
    
    /**
     * Tab click handlers only move the pager; highlighting and loading follow from the pager
     * listener.
     */
    public void onClickMenu0(View view){
        viewpager.setCurrentItem(0);
    }
    
    public void onClickMenu1(View view){
        viewpager.setCurrentItem(1);
    }
    
    public void onClickMenu2(View view){
        viewpager.setCurrentItem(2);
    }
}
