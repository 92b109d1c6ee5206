/*
 * Shows one theme playbill. The theme id, source and optional stats bean come from the intent.
 * fetchData loads the playbill through ContentRepository, and onDataBound fills the header and
 * gives either the special list or the program list to a ThemePlaybillPageAdapter. A collapsing
 * app bar fades the header and swaps the title in as it scrolls. The page registers with
 * ProgramPlayer in onViewReady, unregisters in onCleanup, and refreshes rows when play state
 * changes. The top-right buttons either like the playbill through a vote request that cannot
 * overlap, or open a share dialog carrying stats parameters.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.bean.StatsBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.databinding.ActivityThemePlaybillPageBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdapterBinder;
import unnamed.AppUtils;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ItemMoveListener;
import unnamed.LiveRoomStatus;
import unnamed.ListLoadCallback;
import unnamed.RecyclerUtil;
import unnamed.ReportManager;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;

public class ThemePlaybillPageActivity extends MyActivity implements ListLoadCallback {
    /**
     * Read from the "id" extra, defaulting to 0; used for the fetch and also passed to the adapter
     * for playback jumps.
     */
    public long themeId;
    public ThemePlaybillPageAdapter adapter;
    /**
     * Stays null until onDataBound runs, so the share handler returns early if it is tapped before
     * the data arrives.
     */
    public ThemePlaybillBean themePlaybill;
    public ActivityThemePlaybillPageBinding binding;
    public int source;
    /**
     * Optional, read from the "statesBean" extra; it is forwarded to the adapter only when
     * present.
     */
    public StatsDataBean statsBean;

    @Override
    public void onCleanup() {
        // Undoes the listener registration made in onViewReady, so the player no longer calls back
        // into this page.
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Missing extras give 0 values and a null stats bean; the method always returns true, so
        // no intent is rejected.
        themeId = intent.getLongExtra("id",0);
        source = intent.getIntExtra("source",0);
        statsBean = (StatsDataBean) intent.getSerializableExtra("statesBean");
        return true;
    }

    @Override
    public Object fetchData() {
        // The returned object reaches onDataBound, which casts it to ThemePlaybillBean.
        return ContentRepository.getInstance().getThemePlaybill(themeId);
    }

    @Override
    public void onDataBound(Object data) {
        themePlaybill = (ThemePlaybillBean) data;
        setTitle(themePlaybill.title);
        ImageUtil.loadRounded5(binding.coverImage, themePlaybill.cover);
        binding.textView6.setText(themePlaybill.title);
        binding.textView2.setText(themePlaybill.des);
        // Counts use formatCountWanCeil with a null fallback; refreshLikeState writes the like
        // count on textView4 again.
        binding.textView5.setText(AppUtils.formatCountWanCeil(themePlaybill.play_num, null));
        binding.textView4.setText(AppUtils.formatCountWanCeil(themePlaybill.likeNum, null));
        // The special list takes precedence: program_list is shown only when special_list is null,
        // so an empty but non-null special list gives an empty page.
        if (themePlaybill.special_list != null) {
            adapter.loadData(themePlaybill.special_list);
        } else {
            adapter.loadData(themePlaybill.program_list);
        }
        refreshLikeState();
    }

    /**
     * Redraws everything that depends on isLike and likeNum: the count text, the icon selection,
     * and the button label, text colour and background. It runs after binding and after each
     * successful vote.
     */
    public final void refreshLikeState() {
        binding.textView4.setText(AppUtils.formatCountWanCeil(themePlaybill.likeNum, null));
        findViewById(R.id.ivLikeIcon).setSelected(themePlaybill.isLike);
        // A liked playbill shows the "已喜欢" label in white on a dark background; otherwise "喜欢"
        // appears in black on grey.
        if (themePlaybill.isLike) {
            binding.textView3.setText("已喜欢");
            binding.textView3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.white));
            binding.textView3.setBackgroundResource(R.drawable.bg_black12);
        } else {
            binding.textView3.setText("喜欢");
            binding.textView3.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.black));
            binding.textView3.setBackgroundResource(R.drawable.bg_gray14);
        }
    }

    @Override
    public void initView() {
        setTitleInfoFull("", "主题播单", R.drawable.btn_more, R.drawable.btn_share_w);
        setTitleFlag(false);
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        // The adapter is created here, before the data arrives, so onDataBound can load items into
        // it.
        adapter = new ThemePlaybillPageAdapter(self, 1, themeId,source);
        // The adapter's click handlers read the stats bean when a row is clicked, so it must be
        // set before any click.
        if(statsBean != null){adapter.setStatsBean(statsBean);}
        AdapterBinder.attach(self, adapter);
        binding.recyclerView.setAdapter(adapter);
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Distance over which the header fades; 0 means it has not been measured yet.
            public int collapseOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (collapseOffset == 0) {
                    // The toolbar's height is 0 until it has been laid out, so the computation
                    // waits for a later callback instead of storing a wrong offset.
                    if (binding.toolbar.getHeight() <= 0) return;
                    collapseOffset = ScreenUtil.dp2px(214) - binding.toolbar.getHeight();
                }
                // Gives the percentage of the header still visible. With collapseOffset 500 px and
                // verticalOffset -250, alphaInt is (500-250)*100/500 = 50, so the header alpha is
                // 0.5; at -500 it reaches 0.
                int alphaInt = (collapseOffset - Math.abs(verticalOffset)) * 100 / collapseOffset;
                binding.headerLayout.setAlpha(0.01f * alphaInt);
                // The title view is shown only once the header has fully faded (alphaInt <= 0) and
                // is hidden otherwise; setTitleFlag gets the same condition.
                getTitleView().setAlpha(alphaInt <= 0 ? 1 : 0);
                setTitleFlag(alphaInt<=0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityThemePlaybillPageBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
    }

    @Override
    public void onViewReady() {
        // Starts the fetchData/onDataBound cycle, then registers for player callbacks, which
        // onCleanup removes.
        loadAsync(null);
        ProgramPlayer.getInstance().addUiListener(this);
    }
    @Override
    public void onPageInfoChanged(ProgramPageInfo programPageInfo) {
    }

    @Override
    public void onPlayStateChanged(int type) {
        // The refresh is posted through runOnUiThread, so it runs on the main thread whatever
        // thread delivered the callback.
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types 0 to 3 redraw every row; any other type is ignored.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void onBuyRequired() {

    }

    @Override
    public void onClickBack(boolean callSuper) {
        EventLogger.logEvent("theme_list_detail_click_back_btn");
        super.onClickBack(callSuper);
    }

    @Override
    public void onClickTopRight(View view) {
        onLike(view);
    }

    @Override
    public void onClickTopRight2(View view) {
        EventLogger.logEvent("theme_list_detail_click_share");
        // With no loaded data there is nothing to share, although the click is still logged above.
        if (themePlaybill == null) return;
            //加上统计用的参数
            try
            {
                // Attaches the stats parameters from=2 and content_id=playbill id to the share
                // object. Any exception, such as one from a null share field, is printed and the
                // dialog still opens.
                StatsBean temStatsBean = new StatsBean();
                ArrayList<StatsBean.Param> params = new ArrayList<StatsBean.Param>();

                params.add(new StatsBean.Param("from","2"));
                params.add(new StatsBean.Param("content_id",String.valueOf(themePlaybill.id)));

                temStatsBean.params = params;

                themePlaybill.share.stats = temStatsBean;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        // Opens the share dialog with the value 10 (the same value sent with the like vote) and
        // this playbill's id; the move listener does nothing.
        ShopDialogs.showShareMore(self, null, new ItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }
        }, 10, themePlaybill.id, themePlaybill.share).show();
    }

    /**
     * True while a vote request is in flight; onLike sets it and loadEnd clears it, so repeated
     * taps send no second request.
     */
    public boolean likeInProgress;

    public void onLike(View view) {
        // In restricted live-room mode a dialog is shown instead of liking.
        boolean isLiveRoomMode = LiveRoomStatus.isRestricted();
        if (isLiveRoomMode) {
            LiveRoomStatus.showRestrictedDialog(self);
            return;
        }
        Map<String,String> topInfo = new HashMap<>();
        topInfo.put("from","主题播单页_喜欢");
        // Stops when checkVisitorWithTracking returns true; topInfo carries the from tag for its
        // tracking.
        if (this.checkVisitorWithTracking(null,null,null,topInfo)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // status is the state being requested: "1" when the playbill is not yet liked, "0" when
        // unliking.
        params.put("status", themePlaybill.isLike ? "0" : "1");
        params.put("content_id", "" + themePlaybill.id);
        EventLogger.logEventWithParams("theme_list_detail_click_like", params);
        // The click is logged before this guard, so taps made while a request is pending are still
        // counted.
        if (likeInProgress) return;
        likeInProgress = true;
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                // Sends the opposite of the current isLike; loadOK reads the result as a boolean.
                return ReportManager.getInstance().submitVote(!themePlaybill.isLike, 10, themePlaybill.id);
            }
            @Override
            public void loadOK(View view, Object o) {
                boolean ok = (boolean) o;
                if (ok) {
                    // State changes only when the vote reports success. For example, likeNum 99
                    // with isLike false becomes isLike true and likeNum 100.
                    themePlaybill.isLike = !themePlaybill.isLike;
                    themePlaybill.likeNum += themePlaybill.isLike ? 1 : -1;
                    refreshLikeState();
                }
            }
            @Override
            public void loadEnd(View view, Object o) {
                // The guard is cleared here rather than in loadOK, so a vote that returns false
                // also releases it.
                likeInProgress = false;
            }
        };
    }
}
