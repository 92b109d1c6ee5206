package com.qk.qingka.module.live.room;

import android.text.Editable;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;

import java.util.ArrayList;
import java.util.List;
import unnamed.ConfirmDialog;
import unnamed.DebugConfig;
import unnamed.HotlineItem;
import unnamed.BaseDialog2;
import unnamed.LiveManager;
import unnamed.MatchInfo;
import unnamed.PkMatchAdapter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserBadgeBinder;
import unnamed.MyInfo;
import unnamed.WebRouter;

public class LiveModeViewNormal extends LiveModeView {

	private LiveManager roomApi2 = LiveManager.getInstance();
	private TextView coverTitleText, coverSubtitleText;
	private BaseDialog2 pkDialog;
	private MatchInfo countdown;

    /**
     * The lock covers only the loading call and queuing the background task. The dialog itself is
     * built later on the UI thread.
     */
    private synchronized void showPkDialog(final boolean firstSwitch) {
        if (!isViewAlive()) {
            return;
        }

        // The loading indicator stays up until the dialog is shown or the request fails.
        showLoading(null, null, false); //加载动画
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Request 1 loads the current PK settings: open flag, offered modes and durations,
                // and any match in progress. The remaining arguments are unused here and sent as
                // 0.
                final MatchInfo matchInfo = roomApi2.requestPk(1, 0, 0, 0, 0, 0);
                // The view may have gone away while the request ran. In that case nothing is
                // built.
                if (!isViewAlive()) {
                    return;
                }
                // On failure only the loading indicator is removed, and no dialog is shown.
                if (!matchInfo.isSuccess()) {
                    dismissLoadingSafely();
                    return;
                }
                // The fetched state is also stored on the instance. Both refer to the same object
                // as the listeners below, so changes made in the dialog can be seen through
                // countdown.
                countdown = matchInfo;
                runOnUi(new Runnable() {

                    @Override
                    public void run() {

                        // A new dialog is built on every call and replaces the one held in
                        // pkDialog.
                        pkDialog = new BaseDialog2(liveActivity, true, R.layout.dialog_live_pk);
                        pkDialog.prepare();


                        //关闭
                        pkDialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancelling leaves any open state and running match on the server
                                // unchanged.
                                pkDialog.cancel();
                            }
                        });

                        //PK 规则
                        pkDialog.findViewById(R.id.v_rule).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the PK rule page in the in-app web view.
                                WebRouter.getInstance().openUrlWithTitle(liveActivity, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                            }
                        });

                        //取消 下一步
                        coverTitleText = (TextView) pkDialog.findViewById(R.id.tv_left);
                        coverSubtitleText = (TextView) pkDialog.findViewById(R.id.tv_right);

                        //PK开关 + 配置
                        final View configView = pkDialog.findViewById(R.id.v_config);
                        final View pkSwitchView = pkDialog.findViewById(R.id.v_pk_switch);

                        pkDialog.findViewById(R.id.v_pk_switch).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showLoading(null, matchInfo.pkOpen ? "正在关闭..." : "正在开启...", false);
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Request 3 runs when PK is currently open and request 2
                                        // when it is closed, matching the "closing" and "opening"
                                        // loading texts. The local flag and the switch view change
                                        // only after the server reports success, and always on the
                                        // UI thread.
                                        boolean success = roomApi2.requestPk(matchInfo.pkOpen ? 3 : 2, 0, 0, 0, 0, 0).isSuccess();
                                        if (!isViewAlive()) {
                                            return;
                                        }
                                        if (success) {
                                            runOnUi(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The flag is flipped here, not before the request,
                                                    // so a failed request leaves the switch as it was.
                                                    matchInfo.pkOpen = !matchInfo.pkOpen;
                                                    pkSwitchView.setSelected(matchInfo.pkOpen);
                                                    ToastUtil.show(matchInfo.pkOpen ? "PK已开启" : "PK已关闭");
                                                }
                                            });
                                        }
                                        hideLoadingSafely();
                                    }
                                });
                            }
                        });
                        // The switch starts out showing the state the server reported.
                        pkSwitchView.setSelected(matchInfo.pkOpen);

                        //PK 模式
                        final int[] resIds = new int[]{R.drawable.ic_live_pk_num_0, R.drawable.ic_live_pk_num_1,
                                R.drawable.ic_live_pk_num_2, R.drawable.ic_live_pk_num_3, R.drawable.ic_live_pk_num_4,
                                R.drawable.ic_live_pk_num_5, R.drawable.ic_live_pk_num_6, R.drawable.ic_live_pk_num_7,
                                R.drawable.ic_live_pk_num_8, R.drawable.ic_live_pk_num_9,};
                        final List<View> modeViews = new ArrayList<View>();
                        int size = matchInfo.modes.size();
                        // Slot 0 is always present and has no digit images. Slots 1 to 3 are added
                        // only when modes has that many entries. So modeViews.get(i) always
                        // matches modes.get(i), and both the confirm step and the restore step
                        // rely on that pairing.
                        modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_0));
                        if (size > 1) {
                            // The mode number is drawn with the digit images in resIds. The ones
                            // digit always shows; the tens digit shows only from 10 up. For
                            // example, 25 shows "2" and "5", and 5 shows "5" with the tens image
                            // hidden. Only values from 0 to 99 map to valid indexes in resIds.
                            int mode = matchInfo.modes.get(1);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_1_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_1_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_1_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_1_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_1));
                            pkDialog.findViewById(R.id.v_pk_mode_1).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_1_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_1).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_1_blank).setVisibility(View.GONE);
                        }
                        if (size > 2) {
                            int mode = matchInfo.modes.get(2);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_2_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_2_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_2_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_2_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_2));
                            pkDialog.findViewById(R.id.v_pk_mode_2).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_2_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_2).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_2_blank).setVisibility(View.GONE);
                        }
                        if (size > 3) {
                            int mode = matchInfo.modes.get(3);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_3_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_3_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_3_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_3_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_3));
                            pkDialog.findViewById(R.id.v_pk_mode_3).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_3_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_3).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_3_blank).setVisibility(View.GONE);
                        }
                        // Each mode slot acts like a radio button: tapping an unselected one
                        // clears the others. Tapping the selected one does nothing, so one slot
                        // always stays selected.
                        for (int i = 0; i < size; i++) {
                            modeViews.get(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!v.isSelected()) {
                                        for (View view : modeViews) {
                                            view.setSelected(false);
                                        }
                                        v.setSelected(true);
                                    }
                                }
                            });
                        }

                        //PK 时长
                        int durationSize = matchInfo.durations.size();
                        final List<View> durationViews = new ArrayList<View>();
                        // durations.get(0) is read unconditionally, so the server must return at
                        // least one duration. Slots 1 to 3 are shown and added only when that many
                        // durations exist.
                        durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_0));
                        ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_0))
                                .setText(String.valueOf(matchInfo.durations.get(0)) + "分钟");
                        if (durationSize > 1) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_1));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_1))
                                    .setText(String.valueOf(matchInfo.durations.get(1)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_1).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_1).setVisibility(View.GONE);
                        }
                        if (durationSize > 2) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_2));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_2))
                                    .setText(String.valueOf(matchInfo.durations.get(2)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_2).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_2).setVisibility(View.GONE);
                        }
                        if (durationSize > 3) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_3));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_3))
                                    .setText(String.valueOf(matchInfo.durations.get(3)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_3).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_3).setVisibility(View.GONE);
                        }
                        // The duration slots follow the same radio behaviour as the mode slots.
                        for (int i = 0; i < durationViews.size(); i++) {
                            durationViews.get(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!v.isSelected()) {
                                        for (View view : durationViews) {
                                            view.setSelected(false);
                                        }
                                        v.setSelected(true);
                                    }
                                }
                            });
                        }

                        //PK 模式
                        final View matchSelectView = pkDialog.findViewById(R.id.v_pk_match_select);
                        final View matchRandomView = pkDialog.findViewById(R.id.v_pk_match_random);
                        pkDialog.findViewById(R.id.v_pk_match_random_help).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Random matching only draws from anchors who allow PK.
                                ToastUtil.show("在允许接受PK的主播当中随机匹配");
                            }
                        });
                        // Choosing by hand and random matching are mutually exclusive. Tapping one
                        // deselects the other, and tapping the already-selected one does nothing.
                        matchSelectView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!v.isSelected()) {
                                    v.setSelected(true);
                                    matchRandomView.setSelected(false);
                                }
                            }
                        });
                        matchRandomView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!v.isSelected()) {
                                    v.setSelected(true);
                                    matchSelectView.setSelected(false);
                                }
                            }
                        });

                        //PK 选择开启
                        final View matchLayout = pkDialog.findViewById(R.id.v_match);
                        final TextView matchModeText = (TextView) pkDialog.findViewById(R.id.tv_match_mode);
                        final View matchNoView = pkDialog.findViewById(R.id.v_match_no);
                        matchNoView.setVisibility(View.GONE);
                        final View matchListView = pkDialog.findViewById(R.id.v_match_list);
                        matchListView.setVisibility(View.GONE);
                        final ListView matchList = (ListView) pkDialog.findViewById(R.id.lv_list);

                        final EditText searchInput = (EditText) pkDialog.findViewById(R.id.et_search);
                        searchInput.setOnEditorActionListener(new OnEditorActionListener() {

                            @Override
                            public boolean onEditorAction(TextView _v, int actionId, KeyEvent event) {
                                // IME actions arrive with a null KeyEvent. The null check lets the
                                // search action and a hardware Enter key both run the filter.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                    AppUtils.hideViewKeyboard(searchInput);
                                    ((PkMatchAdapter) matchList.getAdapter())
                                            .filter(searchInput.getText().toString());
                                    return true;
                                }
                                return false;
                            }
                        });
                        final View searchClearView = pkDialog.findViewById(R.id.v_search_clean);
                        searchInput.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Emptying the field also resets the filter, so the full list
                                // comes back without pressing search.
                                if (s.length() > 0) {
                                    searchClearView.setVisibility(View.VISIBLE);
                                } else {
                                    searchClearView.setVisibility(View.GONE);
                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                }
                            }
                        });
                        searchClearView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AppUtils.hideViewKeyboard(searchInput);
                                // Clearing the text already triggers the watcher above. Calling
                                // filter(null) directly keeps the reset explicit as well.
                                searchInput.setText("");
                                ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                            }
                        });
                        pkDialog.findViewById(R.id.v_search).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AppUtils.hideViewKeyboard(searchInput);
                                ((PkMatchAdapter) matchList.getAdapter())
                                        .filter(searchInput.getText().toString());
                            }
                        });


                        // Every match panel starts hidden. Which one appears depends on the fetch
                        // result or on a match being restored.
                        final View matchUserLayout = pkDialog.findViewById(R.id.v_match_user);
                        matchUserLayout.setVisibility(View.GONE);
                        final SimpleDraweeView matchUserHead =
                                (SimpleDraweeView) pkDialog.findViewById(R.id.iv_match_user_head);
                        final TextView matchUserNameText = (TextView) pkDialog.findViewById(R.id.tv_match_user_name);
                        final View matchUserSexView = pkDialog.findViewById(R.id.v_match_user_sex);
                        final View matchUserLevelView = pkDialog.findViewById(R.id.v_match_user_level);
                        final View matchWaitView = pkDialog.findViewById(R.id.v_match_wait);
                        final View matchChangeView = pkDialog.findViewById(R.id.v_match_change);
                        matchChangeView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showLoading(null, "正在匹配...", false);
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Request 5 draws another random opponent. On an empty
                                        // result the no-opponent panel replaces the opponent
                                        // panel. This callback hides the loading indicator before
                                        // checking whether the view is still alive.
                                        final MatchInfo mInfo = roomApi2.requestPk(5, 0, 0, 0, 0, 0);
                                        hideLoadingSafely();
                                        if (!isViewAlive()) {
                                            return;
                                        }
                                        if (mInfo.isSuccess()) {
                                            runOnUi(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Only the first returned user is used.
                                                    if (mInfo.users != null && mInfo.users.size() != 0) {
                                                        matchInfo.selectedUser = mInfo.users.get(0);
                                                        ImageUtil.loadSimple(matchUserHead,
                                                                matchInfo.selectedUser.avatar);
                                                        matchUserNameText.setText(matchInfo.selectedUser.name);
                                                        UserBadgeBinder.bindGender(matchInfo.selectedUser.gender,
                                                                matchUserSexView);
                                                        UserBadgeBinder.bindLevel(
                                                                matchInfo.selectedUser.level, matchUserLevelView);
                                                    } else {
                                                        matchNoView.setVisibility(View.VISIBLE);
                                                        matchUserLayout.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });

                        coverTitleText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The left button reads "取消" on the config step and closes the
                                // dialog there. On the match step it reads "上一步" and goes back:
                                // all match panels are hidden and the config labels are restored.
                                if (configView.getVisibility() == View.VISIBLE) {
                                    pkDialog.cancel();
                                } else {
                                    matchNoView.setVisibility(View.GONE);
                                    matchListView.setVisibility(View.GONE);
                                    matchUserLayout.setVisibility(View.GONE);
                                    matchLayout.setVisibility(View.GONE);
                                    coverTitleText.setText("取消");
                                    coverSubtitleText.setText("下一步");
                                    configView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        coverSubtitleText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The right button works as a state machine that follows which
                                // panel is visible. The config panel means "next". The no-opponent
                                // panel only shows a toast. The list panel launches against the
                                // picked user. A held random opponent launches directly. Any other
                                // state fetches opponents again.
                                if (configView.getVisibility() == View.VISIBLE) {
                                    // PK must be switched on before matching. This dialog only
                                    // offers to switch it on with request 2 and then returns. The
                                    // user has to tap "next" again afterwards, so the mode and
                                    // duration checks below run only once pkOpen is true.
                                    if (!matchInfo.pkOpen) {
                                        new ConfirmDialog(liveActivity, true, null,
                                                "这位大侠，先把PK按钮打开再战吧！点击确定按钮，开启PK功能。",
                                                "取消",
                                                "确定",
                                                new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The same open flow as the switch, limited to
                                                        // turning PK on. Loading is hidden whether or not
                                                        // the request succeeds.
                                                        showLoading(null, "正在开启...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                boolean success = roomApi2.requestPk(2, 0, 0, 0, 0, 0)
                                                                        .isSuccess();
                                                                if (!isViewAlive()) {
                                                                    return;
                                                                }
                                                                if (success) {
                                                                    runOnUi(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            matchInfo.pkOpen = true;
                                                                            pkSwitchView.setSelected(matchInfo.pkOpen);
                                                                            ToastUtil.show("PK已开启");
                                                                        }
                                                                    });
                                                                }
                                                                hideLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                        return;
                                    }
                                    //模式
                                    for (int i = 0; i < modeViews.size(); i++) {
                                        if (modeViews.get(i).isSelected()) {
                                            matchInfo.mode = matchInfo.modes.get(i);
                                            break;
                                        }
                                        if (i == modeViews.size() - 1) {
                                            ToastUtil.show("请选择PK模式");
                                            return;
                                        }
                                    }
                                    //时长
                                    for (int i = 0; i < durationViews.size(); i++) {
                                        if (durationViews.get(i).isSelected()) {
                                            matchInfo.duration = matchInfo.durations.get(i);
                                            break;
                                        }
                                        if (i == durationViews.size() - 1) {
                                            ToastUtil.show("请选择PK时长");
                                            return;
                                        }
                                    }
                                    //对象
                                    matchInfo.matchType = matchRandomView.isSelected() ? 2 : 1;

                                    showLoading(null, "请稍候...", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Fetching opponents comes after the config checks.
                                            // The config panel is hidden only when the fetch
                                            // succeeds, so a failed request leaves the user on the
                                            // config step.
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(matchInfo.matchType == 1 ? 4 : 5, 0, 0, 0, 0, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The config panel is hidden first, so the left
                                                        // button's visibility check treats the dialog as
                                                        // being on the match step from now on.
                                                        configView.setVisibility(View.GONE);
                                                        // The summary reads, for example, "您当前选择的是:
                                                        // 20%奖励/10分钟/随机对手". Mode 0 is shown as "无奖励" instead
                                                        // of "0%奖励".
                                                        StringBuffer buffer = new StringBuffer("您当前选择的是: ").append(
                                                                matchInfo.mode == 0 ? "无奖励/" : matchInfo.mode + "%奖励/").append(
                                                                matchInfo.duration + "分钟/").append(
                                                                matchInfo.matchType == 2 ? "随机对手" : "选择对手");
                                                        matchModeText.setText(buffer.toString());
                                                        // The long-press count is registered only in debug
                                                        // builds. It reports the list size only while the
                                                        // list panel is visible.
                                                        if (DebugConfig.isDebug) {
                                                            matchModeText.setOnLongClickListener(new OnLongClickListener() {

                                                                @Override
                                                                public boolean onLongClick(View lv) {
                                                                    if (matchListView.getVisibility() == View.VISIBLE && matchList != null) {
                                                                        ToastUtil.show("PK人数:" + matchList.getCount());
                                                                    }
                                                                    // Returning false leaves the long press unconsumed.
                                                                    return false;
                                                                }
                                                            });
                                                        }

                                                        if (mInfo.users != null && mInfo.users.size() != 0) {
                                                            // In list mode any earlier pick is dropped, so a new
                                                            // opponent has to be chosen from the list before
                                                            // launching. The same holds in the refetch branch
                                                            // further down.
                                                            if (matchInfo.matchType == 1) {
                                                                matchInfo.users = mInfo.users;
                                                                matchInfo.selectedUser = null;
                                                                // The adapter is created once and built with this
                                                                // matchInfo object. Later fetches only clear the
                                                                // filter on the existing adapter.
                                                                if (matchList.getAdapter() == null) {
                                                                    matchList.setAdapter(new PkMatchAdapter(liveActivity, matchInfo));
                                                                } else {
                                                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                                                }
                                                                matchListView.setVisibility(View.VISIBLE);
                                                                searchInput.setText("");
                                                            } else {
                                                                // In random mode the first returned user becomes the
                                                                // opponent, and the "change" button is shown so
                                                                // another random opponent can be drawn.
                                                                matchInfo.selectedUser = mInfo.users.get(0);
                                                                ImageUtil.loadSimple(matchUserHead, matchInfo.selectedUser.avatar);
                                                                matchUserNameText.setText(matchInfo.selectedUser.name);
                                                                UserBadgeBinder.bindGender(matchInfo.selectedUser.gender, matchUserSexView);
                                                                UserBadgeBinder.bindLevel(matchInfo.selectedUser.level, matchUserLevelView);
                                                                matchChangeView.setVisibility(View.VISIBLE);
                                                                matchUserLayout.setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            // An empty or missing user list clears any earlier
                                                            // opponent and shows the no-opponent panel. A tap on
                                                            // the right button in that state only produces a
                                                            // toast.
                                                            matchInfo.selectedUser = null;
                                                            matchNoView.setVisibility(View.VISIBLE);
                                                        }
                                                        matchLayout.setVisibility(View.VISIBLE);
                                                        // On the match step the left button returns to the
                                                        // config step, and the right button launches the PK.
                                                        coverTitleText.setText("上一步");
                                                        coverSubtitleText.setText("发起PK");
                                                    }
                                                });
                                            }
                                        }
                                    });

                                } else if (matchNoView.getVisibility() == View.VISIBLE) {
                                    ToastUtil.show("暂时没有参与PK的主播");
                                } else if (matchListView.getVisibility() == View.VISIBLE) {
                                    // In list mode nothing is sent until an opponent has been
                                    // picked. A user in anchor mode who is not currently live is
                                    // refused before any loading is shown.
                                    if (matchInfo.selectedUser != null) {
                                        if (MyInfo.isAnchorMode() && !isLiving) {
                                            ToastUtil.show("您不是主播，无法发起PK");
                                            return;
                                        }
                                        showLoading(null, "正在发起PK..", false);
                                        ThreadPoolUtil.execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Request 6 sends the opponent's uid together with
                                                // the match type, mode and duration chosen in the
                                                // config step. The trailing argument is always 0
                                                // here.
                                                final MatchInfo mInfo =
                                                        roomApi2.requestPk(6, matchInfo.selectedUser.uid,
                                                                matchInfo.matchType, matchInfo.mode, matchInfo.duration, 0);
                                                dismissLoadingSafely();
                                                if (!isViewAlive()) {
                                                    return;
                                                }

                                                if (mInfo.isSuccess()) {
                                                    // pkId and endTms are kept so the match can be
                                                    // recognised as running when the dialog is opened
                                                    // again.
                                                    matchInfo.pkId = mInfo.pkId;
                                                    matchInfo.endTms = mInfo.endTms;
                                                    // The opponent is copied to a local first because
                                                    // selectedUser is cleared on the next line, and the
                                                    // UI runnable below still needs the opponent's
                                                    // avatar, name, gender and level. Clearing it means
                                                    // a second tap on the right button cannot send the
                                                    // same invitation again.
                                                    final HotlineItem user = matchInfo.selectedUser;
                                                    matchInfo.selectedUser = null;
                                                    runOnUi(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            matchListView.setVisibility(View.GONE);
                                                            matchWaitView.setVisibility(View.VISIBLE);
                                                            matchChangeView.setVisibility(View.GONE);
                                                            ImageUtil.loadSimple(matchUserHead,
                                                                    user.avatar);
                                                            matchUserNameText.setText(user.name);
                                                            UserBadgeBinder.bindGender(user.gender,
                                                                    matchUserSexView);
                                                            UserBadgeBinder.bindLevel(user.level,
                                                                    matchUserLevelView);
                                                            matchUserLayout.setVisibility(View.VISIBLE);
                                                            // Once an invitation is out, the left button is
                                                            // emptied and disabled and the right button is
                                                            // hidden. This locks the dialog in the waiting
                                                            // state. The handler then receives message 5.
                                                            coverTitleText.setText("");
                                                            coverTitleText.setEnabled(false);
                                                            coverSubtitleText.setVisibility(View.GONE);
                                                            handler.sendEmptyMessage(5);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.show("请选择PK对手");
                                    }
                                } else if (matchInfo.selectedUser != null) {
                                    showLoading(null, "正在发起PK..", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            // In the random-opponent branch the anchor check runs
                                            // on the background thread after the loading indicator
                                            // is already showing.
                                            if (MyInfo.isAnchorMode() && !isLiving) {
                                                ToastUtil.show("您不是主播，无法发起PK");
                                                return;
                                            }
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(6, matchInfo.selectedUser.uid,
                                                            matchInfo.matchType, matchInfo.mode, matchInfo.duration, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                matchInfo.pkId = mInfo.pkId;
                                                matchInfo.endTms = mInfo.endTms;
                                                matchInfo.selectedUser = null;
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        matchWaitView.setVisibility(View.VISIBLE);
                                                        matchChangeView.setVisibility(View.GONE);
                                                        coverTitleText.setText("");
                                                        coverTitleText.setEnabled(false);
                                                        coverSubtitleText.setVisibility(View.GONE);
                                                        handler.sendEmptyMessage(5);
                                                    }
                                                });

                                            }
                                        }
                                    });
                                } else {
                                    // This branch covers the match step with no panel that gives
                                    // the right button a meaning. It fetches again using the match
                                    // type stored from the config step.
                                    showLoading(null, "请稍候...", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(matchInfo.matchType == 1 ? 4 : 5, 0, 0, 0, 0, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Here, unlike the list branch, any type other than
                                                        // 1 is treated as random, and the single-opponent
                                                        // panel is hidden when a list is shown.
                                                        if (mInfo.users != null && mInfo.users.size() != 0) {
                                                            if (matchInfo.matchType != 1) {
                                                                matchInfo.selectedUser = mInfo.users.get(0);
                                                                ImageUtil.loadSimple(matchUserHead, matchInfo.selectedUser.avatar);
                                                                matchUserNameText.setText(matchInfo.selectedUser.name);
                                                                UserBadgeBinder.bindGender(matchInfo.selectedUser.gender, matchUserSexView);
                                                                UserBadgeBinder.bindLevel(matchInfo.selectedUser.level, matchUserLevelView);
                                                                matchChangeView.setVisibility(View.VISIBLE);
                                                                matchUserLayout.setVisibility(View.VISIBLE);
                                                            } else {
                                                                matchInfo.users = mInfo.users;
                                                                matchInfo.selectedUser = null;
                                                                if (matchList.getAdapter() == null) {
                                                                    matchList.setAdapter(new PkMatchAdapter(liveActivity, matchInfo));
                                                                } else {
                                                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                                                }
                                                                matchListView.setVisibility(View.VISIBLE);
                                                                searchInput.setText("");
                                                                matchUserLayout.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            matchInfo.selectedUser = null;
                                                            matchNoView.setVisibility(View.VISIBLE);
                                                            matchUserLayout.setVisibility(View.GONE);
                                                        }
                                                        coverTitleText.setText("上一步");
                                                        // The labels and visibility are restored because the
                                                        // waiting state may have emptied or hidden them.
                                                        coverTitleText.setVisibility(View.VISIBLE);
                                                        coverSubtitleText.setText("发起PK");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });


                        // A nonzero endTms that is still in the future means a PK is already under
                        // way. In that case the dialog reopens straight into the waiting state,
                        // with the earlier choices re-selected, instead of showing the config
                        // step.
                        if (matchInfo.endTms > 0 && getSysTms() < matchInfo.endTms) {//比赛中
                            for (int i = 0; i < modeViews.size(); i++) {
                                // The stored mode is looked up among the offered modes. If it is
                                // not found, the loop's final pass falls back to slot 0. size
                                // equals modeViews.size() as long as modes has at most four
                                // entries.
                                if (matchInfo.mode == matchInfo.modes.get(i)) {
                                    modeViews.get(i).setSelected(true);
                                    break;
                                }
                                if (i == size - 1) {
                                    modeViews.get(0).setSelected(true);
                                }
                            }

                            if (durationSize > 0) {
                                for (int i = 0; i < durationSize; i++) {
                                    // If the stored duration is not found, the second duration
                                    // slot is selected. So this path expects at least two
                                    // durations.
                                    if (matchInfo.duration == matchInfo.durations.get(i)) {
                                        durationViews.get(i).setSelected(true);
                                        break;
                                    }
                                    if (i == durationSize - 1) {
                                        durationViews.get(1).setSelected(true);
                                    }
                                }
                            } else {
                                durationViews.get(0).setSelected(true);
                            }

                            if (matchInfo.matchType == 2) {
                                matchRandomView.setSelected(true);
                            } else {
                                matchSelectView.setSelected(true);
                            }

                            configView.setVisibility(View.GONE);
                            matchLayout.setVisibility(View.VISIBLE);
                            matchModeText.setText(
                                    new StringBuffer("您当前选择的是: ").append(
                                            matchInfo.mode == 0 ? "无奖励/" : matchInfo.mode + "%奖励/").append(
                                            matchInfo.duration + "分钟/")
                                            .append(matchInfo.matchType == 2 ? "随机对手" : "选择对手").toString());
                            // When a match is restored, the first stored user is shown as the
                            // opponent being waited on.
                            if (matchInfo.users != null && matchInfo.users.size() > 0) {
                                HotlineItem user = matchInfo.users.get(0);
                                ImageUtil.loadSimple(matchUserHead, user.avatar);
                                matchUserNameText.setText(user.name);
                                UserBadgeBinder.bindGender(user.gender, matchUserSexView);
                                UserBadgeBinder.bindLevel(user.level, matchUserLevelView);
                            }

                            matchChangeView.setVisibility(View.GONE);
                            matchWaitView.setVisibility(View.VISIBLE);
                            matchUserLayout.setVisibility(View.VISIBLE);
                            coverTitleText.setText("");
                            coverTitleText.setEnabled(false);
                            coverTitleText.setVisibility(View.VISIBLE);
                            coverSubtitleText.setVisibility(View.GONE);
                            handler.sendEmptyMessage(5);
                        } else {
                            // With no match under way, endTms is reset to 0 so later reopens do
                            // not treat an expired match as running. The defaults are the first
                            // mode, the second duration when one exists, and choosing the opponent
                            // by hand.
                            matchInfo.endTms = 0;
                            modeViews.get(0).setSelected(true);
                            if (durationSize > 1) {
                                durationViews.get(1).setSelected(true);
                            } else {
                                durationViews.get(0).setSelected(true);
                            }
                            matchSelectView.setSelected(true);
                            configView.setVisibility(View.VISIBLE);
                            matchLayout.setVisibility(View.GONE);
                            coverTitleText.setText("取消");
                            coverTitleText.setVisibility(View.VISIBLE);
                            coverSubtitleText.setText("下一步");
                            coverSubtitleText.setVisibility(View.VISIBLE);
                        }

                        // The dialog is shown before the loading indicator is dismissed, so there
                        // is no gap between the two.
                        pkDialog.show();
                        dismissLoadingSafely();
                        // When the dialog is opened as a first switch and PK is still off, the
                        // user is offered to turn it on right away with request 2. The result
                        // updates the same switch view.
                        if (firstSwitch && !matchInfo.pkOpen) {
                            new ConfirmDialog(liveActivity, true, null,
                                    "是否开启直播间PK功能并接受他人PK邀请?",
                                    "取消",
                                    "确定",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading(null, "正在开启...", false);
                                            ThreadPoolUtil.execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    boolean success = roomApi2.requestPk(2, 0, 0, 0, 0, 0).isSuccess();
                                                    if (!isViewAlive()) {
                                                        return;
                                                    }
                                                    if (success) {
                                                        runOnUi(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                matchInfo.pkOpen = true;
                                                                pkSwitchView.setSelected(matchInfo.pkOpen);
                                                                ToastUtil.show("PK已开启");
                                                            }
                                                        });
                                                    }
                                                    hideLoadingSafely();
                                                }
                                            });
                                        }
                                    }, true).show();
                        }
                    }
                });
            }
        });
    }

}
