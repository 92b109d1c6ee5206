/*
 * Shows a swipeable stack of up to three profile cards taken from the shared EncounterLogic list,
 * with pass and like buttons. Cards are sized once the container has a real height. They are added
 * back to front, so the last child of picContainer is the card for pics.get(0). A 200 ms slot
 * animation, driven by message 0 on the handler, moves them forward. The animating flag blocks
 * pass and like while a throw or slot shift runs. The loadingList flag keeps a second list fetch
 * from starting while one is marked running; a fetch starts when ten or fewer entries remain.
 */
package com.qk.qingka.module.encounter;

import android.os.Bundle;
import unnamed.AppUtils;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.contact.ContactActivity;

import unnamed.EncounterCounter;
import unnamed.PicLoader;
import unnamed.PassClickListener;
import unnamed.LikeClickListener;
import unnamed.RetryLoadRunnable;
import unnamed.LoadListTask;
import unnamed.PassAnimEndRunnable;
import unnamed.LikeTask;
import unnamed.LikeAnimEndRunnable;
import unnamed.CardTouchListener;
import unnamed.AdvanceRunnable;
import unnamed.RulesDialogCallback;
import unnamed.TipDialogCallback;
import unnamed.LoadMoreTask;
import unnamed.EncounterPic;
import unnamed.EncounterLogic;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ReportDialogFactory;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;

/**
 * 遇到
 */
public class EncounterActivity extends MyActivity {

    private EncounterLogic logic = EncounterLogic.getInstance();

    private RelativeLayout picContainer;
    private Button passButton;
    private Button likeButton;

    /**
     * Geometry per stack slot, filled by computeLayout: index 0 is the front card, 1 the middle
     * card and 2 the back card.
     */
    private int[] picLeftMargins;
    private int[] picWidths;
    private int[] picHeights;
    private int[] picTops;
    /**
     * cardGap is the per-slot inset and vertical offset between cards; cardMargin is the outer
     * margin of the front card.
     */
    private int cardGap;
    private int cardMargin;

    /**
     * Set while a list fetch is running so that loadMoreList does not start another.
     */
    private boolean loadingList;
    /**
     * True from the start of a throw or slot shift until handleMessage finishes the slot
     * animation; onPass and onLike do nothing while it is set.
     */
    private boolean animating;
    private boolean hasLoadedPics;
    /**
     * Start of the current slot animation in ms; 0 means none is running, and handleMessage then
     * ignores message 0.
     */
    private long animStartTime;

    private final int reservedValue = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_encounter);
    }

    @Override
    protected void initData() {

        setupTopBar("邂逅", true, R.drawable.btn_contact);

        picContainer = (RelativeLayout) findViewById(R.id.rlyt_pic);

        passButton = (Button) findViewById(R.id.btn_pass);
        passButton.setOnClickListener(new PassClickListener(this));

        likeButton = (Button) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(new LikeClickListener(this));
    }

    @Override
    public void initListeners() {

        // Before layout, the container height can be short or 0, which would give wrong card
        // sizes, so below 70% of the screen height it retries 100 ms later.
        if (picContainer.getHeight() < ScreenUtil.screenHeight * 0.7f) {
            handler.postDelayed(new RetryLoadRunnable(this), 100);
            return;
        } else {
            computeLayout();

            if (logic.isLoaded())//逻辑已初始化完毕
            {
                // The data is already present, so cards are built now and the list is topped up if
                // it is short.
                loadInitialPics();
                loadMoreList();
            } else {
                if (AppUtils.isNetworkAvailable(self, true)) {
                    showProgress(null, "正在加载，请稍候...", true);
                }
                // Marked before the task starts so that loadMoreList skips while this first fetch
                // runs.
                loadingList = true;
                ThreadPoolUtil.execute(new LoadListTask(this));
            }
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {// 卡片动画
                if (animStartTime > 0) {
                    long curTime = System.currentTimeMillis();

                    View secondView = picContainer.getChildAt(picContainer.getChildCount() - 2);
                    RelativeLayout.LayoutParams params1;

                    View topView = picContainer.getChildAt(picContainer.getChildCount() - 1);
                    RelativeLayout.LayoutParams params2;

                    // Elapsed time is capped at 200 ms and used as a linear fraction. The second
                    // card moves from slot 2 to slot 1 and the top card from slot 1 to slot 0,
                    // while gap grows from 0 to cardGap. At 100 ms with cardGap 15, gap is 7, so
                    // the second card's width is picWidths[2] + 14 and its left margin is
                    // picLeftMargins[2] - 7.
                    int duration = (int) (curTime - animStartTime);

                    if (duration > 200)//200毫秒播放动画
                        duration = 200;

                    int gap = cardGap * duration / 200;

                    params1 = (RelativeLayout.LayoutParams) secondView.getLayoutParams();
                    // At full duration, gap*2 + picWidths[2] equals picWidths[1], since each slot
                    // is 2*cardGap narrower than the one in front of it.
                    params1.width = gap * 2 + picWidths[2];
                    params1.height = (picHeights[1] - picHeights[2]) * duration / 200 + picHeights[2];
                    params1.topMargin = (picTops[1] - picTops[2]) * duration / 200 + picTops[2];
                    params1.leftMargin = picLeftMargins[2] - gap;
                    secondView.requestLayout();

                    params2 = (RelativeLayout.LayoutParams) topView.getLayoutParams();
                    params2.width = gap * 2 + picWidths[1];
                    params2.height = (picHeights[0] - picHeights[1]) * duration / 200 + picHeights[1];
                    params2.topMargin = (picTops[0] - picTops[1]) * duration / 200 + picTops[1];
                    params2.leftMargin = picLeftMargins[1] - gap;
                    topView.requestLayout();

                    // Redraws about every 5 ms, less the time this frame took; Handler treats a
                    // negative delay as no delay.
                    if (duration < 200) {
                        // 再次发送消息，等待下一次动画
                        long delayTms = 5 - (System.currentTimeMillis() - curTime);
                        Logger.d(pageName, "delayTms:" + delayTms);
                        handler.sendEmptyMessageDelayed(0, delayTms);
                    } else {
                        // Clearing animStartTime ends the loop; only then does the new top card
                        // get its touch listener and pass and like become usable again.
                        animStartTime = 0;
                        bindTopCard();
                        animating = false;
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onBackPressedHook() {
        // Back opens the contact screen.
        openActivity(ContactActivity.class);
    }

    public synchronized void onPass() {
        if (!animating && AppUtils.isNetworkAvailable(self, true))//正在动画中
        {
            // With five or fewer entries left it does nothing but show a toast, whose text is
            // chosen by dailyLimitReached.
            if (logic.pics.size() <= 5)//本地只剩5条，不进行任何操作
            {
                ToastUtil.show(logic.dailyLimitReached ? "今天就这么多了，下次再来吧" : "休息一下");
                return;
            }

            // Set before the throw so repeated taps are ignored; handleMessage clears it when a
            // slot animation completes.
            animating = true;

            // 上一个
            View cardView = picContainer.getChildAt(picContainer.getChildCount() - 1);
            cardView.findViewById(R.id.iv_pass).setVisibility(View.VISIBLE);

            // Slides the top card one screen width to the left over 300 ms. fillAfter keeps it at
            // the end position instead of snapping back, and the end runnable is posted at the
            // same 300 ms.
            TranslateAnimation anim = new TranslateAnimation(
                0.0f,
                -ScreenUtil.screenWidth,
                0.0f,
                0.0f
            );
            anim.setFillAfter(true);
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            cardView.startAnimation(anim);
            handler.postDelayed(new PassAnimEndRunnable(this), 300);
        }
    }

    public synchronized void onLike() {
        if (!animating && AppUtils.isNetworkAvailable(self, true))//正在动画中
        {
            if (logic.pics.size() <= 5)//本地只剩5条，不进行任何操作
            {
                ToastUtil.show(logic.dailyLimitReached ? "今天就这么多了，下次再来吧" : "休息一下");
                return;
            }

            animating = true;

            // 上一个
            long touid = logic.pics.get(0).id;
            // pics.get(0) is the entry behind the topmost child, so the like goes to the card
            // being thrown; the request runs on the pool while the card animates right.
            ThreadPoolUtil.execute(new LikeTask(this, touid));


            View cardView = picContainer.getChildAt(picContainer.getChildCount() - 1);
            cardView.findViewById(R.id.iv_like).setVisibility(View.VISIBLE);

            TranslateAnimation anim = new TranslateAnimation(
                0.0f,
                ScreenUtil.screenWidth,
                0.0f,
                0.0f
            );
            anim.setFillAfter(true);
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            cardView.startAnimation(anim);
            handler.postDelayed(new LikeAnimEndRunnable(this), 300);
        }
    }

    private void loadInitialPics() {
        try {
            // Each card is inserted at child index 0, beneath those already added, so pics 0, 1
            // and 2 end up as children 2, 1 and 0, with pics.get(0) on top; all start at slot-2
            // size.
            for (int i = 0; i < logic.pics.size() && i < 3; i++) {
                addCard(logic.pics.get(i));
            }

            // The slot animation then grows the top two cards into slots 0 and 1, and its end
            // binds the touch listener.
            animating = true;
            animStartTime = System.currentTimeMillis();
            handler.sendEmptyMessage(0);

            hasLoadedPics = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void computeLayout() {
        cardMargin = ScreenUtil.dp2px(12);
        cardGap = ScreenUtil.dp2px(5);

        // The front card's height is what the container leaves after the top margin, 110 dp below
        // and two gaps for the cards behind.
        int minH = picContainer.getHeight() - cardMargin - ScreenUtil.dp2px(110) - cardGap * 2;
        int maxW = (int) ScreenUtil.screenWidth - cardMargin * 2;

        Logger.d(pageName, "picW:" + maxW + " picH:" + minH);

        picWidths = new int[3];
        picHeights = new int[3];
        picTops = new int[3];
        picLeftMargins = new int[3];

        picWidths[0] = maxW;
        picHeights[0] = minH;
        picTops[0] = cardMargin;
        picLeftMargins[0] = cardMargin;

        for (int i = 1; i < 3; i++) {
            picWidths[i] = maxW - cardGap * i * 2;
            // Each back slot is 2*cardGap*i narrower, with height scaled by the same ratio, its
            // bottom cardGap*i below the front card and its left edge inset cardGap*i. With maxW
            // 1008, minH 1200 and cardGap 15, slot 1 is 978 by 1164 and slot 2 is 948 by 1128.
            picHeights[i] = minH * picWidths[i] / maxW;
            picTops[i] = picTops[0] + picHeights[0] - picHeights[i] + cardGap * i;
            picLeftMargins[i] = picLeftMargins[0] + cardGap * i;

            Logger.d(pageName, "mPicW[i]:" + picWidths[i] + " mPicH[i]:" + picHeights[i] + " mPicTop[i]" + picTops[i]);
        }
    }

    private void addCard(EncounterPic info) {
        // 绑定数据
        View picView = getLayoutInflater().inflate(R.layout.item_encounter_pic, null);

        SimpleDraweeView pic = (SimpleDraweeView) picView.findViewById(R.id.iv_pic);
        // The photo is requested at the back-slot size, which is the size every card is created
        // with.
        PicLoader.load(pic, info.photo, picWidths[2], picHeights[2]);

        TextView nameView = (TextView) picView.findViewById(R.id.tv_name);
        nameView.setText(info.name);

        TextView ageView = (TextView) picView.findViewById(R.id.tv_age);
        // Gender 1 selects the m badge and anything else the f badge; the age badge is hidden
        // unless getAge gives a positive value.
        ageView.setBackgroundResource(info.gender == 1 ? R.drawable.shape_age_m : R.drawable.shape_age_f);
        int age = info.getAge(true);
        ageView.setText(Integer.toString(age));
        ageView.setVisibility(age > 0 ? View.VISIBLE : View.GONE);

        TextView cityView = (TextView) picView.findViewById(R.id.tv_city);
        cityView.setText(info.city);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidths[2], picHeights[2]);
        params.topMargin = picTops[2];
        params.leftMargin = picLeftMargins[2];
        picView.setLayoutParams(params);
        // Index 0 puts the new card under all existing ones.
        picContainer.addView(picView, 0);
    }

    private void bindTopCard() {
        // Only the topmost child gets a touch listener; with no children a toast is shown instead.
        if (picContainer.getChildCount() > 0) {
            View topView = picContainer.getChildAt(picContainer.getChildCount() - 1);
            topView.setOnTouchListener(new CardTouchListener(this, topView));
        } else {
            ToastUtil.show("已经没有了！");
        }
    }

    private synchronized void advanceCard() {
        Logger.d(pageName, "changePic:" + logic.pics.size());

        // 销毁View
        picContainer.removeViewAt(picContainer.getChildCount() - 1);

        // 销毁数据
        logic.pics.get(0).cardView = null;
        // The top view and pics.get(0) are dropped together, keeping child order and list order in
        // step. After refill, pics.get(2) becomes the new back card, which needs at least three
        // entries left.
        logic.pics.remove(0);
        logic.refill();

        // 新的
        addCard(logic.pics.get(2));
        loadMoreList();

        // Restarts the slot animation for the two remaining cards; AdvanceRunnable is posted at
        // the same 200 ms.
        animStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(0);

        handler.postDelayed(new AdvanceRunnable(this), 200);

        // With the counter at 0, the swipe-rules dialog shows and the counter becomes 1; at 1 it
        // only becomes 2; at 2, the tip dialog shows and it becomes 3; from 3 on nothing happens.
        // The final setCount writes the same value the branches wrote.
        int viewCount = EncounterCounter.getCount();
        if (viewCount < 3) {
            if (viewCount == 0) {
                EncounterCounter.setCount(1);
                dialog = ReportDialogFactory.createDialog(self, true, null, null, "右滑表示喜欢TA\n左滑表示不感兴趣", null, null, "好的", new RulesDialogCallback(this));
                dialog.show();
            } else if (viewCount == 2) {
                EncounterCounter.setCount(viewCount + 1);
                dialog = ReportDialogFactory.createDialog(self, true, null, null, "点击卡片查看TA的资料", null, null, "好的", new TipDialogCallback(this));
                dialog.show();
            }
            EncounterCounter.setCount(viewCount + 1);
        }
    }

    private synchronized void loadMoreList() {
        // Fetches only when no fetch is marked running and ten or fewer entries remain.
        if (!loadingList && logic.pics.size() <= 10) {
            loadingList = true;
            Logger.d(pageName, "logic.listInfo.size():" + logic.pics.size());
            ThreadPoolUtil.execute(new LoadMoreTask(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // computeLayout reads the container height, so before the cards exist initListeners does
        // this instead.
        if (hasLoadedPics) {
            computeLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        loadingList = false;

        super.onDestroy();
    }
}
