/*
 * Hosts two ProgramManageFragmentKotlin pages for the current user's uid in a ViewPager, titled as
 * programs and albums. It also shows a top-right draft-box button whose label carries the draft
 * count. checkIntent stores the requested tab from the tabIndex extra, and initView builds the
 * pages and then selects that tab on menuView. Page changes and the back and draft buttons each
 * log an event.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.qingka.R;
import com.qk.qingka.audio.audiotool.RadioProgramDraftActivity;
import com.qk.qingka.databinding.ActivityMyWorksBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ColorCache;
import unnamed.EventLogger;
import unnamed.StringConstants;

public class MyWorksActivity extends MyActivity {

    public int tabIndex;
    public ActivityMyWorksBinding binding;
    public List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra yields 0, the program tab; returning true accepts every intent.
        tabIndex = intent.getIntExtra("tabIndex", 0);
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // Counted once when initView runs: 2 drafts give a label of 草稿箱(2), while zero gives plain
        // 草稿箱.
        int draftCount = RadioProgramDraftActivity.countDrafts(self);
        if (draftCount > 0) {
            showTitleWithData("我的作品","草稿箱(" + draftCount + ")");
        } else {
            showTitleWithData("我的作品","草稿箱");
        }
        setTitleMode(ColorCache.getCachedColor(R.color.main_bg_color));
        // Order matters: index 0 must stay the program page and index 1 the album page, to match
        // the tab titles and the page-selected logging.
        fragments.add(ProgramManageFragmentKotlin.Companion.newInstance(MyInfo.getUid(),false, true));
        fragments.add(ProgramManageFragmentKotlin.Companion.newInstance(MyInfo.getUid(), true, true));
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        binding.menuView.setTabTitles(Arrays.asList("节目","专辑"));
        binding.menuView.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i==0) {
                    EventLogger.logEvent("myworks_click_program_list");
                } else {
                    EventLogger.logEvent("myworks_click_album_list");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after setViewPager so the selection applies to the attached pager; the stored
        // tabIndex is passed as is.
        binding.menuView.setSelectPosition(tabIndex);
    }

    @Override
    public void onClickBack(boolean isFinish) {
        EventLogger.logEvent("myworks_click_back_btn");
        super.onClickBack(isFinish);
    }

    @Override
    public void onClickTopRight(View view) {
        super.onClickTopRight(view);
        EventLogger.logEvent("myworks_click_draft_btn");
        // Opens the draft list after the parent handler and the event log.
        startActivity(new Intent(this, RadioProgramDraftActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before initBindingLayout; initView reads binding.viewPager and
        // binding.menuView.
        binding = ActivityMyWorksBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StringConstants.text = "9";
    }
}
