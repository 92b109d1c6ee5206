/*
 * Runs the coin purchase of an album or its episodes. It decides whether a program needs buying,
 * loads prices from ContentRepository and sends the order through PayManager. For payType 1,
 * purchase goes straight to the confirm dialog built by openBuyInfoDialog. For payType 2 it first
 * shows openPurchaseOptions, where whole album, this episode or a custom count is picked;
 * openCustomNumDialog feeds a typed count back into that options dialog. The shared fields buyNum,
 * customBuyNum, buyContentId and customMode carry the choice into later dialogs. On success the
 * beans are marked bought, ProgramPlayer is told and callback.onPurchased runs; result code -7
 * opens a recharge page.
 */
package com.qk.qingka.module.program;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.SwitchView;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.SpecialMemberBenefitBean;
import com.qk.qingka.main.account.MyInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.BaseDialog;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LiveBannerManager;
import unnamed.PayManager;
import unnamed.PromptEditDialog;
import unnamed.StringResultCallback;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

/**
 * Holds the purchase state for one album. Both dialogs are created on first use and kept, so later
 * calls reuse the same dialog objects and set their texts and listeners again each time.
 */
public class ProgramPurchase {
    /**
     * The album being bought. purchase and every dialog flow read its fields without a null check,
     * so it must be set before purchase is called.
     */
    public SpecialBean specialBean;

    /**
     * Only the album and the callback are kept. The callback may be null, since every place that
     * invokes it checks for null first.
     */
    public ProgramPurchase(int source, SpecialBean specialBean, PurchaseCallback callback) {
        this.specialBean = specialBean;
        this.callback = callback;
    }

    /**
     * Cancels whichever dialog has been created. The fields are not cleared, so a later flow
     * reuses the same dialog objects.
     */
    public void dismissDialogs() {
        if (infoDialog != null) {
            infoDialog.cancel();
        }
        if (optionsDialog != null) {
            optionsDialog.cancel();
        }
    }

    /**
     * True only when the album is known, the program is paid, the album is not time-free, and the
     * buy flag that matters is still false. For payType 1 that is the album's isBuy; for payType 2
     * it is the program's own. Example: payType 2 with album isBuy true and program isBuy false
     * gives true. Any other payType gives false. programBean is read without a null check once
     * specialBean is non-null.
     */
    public static boolean isPurchaseRequired(SpecialBean specialBean, ProgramBean programBean) {
        return specialBean != null
                && programBean.isPay
                // 全本时间免费时不需要购买
                && !specialBean.isTimeFree
                // 整辑未购买或单节未购买时需要购买
                && ((specialBean.payType == 1 && !specialBean.isBuy) ||
                (specialBean.payType == 2 && !programBean.isBuy));
    }

    // 整专购买
    public BaseDialog optionsDialog;
    // 单节购买
    public BaseDialog infoDialog;
    // 购买集数
    public int buyNum;
    // 自定义购买数量
    public int customBuyNum;
    // 当前购买课程id
    public long buyContentId;
    // 是否点击自定义弹出的定义
    public boolean customMode;
    //购买成功的回调
    public PurchaseCallback callback;

    /**
     * type is 0 after a single episode is bought from the options dialog. It is 1 after a payType
     * 1 album purchase, and 2 after a payType 2 purchase from the confirm dialog.
     */
    public interface PurchaseCallback {
        void onPurchased(int type);
    }

    /**
     * Applies the static check to this instance's album.
     */
    public boolean needsPurchase(ProgramBean programBean) {
        return isPurchaseRequired(specialBean, programBean);
    }

    /**
     * Entry point for a purchase. A null program or the user's own program stops with a toast.
     * Otherwise the album's payType picks the flow, always starting with requestedNum 0, which
     * means no custom count.
     */
    public void purchase(BaseActivity activity, final ProgramBean programBean) {
        if (programBean == null) {
            ToastUtil.show("无节目信息");
            return;
        }

        // The owner of a program can listen to it for free, so the uid is compared with the
        // signed-in user.
        if (programBean.uid == MyInfo.getUid()) {
            ToastUtil.show("自己的节目可以免费收听,无需购买");
            return;
        }

        if (specialBean.payType == 1) {
            openBuyInfoDialog(activity, programBean, 0);
        } else if (specialBean.payType == 2) {
            openPurchaseOptions(activity, programBean, 0);
        } else {
            // Any payType other than 1 or 2 cannot be bought by this flow.
            ToastUtil.show("当前版本不支持，请升级最新版本");
        }
    }

    /**
     * Loads the buy info for this album, program and requestedNum, then fills the reusable
     * infoDialog. requestedNum is 0 on first open and a positive count when coming back from
     * openCustomNumDialog.
     */
    public final void openPurchaseOptions(final BaseActivity activity, final ProgramBean programBean, final int requestedNum) {
        new HttpLoadHelper(activity, "加载中...", false) {
            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getSpecialBuyInfo(specialBean.id, programBean.id, requestedNum);
            }

            @Override
            public void loadOK(View uiView, Object result) {
                final SpecialBuyInfo info = (SpecialBuyInfo) result;
                // The dialog is inflated once; the listeners below are set again on every load, so
                // they bind to the current info and programBean.
                if (infoDialog == null) {
                    infoDialog = new BaseDialog(activity, true, R.layout.dialog_program_buy);
                    infoDialog.initWindow(false, true);
                }
                ((TextView) infoDialog.findViewById(R.id.tv_program_title)).setText(programBean.title);
                final SwitchView sw = (SwitchView) infoDialog.findViewById(R.id.sw);
                // The switch mirrors UserInfoRepository.hasPending, a flag held outside this class
                // and shared by every dialog instance.
                sw.setChecked(UserInfoRepository.getInstance().hasPending);
                sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 参数统计
                        Map<String, String> params = new HashMap<>();
                        try {
                            if (activity instanceof ProgramPageActivity) {
                                params.put("from", "单集播放页_购买");
                                params.put("content_id", programBean.id + "");
                            } else if (activity instanceof SpecialPageActivity) {
                                params.put("from", "专辑页_购买");
                                params.put("content_id", specialBean.id + "");
                            }
                        } catch (Exception e) {
                        }
                        // When the visitor check returns true the click is dropped. The params
                        // record the source screen and the content id.
                        if (activity.checkVisitorWithTracking(view, null, null, params))
                            return;

                        // The switch is disabled while the request runs, so a second tap cannot
                        // send another request. loadEnd enables it again.
                        sw.setClickable(false);
                        new HttpLoadHelper(activity, false) {
                            @Override
                            public Object loadData() {
                                // The request sends the inverse of the checked state, and the
                                // switch is flipped using its checked state.
                                return ContentRepository.getInstance().checkFlag(!sw.isChecked());
                            }

                            @Override
                            public void loadEnd(View uiView, Object ok) {
                                sw.setClickable(true);
                            }

                            @Override
                            public void loadOK(View uiView, Object ok) {
                                // Only a true reply flips the switch, and the shared flag is then
                                // copied from the switch so the two stay equal.
                                if ((Boolean) ok) {
                                    sw.setChecked(!sw.isChecked());
                                    UserInfoRepository.getInstance().hasPending = sw.isChecked();
                                }
                            }
                        };
                    }
                });

                // A positive request is clamped to info.curBuyNum. Example: requested 50 with
                // curBuyNum 30 gives customBuyNum and buyNum 30. Without a request the whole-album
                // default is restored: no custom count, content id 0 and totalBuyNum episodes.
                if (requestedNum > 0) {
                    customBuyNum = requestedNum > info.curBuyNum ? info.curBuyNum : requestedNum;
                    buyNum = customBuyNum;
                } else {
                    customBuyNum = 0;
                    buyContentId = 0;
                    buyNum = info.totalBuyNum;
                }

                // 选项
                final TextView[] tvs = new TextView[3];
                tvs[0] = (TextView) infoDialog.findViewById(R.id.tv_0);
                tvs[1] = (TextView) infoDialog.findViewById(R.id.tv_1);
                tvs[2] = (TextView) infoDialog.findViewById(R.id.tv_2);

                // Whole-album and single-episode prices come from the loaded info. The third
                // option shows a count and price only once a custom count exists.
                tvs[0].setText("整辑购买" + "\n" + info.totalPrice + "金币");
                tvs[1].setText("本节购买" + "\n" + info.singlePrice + "金币");

                // After returning from the custom dialog the custom option starts selected;
                // otherwise whole album does.
                if (customBuyNum > 0) {
                    tvs[2].setText(customBuyNum + "节" + "\n" + info.customPrice + "金币");
                    // 从自定义过来默认选中自定义购买
                    tvs[0].setSelected(false);
                    tvs[1].setSelected(false);
                    tvs[2].setSelected(true);
                } else {
                    tvs[2].setText("自定义");
                    tvs[0].setSelected(true);
                    tvs[1].setSelected(false);
                    tvs[2].setSelected(false);
                }

                // 整辑
                tvs[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the option that is already selected changes nothing. Choosing
                        // whole album sends content id 0 with totalBuyNum.
                        if (!tvs[0].isSelected()) {
                            tvs[0].setSelected(true);
                            tvs[1].setSelected(false);
                            tvs[2].setSelected(false);
                            buyContentId = 0;
                            buyNum = info.totalBuyNum;
                        }
                    }
                });

                // 本节
                tvs[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This episode uses the program's id and a count of 1. This choice is
                        // ordered directly by the buy button, not through openBuyInfoDialog.
                        if (!tvs[1].isSelected()) {
                            tvs[0].setSelected(false);
                            tvs[1].setSelected(true);
                            tvs[2].setSelected(false);
                            buyContentId = programBean.id;
                            buyNum = 1;
                        }
                    }
                });

                // 自定义
                tvs[2].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the other two options, custom reacts even when already selected,
                        // and always reopens the number dialog. buyNum takes customBuyNum, which
                        // stays 0 until a count has been confirmed.
                        tvs[0].setSelected(false);
                        tvs[1].setSelected(false);
                        tvs[2].setSelected(true);
                        buyContentId = programBean.id;
                        buyNum = customBuyNum;

                        openCustomNumDialog(activity, info, programBean);
                    }
                });

                // 购买
                infoDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 参数统计
                        Map<String, String> params = new HashMap<>();
                        try {
                            if (activity instanceof ProgramPageActivity) {
                                params.put("from", "单集播放页_购买");
                                params.put("content_id", programBean.id + "");
                            } else if (activity instanceof SpecialPageActivity) {
                                params.put("from", "专辑页_购买");
                                params.put("content_id", specialBean.id + "");
                            }
                        } catch (Exception e) {
                        }
                        if (activity.checkVisitorWithTracking(view, null, null, params))
                            return;

                        // A single episode is ordered at once with order type 0 and count 1, with
                        // no confirm dialog.
                        if (tvs[1].isSelected()) {
                            new HttpLoadHelper(activity, "正在购买...", false) {
                                @Override
                                public Object loadData() {
                                    // 本节
                                    return PayManager.getInstance().loadPayOrderBean(
                                            0, specialBean.id, programBean.id, 1);
                                }

                                @Override
                                public void loadOK(View uiView, Object result) {
                                    // On success only this program is marked bought, its
                                    // downloadable count goes up by one, the player is told, and
                                    // the callback gets 0.
                                    BaseBean ok = (BaseBean) result;
                                    if (ok.isOK()) {
                                        ToastUtil.show("购买成功");
                                        programBean.isBuy = true;
                                        programBean.downloadable++;
                                        ProgramPlayer.getInstance().onProgramBought(programBean.id);
                                        infoDialog.cancel();
                                        if (callback != null)
                                            callback.onPurchased(0);
                                    } else if (ok.getRC() == -7) {
                                        if (specialBean.type == 0) {
                                            ActivityRouter.openCharge("电台购买");
                                        } else if (specialBean.type == 1) {
                                            ActivityRouter.openCharge("课程购买");
                                        } else if (specialBean.type == 2) {
                                            ActivityRouter.openCharge("有声书购买");
                                        }
                                    }
                                }
                            };
                        } else {
                            // 整辑和自定义购买
                            if (tvs[2].isSelected() && buyNum == 0) {
                                openCustomNumDialog(activity, info, programBean);
                            } else {
                                // Whole album or a custom count closes this dialog and opens the
                                // confirm dialog. customMode tells that dialog whether to show the
                                // custom price fields or the whole-album ones.
                                infoDialog.cancel();
                                customMode = tvs[2].isSelected();
                                // The clamped custom count is passed on, so the
                                // confirm dialog prices the same count. Whole album passes 0.
                                openBuyInfoDialog(activity, programBean, customMode ? customBuyNum : 0);
                            }
                        }
                    }
                });

                // Shown only after the async load has filled every view, so prices never appear
                // empty.
                infoDialog.show();
            }
        };
    }

    /**
     * Prompts for an episode count, with info.curBuyNum passed to the dialog as a "节" label. While
     * typing, input is kept within 0 to curBuyNum. Example: with curBuyNum 20, typing 25 turns the
     * text into 20 and moves the cursor to the end. Text that does not parse as an int is left as
     * it is.
     */
    public final void openCustomNumDialog(final BaseActivity activity, final SpecialBuyInfo info, final ProgramBean programBean) {
        new PromptEditDialog(activity, true, R.layout.dialog_program_buy_custom, true, null,
                info.curBuyNum + "节", "确定", true).setTextChangeListener(new PromptEditDialog.TextChangeCallback() {
            @Override
            public void onTextChanged(EditText editText, String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    int n1 = Integer.parseInt(s);
                    // A negative number clears the field, so no count below zero stays in it.
                    if (n1 < 0) {
                        editText.setText("");
                    } else if (n1 > info.curBuyNum) {
                        editText.setText(Integer.toString(info.curBuyNum));
                        editText.setSelection(editText.length());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).setTextWithConfirm(null, null, "请输入购买的节目数", new StringResultCallback() {
            @Override
            public void result(String s) {
                // Empty input does nothing. A parsed count is stored in both customBuyNum and
                // buyNum, and the options dialog reloads with it so the server prices that count
                // and the clamp runs again. A confirmed 0 reaches openPurchaseOptions as
                // requestedNum 0, which resets to the whole-album default.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    int n1 = Integer.parseInt(s);
                    customBuyNum = n1;
                    buyNum = n1;
                    openPurchaseOptions(activity, programBean, customBuyNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, true).show();
    }

    /**
     * Loads buy info for requestedNum, which is 0 for the whole album or the custom count, and
     * builds the reusable optionsDialog. The dialog is shown only when the reply has a
     * member-benefit bean; otherwise a failure toast appears.
     */
    public final void openBuyInfoDialog(final BaseActivity activity, final ProgramBean programBean, final int requestedNum) {
        new HttpLoadHelper(activity, "加载中...", false) {
            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getSpecialBuyInfo(specialBean.id, programBean.id, requestedNum);
            }

            @Override
            public void loadOK(View uiView, Object result) {
                SpecialBuyInfo specialBuyInfo = (SpecialBuyInfo) result;
                if (specialBuyInfo.specialMemberBenefitBean != null) {

                    if (optionsDialog == null) {
                        optionsDialog = new BaseDialog(activity, true, R.layout.dialog_pay_special);
                        optionsDialog.initWindow();
                    }

                    final SpecialMemberBenefitBean benefitBean = specialBuyInfo.specialMemberBenefitBean;

                    // 整辑
                    TextView tv_title = (TextView) optionsDialog.findViewById(R.id.tv_title);
                    tv_title.setText(specialBean.title);

                    // 优惠信息
                    View rl_discount = optionsDialog.findViewById(R.id.rl_discount);
                    // 原价
                    TextView tv_old_money = (TextView) optionsDialog.findViewById(R.id.tv_old_money);
                    // 优惠价格
                    TextView tv_preferential_price = (TextView) optionsDialog.findViewById(R.id.tv_preferential_price);
                    // 优惠价
                    TextView tv_new_money = (TextView) optionsDialog.findViewById(R.id.tv_new_money);

                    // 只有一种支付方式时不显示
                    if (specialBean.payType == 1) {
                        rl_discount.setVisibility(View.GONE);
                    } else {
                        // 购买节数
                        TextView tvSectionNum = (TextView) optionsDialog.findViewById(R.id.tv_section_num);
                        // buyNum comes from the options dialog, for example totalBuyNum for the
                        // whole album or the clamped custom count.
                        tvSectionNum.setText(buyNum + "节");
                        rl_discount.setVisibility(View.VISIBLE);
                    }

                    // customMode, set when the options dialog closed, picks the custom prices or
                    // the whole-album prices, for both the old and the new price.
                    tv_old_money.setText((customMode ?
                            specialBuyInfo.customPriceOld : specialBuyInfo.totalPriceOld) + "金币");
                    tv_preferential_price.setText(benefitBean.discountText);
                    tv_new_money.setText((customMode ?
                            specialBuyInfo.customPrice : specialBuyInfo.totalPrice) + "金币");

                    // 获取会员说明
                    View rl_limitfree = optionsDialog.findViewById(R.id.rl_limitfree);
                    TextView tv_limfree = (TextView) optionsDialog.findViewById(R.id.tv_limfree);
                    // The membership row appears only when spreadText is not empty. Tapping it
                    // closes the dialog, logs the source screen, and hands spreadJumpInfo to
                    // LiveBannerManager. If any part of the nested url is null, the exception is
                    // caught and only the log is skipped; the jump still runs.
                    if (!TextUtils.isEmpty(benefitBean.spreadText)) {
                        tv_limfree.setText(benefitBean.spreadText);
                        rl_limitfree.setVisibility(View.VISIBLE);
                        // 点击获取会员说明
                        rl_limitfree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsDialog.cancel();
                                // 参数统计
                                try {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("url", benefitBean.spreadJumpInfo.web.web_url);
                                    if (activity instanceof ProgramPageActivity) {
                                        params.put("from", "播放页听书专辑购买弹窗");
                                    } else if (activity instanceof SpecialPageActivity) {
                                        params.put("from", "专辑页购买专辑弹窗");
                                    } else {
                                        params.put("from", "悬浮播放器听书专辑购买弹窗");
                                    }
                                    EventLogger.logEventWithParams("enter_audio_book_card_page", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LiveBannerManager.getInstance().handleJump(activity, benefitBean.spreadJumpInfo);

                            }
                        });
                    } else {
                        rl_limitfree.setVisibility(View.GONE);
                    }

                    //确认购买
                    TextView tvOk = (TextView) optionsDialog.findViewById(R.id.tv_ok);
                    // The button text comes from the server's benefit data, not from a fixed
                    // string.
                    tvOk.setText(benefitBean.buyText);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 参数统计
                            Map<String, String> params = new HashMap<>();
                            try {
                                if (activity instanceof ProgramPageActivity) {
                                    params.put("from", "单集播放页_购买");
                                    params.put("content_id", programBean.id + "");
                                } else if (activity instanceof SpecialPageActivity) {
                                    params.put("from", "专辑页_购买");
                                    params.put("content_id", specialBean.id + "");
                                }
                            } catch (Exception e) {
                            }
                            // As in the options dialog, when the visitor check returns true the
                            // order is not sent.
                            if (activity.checkVisitorWithTracking(v, null, null, params)) {
                                return;
                            }

                            new HttpLoadHelper(activity, "正在购买...", false) {
                                @Override
                                public Object loadData() {
                                    // payType 1 orders the whole album with type 1, no content id
                                    // and count 0. Otherwise type 2 sends buyContentId and buyNum
                                    // from the options dialog: 0 and totalBuyNum for the whole
                                    // album, or the program id and the custom count.
                                    if (specialBean.payType == 1) {
                                        return PayManager.getInstance().loadPayOrderBean(1, specialBean.id, 0L, 0);
                                    } else {
                                        return PayManager.getInstance().loadPayOrderBean(2, specialBean.id, buyContentId, buyNum);
                                    }
                                }

                                @Override
                                public void loadOK(View uiView, Object result) {
                                    BaseBean ok = (BaseBean) result;
                                    // On success the dialog closes. For payType 1 the album is
                                    // marked bought and the player gets both album and program
                                    // ids. Otherwise the current program is marked bought and its
                                    // downloadable count goes up. The callback then gets 1 or 2.
                                    if (ok.isOK()) {
                                        ToastUtil.show("购买成功");
                                        optionsDialog.cancel();
                                        if (specialBean.payType == 1) {
                                            specialBean.isBuy = true;
                                            ProgramPlayer.getInstance().onSpecialBought(specialBean.id, programBean.id);
                                        } else {
                                            programBean.isBuy = true;
                                            programBean.downloadable++;
                                            ProgramPlayer.getInstance().onProgramBought(programBean.id);
                                        }
                                        if (callback != null)
                                            callback.onPurchased(specialBean.payType == 1 ? 1 : 2);
                                    } else if (ok.getRC() == -7) {
                                        //统计跳转充值页的数据
                                        Map<String, String> map = new HashMap<>();
                                        map.put("from", "课程购买");
                                        map.put("room_id", "0");
                                        EventLogger.logEventWithParams("enter_gold_recharge_page", map);
                                        if (specialBean.type == 0) {
                                            ActivityRouter.openCharge("电台购买");
                                        } else if (specialBean.type == 1) {
                                            ActivityRouter.openCharge("课程购买");
                                        } else if (specialBean.type == 2) {
                                            ActivityRouter.openCharge("有声书购买");
                                        }
                                    }
                                }
                            };
                        }
                    });
                    optionsDialog.show();
                } else {
                    // A reply without benefit data is treated as a failed load, and no dialog is
                    // shown.
                    ToastUtil.show("获取购买信息失败，请重试！");
                }
            }
        };
    }
}
