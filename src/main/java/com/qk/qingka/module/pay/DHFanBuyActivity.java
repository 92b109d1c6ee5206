/*
 * Buys iron-fan days for one anchor whose uid comes in the Intent. checkIntent builds an
 * AnchorInfo from the uid, name and head extras. onViewReady, on a pool thread, fills a missing
 * name or head from the profile and loads the fan price list into the shared PayManager. It then
 * builds one selectable row per price on the UI thread and reveals the body. onClickPay sends the
 * selected PriceItem to PayManager with this activity as callback. A result of 1 opens a
 * certificate dialog that sets the activity result and can share or save its image. The top-right
 * button opens a separate link-share dialog.
 */
package com.qk.qingka.module.pay;

import android.app.Dialog;
import unnamed.AppUtils;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AnchorInfo;
import unnamed.AvatarLoader;
import unnamed.BaseDialog;
import unnamed.PayManager;
import unnamed.PermissionUtils;
import unnamed.PriceItem;
import unnamed.PayCallback;
import unnamed.QqHelper;
import unnamed.SinaHelper;
import unnamed.StatusBarHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.UserSession;
import unnamed.WechatHelper;
import unnamed.EventLogger;
import unnamed.DebugConfig;

// 铁杆粉丝购买界面
public class DHFanBuyActivity extends MyActivity implements PayCallback {

    private PayManager payManager = PayManager.getInstance();

    /**
     * This is the optional event name from the stats extra. It is logged on each successful
     * payment in showPrizeDialog and skipped when null or empty.
     */
    private String statsTag;

    // 偶像信息
    private AnchorInfo fanInfo;

    private View bodyView;
    private SimpleDraweeView headImage;
    private TextView nameText;
    private TextView introText;

    // 价格列表
    private int selectedPriceIndex;
    /**
     * Holds each row's select view in the same order as payManager.fanPrices, so one index picks
     * both the price and its highlight.
     */
    private List<View> priceItemViews;
    private LinearLayout priceContainer;

    // 支付方式
    private int payType;
    private View wxPaySelect;
    private View zfbPaySelect;

    // 开通天数
    private int dayCount;

    // 分享弹窗
    private Dialog shareDialog;

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra reads as 0 and is rejected along with negative values.
        long uid = intent.getLongExtra("uid", 0);
        if (uid <= 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }

        fanInfo = new AnchorInfo();
        fanInfo.uid = uid;
        // Name and head may be null here. onViewReady then fetches them from the profile.
        fanInfo.name = intent.getStringExtra("name");
        fanInfo.head = intent.getStringExtra("head");
        statsTag = intent.getStringExtra("stats");

        return super.checkIntent(intent);
    }

    @Override
    public void initView() {
        setTopTitleWithRight("成为铁杆粉丝", "分享");

        bodyView = findViewById(R.id.v_body);
        // The body stays hidden until prices have loaded and the rows exist, so nothing can be
        // tapped against an empty list.
        bodyView.setVisibility(View.GONE);

        headImage = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);

        introText = (TextView) findViewById(R.id.tv_intro);

        priceContainer = (LinearLayout) findViewById(R.id.v_list);

        zfbPaySelect = findViewById(R.id.v_zfb_select);
        wxPaySelect = findViewById(R.id.v_wxzf_select);

        // With alipayOnly set, the type row is hidden, and onClickPay forces type 1 to match.
        if (DebugConfig.alipayOnly) {
            findViewById(R.id.v_pay_type).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        // The profile and price lookups run on ThreadPoolUtil. Every view change they cause is
        // posted back through runOnUiThread.
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            // 处理头像和支付
            @Override
            public void run() {
                // 先获取头像和昵称
                if (TextUtils.isEmpty(fanInfo.name) || TextUtils.isEmpty(fanInfo.head)) {
                    // The profile is fetched only when name or head is empty. A null profile
                    // closes the screen, since there is nothing to show.
                    ProfileBean user = ProfileDataManager.getInstance().getProfileBasic(fanInfo.uid, true);
                    if (user == null) {
                        dismissLoadingDialog();
                        finish();
                        return;
                    }
                    fanInfo.name = user.name;
                    fanInfo.head = user.head;
                }

                // 再获取支付列表
                if (payManager.loadFanPrices()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 设置头像和昵称
                            if (!TextUtils.isEmpty(fanInfo.head)) {
                                ImageUtil.loadSimple(headImage, fanInfo.head);
                            }
                            if (!TextUtils.isEmpty(fanInfo.name)) {
                                nameText.setText(fanInfo.name);
                            }
                            String[] introList = new String[]{
                                    "让我一直陪伴在你的身边。",
                                    "人生海海，谢谢你听我。",
                                    "你的支持，让我的坚持更有意义。",
                                    "有人问我：是什么让你对电台如此执着？\n因为，有你们。"
                            };
                            // The intro line shown is chosen by a random index into the four
                            // sentences, so it can differ on each load.
                            introText.setText(introList[AppUtils.randomInRange(0, introList.length - 1)]);

                            priceItemViews = new ArrayList<>();
                            final int count = payManager.fanPrices.size();
                            for (int i = 0; i < count; ++i) {
                                PriceItem item = payManager.fanPrices.get(i);
                                View itemView = View.inflate(activity, R.layout.item_dhfan_price, null);
                                TextView text1 = (TextView) itemView.findViewById(R.id.tv_name);
                                text1.setText(item.name);
                                TextView text2 = (TextView) itemView.findViewById(R.id.tv_price);
                                text2.setText(AppUtils.formatPrice(item.price, true, false));

                                View selectView = itemView.findViewById(R.id.v_select);
                                // The first row starts highlighted, which matches
                                // selectedPriceIndex's default of 0.
                                selectView.setSelected(i == 0);
                                priceItemViews.add(selectView);

                                View separator = itemView.findViewById(R.id.v_line);
                                // The divider is hidden only on the last row. With three prices,
                                // rows 0 and 1 show it and row 2 does not.
                                separator.setVisibility(i == count - 1 ? View.GONE : View.VISIBLE);

                                // index is a final copy of i, so each row's listener keeps its own
                                // position.
                                final int index = i;
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (selectedPriceIndex != index) {
                                            selectedPriceIndex = index;
                                            // This loop's i shadows the outer one. It highlights
                                            // only the newly chosen index and clears every other
                                            // row.
                                            for (int i = 0; i < count; ++i) {
                                                priceItemViews.get(i).setSelected(i == selectedPriceIndex);
                                            }
                                        }
                                    }
                                });
                                priceContainer.addView(itemView);
                            }

                            // Payment defaults to type 1, with zfb selected and wx not, each time
                            // the rows are built.
                            payType = 1;
                            zfbPaySelect.setSelected(true);
                            findViewById(R.id.v_zfb).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (payType != 1) {
                                        payType = 1;
                                        zfbPaySelect.setSelected(true);
                                        wxPaySelect.setSelected(false);
                                    }
                                }
                            });
                            wxPaySelect.setSelected(false);
                            findViewById(R.id.v_wxzf).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (payType != 2) {
                                        payType = 2;
                                        zfbPaySelect.setSelected(false);
                                        wxPaySelect.setSelected(true);
                                    }
                                }
                            });

                            // The body becomes visible only after every row and selector is wired.
                            bodyView.setVisibility(View.VISIBLE);
                        }
                    });
                    // finishLoading runs on the pool thread right after the UI work is posted, not
                    // after that work has run.
                    finishLoading();
                } else {
                    dismissLoadingDialog();
                    finish();
                }
            }
        });
    }

    // 处理支付点击
    public void onClickPay(View view) {
        // Buying for your own uid is refused before the payment type is even checked.
        if (fanInfo.uid == UserSession.getUid()) {
            ToastUtil.show("无法购买自己的铁杆粉丝");
            return;
        }
        // Forcing 1 here overrides any earlier wx choice.
        if (DebugConfig.alipayOnly) {
            payType = 1;
        }
        if (payType > 0) {
            // The index points into the same list the rows were built from, so the highlighted row
            // is the one bought.
            PriceItem item = payManager.fanPrices.get(selectedPriceIndex);
            // This activity is the PayCallback, so the outcome arrives in onPayResult.
            payManager.pay(activity, payType, this, fanInfo.uid, 0, item.id, item.name, item.name, item.price);
        }
    }

    // 处理标题栏右按钮点击
    @Override
    public void onClickTopRight(View view) {
        // This dialog shares a link to the buy-share page. It is separate from the certificate
        // dialog shown after payment.
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.dialog_share);
        dialog.initWindow(false, true);
        dialog.findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // The anchor's uid is appended as a query parameter. For example, uid 1234 gives the
        // buy_share page URL followed by ?uid=1234.
        final String shareUrl = UrlBuilder.getUrl("wap/fans/buy_share.htm") + "?uid=" + fanInfo.uid;

        dialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                showLoadingMessage();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The head image is loaded as a Bitmap on a pool thread and shared from
                        // the UI thread, where the loading message is also dismissed.
                        final Bitmap bitmap = AvatarLoader.loadBitmap(activity, fanInfo.head, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                WechatHelper.shareWeb(activity, 8, null, shareUrl, bitmap,
                                        "成为" + fanInfo.name + "的铁杆粉丝，畅享身份特权", "专属节目、粉丝勋章、上线提醒...", false);
                            }
                        });
                    }
                });
            }
        });
        dialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                showLoadingMessage();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same flow as the friend share above, except the last
                        // shareWeb argument is true instead of false.
                        final Bitmap bitmap = AvatarLoader.loadBitmap(activity, fanInfo.head, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                WechatHelper.shareWeb(activity, 8, null, shareUrl, bitmap,
                                        "成为" + fanInfo.name + "的铁杆粉丝，畅享身份特权", "专属节目、粉丝勋章、上线提醒...", true);
                            }
                        });
                    }
                });
            }
        });
        dialog.findViewById(R.id.v_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                showLoadingMessage();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This target is given a shortened link, fetched on the pool thread
                        // together with the bitmap.
                        final String shortUrl = UrlBuilder.shortenUrl(shareUrl);
                        final Bitmap bitmap = AvatarLoader.loadBitmap(activity, fanInfo.head, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                SinaHelper.share(activity, 8, null, shortUrl, bitmap,
                                        "成为" + fanInfo.name + "的铁杆粉丝，畅享身份特权#情咖FM#");
                            }
                        });
                    }
                });
            }
        });
        dialog.findViewById(R.id.v_qq_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // This share passes the head URL itself, so no bitmap is loaded and no loading
                // message is shown.
                QqHelper.share(8, null, activity, shareUrl,
                        "成为" + fanInfo.name + "的铁杆粉丝，畅享身份特权", "专属节目、粉丝勋章、上线提醒...", fanInfo.head, null);
            }
        });

        dialog.show();
    }

    // 处理支付结果通知
    @Override
    public void onPayResult(int result) {
        // The loading dialog is dismissed for every result. Only result 1 goes on to the
        // certificate.
        dismissLoadingDialog();
        if (result == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPrizeDialog();
                }
            });
        }
    }

    // 显示领取奖状界面
    private void showPrizeDialog() {
        if (!TextUtils.isEmpty(statsTag)) {
            EventLogger.logEvent(statsTag);
        }

        // Days add up across successful purchases in this activity. Buying 30 days and then 7 days
        // returns day 37. The days come from the row selected when the result arrives.
        dayCount += payManager.fanPrices.get(selectedPriceIndex).days;

        // The result Intent carries the anchor uid and the running day total, and each success
        // replaces it.
        setResult(RESULT_OK, new Intent().putExtra("uid", fanInfo.uid).putExtra("day", dayCount));

        shareDialog = new Dialog(activity, R.style.DialogTheme);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_dhfan_share);
        // The window has no dim and fills the whole screen.
        dialogWindow.setDimAmount(0);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 处理关闭按钮点击
        shareDialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.cancel();
            }
        });

        // 显示自己的昵称
        TextView nameText = (TextView) shareDialog.findViewById(R.id.tv_my_name);
        nameText.setText(UserSession.getName());

        // 显示偶像昵称
        TextView idolNameText = (TextView) shareDialog.findViewById(R.id.tv_name);
        idolNameText.setText(fanInfo.name);

        // 显示当前时间
        Calendar giftDate = Calendar.getInstance();
        giftDate.setTime(new Date(System.currentTimeMillis()));
        // Calendar.MONTH is zero-based, hence the +1, so a January date shows as 1月.
        String date = giftDate.get(Calendar.YEAR) + "年" + (giftDate.get(Calendar.MONTH) + 1)
                + "月" + giftDate.get(Calendar.DAY_OF_MONTH) + "日";
        TextView timeText = (TextView) shareDialog.findViewById(R.id.tv_time);
        timeText.setText(date);

        // 处理微信按钮点击
        shareDialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_bigfans_prize_wechat");

                View rewardView = shareDialog.findViewById(R.id.v_reward);
                // The reward view gets a white background only while its bitmap is captured, then
                // returns to color 0. The image is opaque, but the dialog's look does not change.
                rewardView.setBackgroundColor(Color.WHITE);
                Bitmap bitmap = AppUtils.captureViewBitmap(rewardView);
                rewardView.setBackgroundColor(0);
                // A null capture shows a failure toast instead of sharing.
                if (bitmap != null) {
                    WechatHelper.shareImage(activity, 9, null, bitmap, false);
                } else {
                    ToastUtil.show("图片生成失败");
                }
            }
        });

        // 处理朋友圈按钮点击
        shareDialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_bigfans_prize_timeline");

                View rewardView = shareDialog.findViewById(R.id.v_reward);
                rewardView.setBackgroundColor(Color.WHITE);
                Bitmap bitmap = AppUtils.captureViewBitmap(rewardView);
                rewardView.setBackgroundColor(0);
                if (bitmap != null) {
                    // This is the same capture as the friend button, except the last shareImage
                    // argument is true instead of false.
                    WechatHelper.shareImage(activity, 9, null, bitmap, true);
                } else {
                    ToastUtil.show("图片生成失败");
                }
            }
        });

        // 处理存图按钮点击
        shareDialog.findViewById(R.id.v_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_bigfans_prize_save");
                // A true return saves at once. Otherwise the save runs later from
                // onRequestPermissionsResult, once every permission is granted.
                if (PermissionUtils.requestStoragePermission(activity, 0)) {
                    savePrizeImage();
                }
            }
        });

        shareDialog.show();
    }

    // 保存奖状图片到相册
    private void savePrizeImage() {
        showLoadingMessage("正在保存图片到相册...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The file name joins the anchor uid and the current milliseconds, so uid 1234
                // gives qk_铁粉奖状_1234_ followed by the time, and repeated saves get distinct names.
                AppUtils.saveViewToAlbum(shareDialog.findViewById(R.id.v_reward),
                        "qk_铁粉奖状_" + fanInfo.uid + "_" + System.currentTimeMillis(), true);
                // The loading message is dismissed after the save call returns on the pool thread.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Saving happens only when every entry in grantResults is a grant.
        if (PermissionUtils.allGranted(grantResults)) {
            savePrizeImage();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_dhfan_buy);
        // The status bar is made transparent after the content layout is set.
        StatusBarHelper.setTransparent(this);
    }
}
