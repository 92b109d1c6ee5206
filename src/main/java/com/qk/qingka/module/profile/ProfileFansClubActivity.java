/*
 * Shows the viewer's fan-club standing with one anchor, whose uid comes from the launching intent,
 * and offers actions to join the club or buy or renew the dhfan tier. The lifecycle drives
 * loading: onResume (when enableLoadable allows) and onVisitorModeChanged both call onViewReady,
 * which calls loadAsync; fetchData asks LiveRoomManager for the page, and onDataBound fills every
 * view from the resulting LiveFansClubPageBean. Joining the club feeds the server's reply back
 * through the same onDataBound, so the page is rebuilt in place. Help, ranking and privilege
 * buttons open a dialog or web pages keyed by the same anchor uid.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.fansclub.LiveFansClubDhfanPrivilegeAdapter;
import com.qk.live.fansclub.LiveFansClubPrivilegeAdapter;
import com.qk.live.fansclub.LiveFansClubUserAdapter;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityProfileFansClubBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.LiveViewBinder;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.WebRouter;

public class ProfileFansClubActivity extends MyActivity {

    /**
     * Anchor whose fan club is shown; 0 when the intent carries no "anchor_uid" extra, and still
     * used in every request and URL built below.
     */
    public long anchorUid;

    public ActivityProfileFansClubBinding binding;
    /**
     * Most recently bound page; replaced on each onDataBound call, including the one made after
     * joining.
     */
    public LiveFansClubPageBean pageBean;

    public LiveFansClubUserAdapter fansAdapter;
    public LiveFansClubPrivilegeAdapter privilegeAdapter;
    public LiveFansClubDhfanPrivilegeAdapter dhfanPrivilegeAdapter;

    @Override
    public boolean checkIntent(Intent i) {
        // Intent checking never rejects the launch, because true is returned whatever the extra
        // holds.
        anchorUid = i.getLongExtra("anchor_uid", 0L);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are registered before the binding is inflated and handed to initBindingLayout,
        // which assigns the binding field inline.
        registerEvents();
        initBindingLayout(binding = ActivityProfileFansClubBinding.inflate(getLayoutInflater()));
    }

    @Override
    public void initView() {
        showTitleMessage("加入的粉丝团");

        RecyclerUtil.createVerticalLinear(binding.rvFans, true);
        fansAdapter = new LiveFansClubUserAdapter(this);
        binding.rvFans.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int position) {
                // The fans adapter's items are cast to FansBean, so any other item type would fail
                // here; a tap opens that fan's profile by uid.
                ActivityRouter.openProfile(((LiveFansClubPageBean.FansBean) itemData).uid);
            }
        });

        // The privilege lists pass false to createVerticalLinear, whereas the fans list passes
        // true.
        RecyclerUtil.createVerticalLinear(binding.rvPrivilege, false);
        privilegeAdapter = new LiveFansClubPrivilegeAdapter(this);
        binding.rvPrivilege.setAdapter(privilegeAdapter);

        RecyclerUtil.createVerticalLinear(binding.rvDhfanPrivilege, false);
        dhfanPrivilegeAdapter = new LiveFansClubDhfanPrivilegeAdapter(this);
        binding.rvDhfanPrivilege.setAdapter(dhfanPrivilegeAdapter);

        binding.viewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickHelp(view);
            }
        });

        binding.viewSweetRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSweetRank(view);
            }
        });

        binding.viewPrivilegeTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPrivilegeTotal(view);
            }
        });

        binding.viewDhfanPrivilegeTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDhfanPrivilegeTotal(view);
            }
        });

        binding.viewFansClubJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFansClubJoin(view);
            }
        });

        binding.tvDhfanBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDhfanBuy(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume is gated by enableLoadable, which onDataBound pairs with
        // compareAndSetLoadable(false, true) once a page has been bound.
        if (enableLoadable()) {
            onViewReady();
        }
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return LiveRoomManager.getInstance().getFansClubPage(anchorUid);
    }

    @Override
    public void onDataBound(Object data) {
        // Casts whatever fetchData produced; the join flow also calls this directly with its own
        // LiveFansClubPageBean.
        pageBean = (LiveFansClubPageBean) data;

        binding.tvAnchorName.setText(pageBean.anchor_name);
        binding.tvMyName.setText(MyInfo.getProfile().name);

        ImageUtil.loadHeadCircle(binding.ivAnchorHead, pageBean.anchor_head);
        LiveViewBinder.showFansClub(pageBean.fans_club_level, pageBean.dhfan_level, pageBean.fans_name, binding.viewFansClubBadge);

        //粉丝列表
        if (pageBean.fans_list != null && pageBean.fans_list.size() > 0) {
            // The count shown is the size of the returned list; a null or empty list shows 0 and
            // hides the list.
            binding.tvFansCount.setText(Integer.toString(pageBean.fans_list.size()));
            fansAdapter.loadData(pageBean.fans_list);
            binding.rvFans.setVisibility(View.VISIBLE);
        } else {
            binding.tvFansCount.setText(Integer.toString(0));
            binding.rvFans.setVisibility(View.GONE);
        }

        //各级粉丝团特权
        if (pageBean.privilege_list != null) {
            // A null list skips loadData, so the adapter keeps whatever it showed before.
            privilegeAdapter.loadData(pageBean.privilege_list);
        }

        //各级铁粉特权
        if (pageBean.dhfan_privilege_list != null) {
            dhfanPrivilegeAdapter.loadData(pageBean.dhfan_privilege_list);
        }

        binding.tvJoinFansClubDes.setText(pageBean.join_fans_club_des);

        //显示粉丝团值
        if (pageBean.fans_club_level > 0) {
            binding.viewFansClubJoin.setVisibility(View.GONE);
            binding.layoutSweet.setVisibility(View.VISIBLE);
            binding.viewNotJoined.setVisibility(View.GONE);

            binding.tvSweetCur.setText(Integer.toString(pageBean.sweet.cur));
            binding.tvSweetTotal.setText(Integer.toString(pageBean.sweet.total));

            // k1 maps cur/total onto a 208 dp track with integer division, and k2 is the remaining
            // space; e.g. cur 30, total 100 gives k1 62, k2 146; cur 1, total 3 gives 208/3 = 69.
            int k1 = pageBean.sweet.cur * 208 / pageBean.sweet.total;
            int k2 = 208 - k1;

            //色彩渐变棒宽度动态变化
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewSweetProgress.getLayoutParams();
            // Copies the current label params into LinearLayout params so only the margins change
            // below.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(binding.tvSweetCur.getLayoutParams());
            // Below half the track (104 dp), the end piece is hidden, the label sits k1 dp from
            // the left and the bar is k1 + 6 dp wide; for k1 62 that is a 62 dp margin and a 68 dp
            // bar.
            if (k1 < 104) {
                binding.viewSweetProgressEnd.setVisibility(View.GONE);
                layoutParams1.setMargins(ScreenUtil.dp2px(k1), 0, 0, 0);
                layoutParams.width = ScreenUtil.dp2px(k1 + 6);
                binding.viewSweetProgress.setLayoutParams(layoutParams);
            } else {
                // From half onward the bar width is capped at 208 dp when cur exceeds total, and
                // the label is pinned k2 dp from the right; cur 80, total 100 gives a 166 dp bar
                // and a 42 dp right margin.
                int v = k1 > 208 ? 208 : k1;
                binding.viewSweetProgressEnd.setVisibility(View.VISIBLE);
                layoutParams1.setMargins(0, 0, ScreenUtil.dp2px(k2), 0);
                layoutParams.width = ScreenUtil.dp2px(v);
                binding.viewSweetProgress.setLayoutParams(layoutParams);
            }
            binding.tvSweetCur.setLayoutParams(layoutParams1);

            // Shows today's growth as "today_cur/today_total" after a fixed prefix.
            binding.tvSweetToday.setText("今日成长 " + pageBean.sweet.today_cur + "/" + pageBean.sweet.today_total);
        } else {
            binding.viewFansClubJoin.setVisibility(View.VISIBLE);
            binding.layoutSweet.setVisibility(View.GONE);

            binding.viewNotJoined.setVisibility(View.VISIBLE);
        }

        //显示铁粉值
        if (pageBean.dhfan_level > 0) {
            binding.tvDhfanBuy.setText("续费铁粉");
            String content = pageBean.dhfan_des;
            if (!TextUtils.isEmpty(content)) {
                // The description is split at the first "20", and that part onward is coloured
                // purple. If "20" does not occur, the whole description is shown uncoloured.
                int index = content.indexOf("20");

                if (index >= 0) {
                    SpannableString spanName = CommonViewHelper.createColoredText(content.substring(0, index), content.substring(index), getResources().getColor(R.color.purple_text), "");
                    binding.tvDhfanDes.setText(spanName);
                } else {
                    binding.tvDhfanDes.setText(content);
                }
            } else {
                // An empty or null description clears the text rather than leaving an earlier one.
                binding.tvDhfanDes.setText("");
            }
        } else {
            binding.tvDhfanBuy.setText("开通铁粉");
            binding.tvDhfanDes.setText(pageBean.dhfan_des);
        }

        compareAndSetLoadable(false, true);
    }

    @Override
    public void onVisitorModeChanged() {
        super.onVisitorModeChanged();

        // The page is reloaded because its content depends on who is signed in.
        onViewReady();
    }

    public void onClickHelp(View v) {
        // The help text is fixed in code, so changing it needs a new build; the true flag is
        // passed to ConfirmDialog as given.
        new ConfirmDialog(self, true, "帮助", "（1）粉丝团是主播在平台的核心粉丝组织，同时也是主播在平台的人气象征，包含普通粉丝（简称“粉丝”）、尊贵的铁杆粉丝（简称“铁粉”）两种。（2）加入粉丝团，点亮粉丝铭牌，每日通过在直播间送指定免费礼物“天使心”、送任意金币礼物等行为提升与主播之间的甜蜜度。（3）甜蜜度越高，等级越高，解锁的特权越多。（4）开通铁粉，升级特殊粉丝铭牌，加速甜蜜度增长，还有更多豪华特权立即享有。（5）每次使用金币开通或续费铁粉，主播可获得相应额度的积分收益。\n").show();
    }

    public void onClickSweetRank(View v) {
        // The anchor uid is appended as a query string to the path built by HttpManager.buildUrl.
        WebRouter.getInstance().openUrlWithTitle(self, HttpManager.buildUrl("app/fan/fan_intimacy_rank.html") + "?anchor_uid=" + anchorUid, "粉丝亲密度排行");
    }

    public void onClickPrivilegeTotal(View v) {
        // This page and the dhfan one open the same web page, told apart only by from=privilege
        // here versus from=intro.
        WebRouter.getInstance().openUrlWithTitle(self, HttpManager.buildUrl("app/fan/privilege_and_intro.html") + "?anchor_uid=" + anchorUid + "&from=privilege", "粉丝团特权");
    }

    public void onClickDhfanPrivilegeTotal(View v) {
        WebRouter.getInstance().openUrlWithTitle(self, HttpManager.buildUrl("app/fan/privilege_and_intro.html") + "?anchor_uid=" + anchorUid + "&from=intro", "铁粉特权");
    }

    public void onClickFansClubJoin(View v) {
        // The click is logged before the visitor check, so visitors who are stopped are still
        // counted.
        EventLogger.logEvent("click_homepage_fans_join");
        Map<String, String> map = new HashMap<>();
        map.put("from", "加入粉丝团页_加入粉丝团");
        // When the check returns true the join is abandoned; the map tags the check with where the
        // attempt came from.
        if (checkVisitorWithTracking(null, null, null, map)) {
            return;
        }

        //加入粉丝团
        new HttpLoadHelper(this) {

            @Override
            public Object loadData() {
                // The join request is made through getFansClubInfo, and its reply has the same
                // bean type as the page itself.
                return LiveRoomManager.getInstance().getFansClubInfo(anchorUid);
            }

            @Override
            public void loadOK(View v, Object data) {
                BaseBean pageInfoBean = (LiveFansClubPageBean) data;
                // A successful reply rebinds the whole page, which switches the layout to the
                // joined state without a separate reload.
                if (pageInfoBean.isOK()) {
                    ProfileFansClubActivity.this.onDataBound(pageInfoBean);
                } else if (pageInfoBean.getRC() == -7) {
                    ActivityRouter.openCharge("加入粉丝团页_加入粉丝团");
                }
            }
        };
    }

    public void onClickDhfanBuy(View v) {
        EventLogger.logEvent("click_homepage_fans_open");
        Map<String, String> map = new HashMap<>();
        map.put("from", "加入粉丝团页_开通铁粉");
        if (checkVisitorWithTracking(null, null, null, map)) {
            return;
        }

        // Opens the dhfan purchase flow for this anchor, always passing 0L as the second argument.
        ActivityRouter.openDhfanBuy(anchorUid, 0L);
    }

}
