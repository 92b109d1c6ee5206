/*
 * Shows the recent-visitor prompt. initView binds the views and hides the count row. onViewReady
 * then reads visitorAdd from the shared UserInfoRepository and shows either the count or an
 * encouragement message. The VIP button opens VipBuyActivity and closes this screen.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.VipBuyActivity;

import unnamed.EventLogger;
import unnamed.UserInfoRepository;

// 最近访客的提示界面
public class VisitorPromptActivity extends MyActivity {

    private TextView promptText;
    private View countLayout;
    private TextView countText;

    @Override
    public void initView() {
        showTitleMessage("访客记录");

        promptText = (TextView) findViewById(R.id.tv_prompt);

        countLayout = findViewById(R.id.v_count);
        // The count row stays hidden unless onViewReady finds a positive visitor count, so a zero
        // or negative count never shows a number.
        countLayout.setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void onViewReady() {
        if (UserInfoRepository.getInstance().visitorAdd > 0) {
            promptText.setText("最近7天内");
            countText.setText(Integer.toString(UserInfoRepository.getInstance().visitorAdd));
            countLayout.setVisibility(View.VISIBLE);
        } else {
            promptText.setText("最近7天内，还没有人查看过你的资料，\n完善资料，经常在线，可以获得更多人的关注");
        }
    }

    public void onClickVip(View view) {
        EventLogger.logEvent("click_me_visitor_member");
        // The stats extra tags where the VIP purchase started. finish() removes this prompt, so
        // leaving the purchase screen does not return here.
        startActivity(new Intent(activity, VipBuyActivity.class).putExtra("stats", "ok_vip_sucess_from_ctvisit"));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_visitor_prompt);
    }
}
