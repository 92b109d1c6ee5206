/*
 * Builds the app's shop, achievement, share, sign-in and comment dialogs and wires their buttons
 * to the listener classes beside it. The gift-pack offer leads through ChargeGiftPackClickListener
 * and its pay callback to showChargeResult. The achievement state button goes to
 * AchvStateClickListener and AchvWearLoader. The comment menu opens showReportMenu, whose
 * ReportItemListener starts a ReportLoader, and showProgramReportMenu leads to
 * ProgramReportItemListener and ProgramReportLoader. In the report menus the list shown is also
 * the list the loader reads, so the picked row maps to the submitted reason text. Methods that
 * return a dialog do not call show() themselves; showAchvDialog and the menu methods show theirs.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SignHoneyInfoBean;
import com.qk.qingka.databinding.DialogChargeGiftPackBinding;
import com.qk.qingka.databinding.DialogChargeResultBinding;
import com.qk.qingka.databinding.DialogSignCpBinding;
import com.qk.qingka.databinding.DialogSignHoneyBinding;
import com.qk.qingka.module.pay.ChargeGiftPackBean;
import com.qk.qingka.module.pay.ChargeGiftPackContentAdapter;
import com.qk.qingka.module.pay.ChargeGiftPackContentBean;
import com.qk.qingka.module.profile.AchvInfo;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDialogs {

    /**
     * Arrays.asList lists are fixed-size: add and remove throw UnsupportedOperationException,
     * while set replaces an element in place.
     */
    public static List<String> personalAttackReasons = Arrays.asList("人身攻击", "发布色情/违法等不良信息", "发布广告骚扰信息");
    public static List<String> policyViolationReasons = Arrays.asList("广告等垃圾信息", "违法侵权内容", "不宜公开讨论的政治内容");

    /**
     * Builds the gift-pack offer dialog for a pack type. Types 110 to 113 get their own button
     * background and text colour; other types keep the layout's defaults. With no onClickListener,
     * the button starts the purchase flow with the type as pay type.
     */
    public static BaseDialog showChargeGiftPack(BaseActivity activity, int type, ChargeGiftPackBean packBean, OnClickListener onClickListener) {
        DialogChargeGiftPackBinding viewBinding = DialogChargeGiftPackBinding.inflate(activity.getLayoutInflater());
        BaseDialog dialog = new BaseDialog(activity, false, viewBinding.getRoot());

        dialog.getWindow().setDimAmount(0.6f);
        dialog.initWindow();

        if (type == 110) {
            viewBinding.imageView.getLayoutParams().width = ScreenUtil.dp2px(301.0f);
        } else {
            viewBinding.imageView.getLayoutParams().width = ScreenUtil.dp2px(280.0f);
        }
        // Keeps the help image's aspect ratio with integer math, multiplying before dividing. A
        // 560x700 image at a width of 840px gets a height of 700*840/560 = 1050px. helpWidth must
        // be non-zero, or the division throws ArithmeticException.
        viewBinding.imageView.getLayoutParams().height = packBean.helpHeight * viewBinding.imageView.getLayoutParams().width / packBean.helpWidth;
        // requestLayout makes the changed layout params take effect.
        viewBinding.imageView.requestLayout();
        ImageUtil.loadFitCenter(viewBinding.imageView, packBean.helpUrl);

        // The recycler view gets a layout manager and adapter only when the pack has content rows.
        // A null or empty list leaves it empty.
        if (packBean.contentList != null && !packBean.contentList.isEmpty()) {
            RecyclerUtil.createVerticalLinear(viewBinding.recyclerView, true);
            RecyclerViewAdapter<ChargeGiftPackContentBean> adapter = new ChargeGiftPackContentAdapter(activity);
            adapter.loadData(packBean.contentList);
            viewBinding.recyclerView.setAdapter(adapter);
        }

        switch (type) {
            case 110:
                viewBinding.textView.setBackgroundResource(2131230844);
                viewBinding.textView.setTextColor(0xffffffff);
                break;
            case 111:
                viewBinding.textView.setBackgroundResource(2131230835);
                viewBinding.textView.setTextColor(0xff7f0000);
                break;
            case 112:
                viewBinding.textView.setBackgroundResource(2131230841);
                viewBinding.textView.setTextColor(0xffffffff);
                break;
            case 113:
                viewBinding.textView.setBackgroundResource(2131230833);
                viewBinding.textView.setTextColor(0xff7f3600);
                break;
        }
        viewBinding.textView.setText(packBean.btnText);
        viewBinding.closeImage.setOnClickListener(v -> dialog.cancel());
        if (onClickListener != null) {
            // Cancels the dialog before handing the click on, so the caller does not have to close
            // it.
            viewBinding.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    onClickListener.onClick(v);
                }
            });
        } else {
            // The default listener receives the dialog so the pay callback can cancel it once the
            // payment ends.
            viewBinding.textView.setOnClickListener(new ChargeGiftPackClickListener(packBean, activity, dialog, type));
        }
        return dialog;
    }

    /**
     * Builds the purchase result dialog. A null or empty topTitle falls back to a headline chosen
     * by result, an empty msgTitle hides the message line, and an empty btnText keeps the layout's
     * own button text. The button always cancels the dialog first, then runs clickListener if one
     * is given.
     */
    public static BaseDialog showChargeResult(BaseActivity activity, boolean result, String topTitle, String msgTitle, String btnText, OnClickListener clickListener) {
        DialogChargeResultBinding viewBinding = DialogChargeResultBinding.inflate(activity.getLayoutInflater());
        BaseDialog dialog = new BaseDialog(activity, false, viewBinding.getRoot());
        dialog.initWindow();

        viewBinding.iconImage.setImageResource(result ? 2131231346 : 2131231345);
        if (!TextUtils.isEmpty(topTitle)) {
            viewBinding.confirmView.setText(topTitle);
        } else {
            viewBinding.confirmView.setText(result ? "购买成功" : "购买失败");
        }
        if (!TextUtils.isEmpty(msgTitle)) {
            viewBinding.titleView.setText(msgTitle);
            viewBinding.titleView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnText)) {
            viewBinding.messageView.setText(btnText);
        }
        viewBinding.messageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        return dialog;
    }

    /**
     * Shows an achievement's picture, name and description. The state button is set up only when
     * type is 1; otherwise it keeps the layout's visibility. The dialog is cancelable and is shown
     * at the end.
     */
    public static void showAchvDialog(final BaseActivity activity, int type, final AchvInfo achvInfo, AudioEffectParam param) {
        final Dialog dialog = new Dialog(activity, 2131820799);
        dialog.getWindow().setContentView(2131493095);
        dialog.setCancelable(true);
        ImageUtil.loadFitCenter(dialog.findViewById(R.id.achv_icon), achvInfo.picUrl);
        ((TextView) dialog.findViewById(R.id.achv_title)).setText(achvInfo.name);
        ((TextView) dialog.findViewById(R.id.achv_desc)).setText(achvInfo.des);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView view = (TextView) dialog.findViewById(R.id.achv_state);
        if (type == 1) {
            view.setVisibility(View.VISIBLE);
            // State 0 disables the button so it cannot start a request. States 1 to 3 get labels
            // for claiming, wearing and taking off the medal. Any other state keeps the layout
            // text but still gets the listener.
            switch (achvInfo.state) {
                case 0:
                    view.setEnabled(false);
                    view.setText("尚未激活");
                    break;
                case 1:
                    view.setText("领取勋章");
                    break;
                case 2:
                    view.setText("佩戴勋章");
                    break;
                case 3:
                    view.setText("取消佩戴");
                    break;
            }
            // The state is copied at show time, and this copy is what AchvWearLoader sends. Its
            // success toast instead reads achvInfo.state when the result arrives.
            int state = achvInfo.state;
            view.setOnClickListener(new AchvStateClickListener(view, activity, achvInfo, state, dialog, param));
        }

        dialog.show();
    }

    /**
     * The share helpers build a ShareDialog and return it. Only showShareMoreWithAlbum passes a
     * caller key; the others pass an empty string.
     */
    public static ShareDialog showShareMoreWithTypes(BaseActivity activity, List<ShareMoreBean> data, ItemMoveListener itemMoveListener, int playSource, int srcType, long id, ShareBean shareBean, boolean share, boolean report, IndexClickListener indexClickListener) {
        return new ShareDialog(activity, true, data, shareBean, id, itemMoveListener, playSource, "", share, report, indexClickListener);
    }

    public static ShareDialog showShareMore(BaseActivity activity, List<ShareMoreBean> data, ItemMoveListener itemMoveListener, int playSource, long id, ShareBean shareBean) {
        return new ShareDialog(activity, true, data, shareBean, id, itemMoveListener, 0, "");
    }

    @Deprecated
    public static ShareDialog showShareMoreLegacy(BaseActivity activity, List<ShareMoreBean> data, ItemMoveListener itemMoveListener, int playSource, long id, ShareBean shareBean, int station) {
        return new ShareDialog(activity, true, data, shareBean, id, itemMoveListener, 0, "", station);
    }

    public static ShareDialog showShareMoreWithAlbum(BaseActivity activity, List<ShareMoreBean> data, ItemMoveListener itemMoveListener, long id, ShareBean shareBean, int playSource, String key, boolean share, boolean report, IndexClickListener indexClickListener) {
        return new ShareDialog(activity, true, data, shareBean, id, itemMoveListener, playSource, key, share, report, indexClickListener);
    }

    /**
     * Builds the sign-in reward dialog with the anchor's avatar, gift picture and tone text, plus
     * a gift count shown as "x" and the number, for example "x3" for 3. The second text cancels
     * the dialog and opens the anchor's live room; the icon only cancels.
     */
    public static BaseDialog showSignCpDialog(BaseActivity activity, final SignHoneyInfoBean infoBean) {
        DialogSignCpBinding viewBinder = DialogSignCpBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, viewBinder.getRoot());

        dialog.initWindow();
        ImageUtil.loadHeadCircle(viewBinder.secondImage, infoBean.anchor_head);
        ImageUtil.loadSimple(viewBinder.firstImage, infoBean.gift_pic);
        viewBinder.fourthText.setText(infoBean.anchor_tone);
        viewBinder.thirdText.setText("x" + infoBean.gift_num);

        viewBinder.secondText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content_id", "" + infoBean.anchor_uid);
                hashMap.put("type", "1");
                dialog.cancel();
                LiveRoomEntry.startLiveRoom(activity, infoBean.anchor_uid, false, false, 0, 1, "8", null);
            }
        });
        viewBinder.icon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content_id", "" + infoBean.anchor_uid);
                hashMap.put("type", "0");
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * Works like showSignCpDialog but also loads the honey picture and the content text. frameOne
     * opens the live room. The honey picture only shows a come-back-tomorrow toast and keeps the
     * dialog open, and the badge cancels the dialog.
     */
    public static BaseDialog showSignHoneyDialog(BaseActivity activity, final SignHoneyInfoBean infoBean) {
        DialogSignHoneyBinding viewBinder = DialogSignHoneyBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, viewBinder.getRoot());

        ImageUtil.loadHeadCircle(viewBinder.secondImage, infoBean.anchor_head);
        ImageUtil.loadHeadCircle(viewBinder.thirdImage, infoBean.honey_pic);
        ImageUtil.loadFitCenter(viewBinder.firstImage, infoBean.gift_pic);

        viewBinder.fourthText.setText(infoBean.anchor_tone);
        viewBinder.thirdText.setText("x" + infoBean.gift_num);
        viewBinder.secondText.setText(infoBean.content);

        viewBinder.frameOne.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content_id", "" + infoBean.anchor_uid);
                hashMap.put("type", "1");
                dialog.cancel();
                LiveRoomEntry.startLiveRoom(activity, infoBean.anchor_uid, false, false, 0, 0, "8", null);
            }
        });
        viewBinder.thirdImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ToastUtil.show("明天再来揭开TA的神秘面纱吧~");
            }
        });
        viewBinder.badge.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("content_id", "" + infoBean.anchor_uid);
                hashMap.put("type", "0");
                dialog.cancel();
            }
        });

        // Endless pulse of the icon around its center
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500L);
        // CycleInterpolator(0.5) traces half a sine wave. Each 500 ms run grows from 1.0 to 1.2 at
        // 250 ms and shrinks back to 1.0, so each repeat starts without a jump.
        scaleAnimation.setInterpolator(new CycleInterpolator(0.5F));
        // The pulse runs until the view is detached or the animation is cleared.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // The pulse starts while the dialog is being built, before the caller shows it.
        viewBinder.icon.startAnimation(scaleAnimation);

        return dialog;
    }

    /**
     * Shows a two-row comment menu, reply then report. Both rows pass the visitor check with
     * tracking data and stop with a toast when itemPosition is 1. Reply then hands the click to
     * itemClickListener; report opens showReportMenu.
     */
    public static void showCommentMenu(final BaseActivity activity, long uid, int source, int subType, final long contentId, final ItemClickListener itemClickListener, final int itemPosition) {
        List<String> list = new ArrayList<>();
        list.add("回复");
        list.add("举报");
        DialogHelper.showListDialog(activity, true, 0, list, new ItemClickListener() {
            public void onItemClick(int pos, int type) {
                Map map = new HashMap();
                // type is the chosen row: 0 for reply, 1 for report.
                switch (type) {
                    case 0:
                        // Reply events exist for source 2 with subType 1 or 2, and for source 3
                        // with subType 0 to 2; source 2 with subType 0 logs none. The "from" value
                        // marks either the episode play page or the album page.
                        if (source == 2) {
                            if (subType == 1) {
                                EventLogger.logEventWithParam("course_play_page_click_reply_comment_btn", "content_id", "" + contentId);
                            } else if (subType == 2) {
                                EventLogger.logEventWithParam("book_play_page_click_reply_comment_btn", "content_id", "" + contentId);
                            }

                            map.put("from", "单集播放页_评论回复");
                        } else if (source == 3) {
                            if (subType == 0) {
                                EventLogger.logEventWithParam("radio_album_introduct_click_reply_comment_btn", "content_id", "" + contentId);
                            } else if (subType == 1) {
                                EventLogger.logEventWithParam("course_album_introduct_click_reply_comment_btn", "content_id", "" + contentId);
                            } else if (subType == 2) {
                                EventLogger.logEventWithParam("book_album_introduct_click_reply_comment_btn", "content_id", "" + contentId);
                            }

                            map.put("from", "专辑页_回复");
                        }
                        map.put("content_id", contentId + "");
                        // When checkVisitorWithTracking returns true, the menu does nothing more.
                        // The map carries the source and content id for that check.
                        if (activity.checkVisitorWithTracking(null, null, null, map)) {
                            return;
                        } else {
                            // itemPosition 1 blocks the action with a toast saying the album is
                            // under review.
                            if (itemPosition == 1) {
                                ToastUtil.show("专辑审核中，暂时无法操作");
                                return;
                            } else {
                                itemClickListener.onItemClick(pos, type);
                            }
                        }
                        break;
                    case 1:
                        if (source == 2) {
                            map.put("from", "单集播放页_举报");
                        } else if (source == 3) {
                            map.put("from", "专辑页_举报");
                        }

                        map.put("content_id", contentId + "");
                        if (activity.checkVisitorWithTracking(null, null, null, map)) {
                            return;
                        } else {
                            if (itemPosition == 1) {
                                ToastUtil.show("专辑审核中，暂时无法操作");
                                return;
                            } else {
                                // Reporting opens a second menu instead of calling
                                // itemClickListener.
                                showReportMenu(activity, source, subType, contentId);
                            }
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * The same list serves as both the menu labels and the ReportItemListener data, so the chosen
     * row indexes the reason text that is sent. source becomes the listener's pageType.
     */
    public static void showReportMenu(BaseActivity activity, int source, int subType, long contentId) {
        List<String> list = Arrays.asList("人身攻击", "发布色情/违法等不良信息", "发布广告骚扰信息");
        DialogHelper.showListDialog(activity, true, 0, list, new ReportItemListener(contentId, source, subType, activity, list)).show();
    }

    /**
     * Here the caller supplies the reasons. ProgramReportItemListener runs the activity's login
     * check before logging and reporting.
     */
    public static void showProgramReportMenu(BaseActivity activity, final ProgramBean programBean, final List<String> reasons) {
        // reasons serves as both the menu labels and the reason text sent by
        // ProgramReportLoader. Indices must line up.
        DialogHelper.showListDialog(activity, true, 0, reasons, new ProgramReportItemListener(activity, programBean, reasons)).show();
    }
}
