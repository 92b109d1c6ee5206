/*
 * First step of phone binding after a third-party login: the user enters a mobile number, which is
 * formatted live into 3-4-4 groups. Next requests an SMS code and opens ThirdBindCodeActivity with
 * the number and every profile extra that checkIntent received. A successful send is remembered
 * per number for 30 seconds, so submitting the same number again skips the network call. Its time
 * is also stored under the preference key the code screen uses for its 60-second resend countdown.
 * Back either logs out or just closes depending on login state, and an optional skip button goes
 * straight home.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LoginManager;
import unnamed.ToastUtil;
import unnamed.UserIdProvider;
import unnamed.UserPrefs;

public class ThirdBindMobileActivity extends MyActivity {
    public int type;
    public String lastPhone;
    /**
     * lastPhone and lastSendTime are set only after a successful send and live only in this screen
     * instance.
     */
    public long lastSendTime;
    public String account;
    public String unionId;
    public String accessToken;
    public EditText phoneInput;
    public TextView nextButton;
    public TextView tipText;
    public String name;
    public int gender;
    public String head;
    /**
     * From the is_jump extra; when true, initView shows a skip action in the title bar.
     */
    public boolean isJump;
    /**
     * Reformats the number in place after each edit. It removes itself before setText, because
     * setText would otherwise call afterTextChanged again and recurse, then adds itself back and
     * puts the cursor at the end.
     */
    public final TextWatcher phoneWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString().trim();
            phone = phone.replace(" ", "");
            phoneInput.removeTextChangedListener(phoneWatcher);
            // format as "xxx xxxx xxxx"
            String ph = "";
            // A space goes in before the 4th and 8th digits, e.g. "13812345678" becomes "138 1234
            // 5678".
            for (int i = 0; i < phone.length(); i++) {
                if (i == 3) {
                    ph = ph + " ";
                } else if (i == 7) {
                    ph = ph + " ";
                }
                ph = ph + phone.charAt(i);
            }

            if (ph.endsWith(" ")) {
                ph = ph.substring(0, ph.length() - 1);
            }
            phoneInput.setText(ph);
            phoneInput.addTextChangedListener(phoneWatcher);
            phoneInput.setSelection(phoneInput.getText().toString().length());

            findViewById(R.id.iv_delete).setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
            // Next is enabled by the digit count without spaces, so 11 digits are needed whatever
            // the formatting.
            updateNextButton(phone.length());

        }

    };

    @Override
    public boolean checkIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        accessToken = intent.getStringExtra("accessToken");
        account = intent.getStringExtra("account");
        unionId = intent.getStringExtra("unionId");
        name = intent.getStringExtra("name");
        head = intent.getStringExtra("head");
        gender = intent.getIntExtra("gender", 0);
        isJump = intent.getBooleanExtra("is_jump", false);
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("");
        if(isJump){
            bindTitle("跳过");
        }
        phoneInput = (EditText) findViewById(R.id.et_phone);
        nextButton = (TextView) findViewById(R.id.bt_submit);
        tipText = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.iv_delete).setVisibility(phoneInput.getText().length() > 0 ? View.VISIBLE : View.GONE);


        phoneInput.addTextChangedListener(phoneWatcher);
        String tip = "因国家相关法律法规要求，使用互联网服务需绑定手机号码。";
        tipText.setText(tip);

    }

    @Override
    public void onClickBack(boolean saveInstanceState) {
        // A logged-in non-visitor is logged out and the app exits, while a visitor just closes.
        // Separately, the screen also closes whenever no main activity is on the stack, so with no
        // user id and a main activity present, back does nothing here.
        if (UserIdProvider.hasUserId()) {
            if(!UserIdProvider.isVisitor())
                MainLogic.logoutAndExit(self);
            else
                finish();
        }
        if (!ActivityStack.checkMainActivityExist()) {
            finish();
        }
    }

    /**
     * Clearing the text fires the watcher, which hides the delete icon and disables Next.
     */
    public void onClickClean(View v) {
        phoneInput.setText("");
        phoneInput.requestFocus();
        AppUtils.showKeyboard(phoneInput);
    }

    public synchronized void onClickSubmit(View v) {
        // The number is still space-formatted here; requestVerifyCode strips spaces only for the
        // server call and passes the formatted form to the next screen.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        EventLogger.logEventWithParam("rl_bindingphone_click_next", "phone", phone);
        requestVerifyCode(phone);
    }

    @Override
    public void onClickTopRight(View v) {
        // The skip action in the title bar goes home without binding.
        LoginManager.getInstance().enterHome(self);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarMode = 7;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.activity_third_bind_mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.logEventWithParam("enter_bindingphone", "上一级页面来源", type + "");
    }

    @Override
    public void onViewReady() {
        AppUtils.showEditTextKeyboard(phoneInput);
    }

    public final synchronized void requestVerifyCode(@NonNull final String phone) {
        EventLogger.logEvent("rl_binding_phone_click_get_vcode");
        // a code was sent to the same number within the last 30 seconds: reuse it
        if (phone.equals(lastPhone) && System.currentTimeMillis() - lastSendTime < 30 * 1000) {
            // The check compares the formatted string, so only the same number entered again
            // matches; the code screen still counts down from the stored send time.
            Intent intent = new Intent(self, ThirdBindCodeActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", type);
            intent.putExtra("account", account);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("name", name);
            intent.putExtra("head", head);
            intent.putExtra("gender", gender);
            intent.putExtra("unionId", unionId);
            startActivity(intent);
            return;
        }
        // Otherwise a new code is requested for the space-free number. lastPhone, lastSendTime and
        // the shared send time are updated only on success, before the code screen opens; an error
        // shows the server message and the user stays here.
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().requestBeanFull(phone.trim().replace(" ", ""), 4, 0L, type, true);
            }

            @Override
            public void loadOK(View v, Object o) {
                BaseBean bean = (BaseBean) o;
                if (bean.isOK()) {
                    lastPhone = phone;
                    lastSendTime = System.currentTimeMillis();
                    saveCodeTime();
                    Intent intent = new Intent(self, ThirdBindCodeActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("type", type);
                    intent.putExtra("account", account);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("name", name);
                    intent.putExtra("head", head);
                    intent.putExtra("gender", gender);
                    intent.putExtra("unionId", unionId);
                    startActivity(intent);
                } else {
                    ToastUtil.show(bean.getError());
                }
            }
        };
    }

    public void updateNextButton(int length) {
        // Any length other than 11 keeps Next disabled and dimmed.
        if (length == 11) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
        } else {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
        }
    }
    /**
     * Writes the key that ThirdBindCodeActivity reads in getRemainingCodeSeconds, so the code
     * screen opens with its resend button already counting down.
     */
    public final void saveCodeTime() {
        UserPrefs.putLongPref("BIND_PHONE_CODE_TIME", System.currentTimeMillis());
    }
}
