/*
 * Shows the VIP status of a target user, who may be the current user or someone else, and leads
 * into VipBuyActivity or member web pages. checkIntent requires a non-zero "uid" and a non-empty
 * "name", and closes the screen otherwise. onViewReady draws once from cached profile data, then
 * refreshes the profile on a worker thread and redraws on success. dataLoaded lets onResume redraw
 * when the user returns, for example from a purchase. refreshView maps vipType to the level and
 * year badges; for another user it also compares the viewer's own vipType to decide whether the
 * buy or the give button is highlighted.
 */
package com.qk.qingka.module.pay;

import android.content.Intent;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EmotionTagParser;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.UrlBuilder;
import unnamed.MyInfo;

public class VipCenterActivity extends MyActivity {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView vipLevelView;
    private View yearVipView;
    private TextView vipInfoView;
    private Button buyButton;
    private Button vipBuyButton;
    private Button giveVipButton;

    private long targetUid;
    private String targetName;
    private String targetHead;
    /**
     * Set once the background refresh ends, whether it succeeded or not; until then onResume skips
     * redrawing.
     */
    private boolean dataLoaded;
    /**
     * The target's vipType as read by the last refreshView; it is passed to every member page and
     * drives onClickVipCenter.
     */
    private int vipLevel;

    @Override
    public boolean checkIntent(Intent newIntent) {
        // 0 is the default for a missing extra, so an absent or zero uid both reject the intent.
        targetUid = newIntent.getLongExtra("uid", 0);
        if (targetUid == 0) {
            ToastUtil.show("\u60c5\u5496\u53f7\u9519\u8bef");
            finish();
            return false;
        }
        targetName = newIntent.getStringExtra("name");
        if (TextUtils.isEmpty(targetName)) {
            ToastUtil.show("\u6635\u79f0\u9519\u8bef");
            finish();
            return false;
        }
        targetHead = newIntent.getStringExtra("head");
        return true;
    }

    @Override
    protected void initView() {
        showTitleMessage("\u4f1a\u5458\u4e2d\u5fc3");

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(targetName);
        vipLevelView = (TextView) findViewById(R.id.tv_vip_level);
        yearVipView = findViewById(R.id.v_vip_year);
        vipInfoView = (TextView) findViewById(R.id.tv_vip);
        buyButton = (Button) findViewById(R.id.btn_buy);
        vipBuyButton = (Button) findViewById(R.id.btn_vip_buy);
        giveVipButton = (Button) findViewById(R.id.btn_vip_give);
        // Hidden at first and shown only in onViewReady, when the target is another user.
        giveVipButton.setVisibility(View.GONE);
    }

    @Override
    protected void adjustLayout() {
        ScreenUtil.adaptLayoutParams(findViewById(R.id.v_banner).getLayoutParams(), 0, 314);
    }

    @Override
    public void onViewReady() {
        ImageUtil.loadHeadCircle(avatarView, targetHead);

        // The first draw uses whatever ProfileDataManager already holds, before the refresh below
        // completes.
        refreshView();

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The current user's profile object comes from MyInfo; other users come from
                // ProfileDataManager's cache.
                ProfileBean userInfo = targetUid == MyInfo.getUid() ?
                        MyInfo.getProfile() : ProfileDataManager.getInstance().getUserInfo(targetUid);
                // On success the redraw is posted to the UI thread, and refreshView reads the
                // refreshed data back through getUserInfo(targetUid).
                if (ProfileDataManager.getInstance().refreshUserInfo(userInfo)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                            dataLoaded = true;
                        }
                    });
                } else {
                    // dataLoaded is set even on failure, so later resumes still redraw from cached
                    // data.
                    dataLoaded = true;
                }
            }
        });

        // Runs at once, without waiting for the background refresh.
        if (targetUid != MyInfo.getUid()) {
            buyButton.setText("\u8d60\u9001\u4f1a\u5458");
            giveVipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_vip_center);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws each time the screen returns to the foreground, for example after
        // VipBuyActivity, but only after the first load has finished.
        if (dataLoaded) {
            refreshView();
        }
    }

    private synchronized void refreshView() {
        ProfileBean userInfo = ProfileDataManager.getInstance().getUserInfo(targetUid);

        vipLevel = userInfo.vipType;
        // A vipRank below 1 is shown as 1; rank 0 gives "VIP1" and rank 5 gives "VIP5".
        int month = userInfo.vipRank < 1 ? 1 : userInfo.vipRank;
        // 1 shows the expired badge, 3 additionally shows the yearly badge
        switch (vipLevel) {
            case 1:
                vipLevelView.setText("VIP" + month);
                vipLevelView.setBackgroundResource(R.drawable.shape_vip_expired);
                vipLevelView.setVisibility(View.VISIBLE);
                yearVipView.setVisibility(View.GONE);
                break;
            // Type 2 uses the active badge without the year badge.
            case 2:
                vipLevelView.setText("VIP" + month);
                vipLevelView.setBackgroundResource(R.drawable.shape_vip);
                vipLevelView.setVisibility(View.VISIBLE);
                yearVipView.setVisibility(View.GONE);
                break;
            case 3:
                vipLevelView.setText("VIP" + month);
                vipLevelView.setBackgroundResource(R.drawable.shape_vip);
                vipLevelView.setVisibility(View.VISIBLE);
                yearVipView.setVisibility(View.VISIBLE);
                break;
            case 0:
            // 0 and any unknown type hide both badges.
            default:
                vipLevelView.setVisibility(View.GONE);
                yearVipView.setVisibility(View.GONE);
                break;
        }

        if (targetUid == MyInfo.getUid()) {
            if (vipLevel == 0) {
                buyButton.setText("\u6210\u4e3a\u4f1a\u5458");
                vipBuyButton.setText("\u6210\u4e3a\u4f1a\u5458");
            } else {
                buyButton.setText("\u7eed\u8d39");
                vipBuyButton.setText("\u7eed\u8d39");
            }
            // The third argument says whether the text is for the viewer's own account.
            vipInfoView.setText(EmotionTagParser.getVipText(targetUid, vipLevel, true));
        } else {
            vipInfoView.setText(EmotionTagParser.getVipText(targetUid, vipLevel, false));
            // For another user, this label follows the viewer's own vipType rather than the
            // target's.
            vipBuyButton.setText(MyInfo.getProfile().vipType == 0 ?
                    "\u6210\u4e3a\u4f1a\u5458" : "\u7eed\u8d39");

            // The give button is highlighted only when the viewer is type 2 or higher and the
            // target is below 2. Viewer 3 with target 1 highlights give; viewer 1 with target 0
            // highlights buy.
            if (MyInfo.getProfile().vipType >= 2 && vipLevel < 2) {
                vipBuyButton.setBackgroundResource(R.drawable.btn_grey_bottom);
                giveVipButton.setBackgroundResource(R.drawable.btn_yellow_bottom);
            } else {
                vipBuyButton.setBackgroundResource(R.drawable.btn_yellow_bottom);
                giveVipButton.setBackgroundResource(R.drawable.btn_grey_bottom);
            }
        }
    }

    /**
     * Each member-page handler passes vipLevel and targetUid, so these pages reflect the last
     * value refreshView stored.
     */
    public void onClickSign(View view) {
        WebRouter.getInstance().openVipPage(activity,
                UrlBuilder.build("wap/member/sign.htm"),
                "\u4f1a\u5458\u4e13\u5c5e\u6807\u8bc6", vipLevel, targetUid);
    }


    public void onClickHistory(View view) {
        WebRouter.getInstance().openVipPage(activity,
                UrlBuilder.build("wap/member/history.htm"),
                "\u67e5\u770b\u7528\u6237\u8bb0\u5f55", vipLevel, targetUid);
    }

    public void onClickChat(View view) {
        WebRouter.getInstance().openVipPage(activity,
                UrlBuilder.build("wap/member/chat.htm"),
                "\u65e0\u9650\u53d1\u8d77\u804a\u5929", vipLevel, targetUid);
    }

    public void onClickDanmaku(View view) {
        WebRouter.getInstance().openVipPage(activity,
                UrlBuilder.build("wap/member/danmaku.htm"),
                "\u4e13\u5c5e\u5f39\u5e55\u76ae\u80a4", vipLevel, targetUid);
    }

    public void onClickDownload(View view) {
        WebRouter.getInstance().openVipPage(activity,
                UrlBuilder.build("wap/member/offlinelisten.htm"),
                "\u79bb\u7ebf\u6536\u542c\u4e13\u4eab", vipLevel, targetUid);

    }

    public void onClickYear(View view) {
        EventLogger.logEvent("click_me_member_yearmember");
        // No uid extra is set, so VipBuyActivity defaults to buying for the current user.
        startActivity(new Intent(activity, VipBuyActivity.class).putExtra("stats", "ok_vip_sucess_from_center"));
    }

    public void onClickBuy(View view) {
        Intent intent;
        String stats;
        if (targetUid == MyInfo.getUid()) {
            EventLogger.logEvent("click_me_member_buy");
            intent = new Intent(this, VipBuyActivity.class);
            stats = "ok_vip_sucess_from_center";
        } else {
            // The uid extra makes VipBuyActivity buy for that user, and it logs a different stats
            // event on success.
            intent = new Intent(this, VipBuyActivity.class).putExtra("uid", targetUid);
            stats = "click_profile_memberdialog_ok";
        }
        startActivity(intent.putExtra("stats", stats));
    }

    public void onClickVipBuy(View view) {
        EventLogger.logEvent("click_me_member_buy");
        // Same target and stats event as onClickYear; only the click event logged here differs.
        startActivity(new Intent(activity, VipBuyActivity.class).putExtra("stats", "ok_vip_sucess_from_center"));
    }

    public void onClickVipGive(View view) {
        // Always passes targetUid; the button is visible only when the target is another user.
        startActivity(new Intent(activity, VipBuyActivity.class).putExtra("uid", targetUid).putExtra("stats", "click_profile_memberdialog_ok"));
    }

    public void onClickVipCenter(View view) {
        // Levels below 2 open the purchase screen for targetUid. Levels 2 and 3 open the
        // levelrenew page with the uid appended as a query parameter; uid 42 gives
        // "...levelrenew.htm?uid=42".
        if (vipLevel < 2) {
            startActivity(new Intent(activity, VipBuyActivity.class).putExtra("uid", targetUid)
                    .putExtra("stats", "ok_vip_sucess_from_center"));
        } else {
            WebRouter.getInstance().openVipPage(activity,
                    UrlBuilder.build("wap/member/levelrenew.htm") + "?uid=" + targetUid,
                    "\u4f1a\u5458\u7b49\u7ea7", vipLevel, targetUid);
        }
    }
}
