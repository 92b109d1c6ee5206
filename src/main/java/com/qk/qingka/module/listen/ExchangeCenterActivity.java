/*
 * Redeem-code screen that shows the user's avatar and name, takes a typed code and submits it.
 * onCreate builds the view binding that every later callback uses to reach the views.
 * onClickExchange sends the code through an HttpLoadHelper. On success it clears the input, shows
 * a dialog that leads to ListenLibraryActivity, and logs the event with type 1. Two known error
 * messages are logged as type 2 (expired) or type 3 (wrong code).
 */
package com.qk.qingka.module.listen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.UserBaseBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityExchangeCenterBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.ApiRequests;
import unnamed.CommonHttpManager;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * 兑换中心
 */
public class ExchangeCenterActivity extends MyActivity {

    public ActivityExchangeCenterBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExchangeCenterBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


    @Override
    public void initView() {
        super.initView();
        showTitleMessage("兑换中心");
        ImageUtil.loadResourceWithRadius(binding.background, R.drawable.exchange_center_background,
                ScreenUtil.dp2px(8));
        // The profile is used without a null check, so head and name are read straight from it.
        UserBaseBean userBaseBean = MyInfo.getProfile();
        ImageUtil.loadHeadCircle(binding.avatar, userBaseBean.head);
        binding.nameText.setText(userBaseBean.name);
    }

    //点击兑换
    public void onClickExchange(View view) {
        // Input made only of whitespace trims to empty and is rejected before any request is made.
        final String code = binding.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入兑换码哦~");
            return;
        }
        // loadData returns the raw response, which loadOK then casts to String and parses.
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return ApiRequests.useRedeemCode(code);
            }

            @Override
            public void loadOK(View view, Object data) {
                BaseBean baseBean = new BaseBean();
                // checkRC fills baseBean from the response. getData and use_info are read only
                // after it returns true.
                if (CommonHttpManager.checkRC(baseBean, (String) data, true)) {
                    // The input is cleared only on success, so the user can correct a rejected
                    // code.
                    binding.codeInput.setText("");
                    String useInfo = baseBean.getData().optString("use_info");
                    new ConfirmDialog(ExchangeCenterActivity.this.self, true, "兑换成功", useInfo,
                            "前往听书馆", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExchangeCenterActivity.this.self.openActivity(ListenLibraryActivity.class);
                        }
                    }, true).show();
                    //兑换成功
                    EventLogger.logEventWithParam("click_audio_book_card_exchange_center_exchange_btn",
                            "type", "1");
                } else {
                    // Failures are told apart only by exact error text. Any other message, or a
                    // change in the server's wording, goes unlogged.
                    if ("兑换码错误，请核对后重试".equals(baseBean.getError())) {
                        //兑换失败
                        EventLogger.logEventWithParam("click_audio_book_card_exchange_center_exchange_btn",
                                "type", "3");
                    } else if ("兑换码已过期".equals(baseBean.getError())) {
                        //兑换码过期
                        EventLogger.logEventWithParam("click_audio_book_card_exchange_center_exchange_btn",
                                "type", "2");

                    }
                }

            }
        };

    }
}
