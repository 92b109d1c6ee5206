/*
 * Shows the user's honor medals: a header with the medal total, a row of five worn-medal slots,
 * and two three-column grids (achievement medals and activity medals) that a tab menu pages
 * between. initView builds the views and creates both adapters. fetchData loads a HonorMedalInfo
 * into the shared info field, and onDataBound pushes info into the header, the slot row and the
 * adapters. Tapping a worn icon or a grid item opens a medal dialog through showAchvDetail, which
 * reloads the data and calls onDataBound again when the dialog asks for a refresh.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyGridView;
import com.qk.lib.common.view.WrapContentViewPager;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.profile.AchvInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AchievementAdapter;
import unnamed.AudioEffectParam;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;
import unnamed.UserInfoRepository;

public class HonorMedalActivity extends MyActivity {
    /**
     * Latest loaded medal data. fetchData and the refresh in showAchvDetail write it, and
     * onDataBound reads it.
     */
    public HonorMedalInfo info;
    public AchievementAdapter achvAdapter;
    public AchievementAdapter activeAdapter;
    public TextView totalText;
    public LinearLayout icon_container;
    public HorizontalMenuView menuView;
    public WrapContentViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_honor);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        // The assignment matters because onDataBound reads this field, not its data argument.
        return info = UserInfoRepository.getInstance().getHonorMedal();
    }

    @Override
    public void onDataBound(Object data) {
        // Reads info and the views and adapters created in initView, so initView and a successful
        // load must both have happened first.
        totalText.setText("" + info.total);
        // Tab index 0 is the achievement grid and 1 the activity grid, matching the order of
        // titles and pages in initView.
        menuView.setTabPointVisible(0, info.achvPoint);
        menuView.setTabPointVisible(1, info.activePoint);
        // Cleared first because onDataBound runs again after each refresh; without it the slots
        // would pile up.
        icon_container.removeAllViews();
        if (info.curList != null && info.curList.size() > 0) {
            // 最多显示 5 个已佩戴勋章
            for (int i = 0; i < info.curList.size() && i != 5; i++) {
                final SimpleDraweeView imageView = (SimpleDraweeView) View.inflate(self, R.layout.head_gift, null);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(26.0F), ScreenUtil.dp2px(30.0F));
                imageParams.rightMargin = ScreenUtil.dp2px(7.0F);
                final AchvInfo a = info.curList.get(i);
                // 设置图片
                ImageUtil.loadFitCenter(imageView, a.iconUrl);
                // Only real worn medals get a click listener; the plus placeholders added below do
                // nothing when tapped.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAchvDetail(a);
                    }
                });
                icon_container.addView(imageView, imageParams);
            }
            // Pads the row to five slots: with 3 worn medals, 5 - 3 = 2 placeholders are added;
            // with 5 or more, none are added, since the loop above already stopped at five.
            if (info.curList.size() < 5) {
                for (int j = 0; j < 5 - info.curList.size(); j++) {
                    SimpleDraweeView imageView = (SimpleDraweeView) View.inflate(self, R.layout.head_gift, null);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(26.0F), ScreenUtil.dp2px(30.0F));
                    imageParams.rightMargin = ScreenUtil.dp2px(7.0F);
                    ImageUtil.loadResourceImage(imageView, R.drawable.ic_add_circle);
                    icon_container.addView(imageView, imageParams);
                }
            }
        } else {
            // A null or empty worn list gives five placeholders.
            for (int j = 0; j < 5; j++) {
                SimpleDraweeView imageView = (SimpleDraweeView) View.inflate(self, R.layout.head_gift, null);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(26.0F), ScreenUtil.dp2px(30.0F));
                imageParams.rightMargin = ScreenUtil.dp2px(7.0F);
                ImageUtil.loadResourceImage(imageView, R.drawable.ic_add_circle);
                icon_container.addView(imageView, imageParams);
            }
        }
        // Both adapters are refilled from the new lists; each grid's click positions index its
        // adapter's achvList.
        achvAdapter.setItems(info.achvList);
        activeAdapter.setItems(info.activeList);
    }

    @Override
    public void initView() {
        showTitleMessage("荣誉勋章");
        totalText = (TextView) findViewById(R.id.honor_number_text);
        icon_container = (LinearLayout) findViewById(R.id.honor_achieve_icon_list);
        menuView = ((HorizontalMenuView) findViewById(R.id.honor_menu));
        viewPager = ((WrapContentViewPager) findViewById(R.id.honor_view_pager));
        List<View> adapterList = new ArrayList<>();
        List<String> titles = Arrays.asList("成就勋章", "活动勋章");
        // Both grids use the same three columns and selector, and their adapters are kept in
        // fields so onDataBound can fill them later.
        GridView achvGrid = new MyGridView(self);
        achvGrid.setNumColumns(3);
        achvGrid.setSelector(R.color.zise);
        achvGrid.setAdapter(achvAdapter = new AchievementAdapter(self));
        adapterList.add(achvGrid);
        GridView activeGrid = new MyGridView(self);
        activeGrid.setNumColumns(3);
        activeGrid.setSelector(R.color.zise);
        activeGrid.setAdapter(activeAdapter = new AchievementAdapter(self));
        adapterList.add(activeGrid);
        // This page order is what the tab titles and the tab points refer to.
        viewPager.setAdapter(new MyPagerAdapter(adapterList));

        menuView.setTabTitles(titles);
        menuView.setViewPager(viewPager);

        achvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped item by position in the adapter's achvList and logs its
                // state label before opening the dialog.
                EventLogger.logEventWithParam("click_my_medal_item", "state", getStateText(achvAdapter.achvList.get(position).state));
                showAchvDetail(achvAdapter.achvList.get(position));
            }
        });
        activeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventLogger.logEventWithParam("click_my_medal_item", "state", getStateText(activeAdapter.achvList.get(position).state));
                showAchvDetail(activeAdapter.achvList.get(position));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the child index given to the pager equal to the selected page; the call
                // after this listener covers page 0, since no selection event is raised for the
                // first page here.
                viewPager.setMeasuredChildIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setMeasuredChildIndex(0);
    }

    // 弹出勋章对话框，需要刷新时重新加载勋章数据
    public final void showAchvDetail(final AchvInfo a) {
        // The dialog callback's boolean decides whether to reload; without a refresh the screen
        // keeps its current data.
        ShopDialogs.showAchvDialog(self, 1, a, new AudioEffectParam() {
            @Override
            public void onResult(boolean needRefresh) {
                if (needRefresh) {
                    // Runs the same repository call as fetchData; loadOK stores the result in info
                    // before calling onDataBound, since onDataBound reads info rather than its
                    // argument.
                    new HttpLoadHelper(self) {
                        @Override
                        public Object loadData() {
                            return UserInfoRepository.getInstance().getHonorMedal();
                        }

                        @Override
                        public void loadOK(View parentView, Object data) {
                            info = (HonorMedalInfo) data;
                            onDataBound(data);
                        }
                    };
                }
            }
        });
    }

    /**
     * Maps a medal state code to the label logged with click events: codes 0 to 3 each have a
     * label, and any other code gives an empty string.
     */
    public String getStateText(int state) {
        switch (state) {
            case 0:
                return "未激活";
            case 1:
                return "可领取";
            case 2:
                return "可佩戴";
            case 3:
                return "已佩戴";
            default:
                return "";
        }
    }
}
