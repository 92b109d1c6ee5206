/*
 * Shows playbill categories as tabs. onViewReady starts the load, fetchData asks ContentRepository
 * for the sound type list, and showResult turns each type into a tab title and a
 * ThemePlaybillListFragment inside a ViewPager. The intent's type picks the first tab shown, and
 * only that tab's fragment receives the intent's sub_type; the others get -1. The tab label is
 * logged once for the first page and again on each page change.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.databinding.ActivityThemePlaybillListBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.ScreenUtil;

/**
 * Description : 优质播单
 */
public class ThemePlaybillListActivity extends MyActivity {
    public int type;
    public ActivityThemePlaybillListBinding binding;
    public int subType;
    public List<BaseFragment> fragments = new ArrayList<>();
    public ArrayList<SoundTypeBean> soundTypes;
    public StatsDataBean statsData;

    @Override
    public boolean checkIntent(Intent intent) {
        // Missing extras default to 0 for type and sub_type and to null for statsData; the method
        // accepts every intent.
        type = intent.getIntExtra("type", 0);

        subType = intent.getIntExtra("sub_type", 0);

        statsData = (StatsDataBean) intent.getSerializableExtra("statesBean");

        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // 标题
        showTitleMessage("优质播单");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityThemePlaybillListBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return ContentRepository.getInstance().getSoundTypeList();
    }

    @Override
    public void showResult(View view, Object data, boolean cached) {
        closeLoading(null);
        soundTypes = (BaseList) data;

        List<String> mTitles = new ArrayList<>();
        // Stays 0 when no sound type matches; when several match, the last one wins. Example:
        // types 3, 5 and 7 with type 5 give position 1, and only the second fragment gets subType.
        int position = 0;
        for (int i = 0; i < soundTypes.size(); i++) {
            SoundTypeBean soundTypeBean = soundTypes.get(i);
            mTitles.add(soundTypeBean.name);

            if (soundTypeBean.type == type) {
                position = i;
                fragments.add(ThemePlaybillListFragment.newInstance(type, subType, (ArrayList<SoundPlaybillBean>) soundTypeBean.themePlaybillList, statsData));
            } else {
                fragments.add(ThemePlaybillListFragment.newInstance(soundTypeBean.type, -1, (ArrayList<SoundPlaybillBean>) soundTypeBean.themePlaybillList, statsData));
            }
        }

        // Gives each tab label 10dp of padding on the left and right.
        Rect labelParams = new Rect(ScreenUtil.dp2px(10.0F), 0, ScreenUtil.dp2px(10.0F), 0);
        binding.menu.setExpand(false);
        binding.menu.setTitlesAndStyle(mTitles, -6710887, -1, -2, -2,
                -2, -2, labelParams, -10492719, -16723251);
        binding.menu.setViewPager(binding.pager);
        binding.pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        binding.pager.setCurrentItem(position);
        // The page listener is added after setCurrentItem, so the first tab is logged here
        // directly rather than through onPageSelected.
        EventLogger.logEventWithParam("voice_class_list_list_click_nav_first", "label", binding.menu.getTabText(position));
        // 添加页面监听
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                EventLogger.logEventWithParam("voice_class_list_list_click_nav_first", "label", binding.menu.getTabText(position));
            }
        });

    }

}
