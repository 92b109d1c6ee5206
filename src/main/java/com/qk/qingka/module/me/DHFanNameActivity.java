/*
 * Lets the user rename their fan group. checkIntent takes the current name from the "name" extra
 * before initView shows it, with a default label when the name is empty. On submit, the typed name
 * is cleaned and sent through the repository on a pool thread, and the screen closes only when
 * that call succeeds.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.HttpManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

public class DHFanNameActivity extends MyActivity {
    public UserInfoRepository manager = UserInfoRepository.getInstance();
    public EditText nameEditText;
    public String currentName;
    public TextView currentNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.me_la_dhfan_name);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Always accepts the intent; a missing extra leaves currentName null, which initView
        // treats like an empty name.
        currentName = intent.getStringExtra("name");
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        showTitleWithData("铁杆粉丝", R.drawable.ic_live_me_ask);
        nameEditText = (EditText) findViewById(R.id.edt_dhfan_name);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the event, only for events carrying the Enter key;
                // editor actions that arrive without a key event return false.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        currentNameText = (TextView) findViewById(R.id.txt_dhfan_name_current);
        if (!TextUtils.isEmpty(currentName))
            currentNameText.setText("当前粉丝名称：" + currentName);
        else
            currentNameText.setText("当前粉丝名称：粉丝");
    }

    public void onClickEdit(View view) {
        AppUtils.hideActivityKeyboard(activity);
        // Trimming and then removing newlines turns "  ab\nc " into "abc"; a name that is empty
        // after this shows a toast and sends nothing.
        final String name = nameEditText.getText().toString().trim().replace("\n", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写昵称");
            return;
        }
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The screen closes only when setName returns true. A false result or an
                    // exception leaves it open, with the loading dialog closed for another try.
                    if (manager.setName(MyInfo.getUid(), name)) {
                        dismissLoadingDialog();
                        finish();
                    } else {
                        dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onClickTopRight(View v) {
        WebRouter.getInstance().openUrlWithTitle(activity,
                HttpManager.buildUrl("app/qk_fresh/fans_qa.html"), "铁杆粉丝 Q&A");
    }
}
