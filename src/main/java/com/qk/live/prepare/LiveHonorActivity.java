/*
 * Lets the anchor pick one honor title for the contribution ranking while preparing a live room,
 * or pick none. The choice is stored directly into the shared LiveRoomManager singleton as
 * oldHonor. initView finds the 'none' marker and the list container. onViewReady then reads
 * oldHonor and honorList, builds one row per honor and marks the current choice, so it needs
 * initView's views in place. Clicks on a row or on the 'none' option update selectedType, oldHonor
 * and the markers, and the top-right button closes with RESULT_OK.
 */
package com.qk.live.prepare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.LiveRoomManager;
import unnamed.ScreenUtil;

/**
 * 直播准备间选择贡献榜称号
 */
public class LiveHonorActivity extends BaseActivity {

    private LinearLayout listLayout;
    private LiveRoomManager roomState = LiveRoomManager.getInstance();
    private View selectNoView;
    /**
     * 0 means no honor is chosen; otherwise this holds the type of the picked LiveHonorBean, and
     * rows are marked by comparing their own type with it.
     */
    private int selectedType;
    /**
     * Selection markers of the inflated rows, kept in the same order as roomState.honorList, so
     * index j here matches honorList index j.
     */
    private List<View> selectViews;

    @Override
    public void initView() {
        showTitleWithData("贡献榜称号", "确定");
        selectNoView = findViewById(R.id.v_select_no);
        listLayout = findViewById(R.id.v_list);
    }

    /**
     * Clears the choice: oldHonor becomes null, the 'none' marker shows and every row marker is
     * hidden.
     */
    public void onClickNo(View v) {
        EventLogger.logEventWithParam("live_prepare_select_live_honor", "type", "0");
        selectedType = 0;
        roomState.oldHonor = null;
        selectNoView.setVisibility(View.VISIBLE);
        for (View item : selectViews) {
            item.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickTopRight(View v) {
        // No Intent data is sent back; the caller finds the choice in the shared
        // roomState.oldHonor set by the click handlers.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_honor);
    }

    @Override
    public void onViewReady() {
        LiveHonorBean honor = roomState.oldHonor;
        // Example: an oldHonor of type 2 with honorList types 1, 2, 3 hides 'none' and marks only
        // the second row.
        selectedType = honor == null ? 0 : honor.type;
        selectNoView.setVisibility(selectedType == 0 ? View.VISIBLE : View.GONE);
        selectViews = new ArrayList<>();
        // With no honors, selectViews stays empty, so the loop in onClickNo does nothing.
        if (roomState.honorList == null || roomState.honorList.size() <= 0) {
            return;
        }
        final int count = roomState.honorList.size();
        for (int i = 0; i < count; i++) {
            final LiveHonorBean honor2 = roomState.honorList.get(i);
            View item = View.inflate(this, R.layout.live_item_honor, null);
            ((TextView) item.findViewById(R.id.tv_name)).setText(honor2.name);
            ((TextView) item.findViewById(R.id.tv_des)).setText(honor2.des);
            View selectView = item.findViewById(R.id.v_select);
            selectViews.add(selectView);
            selectView.setVisibility(honor2.type == selectedType ? View.VISIBLE : View.INVISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_prepare_select_live_honor", "type", "" + honor2.type);
                    selectedType = honor2.type;
                    LiveHonorActivity.this.roomState.oldHonor = honor2;
                    selectNoView.setVisibility(View.GONE);
                    // Re-marks rows by type rather than by index, so every row that shares the
                    // clicked type shows its marker; count was captured when the rows were built.
                    for (int j = 0; j < count; j++) {
                        selectViews.get(j).setVisibility(LiveHonorActivity.this.roomState.honorList.get(j).type == selectedType ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenUtil.dp2px(10.0f);
            listLayout.addView(item, lp);
        }
    }
}
