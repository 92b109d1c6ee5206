/*
 * Shows a gift wall for one user: a total count above a four-column grid of gifts. checkIntent
 * picks the user from the "uid" extra, defaulting to the signed-in user. onViewReady then loads
 * that user's gift center through HttpLoadHelper and fills the count and the adapter from the
 * result.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.live.bean.LiveGiftCenterBean;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;

public class GiftWallActivity extends MyActivity {
    public TextView totalNumText;
    public RecyclerView giftRecyclerView;
    public ProfileGiftListAdapter giftAdapter;
    public long targetUid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gift_wall);
    }

    @Override
    public void initView() {
        showTitleMessage("礼物馆");
        totalNumText = findViewById(R.id.txt_gift_total_num);
        giftRecyclerView = findViewById(R.id.recyclerview_gift_center);
        RecyclerUtil.setupGridLayout(giftRecyclerView, true, 4);
        giftAdapter = new ProfileGiftListAdapter(activity, 0xFF666666);
        giftRecyclerView.setAdapter(giftAdapter);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing "uid" extra falls back to MyInfo.getUid(), so the screen shows the current
        // user's own gifts by default.
        targetUid = intent.getLongExtra("uid", MyInfo.getUid());
        return true;
    }

    @Override
    public void onViewReady() {
        new HttpLoadHelper(activity, false) {

            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getGiftCenter(targetUid);
            }

            @Override
            public void loadOK(View rootView, Object data) {
                // data is treated as a LiveGiftCenterBean; the total is always shown, but the
                // adapter gets the list only when it is non-null and has at least one gift, so an
                // empty list leaves the grid as it was.
                LiveGiftCenterBean centerBean = (LiveGiftCenterBean)data;
                totalNumText.setText(String.valueOf(centerBean.total_num));
                if(centerBean.gift_list != null && centerBean.gift_list.size() > 0){
                    giftAdapter.loadData(centerBean.gift_list);
                }
            }
        };
    }
}
