/*
 * Collects and formats the phone number a user must bind after a third-party login, then requests
 * a verification code and opens ThirdBindCodeActivity. checkIntent copies the login extras into
 * fields, and requestVerifyCode forwards them unchanged to the code page. initView attaches the
 * watcher, which regroups the digits and enables the next button only at 11 digits. onClickSubmit
 * passes the formatted number to requestVerifyCode. That method either reopens the code page, if
 * the same number got a code less than 30 seconds ago, or sends a new request whose success
 * records lastPhone and lastSendTime.
 */
package com.qk.qingka.module.login;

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

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.ApiClient;
import unnamed.KeyboardUtils;
import unnamed.LoadTask;
import unnamed.LoginState;
import unnamed.PrefUtils;
import unnamed.ShareManager;
import unnamed.ToastUtil;

public class ThirdBindMobileActivity extends MyActivity {

    public int type;
    public String accessToken, account, unionId, name, head;
    public int sex;
    public boolean isJump;

    @Override
    public boolean checkIntent(Intent intent) {
        type = getIntent().getIntExtra("type", 0);
        accessToken = getIntent().getStringExtra("accessToken");
        account = getIntent().getStringExtra("account");
        unionId = getIntent().getStringExtra("unionId");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        sex = getIntent().getIntExtra("sex", 0);
        // Missing extras fall back to 0, false or null, and returning true accepts every intent;
        // is_jump decides whether initView shows the skip action.
        isJump = getIntent().getBooleanExtra("is_jump", false);
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("");
        if (isJump) {
            // Tapping this text runs onClickTopRight, which hands the skip to ShareManager.
            setTopRightText("跳过");
        }
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        nextButton = (TextView) findViewById(R.id.tv_next_button);
        tipText = (TextView) findViewById(R.id.tv_tip);

        // The clean icon starts visible only if the field already holds text; the watcher keeps it
        // in step afterwards.
        int clean = phoneEdit.getText().length() > 0 ? View.VISIBLE : View.GONE;
        findViewById(R.id.iv_clean).setVisibility(clean);
        phoneEdit.addTextChangedListener(textWatcher);
        tipText.setText("因国家相关法律法规要求，使用互联网服务需绑定手机号码。");
    }

    @Override
    public void hideSoftInput() {
        KeyboardUtils.hideKeyboard(phoneEdit);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phoneStr = editable.toString().trim();
            String temp;
            String newStr = "";
            temp = phoneStr.replace(" ", "");
            // The listener is removed before setText so the rewrite does not re-enter
            // afterTextChanged, and it is re-added right after.
            phoneEdit.removeTextChangedListener(textWatcher);
            // Group the digits as "xxx xxxx xxxx"
            for (int i = 0; i < temp.length(); i++) {
                // A space goes before digit index 3 and index 7, e.g. "13812345678" becomes "138
                // 1234 5678".
                if (i == 3) {
                    newStr += " ";
                } else if (i == 7) {
                    newStr += " ";
                }
                newStr = newStr + temp.charAt(i);
            }
            if (newStr.endsWith(" ")) {
                newStr = newStr.substring(0, newStr.length() - 1);
            }
            phoneEdit.setText(newStr);
            phoneEdit.addTextChangedListener(textWatcher);
            // setText resets the cursor, so it is moved back to the end to keep typing natural.
            phoneEdit.setSelection(phoneEdit.getText().toString().length());

            int clean = temp.length() > 0 ? View.VISIBLE : View.GONE;
            findViewById(R.id.iv_clean).setVisibility(clean);
            // The count passed on excludes spaces, so the button reacts to digits only.
            updateNextButton(temp.length());
        }
    };

    public void updateNextButton(int len) {
        // Only an exact 11-digit count enables the button; any other length leaves it disabled and
        // drawn at half opacity.
        if (len == 11) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
        } else {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
        }
    }

    /**
     * lastPhone and lastSendTime change only after a successful send, so a failed request never
     * suppresses the next one.
     */
    public String lastPhone;
    public long lastSendTime;

    public final synchronized void requestVerifyCode(@NonNull final String phone) {
         EventLogger.logEvent("rl_binding_phone_click_get_vcode");
    	// Same number within 30 seconds: open the code page without sending again
    	if (phone.equals(lastPhone)) {
    		long now = System.currentTimeMillis();
    		// For example, a resubmit 20000 ms after a send is under 30000 ms and opens the code
    		// page directly; at 31000 ms a new code is requested.
    		if (now - lastSendTime < 30 * 1000) {
    			Intent intent = new Intent(activity, ThirdBindCodeActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("type", type);
                intent.putExtra("account", account);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("name", name);
                intent.putExtra("head", head);
                intent.putExtra("sex", sex);
                intent.putExtra("unionId", unionId);
                startActivity(intent);
    			return;
    		}
    	}
    	new LoadTask(activity, false) {
    		@Override
    		public Object loadData() {
    			// Spaces are stripped only for the request; the extras passed to the code page
    			// keep the spaced form.
    			return ApiClient.getInstance().sendVerifyCode(phone.trim().replace(" ", ""),
    					4, 0L, type, true);
    		}

    		@Override
    		public void loadOK(View view, Object result) {
    			BaseInfo info = (BaseInfo) result;
    			// On failure the server's error text is shown and the stored phone and time stay
    			// unchanged.
    			if (info.isOK()) {
    				lastPhone = phone;
    				lastSendTime = System.currentTimeMillis();
    				// Besides the in-memory time, the send time is also written to preferences
    				// under BIND_PHONE_CODE_TIME.
    				saveCodeSendTime();
    				Intent intent = new Intent(ThirdBindMobileActivity.this.activity, ThirdBindCodeActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("type", type);
                    intent.putExtra("account", account);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("name", name);
                    intent.putExtra("head", head);
                    intent.putExtra("sex", sex);
                    ThirdBindMobileActivity.this.startActivity(intent);
    			} else {
                    ToastUtil.show(info.getError());
                }
    		}
    	};
    }
    
    public final void saveCodeSendTime() {
    	 PrefUtils.putLong("BIND_PHONE_CODE_TIME",System.currentTimeMillis());
	}

    @Override
    public void onClickBack(final boolean failed) {
        // An active but incomplete account goes to the main screen, and a complete one closes this
        // page; the login check below runs independently of this branch.
        if(AccountState.isActive()){
            if(!AccountState.isComplete()){
                ActivityRouter.startMain(activity);
            }else{
                finish();
            }
        }
        if(!LoginState.isLoggedIn()){
            finish();
        }
    }

    public void onClickClean(View view) {
        // Clearing the field fires the watcher, which hides the clean icon and disables the next
        // button.
        phoneEdit.setText("");
        phoneEdit.requestFocus();
        KeyboardUtils.showKeyboard(phoneEdit);
    }

    public synchronized void onClickSubmit(View view) {
        String phone = phoneEdit.getText().toString();
        // Only emptiness is checked here; the 11-digit rule is enforced through the button's
        // enabled state.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        EventLogger.logEventWithParam("rl_bindingphone_click_next", "phone", phone);
        requestVerifyCode(phone);
    }
    
    @Override
    public void onClickTopRight(View view){
		 ShareManager.getInstance().handleSkip(activity);
   }

    @Override
    public void onResume() {
        super.onResume();
        // The entry event records type, the value taken from the intent, as its source parameter.
        EventLogger.logEventWithParam("enter_bindingphone", "上一级页面来源", String.valueOf(type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageStyle = 7;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings while
        // the phone number is entered.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The views that initView looks up come from this layout.
        setContentLayout(R.layout.activity_third_bind_mobile);
    }

    public EditText phoneEdit;
    public TextView nextButton;
    public TextView tipText;
}
