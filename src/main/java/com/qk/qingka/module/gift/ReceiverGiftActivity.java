/*
 * Shows the received gifts: initListeners shows a progress indicator and runs LoadGiftsTask on the
 * thread pool, and onRelease empties the shared GiftLogic gift list and drops it.
 */
package com.qk.qingka.module.gift;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import unnamed.GiftLogic;
import unnamed.LoadGiftsTask;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;

public class ReceiverGiftActivity extends MyActivity {

    private GiftLogic logic = GiftLogic.getInstance();

    private LinearLayout listContainer;
    private int itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_gift_received);
    }

    @Override
    protected void initViews() {
        // A third of the screen width after 40 dp, plus 10 dp; on a 1080 px screen at 3x density
        // that is (1080 - 120) / 3 + 30 = 350 px.
        float width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(40)) / 3f;
        itemWidth = (int) (width + ScreenUtil.dp2px(10));

    }

    @Override
    protected void initData() {

        setupTopBar("我的礼物", true, 0);

        listContainer = (LinearLayout) findViewById(R.id.v_list);
    }

    @Override
    protected void initListeners() {

        showProgress(null, "正在加载，请稍候...", false);
        ThreadPoolUtil.execute(new LoadGiftsTask(this));
    }

    @Override
    protected void onRelease() {
        if (logic.gifts != null) {
            logic.gifts.clear();
            logic.gifts = null;
        }
    }

}
