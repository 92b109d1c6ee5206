/*
 * Shows a live room's fan-club page as a dialog. bindPage copies a LiveFansClubPageBean into the
 * views for members, non-members and the room owner. The network actions (join, sign in, collect
 * balls, claim timed task rewards) each replace or patch that bean and then bind again.
 * reloadAndShow fetches the page and either rebinds a visible dialog or shows it; because onCreate
 * binds once its views exist, the created flag keeps binding from happening before the first show.
 * While the dialog shows, a Handler ticks once a second and advances the first unfinished timed
 * task until it becomes claimable.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.fansclub.LiveFansClubDhfanPrivilegeAdapter;
import com.qk.live.fansclub.LiveFansClubPrivilegeAdapter;
import com.qk.live.fansclub.LiveFansClubUserAdapter;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.view.FansClubCircleProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the last fetched page in pageBean. Every view field stays null until onCreate runs, which
 * Android does on the first show, so nothing may bind before that.
 */
public class LiveFansClubDialog extends BaseDialog implements View.OnClickListener {
    private LiveModeView liveModeView;
    private LiveRoomActivity activity;
    private ImageView helpIcon;
    private TextView fansClubNameText;
    private TextView sweetDesText;
    private View sweetRankView;
    private SimpleDraweeView anchorHeadView;
    private View ballTotalView;
    private View ballProgressView;
    private TextView ballTotalText;
    private TextView nameText;
    private View levelView;
    private View sweetValueCurView;
    private View sweetValueWeightView;
    private TextView sweetValueCurText;
    private TextView sweetValueTotalText;
    private TextView sweetTodayText;
    private TextView fansTotalText;
    private View sweetView;
    private TextView sweetEmptyText;
    private ImageView sweetHelpIcon;
    private View joinView;
    private View showGiftView;
    private View privilegeTotalView;
    private View dhfanPrivilegeTotalView;
    private TextView joinText;
    private TextView joinDesText;
    private TextView dhfanBuyText;
    private TextView dhfanBuyDesText;
    private View sweetTaskAllView;
    private View sweetTaskView;
    private TextView ballTensText;
    private TextView ballUnitsText;
    private TextView getBallText;
    private TextView signText;
    private RecyclerView userRecycler;
    private LiveFansClubUserAdapter userAdapter;
    private RecyclerView privilegeRecycler;
    private LiveFansClubPrivilegeAdapter privilegeAdapter;
    private RecyclerView dhfanPrivilegeRecycler;
    private LiveFansClubDhfanPrivilegeAdapter dhfanPrivilegeAdapter;
    private View bottomView;

    /**
     * Last page data from the server. It is null until a load completes, and bindPage does nothing
     * while it is null. The countdown changes its task entries in place, and markTaskRewarded does
     * too.
     */
    private LiveFansClubPageBean pageBean;

    /**
     * When true, a successful join still rebinds the page but skips the follow-up join dialog.
     */
    private boolean suppressJoinPrompt;

    public void setSuppressJoinPrompt(boolean suppress) {
        this.suppressJoinPrompt = suppress;
    }

    private StringResultCallback callback;

    public void setCallback(StringResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the room activity and its mode view, which supply room ids, the owner flag, fan-list
     * updates and gift sending to the handlers below.
     */
    public LiveFansClubDialog(LiveRoomActivity activity, boolean canBack, int theme) {
        super(activity, canBack, theme);
        this.activity = activity;
        liveModeView = activity.modeView;
    }

    /**
     * Looks up every view and wires the adapters and click listeners. It restarts the per-second
     * countdown on each show and stops it on cancel. It then binds any page already loaded and
     * sets created, so later reloads may bind directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        helpIcon = findViewById(R.id.iv_help);
        fansClubNameText = findViewById(R.id.tv_fans_club_name);
        sweetDesText = findViewById(R.id.tv_get_sweet_des);
        sweetRankView = findViewById(R.id.v_sweet_rank);
        anchorHeadView = findViewById(R.id.iv_anchor_head);
        ballTotalView = findViewById(R.id.v_ball_total);
        ballProgressView = findViewById(R.id.v_ball_progress);
        ballTotalText = findViewById(R.id.tv_ball_total);
        nameText = findViewById(R.id.tv_name);
        levelView = findViewById(R.id.v_level_fans_club);
        sweetValueCurView = findViewById(R.id.v_sweet_value_cur);
        sweetValueWeightView = findViewById(R.id.v_sweet_value_weight);
        sweetValueCurText = findViewById(R.id.tv_sweet_value_cur);
        sweetValueTotalText = findViewById(R.id.tv_sweet_value_total);
        sweetTodayText = findViewById(R.id.tv_sweet_value_today);
        fansTotalText = findViewById(R.id.tv_fans_club_total);
        sweetView = findViewById(R.id.v_sweet);
        sweetEmptyText = findViewById(R.id.tv_sweet_empty);
        sweetHelpIcon = findViewById(R.id.iv_sweet_help);
        joinView = findViewById(R.id.v_fans_club_join);
        showGiftView = findViewById(R.id.v_show_gift);
        showGiftView.setOnClickListener(this);
        joinView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
        privilegeTotalView = findViewById(R.id.v_check_privilege_total);
        dhfanPrivilegeTotalView = findViewById(R.id.v_check_dhfan_privilege_total);
        joinText = findViewById(R.id.tv_fans_club_join);
        joinDesText = findViewById(R.id.tv_fans_club_join_des);
        dhfanBuyText = findViewById(R.id.tv_dhfan_buy);
        dhfanBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openDhfanBuy(liveModeView.roomId, liveModeView.roomInfo.id);
            }
        });
        dhfanBuyDesText = findViewById(R.id.tv_dhfan_buy_des);
        sweetTaskAllView = findViewById(R.id.v_sweet_task_all);
        sweetTaskView = findViewById(R.id.v_sweet_task);
        // The seven sign-in slots and four task slots are filled from parallel id arrays, so slot
        // i of each view array matches entry i of the server lists bound later.
        for (int i = 0; i < signSlotCount; i++) {
            signSlotViews[i] = findViewById(signSlotIds[i]);
            signRewardIcons[i] = findViewById(signIconIds[i]);
            signRewardNames[i] = findViewById(signNameIds[i]);
            signCurrentIcons[i] = findViewById(signCurrentIds[i]);
            signStateViews[i] = findViewById(signStateIds[i]);
            signStateIcons[i] = findViewById(signStateIconIds[i]);
        }
        for (int i = 0; i < taskSlotCount; i++) {
            taskProgressBars[i] = findViewById(taskProgressIds[i]);
            taskRewardIcons[i] = findViewById(taskIconIds[i]);
            taskRewardNums[i] = findViewById(taskNumIds[i]);
            taskTimeTexts[i] = findViewById(taskTimeIds[i]);
        }
        ballTensText = findViewById(R.id.tv_ball_tens_digit);
        ballUnitsText = findViewById(R.id.tv_ball_units_digit);
        getBallText = findViewById(R.id.tv_get_ball);
        signText = findViewById(R.id.tv_sign);
        userRecycler = findViewById(R.id.rv_fans_club_user);
        privilegeRecycler = findViewById(R.id.rv_fans_club_privilege);
        dhfanPrivilegeRecycler = findViewById(R.id.rv_fans_club_dhfan_privilege);
        bottomView = findViewById(R.id.v_bottom);

        //Recycler
        RecyclerUtil.createVerticalLinear(userRecycler, true);
        userAdapter = new LiveFansClubUserAdapter(activity);
        userRecycler.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Logs the tap with a 1-based rank, e.g. position 0 is logged as rank 1. A mystery
                // user gets only a toast instead of opening their room, unless that user is the
                // current user.
                LiveFansClubPageBean.FansBean fansBean = (LiveFansClubPageBean.FansBean) data;

                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(fansBean.uid));
                map.put("rank", String.valueOf(position + 1));
                map.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_fans_seat", map);

                if (fansBean.is_mystery) {
                    if (fansBean.uid != UserSession.getUid()) {
                        ToastUtil.show("该用户开通了神秘人特权");
                        return;
                    }
                }
                liveModeView.openRoomWithMsg(fansBean.uid, fansBean.name);
            }
        });
        RecyclerUtil.createVerticalLinear(privilegeRecycler, false);
        privilegeAdapter = new LiveFansClubPrivilegeAdapter(activity);
        privilegeRecycler.setAdapter(privilegeAdapter);
        RecyclerUtil.createVerticalLinear(dhfanPrivilegeRecycler, false);
        dhfanPrivilegeAdapter = new LiveFansClubDhfanPrivilegeAdapter(activity);
        dhfanPrivilegeRecycler.setAdapter(dhfanPrivilegeAdapter);

        //添加点击事件
        helpIcon.setOnClickListener(this);
        sweetRankView.setOnClickListener(this);
        getBallText.setOnClickListener(this);
        signText.setOnClickListener(this);
        // All four task buttons share this listener. bindPage and the countdown set each slot's
        // clickable and enabled flags, and those flags decide whether a tap gets through.
        for (int i = 0; i < taskTimeTexts.length; i++) {
            taskTimeTexts[i].setOnClickListener(this);
        }
        privilegeTotalView.setOnClickListener(this);
        dhfanPrivilegeTotalView.setOnClickListener(this);
        sweetHelpIcon.setOnClickListener(this);
        joinText.setOnClickListener(this);
        dhfanBuyText.setOnClickListener(this);
        //倒计时delay开始
        setOnShowListener(new OnShowListener() {
            // Removing pending ticks before sending one keeps a single once-a-second loop when the
            // dialog is shown again.
            @Override
            public void onShow(DialogInterface dialog) {
                countdownHandler.removeMessages(0);
                countdownHandler.sendEmptyMessage(0);
            }
        });
        //倒计时delay结束
        setOnCancelListener(new OnCancelListener() {
            // Cancelling drops every pending tick. The loop also ends by itself once the dialog is
            // no longer showing.
            @Override
            public void onCancel(DialogInterface dialog) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
        });
        //初始化更新页面
        bindPage();
        // Set only after all views exist. reloadAndShow checks it, so it never binds into a dialog
        // that Android has not created yet.
        created = true;
    }

    private boolean created;
    /**
     * Seven sign-in slots. Each id array below lists them in order and must keep this length,
     * because onCreate indexes all of them with the same i.
     */
    private final int signSlotCount = 7;
    private View[] signSlotViews = new View[signSlotCount];
    private ImageView[] signRewardIcons = new ImageView[signSlotCount];
    private TextView[] signRewardNames = new TextView[signSlotCount];
    private ImageView[] signCurrentIcons = new ImageView[signSlotCount];
    private View[] signStateViews = new View[signSlotCount];
    private ImageView[] signStateIcons = new ImageView[signSlotCount];
    private final int[] signSlotIds = new int[]{
            R.id.v_sign_1, R.id.v_sign_2, R.id.v_sign_3, R.id.v_sign_4, R.id.v_sign_5, R.id.v_sign_6, R.id.v_sign_7
    };
    private final int[] signIconIds = new int[]{
            R.id.iv_sign_icon_1, R.id.iv_sign_icon_2, R.id.iv_sign_icon_3, R.id.iv_sign_icon_4,
            R.id.iv_sign_icon_5, R.id.iv_sign_icon_6, R.id.iv_sign_icon_7
    };
    private final int[] signNameIds = new int[]{
            R.id.tv_sign_name_1, R.id.tv_sign_name_2, R.id.tv_sign_name_3, R.id.tv_sign_name_4,
            R.id.tv_sign_name_5, R.id.tv_sign_name_6, R.id.tv_sign_name_7
    };
    private final int[] signCurrentIds = new int[]{
            R.id.iv_sign_current_1, R.id.iv_sign_current_2, R.id.iv_sign_current_3, R.id.iv_sign_current_4,
            R.id.iv_sign_current_5, R.id.iv_sign_current_6, R.id.iv_sign_current_7
    };
    private final int[] signStateIds = new int[]{
            R.id.v_state_1, R.id.v_state_2, R.id.v_state_3, R.id.v_state_4,
            R.id.v_state_5, R.id.v_state_6, R.id.v_state_7
    };
    private final int[] signStateIconIds = new int[]{
            R.id.iv_sign_state_1, R.id.iv_sign_state_2, R.id.iv_sign_state_3, R.id.iv_sign_state_4,
            R.id.iv_sign_state_5, R.id.iv_sign_state_6, R.id.iv_sign_state_7
    };
    /**
     * Four timed-task slots. Claim types 1 to 4 map to indexes 0 to 3 here.
     */
    private final int taskSlotCount = 4;
    private FansClubCircleProgressBar[] taskProgressBars = new FansClubCircleProgressBar[taskSlotCount];
    private ImageView[] taskRewardIcons = new ImageView[taskSlotCount];
    private TextView[] taskRewardNums = new TextView[taskSlotCount];
    private TextView[] taskTimeTexts = new TextView[taskSlotCount];
    private final int[] taskProgressIds = new int[]{
            R.id.pb_sweet_task_0, R.id.pb_sweet_task_1, R.id.pb_sweet_task_2, R.id.pb_sweet_task_3
    };
    private final int[] taskIconIds = new int[]{
            R.id.iv_sweet_task_icon_0, R.id.iv_sweet_task_icon_1, R.id.iv_sweet_task_icon_2, R.id.iv_sweet_task_icon_3
    };
    private final int[] taskNumIds = new int[]{
            R.id.tv_sweet_task_num_0, R.id.tv_sweet_task_num_1, R.id.tv_sweet_task_num_2, R.id.tv_sweet_task_num_3
    };
    private final int[] taskTimeIds = new int[]{
            R.id.tv_sweet_task_time_0, R.id.tv_sweet_task_time_1, R.id.tv_sweet_task_time_2, R.id.tv_sweet_task_time_3
    };

    /**
     * Copies pageBean into the views and also pushes follow state, the fan list and the dhfan
     * level to the room view. It needs onCreate to have run, because it dereferences every view
     * field. Members (fans_club_level above zero) get the sweetness, sign-in and task sections,
     * and others get the join block. The owner's own room hides the task area and the bottom bar.
     */
    public final void bindPage() {
        if (pageBean != null) {
            // Follow state comes from membership: any level above zero counts as joined.
            liveModeView.followHost(false, pageBean.fans_club_level > 0);
            if (pageBean.fans_list != null) {
                liveModeView.setFansList(pageBean.fans_list);
            }
            fansClubNameText.setText(pageBean.anchor_name);
            nameText.setText(UserSession.getName());
            ballTotalText.setText(pageBean.anchor_cur_ball + "/" + pageBean.anchor_total_ball);
            // Scales the anchor's ball count to a bar at most 54 dp wide using integer math, e.g.
            // 30 of 60 balls gives 27 dp. Counts above the total are capped at 54 dp.
            int width = pageBean.anchor_cur_ball * 54 / pageBean.anchor_total_ball;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ballProgressView.getLayoutParams();
            params.width = ScreenUtil.dp2px(width > 54 ? 54 : width);
            ballProgressView.setLayoutParams(params);
            ImageUtil.loadHeadCircle(anchorHeadView, pageBean.anchor_head);
            LiveViewBinder.showFansClub(pageBean.fans_club_level, pageBean.dhfan_level, pageBean.fans_name, levelView);
            // The fan count shown is the size of the returned list. The list view is hidden when
            // the list is empty or missing.
            if (pageBean.fans_list != null && pageBean.fans_list.size() > 0) {
                fansTotalText.setText(Integer.toString(pageBean.fans_list.size()));
                userAdapter.loadData(pageBean.fans_list);
                userRecycler.setVisibility(View.VISIBLE);
            } else {
                fansTotalText.setText(Integer.toString(0));
                userRecycler.setVisibility(View.GONE);
            }
            sweetDesText.setText(pageBean.sweet_des);
            // Privilege lists are reloaded only when present, so a missing list leaves the
            // previous rows in place.
            if (pageBean.privilege_list != null) {
                privilegeAdapter.loadData(pageBean.privilege_list);
            }
            if (pageBean.dhfan_privilege_list != null) {
                dhfanPrivilegeAdapter.loadData(pageBean.dhfan_privilege_list);
            }
            joinDesText.setText(pageBean.join_fans_club_des);
            // Member branch. It reads pageBean.sweet with no null check, so member pages need that
            // field present.
            if (pageBean.fans_club_level > 0) {
                joinView.setVisibility(View.GONE);
                showGiftView.setVisibility(View.VISIBLE);
                sweetView.setVisibility(View.VISIBLE);
                sweetEmptyText.setVisibility(View.GONE);
                sweetTaskView.setVisibility(View.VISIBLE);
                sweetValueCurText.setText(Integer.toString(pageBean.sweet.cur));
                sweetValueTotalText.setText(Integer.toString(pageBean.sweet.total));
                // The sweetness bar spans 208 dp, and cur is the filled width in dp, e.g. 50 of
                // 300 gives 34.
                int widthValue = 208;
                int cur = pageBean.sweet.cur * widthValue / pageBean.sweet.total;
                int rightMargin = widthValue - cur;
                rightMargin = ScreenUtil.dp2px(rightMargin);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sweetValueCurView.getLayoutParams();
                // A new LinearLayout params object is copied from the label's current params, so
                // the margins set below replace margins from earlier binds.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(sweetValueCurText.getLayoutParams());

                // Below half the bar (104 dp) the value label follows the fill from the left, and
                // the fill is widened by 6 dp; cur 34 gives a 34 dp left margin and a 40 dp fill.
                // From half onward the weight view shows, the label is pinned by a right margin of
                // 208 minus cur, and the fill is capped at 208 dp; 150 of 300 gives a 104 dp fill
                // and a 104 dp right margin.
                if (cur < 104) {
                    sweetValueWeightView.setVisibility(View.GONE);
                    layoutParams2.setMargins(ScreenUtil.dp2px(cur), 0, 0, 0);
                    layoutParams1.width = ScreenUtil.dp2px(cur + 6);
                    sweetValueCurView.setLayoutParams(layoutParams1);
                } else {
                    int valueWidth = cur > 208 ? 208 : cur;
                    sweetValueWeightView.setVisibility(View.VISIBLE);
                    layoutParams2.setMargins(0, 0, rightMargin, 0);
                    layoutParams1.width = ScreenUtil.dp2px(valueWidth);
                    sweetValueCurView.setLayoutParams(layoutParams1);
                }
                sweetValueCurText.setLayoutParams(layoutParams2);
                sweetTodayText.setText("今日成长 " + pageBean.sweet.today_cur + "/" + pageBean.sweet.today_total);
                if (pageBean.sweet.sign_reward_list != null) {
                    // Entries are written by index into the seven slots, so the list may hold at
                    // most seven rewards. sign_index is 1-based, e.g. 3 marks slot index 2 as the
                    // current day.
                    for (int i = 0; i < pageBean.sweet.sign_reward_list.size(); i++) {
                        LiveFansClubPageBean.SweetBean.SignRewardBean rewardBean = pageBean.sweet.sign_reward_list.get(i);
                        ImageUtil.loadWithNoImageSized(signRewardIcons[i], rewardBean.reward_url, ScreenUtil.dp2px(8), 1);
                        signRewardNames[i].setText(rewardBean.reward_name + "x" + rewardBean.reward_num);
                        signCurrentIcons[i].setImageResource(
                                (i == pageBean.sweet.sign_index - 1) ? R.drawable.live_bg_fans_club_sweet_current : R.drawable.live_shape_fans_club_sweet_round);
                        // A state of 0 or below hides the overlay. States 1 and 2 pick the signed
                        // and make-up marks, and any other positive value shows the overlay with
                        // no image.
                        signStateViews[i].setVisibility(rewardBean.state > 0 ? View.VISIBLE : View.GONE);
                        if (rewardBean.state == 1) {
                            signStateIcons[i].setImageResource(R.drawable.live_bg_fans_club_sweet_signed);
                        } else if (rewardBean.state == 2) {
                            signStateIcons[i].setImageResource(R.drawable.live_bg_fans_club_sweet_signed_supplement);
                        } else {
                            signStateIcons[i].setImageResource(0);
                        }
                    }
                }
                // The accompany task block shows only when the list exists. Its entries fill at
                // most four slots by index.
                findViewById(R.id.v_sweet_task_accompany).setVisibility(pageBean.sweet.task_reward_list != null ? View.VISIBLE : View.GONE);
                if (pageBean.sweet.task_reward_list != null) {
                    for (int i = 0; i < pageBean.sweet.task_reward_list.size(); i++) {
                        LiveFansClubPageBean.SweetBean.TaskRewardBean taskRewardBean = pageBean.sweet.task_reward_list.get(i);
                        ImageUtil.loadSimple(taskRewardIcons[i], taskRewardBean.reward_url);
                        taskRewardNums[i].setText("x" + taskRewardBean.reward_num);
                        // Progress is in thousandths of total_time, e.g. 90 of 360 seconds gives
                        // 250. time holds the remaining seconds, shown as a countdown.
                        int progress = taskRewardBean.cur_time * 1000 / taskRewardBean.total_time;
                        taskProgressBars[i].setProgress(progress, 1000);
                        int time = taskRewardBean.total_time - taskRewardBean.cur_time;
                        // Clickable is reset first so that only state 1 turns it back on. State 2
                        // is claimed and disabled, and state 1 is claimable. An untouched timer
                        // (cur_time 0) is disabled, and a running one is enabled but not
                        // clickable.
                        taskTimeTexts[i].setClickable(false);
                        if (taskRewardBean.state == 2) {
                            taskTimeTexts[i].setText("已领取");
                            taskTimeTexts[i].setEnabled(false);
                        } else if (taskRewardBean.state == 1) {
                            taskTimeTexts[i].setClickable(true);
                            taskTimeTexts[i].setText("领取");
                            taskTimeTexts[i].setEnabled(true);
                        } else if (taskRewardBean.cur_time == 0) {
                            taskTimeTexts[i].setEnabled(false);
                            taskTimeTexts[i].setText(TimeFormatter.formatCountdown(time));
                        } else {
                            taskTimeTexts[i].setEnabled(true);
                            taskTimeTexts[i].setText(TimeFormatter.formatCountdown(time));
                        }
                    }
                }
                // The ball count is split into two digit labels, e.g. 37 shows 3 and 7. Values of
                // 100 and up put more than one digit in the tens label.
                ballTensText.setText(Integer.toString(pageBean.sweet.cur_ball / 10));
                ballUnitsText.setText(Integer.toString(pageBean.sweet.cur_ball % 10));
                getBallText.setEnabled(pageBean.sweet.can_get_ball);
                // sign_state 0 and 2 show the normal sign label. Other states show the make-up
                // label with its sign_diamond cost. The button is enabled for states up to 1: 0 is
                // an active sign, 1 an active make-up, 2 a disabled sign, and higher values a
                // disabled make-up.
                signText.setBackgroundResource((pageBean.sweet.sign_state == 0 || pageBean.sweet.sign_state == 2) ? R.drawable.live_bg_fans_club_sign : R.drawable.live_bg_fans_club_sign_supplement);
                signText.setText((pageBean.sweet.sign_state == 0 || pageBean.sweet.sign_state == 2) ?
                        "签到" : "补签（" + pageBean.sweet.sign_diamond + "分贝）");
                signText.setEnabled(pageBean.sweet.sign_state <= 1);
            } else {
                // Non-members see the join block and the empty-sweetness note instead of the gift,
                // sweetness and task views.
                joinView.setVisibility(View.VISIBLE);
                showGiftView.setVisibility(View.GONE);
                sweetView.setVisibility(View.GONE);
                sweetEmptyText.setVisibility(View.VISIBLE);
                sweetTaskView.setVisibility(View.GONE);
            }
            // A positive dhfan_level switches the button to renewal and also updates the room
            // view's dhfan level.
            if (pageBean.dhfan_level > 0) {
                dhfanBuyText.setText("续费铁粉");
                liveModeView.updateDhFanLevel(false, pageBean.dhfan_level);
                String text = pageBean.dhfan_des;
                if (!TextUtils.isEmpty(text)) {
                    // Text from the first "20" onward is drawn in the theme color; a description
                    // without "20" is shown uncoloured.
                    int startPosition = text.indexOf("20");
                    if (startPosition >= 0) {
                        SpannableString spannableString = CommonViewHelper.createColoredText(
                                text.substring(0, startPosition), text.substring(startPosition),
                                activity.getResources().getColor(R.color.common_theme_n), "");
                        dhfanBuyDesText.setText(spannableString);
                    } else {
                        dhfanBuyDesText.setText(text);
                    }
                } else {
                    dhfanBuyDesText.setText("");
                }
            } else {
                // With no dhfan level the description is shown as plain text.
                dhfanBuyText.setText("开通铁粉");
                dhfanBuyDesText.setText(pageBean.dhfan_des);
            }
            // The owner's own room gets a 16 dp bottom margin and hides the task area and bottom
            // view. Other viewers get 116 dp with those areas visible.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dhfanPrivilegeTotalView.getLayoutParams();
            if (liveModeView.ownRoom) {
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(16));
                // This hides the empty note even on a non-member page, overriding the branch
                // above.
                sweetEmptyText.setVisibility(View.GONE);
                sweetTaskAllView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else {
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(116));
                sweetTaskAllView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            }
            dhfanPrivilegeTotalView.setLayoutParams(layoutParams);
        }
    }

    //倒计时
    private Handler countdownHandler = new Handler() {
        // Runs once a second while the dialog shows. The next tick is queued before any data is
        // touched, so an exception caught below does not stop the loop. Ticks advance tasks only
        // when sign_state is above zero, and each tick advances just the first task still in state
        // 0. Its cur_time grows by one, and once it reaches total_time the task becomes state 1
        // with a full bar and a claim label. Later tasks wait until earlier ones leave state 0.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // When the dialog is no longer showing, no tick is queued, which ends the loop
                // until the next show.
                if (isShowing()) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    // The task list is walked without a null check once sign_state is above zero.
                    // A missing list throws, and the catch below absorbs it.
                    if (pageBean.sweet != null && pageBean.sweet.sign_state > 0) {
                        for (int i = 0; i < pageBean.sweet.task_reward_list.size(); i++) {
                            LiveFansClubPageBean.SweetBean.TaskRewardBean rewardBean = pageBean.sweet.task_reward_list.get(i);
                            if (rewardBean.state == 0) {
                                rewardBean.cur_time++;
                                int time = rewardBean.total_time - rewardBean.cur_time;
                                taskTimeTexts[i].setEnabled(true);
                                if (rewardBean.cur_time >= rewardBean.total_time) {
                                    taskTimeTexts[i].setClickable(true);
                                    taskTimeTexts[i].setText("领取");
                                    rewardBean.state = 1;
                                    taskProgressBars[i].setProgress(1000, 1000);
                                } else {
                                    taskTimeTexts[i].setClickable(false);
                                    taskTimeTexts[i].setText(TimeFormatter.formatCountdown(time));
                                    int progress = rewardBean.cur_time * 1000 / rewardBean.total_time;
                                    taskProgressBars[i].setProgress(progress, 1000);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Dispatches taps by view id. The rank, join and dhfan buy taps log an event with the room id
     * before acting.
     */
    @Override
    public void onClick(View v1) {
        int id = v1.getId();
        if (id == R.id.iv_help) {
            onClickHelp(v1);
        } else if (id == R.id.v_sweet_rank) {
            EventLogger.logEventWithParam("live_room_click_fans_rank",
                    "room_id", String.valueOf(liveModeView.roomInfo.id));
            onClickSweetRank(v1);
        } else if (id == R.id.iv_sweet_help) {
            onClickSweetHelp(v1);
        } else if (id == R.id.tv_get_ball) {
            onClickGetBall(v1);
        } else if (id == R.id.tv_sign) {
            onClickSign(v1);
        } else if (id == R.id.tv_sweet_task_time_0) {
            onClickSweetTaskTime0(v1);
        } else if (id == R.id.tv_sweet_task_time_1) {
            onClickSweetTaskTime1(v1);
        } else if (id == R.id.tv_sweet_task_time_2) {
            onClickSweetTaskTime2(v1);
        } else if (id == R.id.tv_sweet_task_time_3) {
            onClickSweetTaskTime3(v1);
        } else if (id == R.id.v_check_privilege_total) {
            onClickPrivilegeTotal(v1);
        } else if (id == R.id.v_check_dhfan_privilege_total) {
            onClickDhfanPrivilegeTotal(v1);
        } else if (id == R.id.tv_fans_club_join) {
            EventLogger.logEventWithParam("live_room_click_fans_join",
                    "room_id", String.valueOf(liveModeView.roomInfo.id));
            joinFansClub(v1);
        } else if (id == R.id.tv_dhfan_buy) {
            EventLogger.logEventWithParam("live_room_click_fans_dhfans_open",
                    "room_id", String.valueOf(liveModeView.roomInfo.id));
            onClickDhfanBuy(v1);
        } else if (id == R.id.v_show_gift) {
            // Does nothing until a page has loaded. It dismisses the dialog before sending one fan
            // gift, with fans_gift_id narrowed to int.
            if (pageBean != null) {
                dismiss();
                liveModeView.sendGiftWithCount(1, 0L, (int) pageBean.fans_gift_id);
            }
        }
    }

    /**
     * Fetches the page and stores it only if the room view is still active. A visible dialog is
     * rebound in place. Otherwise the dialog is shown, binding first only when onCreate has
     * already run, because a first show binds inside onCreate.
     */
    public void reloadAndShow() {
        new HttpLoadHelper(activity, !isShowing(), false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getFansClubPage(0L);
            }

            @Override
            public void loadOK(View v, Object data) {
                // Ignores results that arrive after the room view stopped being active.
                if (!liveModeView.checkActive()) {
                    return;
                }
                pageBean = (LiveFansClubPageBean) data;
                if (LiveFansClubDialog.this.isShowing()) {
                    bindPage();
                } else {
                    if (created) {
                        bindPage();
                    }
                    LiveFansClubDialog.this.show();
                }
            }
        };
    }

    /**
     * The activity's tracked visitor check stops visitors before any request is sent. A successful
     * join replaces pageBean and rebinds. Unless suppressJoinPrompt is set, it then shows the join
     * dialog, where picking a gift dismisses this dialog and sends one of that gift. Result code
     * -7 logs an event and opens the recharge page; other failures show nothing here.
     */
    public void joinFansClub(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_加入粉丝团");
        params.put("room_id", "" + liveModeView.roomInfo.id);
        if (activity.checkVisitorWithTracking(view, null, null, params)) {
            return;
        }
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getFansClubInfo(0L);
            }

            @Override
            public void loadOK(View v, Object data) {
                LiveFansClubPageBean pageBeanNew = (LiveFansClubPageBean) data;
                if (pageBeanNew.isOK()) {
                    ToastUtil.show("加入成功");
                    pageBean = pageBeanNew;
                    // Exceptions from binding or from building the prompt are swallowed, so the
                    // success toast stands even if the view update fails.
                    try {
                        bindPage();
                        if (!suppressJoinPrompt) {
                            if (pageBean == null) {
                                return;
                            }
                            LiveDialogs.showJoinFansDialog(activity, pageBean,
                                    new StringResultCallback() {
                                        @Override
                                        public void result(String giftId) {
                                            LiveFansClubDialog.this.dismiss();
                                            // giftId must parse as an int. The parse runs after
                                            // this dialog is already dismissed.
                                            liveModeView.sendGiftWithCount(1, 0L, Integer.parseInt(giftId));
                                        }
                                    }).show();
                        }
                    } catch (Exception ignore) {
                    }
                } else if (pageBeanNew.getRC() == -7) {
                    //跳转充值
                    Map<String, String> params = new HashMap<>();
                    params.put("from", "加入粉丝团");
                    params.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                    EventLogger.logEventWithParams("enter_gold_recharge_page", params);
                    ActivityRouter.openCharge("直播间_加入粉丝团");
                }
            }
        };
    }

    /**
     * Uses the same visitor check as joining, then opens the dhfan purchase page for this room.
     */
    public void onClickDhfanBuy(View v1) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_开通铁粉");
        params.put("room_id", "" + liveModeView.roomInfo.id);
        if (activity.checkVisitorWithTracking(v1, null, null, params)) {
            return;
        }
        ActivityRouter.openDhfanBuy(liveModeView.roomId, liveModeView.roomInfo.id);
    }

    /**
     * Opens the privilege page with from=intro for this anchor. onClickPrivilegeTotal opens the
     * same page with from=privilege.
     */
    public void onClickDhfanPrivilegeTotal(View v1) {
        String url = CommonHttpManager.encryptParams("app/fan/privilege_and_intro.html");
        CommonJump.jumpToProfile(activity, url + "?anchor_uid=" + liveModeView.roomId + "&from=intro", "铁粉特权");

    }

    /**
     * Makes two requests in sequence. The page is refetched only after the first request reports
     * OK, and loadData returns null otherwise. The result replaces pageBean and is rebound.
     */
    public void onClickGetBall(View v1) {
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                BaseBean bean = LiveRoomManager.getInstance().getBaseBeanInfo(0L);
                if (bean != null && bean.isOK()) {
                    return LiveRoomManager.getInstance().getFansClubPage(0L);
                }
                return null;
            }

            @Override
            public void loadOK(View v, Object data) {
                pageBean = (LiveFansClubPageBean) data;
                bindPage();
            }
        };
    }

    /**
     * Shows a fixed help text in a confirm dialog.
     */
    public void onClickHelp(View v1) {
        new ConfirmDialog(activity, true, "帮助",
                "（1）粉丝团是主播在平台的核心粉丝组织，同时也是主播在平台的人气象征，包含普通粉丝（简称“粉丝”）、尊贵的铁杆粉丝（简称“铁粉”）两种。（2）加入粉丝团，点亮粉丝铭牌，每日通过在直播间送指定免费礼物“天使心”、送任意金币礼物等行为提升与主播之间的甜蜜度。（3）甜蜜度越高，等级越高，解锁的特权越多。（4）开通铁粉，升级特殊粉丝铭牌，加速甜蜜度增长，还有更多豪华特权立即享有。（5）每次使用金币开通或续费铁粉，主播可获得相应额度的积分收益。\n"
        ).show();
    }

    public void onClickPrivilegeTotal(View v1) {
        String url = CommonHttpManager.encryptParams("app/fan/privilege_and_intro.html");
        CommonJump.jumpToProfile(activity, url + "?anchor_uid=" + liveModeView.roomId + "&from=privilege",
                "粉丝团特权");
    }

    /**
     * Sends the sign request and rebinds with the returned page. The event type is read from the
     * old page before it is replaced: 2 when its sign_state was 1, otherwise 1.
     */
    public void onClickSign(View v1) {
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getFansClubDetail(0L);
            }

            @Override
            public void loadOK(View v, Object data) {
                if (pageBean != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", (pageBean.sweet.sign_state == 0 || pageBean.sweet.sign_state != 1) ? "1" : "2");
                    params.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_fans_sign_in_btn", params);
                }
                pageBean = (LiveFansClubPageBean) data;
                bindPage();
            }
        };
    }

    public void onClickSweetHelp(View v1) {
        CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/fan/sweet_intro.html"),
                "甜蜜度任务介绍");
    }

    /**
     * Opens the intimacy ranking page for this room's anchor id.
     */
    public void onClickSweetRank(View v1) {
        CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/fan/fan_intimacy_rank.html") +
                        "?anchor_uid=" + liveModeView.roomId,
                "粉丝亲密度排行");
    }

    /**
     * Task buttons 0 to 3 claim types 1 to 4.
     */
    public void onClickSweetTaskTime0(View v1) {
        claimSweetReward(1);
    }

    public void onClickSweetTaskTime1(View v1) {
        claimSweetReward(2);
    }

    public void onClickSweetTaskTime2(View v1) {
        claimSweetReward(3);
    }

    public void onClickSweetTaskTime3(View v1) {
        claimSweetReward(4);
    }

    /**
     * Logs the claim, then requests it by type. On success only this slot is marked claimed
     * locally. On failure the whole page is refetched and rebound, so the slot shows the server's
     * state.
     */
    public final void claimSweetReward(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("room_id", String.valueOf(liveModeView.roomInfo.id));
        EventLogger.logEventWithParams("live_room_click_fans_listen_reward_btn", params);
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getBaseBeanByType(0L, type);
            }

            @Override
            public void loadOK(View v, Object data) {
                BaseBean bean = (BaseBean) data;
                if (bean.isOK()) {
                    markTaskRewarded(type);
                } else {
                    new HttpLoadHelper(activity) {
                        @Override
                        public Object loadData() {
                            return LiveRoomManager.getInstance().getFansClubPage(0L);
                        }

                        @Override
                        public void loadOK(View v, Object data) {
                            pageBean = (LiveFansClubPageBean) data;
                            bindPage();
                        }
                    };
                }
            }
        };
    }

    /**
     * Maps types 1 to 4 onto slots 0 to 3 and clamps anything outside, e.g. type 0 gives slot 0
     * and type 6 gives slot 3. Setting state 2 on the bean stops the countdown from touching this
     * task again, because it only advances tasks in state 0.
     */
    public final void markTaskRewarded(int type) {
        int index = type - 1;
        index = index < 0 ? 0 : index > 3 ? 3 : index;
        taskTimeTexts[index].setClickable(false);
        taskTimeTexts[index].setEnabled(false);
        taskTimeTexts[index].setText("已领取");
        pageBean.sweet.task_reward_list.get(index).state = 2;
    }

}
