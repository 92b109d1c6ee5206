/*
 * Second step of phone binding after a third-party login: the user types a six-digit SMS code, and
 * as soon as six characters are present the code is either bound to the current account or used to
 * register a new one with the third-party profile. checkIntent reads the phone and profile extras,
 * and initView wires the code boxes and starts the resend countdown. onViewReady prepares avatar
 * files on a worker thread, and the registration path waits for that work through a one-shot
 * latch. The resend countdown runs on UI message 1 and on a send time that this screen shares in
 * preferences with the phone entry screen; onCleanup deletes the temporary avatar files.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LoginManager;
import unnamed.PhoneValidator;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserIdProvider;
import unnamed.UserPrefs;

public class ThirdBindCodeActivity extends MyActivity {
    public File headFile;
    public File cropHeadFile;
    /**
     * Released once by the avatar task in onViewReady, whether or not that task succeeded; the
     * registration path in bindPhone blocks on it so it never uploads before the files are
     * written, and the latch's happens-before edge makes the worker's writes to headFile and
     * cropHeadFile visible to that path.
     */
    private final CountDownLatch avatarLatch = new CountDownLatch(1);
    public TextView getCodeButton;
    public EditText codeInput;
    /**
     * One display box per code digit, filled in initView; the text watcher mirrors the hidden
     * codeInput into them character by character.
     */
    public TextView[] codeViews;
    public TextView phoneText;
    /**
     * phone holds the number as passed in the intent, which may include the spaces the entry
     * screen inserts; trimmedPhone is the same number without spaces and is what the server calls
     * receive.
     */
    public String phone;
    public String trimmedPhone;
    public String code;
    public int type;
    public String head;
    public String name;
    public int gender;
    public String account;
    public String accessToken;
    public String unionId;

    public ThirdBindCodeActivity() {
        codeViews = new TextView[6];
    }

    /**
     * Used after a successful send and after a failed registration so the user can retype the
     * whole code; emptying the text also clears all six boxes through the watcher.
     */
    public final void clearCodeInput() {
        codeInput.setText("");
        AppUtils.showEditTextKeyboard(codeInput);
    }
    /**
     * Same preference key as ThirdBindMobileActivity.saveCodeTime, so the 60-second countdown
     * carries across both screens.
     */
    public final void saveCodeSendTime() {
        UserPrefs.putLongPref("BIND_PHONE_CODE_TIME", System.currentTimeMillis());
    }

    /**
     * The disabled state is also shown by dropping the alpha to half.
     */
    public final void setGetCodeButtonEnabled(boolean enable) {
        getCodeButton.setEnabled(enable);
        getCodeButton.setAlpha(enable ? 1f : 0.5f);
    }


    /**
     * Runs on its own from the text watcher once six characters are present. A logged-in,
     * non-visitor user binds the number to the existing uid; anyone else is registered and logged
     * in with the third-party credentials, name, gender and avatar from the intent.
     */
    public final synchronized void bindPhone() {
        EventLogger.logEventCompat("rl_binding_phone_click_login");
        AppUtils.hideActivityKeyboard(self);
        // Spaces are removed because the entry screen passes the number formatted in groups, e.g.
        // "138 1234 5678" becomes "13812345678".
        trimmedPhone = phone.trim().replace(" ", "");
        code = codeInput.getText().toString();

        if (UserIdProvider.hasUserId() && !UserIdProvider.isVisitor()) {
            new HttpLoadHelper(this, "正在绑定...") {
                @Override
                public Object loadData() {
                    // The first attempt passes 0 as the last argument; the call returns a boolean
                    // and leaves the server code in lastRc for the check below.
                    return UserApi.getInstance().bindMobileWithRc(MyInfo.getUid(), trimmedPhone, code, null, null, 0);
                }

                @Override
                public void loadOK(View v, Object o) {
                    boolean ok = (boolean) o;
                    // the phone belongs to an account in its cooling-off period; binding again needs confirmation
                    if (UserApi.getInstance().lastRc == -1008 && !ok) {
                        new ConfirmDialog(self, true, "", "该手机号目前绑定在“冷静期”账号下，绑定新账号后，原有账号信息和数据会被清空，是否继续？", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmed retry: the same call except that the last argument is
                                // 1; only a true result moves on to home, and a false result
                                // leaves the user on this screen.
                                new HttpLoadHelper(self, "正在绑定...") {
                                    @Override
                                    @Nullable
                                    public Object loadData() {
                                        return UserApi.getInstance().bindMobileWithRc(MyInfo.getUid(), trimmedPhone, code, null, null, 1);
                                    }

                                    @Override
                                    public void loadOK(View v, Object o) {
                                        if ((boolean) o)
                                            LoginManager.getInstance().enterHomeAfterLogin(ThirdBindCodeActivity.this, true);
                                    }
                                };
                            }
                        }, true).show();
                    } else if (ok) {
                        // A success with no conflict goes home; any other failure does nothing
                        // more here.
                        LoginManager.getInstance().enterHomeAfterLogin(ThirdBindCodeActivity.this, true);
                    }
                }
            };
        } else {
            new HttpLoadHelper(self, "正在注册，请稍候...", false) {
                @Override
                public Object loadData() {
                    // Both files are written on a background thread in onViewReady, so this waits
                    // for it. Index 1 is the full image and index 2 is the 350x350 copy.
                    try {
                        avatarLatch.await();
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag keeps the interruption visible to the
                        // caller; the uploads below still run after the wait ends.
                        Thread.currentThread().interrupt();
                    }
                    String head1 = LoginManager.getInstance().uploadHeadImage(headFile, 1);
                    String head2 = LoginManager.getInstance().uploadHeadImage(cropHeadFile, 2);

                    String birthday = "1997-07-07";
                    return LoginManager.getInstance()
                            .registerAndLogin(type, account, accessToken, unionId, trimmedPhone, "", name, head1, head2, birthday, gender, code);
                }

                @Override
                public void loadOK(View v, Object o) {
                    // The registration result picks the next screen; on failure the server error
                    // is shown and the code is cleared for another try.
                    RegisterBean bean = (RegisterBean) o;
                    EventLogger.logEventParamCompat("rl_phone_vcode_complete", "status", bean.isOK() ? "1" : "0");
                    if (bean.isOK()) {
                        // When edit_flag is 1 the user is sent to another registration screen
                        // instead of home. Gender 1 or 2 goes to RegisterLabelActivity with only
                        // head and gender, and any other gender, including the default 0, goes to
                        // RegisterInfoActivity with type and name as well. This screen then
                        // finishes, so back does not return to code entry.
                        if (bean.edit_flag == 1) {
                            Intent intent;
                            if (gender == 1 || gender == 2) {
                                intent = new Intent(self, RegisterLabelActivity.class);
                                intent.putExtra("head", head);
                                intent.putExtra("gender", gender);
                            } else {
                                intent = new Intent(self, RegisterInfoActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("name", name);
                                intent.putExtra("head", head);
                                intent.putExtra("gender", gender);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other edit_flag value goes straight home.
                            LoginManager.getInstance().enterHome(self);
                        }
                    } else {
                        ToastUtil.show(bean.getError());
                        clearCodeInput();
                    }
                }
            };
        }
    }

    /**
     * Resend path: the number is read from the displayed text with spaces stripped, and an invalid
     * number returns silently without disabling the button. The button stays disabled during the
     * request. Success records the send time and restarts the countdown loop, while an error
     * re-enables the button at once.
     */
    public final void requestCode() {
        EventLogger.logEventCompat("rl_binding_phone_click_get_vcode");
        final String phone = phoneText.getText().toString().replaceAll(" ", "");
        boolean OK = PhoneValidator.isValidPhone(phone);
        if (!OK) {
            return;
        }
        setGetCodeButtonEnabled(false);
        new HttpLoadHelper(this, false) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().requestBeanFull(phone, 4, 0L, type, true);
            }

            @Override
            public void loadOK(View v, Object o) {
                BaseBean bean = (BaseBean) o;
                if (bean.isOK()) {
                    ToastUtil.show("验证码已发送");
                    saveCodeSendTime();
                    // Message 1 starts the one-second countdown loop in handleUiMessage, which
                    // re-enables the button when the count reaches 0.
                    uiHandler.sendEmptyMessage(1);
                    clearCodeInput();
                } else {
                    ToastUtil.show(bean.getError());
                    setGetCodeButtonEnabled(true);
                }
            }
        };
    }

    @Override
    public void onCleanup() {
        // Either temp file may be null if the avatar task has not run or the head image could not
        // be loaded.
        if (headFile != null)
            headFile.delete();
        if (cropHeadFile != null)
            cropHeadFile.delete();
    }

    @Override
    public void playExitAnimation() {
        overridePendingTransition(R.anim.animate_common_left_in, R.anim.animate_common_right_out);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // phone is the only required extra, and without it the screen refuses to open. The other
        // extras default to null, or to 0 for type and gender.
        phone = intent.getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("未获取手机号");
            return false;
        }
        type = intent.getIntExtra("type", 0);
        accessToken = intent.getStringExtra("accessToken");
        account = intent.getStringExtra("account");

        unionId = intent.getStringExtra("unionId");
        name = intent.getStringExtra("name");
        head = intent.getStringExtra("head");
        gender = intent.getIntExtra("gender", 0);
        return true;
    }

    @Override
    public void handleUiMessage(Message msg) {
        if (msg.what == 1) {
            // Each tick re-reads the stored send time instead of counting down locally, so the
            // label stays correct even when ticks are delayed; at 0 it restores the label and
            // enables the button.
            int second = getRemainingCodeSeconds();
            if (second > 0) {
                getCodeButton.setText(second + "秒后重新获取验证码");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                getCodeButton.setText("获取验证码");
                setGetCodeButtonEnabled(true);
            }
        }
    }

    public final int getRemainingCodeSeconds() {
        // Remaining seconds of a 60-second resend window, measured from the stored send time and
        // clamped at 0. Example: a code sent 15,400 ms ago gives 15 elapsed seconds and 45
        // remaining; with no stored time the default 0 makes the elapsed time huge and the result
        // 0.
        long oldTime = UserPrefs.getLongPref("BIND_PHONE_CODE_TIME", 0);
        int sec = (int) ((System.currentTimeMillis() - oldTime) / 1000);
        sec = 60 - sec;
        if (sec < 0)
            sec = 0;
        return sec;
    }

    @Override
    public void initView() {
        showTitleMessage("");

        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.tv_getcode);

        codeViews[0] = (TextView) findViewById(R.id.tv_code1);

        codeViews[1] = (TextView) findViewById(R.id.tv_code2);

        codeViews[2] = (TextView) findViewById(R.id.tv_code3);

        codeViews[3] = (TextView) findViewById(R.id.tv_code4);

        codeViews[4] = (TextView) findViewById(R.id.tv_code5);

        codeViews[5] = (TextView) findViewById(R.id.tv_code6);

        phoneText.setText(phone);
        // Starts the countdown at once, so a code sent moments ago on the phone entry screen keeps
        // the button disabled until 60 seconds have passed.
        uiHandler.sendEmptyMessage(1);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All six boxes are cleared first so that deletions show, then box i shows
                // character i; for example "123" fills the first three boxes and leaves the rest
                // empty.
                for (int j = 0; j < codeViews.length; j++) {
                    TextView v = codeViews[j];
                    v.setText("");
                }
                for (int i = 0; i < s.length(); i++) {
                    TextView v = codeViews[i];
                    v.setText(s.charAt(i) + "");
                }
                // Reaching six characters submits at once; there is no separate confirm button.
                if (s.length() >= 6) {
                    bindPhone();
                }
            }
        });
    }

    /**
     * Closes this screen so the user can go back and edit the number.
     */
    public void onClickEdit(View v) {
        finish();
    }

    public void onClickGetCode(View v) {
        requestCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 2;
        // FLAG_SECURE keeps the window out of screenshots and screen recordings while the code is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.activity_third_bind_code);
    }

    @Override
    public void onViewReady() {
        AppUtils.showEditTextKeyboard(codeInput);
        // Decodes the head image from the intent, scales a 350x350 copy and writes both to temp
        // files off the main thread. countDown sits in finally so a failed load still releases the
        // wait in bindPhone, with the file fields left null.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = ImageUtil.getBitmap(head);
                    if (bitmap != null) {
                        Bitmap bitmap2 = ImageUtil.scaleBitmap(bitmap, 350f, 350f);
                        headFile = ImageUtil.saveTempFile("register_head", bitmap);
                        cropHeadFile = ImageUtil.saveTempFile("register_head_crop", bitmap2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    avatarLatch.countDown();
                }
                cancelLoadingDialog();

            }
        });
    }
}
