/*
 * Builds a swipeable intro of five pages, each with its title and image, plus a row of dots below
 * the pager. The start button on the last page sends the user to MainActivity or HomeActivity
 * depending on login, then finishes. showPoint marks the dot whose index it receives; it runs for
 * page 0 at setup and again from the pager callback.
 */
package com.qk.qingka.module.main;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.view.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;
import unnamed.DimenUtil;
import unnamed.IntroPagerAdapter;
import unnamed.LifecycleTracker;

public class VersionIntroActivity extends MyActivity {
    /**
     * Parallel by index with introImages; the loop runs over introTitles.length, so introImages
     * needs at least as many entries.
     */
    private final String[] introTitles = new String[]{
            "知识付费时代", "海量课程，精品无限",
            "分享赚钱，传递知识", "关注动态，听你想说",
            "语音直播，互动不停"
    };
    private final int[] introImages = new int[]{
            R.drawable.ic_intro_1, R.drawable.ic_intro_2,
            R.drawable.ic_intro_3, R.drawable.ic_intro_4,
            R.drawable.ic_intro_5
    };
    private List<View> dots;

    @Override
    public void exitActivity(boolean slide) {
    }

    @Override
    protected void applyExitAnimation() {
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onInitData() {
        LinearLayout v_point = (LinearLayout) findViewById(R.id.v_point);
        dots = new ArrayList<>();
        List<View> list = new ArrayList<>();
        for (int i = 0; i < introTitles.length; i++) {
            View view = View.inflate(context, R.layout.page_intro, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(introTitles[i]);
            // Only the first page shows the version label.
            if (i == 0) {
                TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
                tv_version.setText("全新3.0版本");
                tv_version.setVisibility(View.VISIBLE);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            ImageUtil.loadResource(iv, introImages[i]);
            // Only the last page keeps its start button; every earlier page hides it.
            if (i == introTitles.length - 1) {
                View v_start = view.findViewById(R.id.v_start);
                v_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same routing as the launcher's releaseOnce, without the playing check or
                        // deep-link data.
                        if (LifecycleTracker.isLoggedIn()) {
                            startActivity(new Intent(context, MainActivity.class));
                        } else {
                            Constants.setLastAccount("");
                            startActivity(new Intent(context, HomeActivity.class));
                        }
                        finish();
                    }
                });
            } else {
                view.findViewById(R.id.v_start).setVisibility(View.GONE);
            }
            // One 8 dp dot per page, in page order, so the dot index equals the page index. Each
            // dot gets an 8 dp right margin except the last, which leaves no trailing gap.
            View v = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dp(8), DimenUtil.dp(8));
            if (i < introTitles.length - 1) {
                lp.rightMargin = DimenUtil.dp(8);
            }
            dots.add(v);
            v_point.addView(v, lp);
            list.add(view);
        }
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new IntroPagerAdapter(list));
        // Of the three overrides, only the one named b does anything: it passes its int to
        // showPoint.
        mViewPager.a(new ViewPager.e() {
            @Override
            public void a(int i, float v, int i2) {
            }

            @Override
            public void b(int i) {
                showPoint(i);
            }

            @Override
            public void a(int i) {
            }
        });
        // The dots have no background until showPoint runs, so page 0 is marked here at setup.
        showPoint(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        initContent(R.layout.activity_version_intro);
    }

    private void showPoint(int thisIndex) {
        // Exactly the dot at thisIndex gets the selected drawable and all others the normal one;
        // an index outside 0 to 4 leaves every dot normal.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == thisIndex ? R.drawable.shape_version_intro_point_s : R.drawable.shape_version_intro_point_n);
        }
    }
}
