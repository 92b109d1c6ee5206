/*
 * Lets the user open the dedicated-fan feature after agreeing to its protocol. The checkbox
 * controls whether the confirm button is enabled. Confirming asks the repository, on a pool
 * thread, for the user's fan name. A non-empty name counts as success and moves on to the rename
 * screen with that name, while an empty one shows a notice dialog; the loading dialog is dismissed
 * after every outcome.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConfirmDialog;
import unnamed.HttpManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

public class DHFanOpenActivity extends MyActivity {
    public UserInfoRepository model = UserInfoRepository.getInstance();
    public CheckBox agreeCheckBox;
    public TextView confirmButton;

    @Override
    public void initView() {
        super.initView();
        showTitleWithData("铁杆粉丝", R.drawable.ic_live_me_ask);
        confirmButton = (TextView) findViewById(R.id.btn_dhfan_open);
        agreeCheckBox = (CheckBox) findViewById(R.id.chk_dhfan_protocol);
        // Confirm is enabled exactly while the box is checked; its state before the first change
        // comes from the layout.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.me_la_dhfan_open);
    }

    public void onClickDHFanOpen(View view) {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String name;
                try {
                    // Any exception in this block, including one from getName, shows the
                    // network-error toast instead of either outcome.
                    name = model.getName(MyInfo.getUid());
                    if (TextUtils.isEmpty(name)) {
                        // This branch runs on the pool thread, so the dialog is built through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ConfirmDialog(activity, true, null, "开通电台或者开通直播才可以开通铁杆粉丝哦~", "确定").show();
                            }
                        });
                    } else {
                        // Success path: the rename screen receives the name in the "name" extra
                        // that DHFanNameActivity reads, and this screen finishes with RESULT_OK.
                        ToastUtil.show("开通成功");
                        Intent intent = new Intent(activity, DHFanNameActivity.class);
                        intent.putExtra("name", name);
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常，请稍后重试");
                } finally {
                    // The finally block dismisses the loading dialog on the UI thread for every
                    // outcome, the exception path included.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClickTopRight(View v) {
        WebRouter.getInstance().openUrlWithTitle(activity,
                HttpManager.buildUrl("app/qk_fresh/fans_qa.html"), "铁杆粉丝 Q&A");
    }

    /**
     * Opens the fans_service page in a web view titled with the feature name.
     */
    public void onClickFansProtocol(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity,
                HttpManager.buildUrl("app/qk_fresh/fans_service.html"), "铁杆粉丝");
    }
}
