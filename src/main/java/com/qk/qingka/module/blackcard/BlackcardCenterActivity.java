/*
 * Shows a user's black-card membership and its privileges. fetchData queries a BlackcardInfo for
 * userId, which checkIntent takes from the intent, and stores it in blackcardInfo; onDataBound
 * renders that object and every click handler reads it. A type of 0 is treated as not opened, and
 * 2 shows the expired marker and the renew label. Only type 1 may claim gold or toggle
 * invisibility. Non-members are sent to showBuyDialog, which leads to BlackcardBuyActivity; a
 * successful purchase comes back through onActivityResult and opens the privilege-switch dialog.
 * Updates run on ThreadPoolUtil and post view changes back with runOnUiThread.
 */
package com.qk.qingka.module.blackcard;

import android.app.Activity;
import unnamed.ImageUtil;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.BlackcardBuyActivity;

import unnamed.BlackcardInfo;
import unnamed.BlackcardManager;
import unnamed.BlackcardPrivilege;
import unnamed.ConfirmDialog;
import unnamed.TimeFormatter;
import unnamed.BaseDialog;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;

/**
 * 黑卡中心
 */

public class BlackcardCenterActivity extends MyActivity {
    /**
     * A shared singleton used for the queries and updates on this screen.
     */
    private BlackcardManager manager = BlackcardManager.getInstance();

    /**
     * Holds the last fetched membership data; fetchData sets it and the switch dialog refreshes
     * it. Handlers dereference it, so they assume a fetch has returned a record.
     */
    private BlackcardInfo blackcardInfo;

    /**
     * Set from the uid extra, defaulting to the signed-in user's id, and passed on to
     * BlackcardBuyActivity.
     */
    private long userId;//用户id

    private TextView nameText;
    private TextView endTimeText;
    private TextView endStateText;
    private RelativeLayout privilegeList;

    private TextView goldIntroText;
    private TextView goldNumText;
    private TextView goldDayText;
    private TextView goldGetButton;
    private TextView goldEndTimeText;

    /**
     * These inline switch views mirror the four flags in blackcardInfo; a selected view means the
     * flag is on.
     */
    private View invisibleSwitch;
    private View chatSwitch;
    private View banSwitch;
    private View effectSwitch;
    private TextView buyText;

    /**
     * 弹出开通确认框
     */
    private void showBuyDialog() {
        // A record of type 2 gets the renew label and any other type gets the open label.
        // Confirming reuses onClickBuy, which does not read its View argument.
        ConfirmDialog dialog = new ConfirmDialog(
                activity,
                true,
                "成为黑卡会员即刻尊享特权和黑卡月俸",
                blackcardInfo.type == 2 ? "立即续卡" : "立即开通",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickBuy(null);
                    }
                },
                true);
        dialog.show();
    }

    /**
     * 特权设置弹窗
     */
    private void showSwitchDialog() {
        // A type 0 record has no saved flags, so the dialog starts with invisibility off and chat,
        // ban and effect on. Other types show the stored flags. Tapping a toggle only flips its
        // local selection until OK is pressed.
        boolean notOpened = blackcardInfo.type == 0;

        final Dialog dialog = new BaseDialog(activity, false, R.layout.dialog_blackcard_privilege_switch);

        final View invisibleView = dialog.findViewById(R.id.v_switch_invisible);
        invisibleView.setSelected(notOpened ? false : blackcardInfo.invisibleOn);
        invisibleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });

        final View chatView = dialog.findViewById(R.id.v_switch_chat);
        chatView.setSelected(notOpened ? true : blackcardInfo.chatOn);
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });

        final View banView = dialog.findViewById(R.id.v_switch_ban);
        banView.setSelected(notOpened ? true : blackcardInfo.banOn);
        banView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });

        final View effectView = dialog.findViewById(R.id.v_switch_effect);
        effectView.setSelected(notOpened ? true : blackcardInfo.effectOn);
        effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });

        dialog.findViewById(R.id.v_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showProgressMessage("更新中...");

                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each flag is sent as 1 for on and 2 for off, all four in one call. The
                        // info is queried again whatever the update result, so the screen shows
                        // the refreshed record; the toast appears only if the update succeeded.
                        final boolean flag = BlackcardManager.getInstance().updateSwitches(invisibleView.isSelected() ? 1 : 2, chatView.isSelected() ? 1 : 2, banView.isSelected() ? 1 : 2, effectView.isSelected() ? 1 : 2);
                        final BlackcardInfo info = manager.queryInfo(userId);
                        if (info != null) {
                            blackcardInfo = info;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindData(info);
                                    if (flag) {
                                        ToastUtil.show("已保存设置");
                                    }
                                }
                            });
                        }
                        // Runs even when the second query returns null, so the progress indicator
                        // is cleared on both paths.
                        hideProgress();
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Renders the blackcardInfo field rather than the data argument; fetchData returns that same
     * object.
     */
    @Override
    public void onDataBound(Object data) {
        nameText.setText(blackcardInfo.name);
        //结束时间
        endTimeText.setText(blackcardInfo.endTime > 0 ? "到期时间: " + TimeFormatter.format(blackcardInfo.endTime, "yyyy-MM-dd HH:mm") : "未开通");

        //过期标志
        endStateText.setVisibility(blackcardInfo.type == 2 ? View.VISIBLE : View.GONE);

        //权限列表
        if (privilegeList.getVisibility() != View.VISIBLE && blackcardInfo.privileges != null && blackcardInfo.privileges.size() > 0) {
            // The grid is built only while its container is hidden and there is at least one
            // privilege, and the container is made visible afterwards, so repeated binds do not
            // add duplicate items.
            int total = blackcardInfo.privileges.size();
            int itemWidth = ScreenUtil.screenWidth / 4;
            int itemHeight = ScreenUtil.dp2px(64);
            for (int i = 0; i < total; i++) {
                final BlackcardPrivilege privilege = blackcardInfo.privileges.get(i);
                View view = View.inflate(this, R.layout.item_blackcard_center_privilege, null);
                ImageUtil.loadSimple((SimpleDraweeView) view.findViewById(R.id.iv_icon), privilege.iconUrl);
                ((TextView) view.findViewById(R.id.tv_name)).setText(privilege.name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //权限详情
                        final Dialog dialog = new BaseDialog(activity, true, R.layout.dialog_prompt_blackcard_privilege);
                        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        ((TextView) dialog.findViewById(R.id.tv_title)).setText(privilege.name);
                        ((TextView) dialog.findViewById(R.id.tv_des)).setText(privilege.description);
                        dialog.show();
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                // Items are laid out four per row, each a quarter of the screen wide. Item i = 5
                // goes to row 5 / 4 = 1 and column 5 % 4 = 1, so it sits one item width from the
                // left and one row height plus 10 dp from the top.
                params.topMargin = i / 4 * (itemHeight + ScreenUtil.dp2px(10));
                params.leftMargin = i % 4 * itemWidth;
                privilegeList.addView(view, params);
            }
            privilegeList.setVisibility(View.VISIBLE);
        }

        //月俸文案
        if (TextUtils.isEmpty(blackcardInfo.introText) || blackcardInfo.type == 1) {
            // The intro text is hidden for type 1 or when it is empty; any other type shows it
            // when present.
            goldIntroText.setVisibility(View.GONE);
        } else {
            goldIntroText.setText(blackcardInfo.introText);
            goldIntroText.setVisibility(View.VISIBLE);
        }

        //月俸金币数
        goldNumText.setText("月俸" + blackcardInfo.goldAmount + "金币");

        //月俸发放时间
        goldDayText.setText("（" + TimeFormatter.getMonth(blackcardInfo.goldTime) + "." + TimeFormatter.getDay(blackcardInfo.goldTime) + "）");

        //月俸领取按钮
        switch (blackcardInfo.goldState) {
            case 1:
            case 2:
                // A goldState of 1 or 2 shows the claimed, disabled button; any other value leaves
                // claiming enabled.
                goldGetButton.setText("已领取");
                goldGetButton.setEnabled(false);
                break;
            default:
                goldGetButton.setText("立即领取");
                goldGetButton.setEnabled(true);
                break;
        }

        //月俸到期时间
        goldEndTimeText.setText(TimeFormatter.format(blackcardInfo.goldTime, "yyyy-MM-dd HH:mm") + "前领取，逾期无效");

        //各权限开关
        invisibleSwitch.setSelected(blackcardInfo.invisibleOn);
        chatSwitch.setSelected(blackcardInfo.chatOn);
        banSwitch.setSelected(blackcardInfo.banOn);
        effectSwitch.setSelected(blackcardInfo.effectOn);

        //开通文字
        buyText.setText(TextUtils.isEmpty(blackcardInfo.buyText) ? "立即开通" : blackcardInfo.buyText);
    }

    @Override
    public Object fetchData() {
        // Assigns the field as well as returning it, so handlers read the same object that
        // onDataBound renders. A null result leaves the field null.
        return blackcardInfo = manager.queryInfo(userId);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Always accepts the intent.
        userId = intent.getLongExtra("uid", MyInfo.getUid());
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("黑卡中心");

        nameText = (TextView) findViewById(R.id.tv_name);
        nameText.getPaint().setFakeBoldText(true);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        endStateText = (TextView) findViewById(R.id.tv_end_state);
        privilegeList = (RelativeLayout) findViewById(R.id.v_privilege_list);
        privilegeList.setVisibility(View.GONE);

        goldIntroText = (TextView) findViewById(R.id.tv_gold_intro);

        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
        goldNumText.getPaint().setFakeBoldText(true);

        goldDayText = (TextView) findViewById(R.id.tv_gold_day);

        goldGetButton = (TextView) findViewById(R.id.tv_gold_get);

        goldEndTimeText = (TextView) findViewById(R.id.tv_gold_end_time);

        invisibleSwitch = findViewById(R.id.v_switch_invisible);

        chatSwitch = findViewById(R.id.v_switch_chat);

        banSwitch = findViewById(R.id.v_switch_ban);

        effectSwitch = findViewById(R.id.v_switch_effect);

        buyText = (TextView) findViewById(R.id.tv_buy);
    }

    @Override
    public void onViewReady() {
        load((View) null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, the purchase started in onClickBuy, is handled, and only on
        // RESULT_OK. It opens the switch dialog so a new member can set privileges.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1:
                //特权设置
                showSwitchDialog();
                break;
        }
    }

    /**
     * (续)开通黑卡
     */
    public void onClickBuy(View v) {
        Intent intent = new Intent(activity, BlackcardBuyActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("name", blackcardInfo.name);
        startActivityForResult(intent, 1);
    }

    /**
     * 领取月俸
     */
    public void onClickGet(View v) {
        // Only type 1 may claim; types 0 and 2 get the purchase prompt instead.
        if (blackcardInfo.type != 1) {
            showBuyDialog();
            return;
        }

        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The claim state and the button change only when the claim succeeds; the field
                // write is posted to the UI thread together with the view change.
                if (manager.claimGold())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blackcardInfo.goldState = 1;
                            goldGetButton.setText("已领取");
                            goldGetButton.setEnabled(false);
                        }
                    });
                hideProgress();
            }
        });
    }

    /**
     * 隐身开关
     */
    public void onClickSwitchInvisible(final View v) {
        // Invisibility requires type 1, while the chat, effect and ban switches below accept any
        // type except 0.
        if (blackcardInfo.type != 1) {
            showBuyDialog();
            return;
        }

        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The new value inverts the stored flag, not the view's selection. The other three
                // slots are sent as 0 rather than the 1 or 2 used for on and off.
                final boolean selected = !blackcardInfo.invisibleOn;
                if (manager.updateSwitches(selected ? 1 : 2, 0, 0, 0)) {
                    // The flag is written on the pool thread, and the view follows on the UI
                    // thread only after a successful update.
                    blackcardInfo.invisibleOn = selected;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setSelected(selected);
                        }
                    });
                }
                dismissProgress();
            }
        });
    }

    /**
     * 聊天开关
     */
    public void onClickSwitchChat(final View v) {
        if (blackcardInfo.type == 0) {
            showBuyDialog();
            return;
        }

        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the invisibility switch, with chat in the second slot.
                final boolean selected = !blackcardInfo.chatOn;
                if (manager.updateSwitches(0, selected ? 1 : 2, 0, 0)) {
                    blackcardInfo.chatOn = selected;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setSelected(selected);
                        }
                    });
                }
                dismissProgress();
            }
        });
    }

    /**
     * 特效开关
     */
    public void onClickSwitchEffect(final View v) {
        if (blackcardInfo.type == 0) {
            showBuyDialog();
            return;
        }

        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final boolean selected = !blackcardInfo.effectOn;
                // Effect is sent in the fourth slot; the ban handler below uses the third.
                if (manager.updateSwitches(0, 0, 0, selected ? 1 : 2)) {
                    blackcardInfo.effectOn = selected;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setSelected(selected);
                        }
                    });
                }
                dismissProgress();
            }
        });
    }

    /**
     * 禁言开关
     */
    public void onClickSwitchBan(final View v) {
        if (blackcardInfo.type == 0) {
            showBuyDialog();
            return;
        }

        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final boolean selected = !blackcardInfo.banOn;
                if (manager.updateSwitches(0, 0, selected ? 1 : 2, 0)) {
                    blackcardInfo.banOn = selected;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setSelected(selected);
                        }
                    });
                }
                dismissProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_blackcard_center);
    }
}
