/*
 * Shows a swipeable guide of five full-screen images with a row of bar indicators, and the only
 * way out is a tap on the last page. onCreate inflates the binding and sets a transparent status
 * bar with light icons. initView builds one page view and one indicator for each entry in
 * pageImages, hands the pages to a ViewPager, and keeps the indicators in step with the selected
 * page through highlightIndicator. Tapping the last page opens MainActivity or the login screen,
 * depending on MainLogic.isLocationReady(), and then finishes.
 */
package com.qk.qingka.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityVersionIntroBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpManager;
import unnamed.LoginManager;
import unnamed.MainLogic;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;

public class VersionIntroActivity extends MyActivity {


    /**
     * Assigned in onCreate; initView dereferences it, so it must be inflated before initView runs.
     */
    public ActivityVersionIntroBinding binding;

    //顶部图片
    public final int[] headerImages = new int[]{
            R.drawable.img_guide_head,
    };
    //底部图片
    public final int[] footerImage = new int[]{
            R.drawable.big_logo,
    };
    //引导图
    public final int[] pageImages = new int[]{
            R.drawable.new_metaverse_01,
            R.drawable.new_metaverse_02,
            R.drawable.new_metaverse_03,
            R.drawable.new_metaverse_04,
            R.drawable.new_metaverse_05,
    };

    /**
     * Holds one indicator view per page, in page order, so an index into it matches a ViewPager
     * position.
     */
    public List<View> indicators;//指示灯

    /**
     * Empty override, so this callback does nothing on this screen.
     */
    @Override
    public void onClickBack(boolean fromTouch) {

    }

    @Override
    public void playExitAnimation() {
        overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right_out);
    }

    /**
     * Walks every indicator, giving the one at selectedIndex the round drawable and all others the
     * square one; e.g. selectedIndex 2 with five pages makes indicator 2 round and 0, 1, 3 and 4
     * square. An index outside 0..size-1 leaves all of them square. Needs indicators to have been
     * filled by initView first.
     */
    public final void highlightIndicator(int selectedIndex) {
        for (int i = 0; i < indicators.size(); i++) {
            View indicator = this.indicators.get(i);
            int drawableId = (selectedIndex == i ? R.drawable.vi_guide_round : R.drawable.vi_guide_square);
            indicator.setBackgroundResource(drawableId);
        }
    }

    @Override
    public void initView() {
        indicators = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pageImages.length; i++) {
            View view = View.inflate(self, R.layout.view_guide, null);
            view.findViewById(R.id.v_bg).setBackgroundResource(pageImages[i]);

            // Only the final page (index 4 of five) gets a click listener, so the earlier pages
            // can only be swiped.
            if (i == pageImages.length - 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MainLogic.isLocationReady()) {//已经登录
                            startActivity(new Intent(self, MainActivity.class));

                        } else {//没有登录
                            HttpManager.setSessionId("");
                            LoginManager.getInstance().startLoginActivity(self);
                        }
                        // Runs after either branch, removing the guide from the back stack.
                        finish();
                    }
                });
            }


            // 添加指示灯
            View vw = new View(self);
            // Each indicator is an 8dp by 2dp bar with an 8dp left gap, added in page order so
            // indicator i lines up with page i.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtil.dp2px(8), ScreenUtil.dp2px(2));
            params.leftMargin = ScreenUtil.dp2px(8);
            indicators.add(vw);
            binding.indicatorLayout.addView(vw, params);

            views.add(view);
        }


        binding.viewPager.setAdapter(new MyPagerAdapter(views));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                highlightIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so page 0 is
        // highlighted by hand here.
        highlightIndicator(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVersionIntroBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);

        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightStatusBar(this, true);


    }
}
