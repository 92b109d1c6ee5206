/*
 * Collects a live-anchor application reason and submits it on a ThreadPoolUtil worker. A text
 * watcher keeps a remaining-character counter in step with the input. A successful submit opens
 * the waiting page and returns RESULT_OK to the caller before closing.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.LiveManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.WebRouter;

/**
 * 申请直播主播
 */
public class AuthLiveActivity extends MyActivity {

    private TextView countView;//字数限制提示
    private EditText contentInput;//申请理由(限制100个字)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auth_live);
    }

    @Override
    protected void initView() {
        showTitleMessage("申请直播主播");
        countView = (TextView) findViewById(R.id.tv_count);
        contentInput = (EditText) findViewById(R.id.et_content);
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes editor actions triggered by a hardware Enter key event; actions that
                // arrive with no key event, such as an IME action button, are left to default
                // handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 100 minus the current length, e.g. 30 characters leaves 70; the number is
                // not clamped here.
                countView.setText(Integer.toString(100 - s.length()));
            }
        });
    }

    /**
     * 提交直播主播申请
     */
    public void onClickSubmit(View view) {
        final String content = contentInput.getText().toString();
        // Only an empty reason is rejected; whitespace-only text passes this check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请填写申请理由");
            return;
        }
        showLoadingMessage("正在提交...");
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // On failure only the loading dialog is dismissed, so the user stays on the form
                // with the text intact.
                if (LiveManager.getInstance().applyAnchor(content)) {
                    dismissLoadingDialog();
                    EventLogger.logEvent("ok_submit_sucess_from_authentication");
                    //成功后转到等待页面
                    openActivity(AuthWaitActivity.class);
                    // RESULT_OK tells AuthAnchorActivity, which started this form for a result, to
                    // close as well.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 查看用户协议
     */
    public void onClickAgreement(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildWapUrl("wap/agreement/user.htm"), "用户协议");
    }
}
