/*
 * Shows a live room's daily sign-in page: the ball and dragon counts as digit images, a seven-slot
 * streak bar, a month calendar grid and three gift boxes. The host's uid and names come from the
 * launching Intent, and a worker thread fetches one SignInfo that the UI-thread callback then
 * draws into the views bound in initView. That same signInfo object is shared and changed in place
 * by later actions. Tapping an earlier unsigned day makes it up with a card (sign type 2), and
 * tapping a claimable box claims it (sign type 3); each server result updates the counts and boxes
 * locally. Accepting a reward stores it in the two static fields and closes the page, and a
 * broadcast for the live-exit action also closes it.
 */
package com.qk.qingka.module.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.module.pay.LiveSignCardBuyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.GiftInfo;
import unnamed.LiveManager;
import unnamed.RewardInfo;
import unnamed.SignInfo;
import unnamed.SignResult;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.OrderLauncher;
import unnamed.ConfirmDialog;
import unnamed.ek;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.UrlBuilder;
import unnamed.MyInfo;

/**
 * 直播间签到
 */
public class LiveSignActivity extends MyActivity {
    /**
     * Reset to 0 whenever the page loads its data. Set to the result's rewardId only when the user
     * confirms a reward dialog whose rewardId is positive, just before finish(), so it can still
     * be read after the page is gone.
     */
    public static long pendingRewardId;
    /**
     * Paired with pendingRewardId and set at the same moment, holding the result's nextReward; it
     * is cleared together with it on each load.
     */
    public static RewardInfo pendingReward;

    /**
     * Sign type sent when claiming a gift box; in that case the third argument to sign() is the
     * gift's id, not a day of the month.
     */
    private static final int TYPE_BUSIGN_BYIMPOSITION = 3;

    /**
     * Host uid from the Intent. A missing extra reads as 0 and is rejected in checkIntent. It is
     * passed to every getSignInfo and sign call and compared with the uid returned by the fan
     * purchase screen.
     */
    private long uid;
    private String userName;
    private String headUrl;
    private String fansName;
    /**
     * Decides what calendar and gift taps do: true lets the sign flows run, and false shows the
     * fan purchase dialog instead. It is cleared when the server answers -1001 and set again when
     * a purchase for this same uid comes back.
     */
    private boolean isDhFan;

    /**
     * Every call on this service is made inside ThreadPoolUtil tasks, never on the UI thread, and
     * each result is handed back through uiHandler or runOnUiThread.
     */
    private LiveManager signService = LiveManager.get();
    /**
     * Null until the first fetch succeeds. After that it is the single copy of the page state, and
     * make-up signs, gift claims and the card-count refresh all change its fields directly instead
     * of reloading.
     */
    private SignInfo signInfo;

    /**
     * Shows a single digit, so the ball count is capped at 9 before it is used as an image index.
     */
    private ImageView ballNumView;
    /**
     * The three dragon digit views show up to 999. Tens and hundreds are hidden for smaller
     * values, and the ones view is always visible after a draw.
     */
    private ImageView dragonHundredView;
    private ImageView dragonTensView;
    private ImageView dragonOnesView;
    private SeekBar signSeekBar;
    /**
     * prTexts, dayTexts and pointViews each hold seven views, and index i stands for streak day
     * i+1. Slots before signedDays are highlighted and the rest are greyed.
     */
    private TextView[] prTexts;
    private TextView[] dayTexts;
    private View[] pointViews;
    private TextView dateText;
    private TextView dateTensText;
    private TextView dateOnesText;
    private TextView cardCountText;
    /**
     * Day cells are created at run time and placed in this layout by absolute left and top
     * margins, not by a grid container.
     */
    private RelativeLayout calendarLayout;
    /**
     * Gift views are indexed 0..2, and the same index selects the row of boxImageIds and the entry
     * of signInfo.gifts.
     */
    private ImageView[] giftImages;
    private TextView[] giftTexts;
    
    /**
     * Created only after the data has loaded and been drawn. It stays null if loading failed or
     * the page was already destroyed, and onDestroy then skips unregistering.
     */
    private BroadcastReceiver exitReceiver;
    /**
     * Set in onDestroy. The UI callback checks it before creating exitReceiver, so a page closed
     * while its data was loading never registers a receiver it could no longer release.
     */
    private boolean destroyed;

    //签到类型
    private final int firstType = 1;
    /**
     * Sign type for a make-up sign with a card. It is sent together with the tapped day of the
     * month and also passed to the reward dialog.
     */
    private final int secondType = 2;
    
    /**
     * Digit images indexed by value 0..9. They are shared by the ball count and by every dragon
     * digit, so every value used as an index is first reduced to a single digit.
     */
    private int[] ballNumImageIds = {
            R.drawable.ic_live_sign_ball_num_0,
            R.drawable.ic_live_sign_ball_num_1,
            R.drawable.ic_live_sign_ball_num_2,
            R.drawable.ic_live_sign_ball_num_3,
            R.drawable.ic_live_sign_ball_num_4,
            R.drawable.ic_live_sign_ball_num_5,
            R.drawable.ic_live_sign_ball_num_6,
            R.drawable.ic_live_sign_ball_num_7,
            R.drawable.ic_live_sign_ball_num_8,
            R.drawable.ic_live_sign_ball_num_9 };

    /**
     * Indexed as [gift slot][gift.type]. Each slot has its own three images, and gift.type must be
     * 0, 1 or 2 to stay in range.
     */
    private int[][] boxImageIds = {
            {
                    R.drawable.ic_live_sign_box_0_0,
                    R.drawable.ic_live_sign_box_0_1,
                    R.drawable.ic_live_sign_box_0_2 },
            {
                    R.drawable.ic_live_sign_box_1_0,
                    R.drawable.ic_live_sign_box_1_1,
                    R.drawable.ic_live_sign_box_1_2 },
            {
                    R.drawable.ic_live_sign_box_2_0,
                    R.drawable.ic_live_sign_box_2_1,
                    R.drawable.ic_live_sign_box_2_2 } };
    
    /**
     * Returning false stops the page: the uid extra is required and nonzero. The other extras may
     * be absent, giving null names or false for is_dhfan; they are only passed on to the fan
     * dialogs and the purchase screen.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        uid = intent.getLongExtra("uid", 0);
        if (uid == 0) {
            ToastUtil.show("星语号错误");
            finish();
            return false;
        }
        userName = intent.getStringExtra("name");
        headUrl = intent.getStringExtra("head");
        fansName = intent.getStringExtra("fans_name");
        isDhFan = intent.getBooleanExtra("is_dhfan", false);
        return true;
    }

    /**
     * The array sizes fixed here, seven streak slots and three gift slots, match the loop bounds
     * in onViewReady and in the result handlers, which index these arrays without further checks.
     */
    @Override
    protected void initView() {
        // The right-hand help icon leads to onClickTopRight, which opens the sign rules page.
        setTitleBar("每日签到", R.drawable.btn_help);
        ballNumView = (ImageView) findViewById(R.id.iv_ball_num);
        dragonHundredView = (ImageView) findViewById(R.id.iv_dragon_num_100);
        dragonTensView = (ImageView) findViewById(R.id.iv_dragon_num_10);
        dragonOnesView = (ImageView) findViewById(R.id.iv_dragon_num_1);
        signSeekBar = (SeekBar) findViewById(R.id.seekbar_sign);

        prTexts = new TextView[7];
        prTexts[0] = (TextView) findViewById(R.id.tv_sign_pr_1);
        prTexts[1] = (TextView) findViewById(R.id.tv_sign_pr_2);
        prTexts[2] = (TextView) findViewById(R.id.tv_sign_pr_3);
        prTexts[3] = (TextView) findViewById(R.id.tv_sign_pr_4);
        prTexts[4] = (TextView) findViewById(R.id.tv_sign_pr_5);
        prTexts[5] = (TextView) findViewById(R.id.tv_sign_pr_6);
        prTexts[6] = (TextView) findViewById(R.id.tv_sign_pr_7);

        dayTexts = new TextView[7];
        dayTexts[0] = (TextView) findViewById(R.id.tv_sign_day_1);
        dayTexts[1] = (TextView) findViewById(R.id.tv_sign_day_2);
        dayTexts[2] = (TextView) findViewById(R.id.tv_sign_day_3);
        dayTexts[3] = (TextView) findViewById(R.id.tv_sign_day_4);
        dayTexts[4] = (TextView) findViewById(R.id.tv_sign_day_5);
        dayTexts[5] = (TextView) findViewById(R.id.tv_sign_day_6);
        dayTexts[6] = (TextView) findViewById(R.id.tv_sign_day_7);

        pointViews = new View[7];
        pointViews[0] = findViewById(R.id.v_sign_point_1);
        pointViews[1] = findViewById(R.id.v_sign_point_2);
        pointViews[2] = findViewById(R.id.v_sign_point_3);
        pointViews[3] = findViewById(R.id.v_sign_point_4);
        pointViews[4] = findViewById(R.id.v_sign_point_5);
        pointViews[5] = findViewById(R.id.v_sign_point_6);
        pointViews[6] = findViewById(R.id.v_sign_point_7);

        dateText = (TextView) findViewById(R.id.tv_date);
        dateTensText = (TextView) findViewById(R.id.tv_date_num_10);
        dateOnesText = (TextView) findViewById(R.id.tv_date_num_1);
        cardCountText = (TextView) findViewById(R.id.tv_card_num);
        calendarLayout = (RelativeLayout) findViewById(R.id.v_date);
        giftImages = new ImageView[3];
        giftImages[0] = (ImageView) findViewById(R.id.iv_gift_1);
        giftImages[1] = (ImageView) findViewById(R.id.iv_gift_2);
        giftImages[2] = (ImageView) findViewById(R.id.iv_gift_3);
        giftTexts = new TextView[3];
        giftTexts[0] = (TextView) findViewById(R.id.tv_gift_1);
        giftTexts[1] = (TextView) findViewById(R.id.tv_gift_2);
        giftTexts[2] = (TextView) findViewById(R.id.tv_gift_3);
    }

    /**
     * Loads the data off the UI thread, then draws everything in one posted runnable. If the fetch
     * returns null the page finishes, and no content, calendar or receiver is set up.
     */
    @Override
    public void onViewReady() {
        // Cleared first, so a reward left over from an earlier visit is not taken for one earned
        // on this visit.
        pendingRewardId = 0;
        pendingReward = null;
        
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A blocking network fetch on the worker. The field is written here and read by
                // the posted UI runnable, which runs only after this assignment.
                signInfo = signService.getSignInfo(uid);
                if (signInfo != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //球数只显示一位，超过9按9显示
                                if (signInfo.ballNum > 9) signInfo.ballNum = 9;
                                // For example, a ballNum of 12 becomes 9 and shows the 9 image.
                                // The cap is written back into signInfo, so later reward amounts
                                // are added to 9, not to 12.
                                ballNumView.setImageResource(ballNumImageIds[signInfo.ballNum]);
                                //龙数小于10只显示个位
                                if (signInfo.dragonNum < 10){
                                    // Example: a dragonNum of 7 hides the hundreds and tens views
                                    // and shows only the 7 image.
                                    dragonHundredView.setVisibility(View.GONE);
                                    dragonTensView.setVisibility(View.GONE);
                                    dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum]);

                                } else if (signInfo.dragonNum < 100){
                                    //十位
                                    dragonHundredView.setVisibility(View.GONE);

                                    // Two-digit case, e.g. 47 gives tens 47/10 = 4 and ones 47%10
                                    // = 7.
                                    dragonTensView.setImageResource(ballNumImageIds[signInfo.dragonNum/10]);
                                    dragonTensView.setVisibility(View.VISIBLE);
                                    //个位

                                    dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum%10]);
                                } else{
                                    //三位数，超过999按999显示
                                    if (signInfo.dragonNum > 999) signInfo.dragonNum = 999;
                                    //百位
                                    dragonHundredView.setImageResource(ballNumImageIds[signInfo.dragonNum/100]);
                                    // Three-digit case after the cap: 1234 becomes 999, and 305
                                    // gives hundreds 3, tens (305/10)%10 = 0 and ones 5.
                                    dragonHundredView.setVisibility(View.VISIBLE);

                                    //十位
                                    dragonTensView.setImageResource(ballNumImageIds[(signInfo.dragonNum/10)%10]);
                                    dragonTensView.setVisibility(View.VISIBLE);
                                    //个位
                                    dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum%10]);
                                }
                                // Done after all three branches, so the ones digit shows whatever
                                // the value.
                                dragonOnesView.setVisibility(View.VISIBLE);
                                // Progress is zero-based: 3 signed days gives progress 2, and 0 or
                                // a negative count gives 0.
                                signSeekBar.setProgress(signInfo.signedDays < 1 ? 0 : signInfo.signedDays - 1);
                                // Reads percents.get(0..6), so the server list must hold at least
                                // seven entries.
                                for (int i = 0; i < 7; i++) {
                                    prTexts[i].setText(signInfo.percents.get(i) + "%");
                                    // Example: with signedDays 3, slots 0, 1 and 2 get the white
                                    // text, the background and the selected point, and slots 3 to
                                    // 6 get the grey style.
                                    if (i < signInfo.signedDays) {
                                        prTexts[i].setTextColor(Color.WHITE);
                                        prTexts[i].setGravity(Gravity.CENTER_HORIZONTAL);
                                        prTexts[i].setBackgroundResource(R.drawable.bg_live_sign_pr);
                                        dayTexts[i].setTextColor(0xFFF67B17);
                                        pointViews[i].setBackgroundResource(R.drawable.ic_live_sign_point_s);
                                    } else {
                                        prTexts[i].setTextColor(0xFF999999);
                                        prTexts[i].setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                        prTexts[i].setBackgroundResource(0);
                                        dayTexts[i].setTextColor(0xFF999999);
                                        pointViews[i].setBackgroundResource(R.drawable.ic_live_sign_point_n);
                                    }
                                }

                                // The month shown comes from the server's dateMillis, not the
                                // device clock, and currentDay is that day of the month.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(signInfo.dateMillis));
                                final int currentYear = calendar.get(Calendar.YEAR);
                                // Calendar.MONTH counts from 0, so 1 is added. From here on
                                // currentMonth runs 1..12, and every call that passes it back to
                                // Calendar subtracts again.
                                final int currentMonth = calendar.get(Calendar.MONTH) + 1;
                                final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                                dateText.setText(currentYear + "年" + currentMonth + "月");
                                // The total is split into two text digits, e.g. 23 shows "2" and
                                // "3".
                                dateTensText.setText(Integer.toString(signInfo.signTotal / 10));
                                dateOnesText.setText(Integer.toString(signInfo.signTotal % 10));
                                cardCountText.setText(Integer.toString(signInfo.cardCount));

                                //当月天数
                                int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                // dayCount was read before the calendar is moved to other dates
                                // below, so it is the length of the month being signed.
                                int prevDayCount = 0;
                                //当月第一天是周几
                                calendar.set(currentYear, currentMonth - 1, 1);
                                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
                                // the grid has Sunday in its first column.
                                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                //上个月
                                calendar.set(currentMonth == 1 ? currentYear-1 : currentYear, currentMonth == 1 ? 12-1 : currentMonth-2, 1);
                                // Length of the previous month. For January the year goes back by
                                // one and the month index is 11, i.e. December, giving 31.
                                prevDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            /* 用上个月的日期补满第1行 */
                                final List<Integer> days = new ArrayList<Integer>();
                                final List<Integer> status = new ArrayList<Integer>();
                                // Adds dayOfWeek-1 leading cells from the end of the previous
                                // month. Example: if the 1st is a Wednesday (4) and the previous
                                // month has 30 days, inserting at the front three times gives 28,
                                // 29, 30, each with status -1.
                                if (dayOfWeek > Calendar.SUNDAY) {
                                    for (int i = dayOfWeek; i>Calendar.SUNDAY; i--) {
                                        days.add(0, prevDayCount--);
                                        status.add(-1);
                                    }
                                }
                                /* 当月日期数组 */
                                for (int i=0; i<dayCount; i++) {
                                    // dayStatus is read at indexes 0..dayCount-1, so the server
                                    // array must cover the whole month.
                                    days.add(i+1);
                                    status.add(signInfo.dayStatus[i]);
                                }
                                /* 用下个月的日期(从1开始)补满最后一行 */
                                int div = status.size() % 7;
                                int nextDay = 1;
                                // div is the number of cells in the last, partly filled row.
                                // Example: 3 leading cells plus 31 days gives 34, and 34%7 = 6, so
                                // one trailing cell "1" is added. When div is 0 the last row is
                                // already full.
                                if (div>0 && div<7) {
                                    for (int i=div; i<7; i++) {
                                        days.add(nextDay++);
                                        status.add(-1);
                                    }
                                }

                                // num is now a multiple of 7, so the grid has num/7 rows.
                                int num = days.size();
                                int colum = 7;
                                int dateWidth = ScreenUtil.dp2px(35);
                                int dateHeight = ScreenUtil.dp2px(35);
                                // Spreads the width left over after a 22dp margin and seven 35dp
                                // cells evenly over seven gaps. For example, at 3px per dp on a
                                // 1080px screen: (1080-66-735)/7 = 39px per gap.
                                int dateWidthSpace = (ScreenUtil.screenWidth - ScreenUtil.dp2px(22) - colum * dateWidth) / colum;
                                int dateHeightSapce = ScreenUtil.dp2px(0);

                                for (int i=0; i<num; i++) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dateWidth, dateHeight);
                                    // Column is i%7 and row is i/7. Example: i = 9 sits in column
                                    // 2, row 1, and starts half a gap from the left edge plus two
                                    // cell-and-gap widths.
                                    layoutParams.leftMargin = dateWidthSpace/2 + (dateWidth+dateWidthSpace)*(i%colum);
                                    layoutParams.topMargin = (dateHeight+dateHeightSapce)*(i/colum);

                                    // Final, so the click handlers and the make-up result below
                                    // capture this cell's day number and its TextView.
                                    final int day = days.get(i);
                                    final TextView dayBtn = new TextView(activity);
                                    dayBtn.setText(Integer.toString(day));
                                    dayBtn.setGravity(Gravity.CENTER);
                                    // Status 0 is an unsigned day and gets a click handler.
                                    // Statuses 1 and 2 get their drawable with no handler, and -1
                                    // padding cells or any other value are drawn grey.
                                    switch (status.get(i)) {
                                        case 0:
                                            // Today's unsigned cell is shown in orange and other
                                            // unsigned days in grey.
                                            int color = day == currentDay ? 0xFFF36200 : 0xFF666666;
                                            dayBtn.setTextColor(color);
                                            dayBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Non-fans get the fan purchase dialog for any
                                                    // unsigned day, whatever its date.
                                                    if (isDhFan) {  //点击日历签到的主要代码
                                                        // Today cannot be signed from here: the dialog asks
                                                        // the user to sign in the live room, and its confirm
                                                        // button closes this page.
                                                        if (day == currentDay) {
                                                            ConfirmDialog dialog = new ConfirmDialog(activity, true, null
                                                                    , "请到直播间签到", "取消", "好的", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    finish();
                                                                }
                                                            }, true);
                                                            dialog.show();
                                                        } else if (day < currentDay){
                                                            // Checks the locally held card count; the server can
                                                            // still answer -1002 if it disagrees.
                                                            if(signInfo.cardCount > 0){
                                                                ConfirmDialog dialog = new ConfirmDialog(activity, true, "补签",
                                                                        "是否使用补签卡?\n补签日期 " + currentYear + "-" + currentMonth + "-" + day, "取消", "确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        showLoadingMessage();
                                                                        ThreadPoolUtil.execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Make-up sign with type 2 for the tapped day of the
                                                                                // month, a blocking call on the pool thread.
                                                                                final SignResult result = signService.sign(uid, secondType, day);
                                                                                dismissLoadingDialog();
                                                                                if (result != null) {
                                                                                    runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Codes 1, -1002, -1004 and -1001 are handled; any
                                                                                            // other code leaves the page unchanged without
                                                                                            // telling the user.
                                                                                            switch (result.getCode()) {
                                                                                                case 1:
                                                                                                    /* 补签后数据改变*/
                                                                                                    EventLogger.logEvent("ok_busign_sucess_from_livehouse");
                                                                                                    // Changes the shared counts to match a successful
                                                                                                    // make-up: the total goes up by one and a card is
                                                                                                    // used. The digits are redrawn here instead of
                                                                                                    // reloading SignInfo.
                                                                                                    signInfo.signTotal++;
                                                                                                    dateTensText.setText(Integer.toString(signInfo.signTotal/10));
                                                                                                    dateOnesText.setText(Integer.toString(signInfo.signTotal%10));
                                                                                                    signInfo.cardCount--;
                                                                                                    cardCountText.setText(Integer.toString(signInfo.cardCount));
                                                                                                    dayBtn.setTextColor(0xFFF36200);
                                                                                                    // Gives the cell the same drawable a status-2 day
                                                                                                    // gets at load time, and disabling it stops a second
                                                                                                    // make-up for the same day.
                                                                                                    dayBtn.setBackgroundResource(R.drawable.ic_live_sign_2);
                                                                                                    dayBtn.setEnabled(false);
                                                                                                    // A non-null list replaces the local gifts and
                                                                                                    // redraws the three boxes; it is read at indexes
                                                                                                    // 0..2.
                                                                                                    if (result.gifts != null) {
                                                                                                        signInfo.gifts = result.gifts;
                                                                                                        for (int i=0; i<3; i++) {
                                                                                                            GiftInfo gift = signInfo.gifts.get(i);
                                                                                                            giftTexts[i].setText(gift.text);
                                                                                                            giftImages[i].setImageResource(boxImageIds[i][gift.type]);

                                                                                                        }
                                                                                                    }
                                                                                                    if (result.reward != null) {  //领取奖励部分的提示框
                                                                                                        // Adds the reward amount to the ball count.
                                                                                                        // refreshSignNumbers then caps it at 9 when drawing
                                                                                                        // and stores the cap back into signInfo.
                                                                                                        signInfo.ballNum += result.reward.amount;   //球积分加上领取的个数
                                                                                                        // The dragon count goes up by one only when the
                                                                                                        // result carries a positive rewardId.
                                                                                                        if(result.rewardId >0){
                                                                                                            signInfo.dragonNum++;       //龙积分+1

                                                                                                        }
                                                                                                        refreshSignNumbers();

                                                                                                        // The dialog's click closes the page only for a
                                                                                                        // positive rewardId, after saving that id and
                                                                                                        // nextReward in the static fields; otherwise the
                                                                                                        // page stays open.
                                                                                                        result.reward.show(activity, secondType, new View.OnClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(View view) {
                                                                                                                if (result.rewardId > 0) {
                                                                                                                    pendingRewardId = result.rewardId;
                                                                                                                    pendingReward = result.nextReward;
                                                                                                                    finish();
                                                                                                                }
                                                                                                            }
                                                                                                        });


                                                                                                    }
                                                                                                    break;
                                                                                                // The server reports no card left; confirming opens
                                                                                                // the card purchase page.
                                                                                                case -1002://没有补签卡
                                                                                                    ConfirmDialog cardDialog = new ConfirmDialog(activity, true, null, "您暂无补签卡，请及时补充",
                                                                                                            "取消", "确定", new View.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(View view) {
                                                                                                            openActivity(LiveSignCardBuyActivity.class);
                                                                                                        }
                                                                                                    }, true);
                                                                                                    cardDialog.show();
                                                                                                    break;
                                                                                                // This code closes the page without a message.
                                                                                                case -1004:
                                                                                                    finish();
                                                                                                    break;
                                                                                                // The server says the user is not a fan. The flag is
                                                                                                // cleared so later taps go straight to the fan
                                                                                                // dialog, and a completed purchase comes back
                                                                                                // through onActivityResult with request code 1.
                                                                                                case -1001://非粉丝
                                                                                                    isDhFan = false;
                                                                                                    OrderLauncher.fanDialog(LiveSignActivity.this.activity
                                                                                                            , LiveSignActivity.this.fansName, new View.OnClickListener() {
                                                                                                                @Override
                                                                                                                public void onClick(View v) {
                                                                                                                    Intent intent = new Intent(activity, DHFanBuyActivity.class);
                                                                                                                    intent.putExtra("uid", uid);
                                                                                                                    intent.putExtra("name", userName);
                                                                                                                    intent.putExtra("head", headUrl);
                                                                                                                    startActivityForResult(intent, 1);
                                                                                                                }
                                                                                                            }).show();
                                                                                                    break;
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                }, true);
                                                                dialog.show();
                                                            }else {
                                                                // Same prompt as the server's -1002 answer, shown
                                                                // directly when the local card count is zero or
                                                                // less.
                                                                ConfirmDialog cardDialog = new ConfirmDialog(activity, true, null, "您暂无补签卡，请及时补充",
                                                                        "取消", "确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        openActivity(LiveSignCardBuyActivity.class);
                                                                    }
                                                                }, true);
                                                                cardDialog.show();
                                                            }


                                                        }
                                                    }else {
                                                        // Buying fan status starts the purchase screen with
                                                        // request code 1, whose OK result sets isDhFan for
                                                        // this uid.
                                                        OrderLauncher.fanDialog(LiveSignActivity.this.activity
                                                                , LiveSignActivity.this.fansName, new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        Intent intent = new Intent(activity, DHFanBuyActivity.class);
                                                                        intent.putExtra("uid", uid);
                                                                        intent.putExtra("name", userName);
                                                                        intent.putExtra("head", headUrl);
                                                                        startActivityForResult(intent, 1);
                                                                    }
                                                                }).show();
                                                    }

                                                }
                                            });
                                            break;
                                        case 1:
                                            dayBtn.setTextColor(0xFFF36200);
                                            dayBtn.setBackgroundResource(R.drawable.ic_live_sign_1);
                                            break;
                                        case 2:
                                            dayBtn.setTextColor(0xFFF36200);
                                            dayBtn.setBackgroundResource(R.drawable.ic_live_sign_2);
                                            break;
                                        default:
                                            dayBtn.setTextColor(0xFFBBBBBB);
                                            break;
                                    }
                                    calendarLayout.addView(dayBtn, layoutParams);
                                }
                                // Binds the three gift slots and reads signInfo.gifts at indexes
                                // 0..2, so the server list must hold at least three entries.
                                for (int i=0; i<3; i++) {
                                    final GiftInfo gift = signInfo.gifts.get(i);
                                    giftTexts[i].setText(gift.text);
                                    giftImages[i].setImageResource(boxImageIds[i][gift.type]);
                                    final int giftIndex = i;
                                    // The handler reads the gift again by slot index when tapped,
                                    // so after a claim replaces signInfo.gifts it acts on the new
                                    // gift, not the one bound at load time.
                                    giftImages[i].setOnClickListener(new View.OnClickListener() {  //点击礼盒的主要代码
                                        @Override
                                        public void onClick(View view) {
                                            final GiftInfo gift = signInfo.gifts.get(giftIndex);
                                            if (isDhFan) {

                                                // Type 0 only shows a message and type 1 is claimed;
                                                // a box of any other type does nothing when tapped.
                                                switch (gift.type) {
                                                    case 0:
                                                        ConfirmDialog dialog = new ConfirmDialog(activity, true, null, "未满连续签到天数，无法领取奖励", "确定");
                                                        dialog.show();
                                                        break;
                                                    case 1:
                                                        EventLogger.logEvent("click_livehouse_sign_box");
                                                        showLoadingMessage();
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Claim request with type 3 and the id of the gift
                                                                // read at tap time, a blocking call on the pool
                                                                // thread.
                                                                final SignResult result = signService.sign(uid, TYPE_BUSIGN_BYIMPOSITION, gift.id);
                                                                dismissLoadingDialog();
                                                                if (result != null) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // Success redraws the boxes and applies any reward,
                                                                            // -1004 closes the page and -1001 clears the fan
                                                                            // flag. Other codes change nothing.
                                                                            switch (result.getCode()) {
                                                                                case 1:
                                                                                    if (result.gifts != null) {
                                                                                        signInfo.gifts = result.gifts;
                                                                                        for (int j=0; j<3; j++) {
                                                                                            final GiftInfo gift3 = signInfo.gifts.get(j);
                                                                                            giftTexts[j].setText(gift3.text);
                                                                                            giftImages[j].setImageResource(boxImageIds[j][gift3.type]);
                                                                                        }
                                                                                    }
                                                                                    if (result.reward != null) {
                                                                                        signInfo.ballNum += result.reward.amount;
                                                                                        // As with make-up signs, the dragon count rises only
                                                                                        // for a positive rewardId, and the ball count is
                                                                                        // capped at 9 when drawn.
                                                                                        if(result.rewardId >0){
                                                                                            signInfo.dragonNum++;
                                                                                        }
                                                                                        refreshSignNumbers();
                                                                                        
                                                                                        // Passes type 3 to the reward dialog, which closes
                                                                                        // the page and stores the pending reward only when
                                                                                        // rewardId is positive.
                                                                                        result.reward.show(activity, TYPE_BUSIGN_BYIMPOSITION, new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View view) {
                                                                                                if (result.rewardId > 0) {
                                                                                                    pendingRewardId = result.rewardId;
                                                                                                    pendingReward = result.nextReward;
                                                                                                    finish();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                    break;
                                                                                case -1004:
                                                                                    finish();
                                                                                    break;
                                                                                case -1001:
                                                                                    isDhFan = false;
                                                                                    // The gift flow uses fanDialogSecond, while the
                                                                                    // calendar flow uses fanDialog; both buttons start
                                                                                    // the same purchase screen with request code 1.
                                                                                    OrderLauncher.fanDialogSecond(LiveSignActivity.this.activity
                                                                                            , LiveSignActivity.this.fansName, new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {
                                                                                                    Intent intent = new Intent(activity, DHFanBuyActivity.class);
                                                                                                    intent.putExtra("uid", uid);
                                                                                                    intent.putExtra("name", userName);
                                                                                                    intent.putExtra("head", headUrl);
                                                                                                    startActivityForResult(intent, 1);
                                                                                                }
                                                                                            }).show();
                                                                                    break;
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        break;
                                                }
                                            }else{
                                                OrderLauncher.fanDialogSecond(LiveSignActivity.this.activity
                                                        , LiveSignActivity.this.fansName, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(activity, DHFanBuyActivity.class);
                                                                intent.putExtra("uid", uid);
                                                                intent.putExtra("name", userName);
                                                                intent.putExtra("head", headUrl);
                                                                startActivityForResult(intent, 1);
                                                            }
                                                        }).show();
                                            }
                                        }
                                    });

                                }
                            // Stops here if the page was destroyed while the data loaded, so no
                            // receiver is registered that onDestroy has already passed over.
                            if (destroyed) return;
                            //注册广播，退出直播间后直接finish此页面
                            exitReceiver = new BroadcastReceiver(){
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    final String action = intent.getAction();
                                    // Only the live-exit action closes the page; other intents
                                    // reaching the receiver are ignored.
                                    if (action.equals("com.qk.qingka.LIVE_EXIT")){
                                        LiveSignActivity.this.finish();
                                    }
                                }
                            };

                                // The receiver and this filter are passed to ek.a(activity).a. Any
                                // exception is caught and printed, and the content is still shown.
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("com.qk.qingka.LIVE_EXIT");
                                try {
                                    ek.a(activity).a(exitReceiver, filter);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Reached only when loading succeeded and the page is still alive,
                                // after the grid, gifts and receiver are set up.
                                showContent();
                            }
                        });

                }else {
                    // No data means nothing to draw, so the page closes; this is called from the
                    // worker thread.
                    finish();
                }
            }
        });
    }

    /**
     * Redraws the ball and dragon digits with the same caps as the first draw: the ball count at 9
     * and the dragon count at 999. Both caps are written back into signInfo. It is called after a
     * reward has changed either count.
     */
    private void refreshSignNumbers() {
        //球数只显示一位，超过9按9显示
        if (signInfo.ballNum > 9) signInfo.ballNum = 9;
        ballNumView.setImageResource(ballNumImageIds[signInfo.ballNum]);
        //龙数小于10只显示个位
        if (signInfo.dragonNum < 10){
            dragonHundredView.setVisibility(View.GONE);
            dragonTensView.setVisibility(View.GONE);
            dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum]);

        } else if (signInfo.dragonNum < 100){
            //十位
            dragonHundredView.setVisibility(View.GONE);

            dragonTensView.setImageResource(ballNumImageIds[signInfo.dragonNum/10]);
            dragonTensView.setVisibility(View.VISIBLE);
            //个位

            dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum%10]);
        } else{
            //三位数，超过999按999显示
            if (signInfo.dragonNum > 999) signInfo.dragonNum = 999;
            //百位
            dragonHundredView.setImageResource(ballNumImageIds[signInfo.dragonNum/100]);
            dragonHundredView.setVisibility(View.VISIBLE);

            //十位
            dragonTensView.setImageResource(ballNumImageIds[(signInfo.dragonNum/10)%10]);
            dragonTensView.setVisibility(View.VISIBLE);
            //个位
            dragonOnesView.setImageResource(ballNumImageIds[signInfo.dragonNum%10]);
        }
        dragonOnesView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the card purchase URL from the loaded data with the current user's uid from MyInfo; a
     * null or empty URL only shows a toast.
     */
    public void onClickCard(View view) {
        EventLogger.logEvent("click_livehouse_sign_signcard");
        if (TextUtils.isEmpty(signInfo.buyUrl)) {
            ToastUtil.show("未获取购买地址");
            return;
        }
        WebRouter.getInstance().openTypedUrl(activity, 2, signInfo.buyUrl, "补签卡"
                , MyInfo.getUid());
    }

    @Override
    public void onClickTopRight(View view) {
        // The rules page URL is built from a relative path and opened with a fixed title.
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/live/sign_rule.htm"), "签到规则说明");
    }

    @Override
    protected void onCreate(Bundle state) {
        // The content layout is set right after super.onCreate, and initView's lookups find views
        // in this layout.
        super.onCreate(state);
        setContentLayout(R.layout.activity_live_sign);
    }

    @Override
    protected void onDestroy() {
        // Marks the page destroyed, so a load still running will not register a receiver, and
        // closes any loading dialog. The exit receiver is released only if one was created, with
        // any exception printed.
        super.onDestroy();
        destroyed = true;
        dismissLoadingDialog();
        if (exitReceiver != null){
            try{
                ek.a(activity).a(exitReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores results other than RESULT_OK. Request 1 returns from the fan purchase screen, and
     * request 2 refetches the data to refresh only the card count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1: {
                // This local uid hides the field; the compare with this.uid accepts only a
                // purchase for the host shown on this page.
                long uid = data.getLongExtra("uid", 0);
                if (uid == this.uid) {
                    isDhFan = true;
                    // Passes the same uid back to whoever opened this page, so it also learns that
                    // the user is now a fan.
                    setResult(RESULT_OK, new Intent().putExtra("uid", uid));
                }
            }
            break;
            case 2:
                showLoadingText("正在更新...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches a whole new SignInfo but copies only cardCount into the shared
                        // object, leaving the shown counts, calendar and gifts unchanged.
                        SignInfo info = signService.getSignInfo(uid);
                        if (info != null) {
                            LiveSignActivity.this.signInfo.cardCount = info.cardCount;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cardCountText.setText(Integer.toString(signInfo.cardCount));
                                }
                            });
                        }
                        // Runs whether or not the fetch succeeded, so the updating dialog always
                        // closes.
                        dismissLoadingDialog();
                    }
                });
                break;
        }
    }
}
