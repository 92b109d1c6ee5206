/*
 * Screen for entering a code. onClickSubmit rejects empty input with a toast; otherwise it hides
 * the keyboard, shows a loading message and passes the code to UserInfoRepository.submitCode on a
 * ThreadPoolUtil worker, closing the loading dialog once that call returns.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import unnamed.AppUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class CodeActivity extends MyActivity {

    private EditText codeInput;

    @Override
    public void initView() {
        setTitle("输入优惠码");

        codeInput = (EditText) findViewById(R.id.et_code);

    }

    public void onClickSubmit(View view) {
        // The text is read into a final local so the background Runnable submits exactly what was
        // typed at click time.
        final String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入优惠码");
            return;
        }
        AppUtils.hideActivityKeyboard(activity);
        showLoadingMessage("正在提交，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                UserInfoRepository.getInstance().submitCode(code);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_code);
    }

}
