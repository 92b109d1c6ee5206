/*
 * Handles the code-entry step that ties a phone number to an account, using registration data
 * passed in the starting intent. Typed characters are mirrored into six boxes, and a sixth
 * character triggers register(). When the view is ready, a background thread fetches the avatar at
 * the head URL, saves a full copy and a copy scaled to 350 by 350, and releases avatarLatch
 * whether or not this worked, so registration can wait for the files. register() either binds the
 * phone to the current logged-in, non-guest account or registers a new account with the uploaded
 * avatars and routes onward. A 60-second resend countdown runs on uiHandler message 1 and a stored
 * send time.
 */
package com.qk.qingka.module.login;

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

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import unnamed.AccountApi;
import unnamed.AccountState;
import unnamed.EventLogger;
import unnamed.ApiClient;
import unnamed.ConfirmDialog;
import unnamed.ImageUtils;
import unnamed.KeyboardUtils;
import unnamed.LoadTask;
import unnamed.PhoneUtils;
import unnamed.PrefUtils;
import unnamed.ShareManager;
import unnamed.ThreadUtils;
import unnamed.ToastUtil;

public class ThirdBindCodeActivity extends MyActivity {
    //读取验证码
    private TextView[] codeBoxes = new TextView[6];
    /**
     * phoneText shows the number and is read back, without spaces, when a new code is requested.
     * codeButton doubles as the countdown label.
     */
    private TextView phoneText, codeButton;
    private EditText vcodeInput;
    /**
     * Captured in register() and reused by the confirmed bind retry and by the extras sent to
     * RegisterInfoActivity.
     */
    private String vcode, bindPhone;
    /**
     * These stay null unless the avatar download succeeds. onCleanup deletes whatever was saved.
     */
    private File headFile, cropHeadFile;
    /**
     * Single count, released once in the avatar thread's finally block, so the registration task's
     * await returns even when the download throws.
     */
    private final CountDownLatch avatarLatch = new CountDownLatch(1);

    //注册信息
    private int bindType, sex;
    private String account, accessToken, phone, unionId, name, head;

    @Override
    public boolean checkIntent(Intent data) {
        // Only phone is required: an empty one shows a toast and rejects the intent, while the
        // other extras fall back to 0 or null.
        phone = data.getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("未获取手机号");
            return false;
        }
        bindType = getIntent().getIntExtra("type", 0);
        accessToken = getIntent().getStringExtra("accessToken");
        account = getIntent().getStringExtra("account");
        unionId = getIntent().getStringExtra("unionId");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        sex = getIntent().getIntExtra("sex", 0);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStyle = 2;
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // the code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.activity_register_code);
    }

    @Override
    public void playExitAnimation() {
        overridePendingTransition(R.anim.hold, R.anim.exit_from_top);
    }

    @Override
    public void initView() {
        showTitleMessage("");
        phoneText = findViewById(R.id.phone_text);
        vcodeInput = findViewById(R.id.et_vcode_edit);
        codeButton = findViewById(R.id.code_button);
        codeBoxes[0] = findViewById(R.id.code_a);
        codeBoxes[1] = findViewById(R.id.code_b);
        codeBoxes[2] = findViewById(R.id.code_c);
        codeBoxes[3] = findViewById(R.id.code_d);
        codeBoxes[4] = findViewById(R.id.code_e);
        codeBoxes[5] = findViewById(R.id.code_f);
        phoneText.setText(phone);
        // The button starts disabled and message 1 runs at once. If no code was sent in the last
        // 60 seconds, the first pass re-enables the button; otherwise the countdown resumes.
        setCodeButtonEnabled(false);
        uiHandler.sendEmptyMessage(1);
        vcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing every box first means deleting a character also empties the box it
                // left; going from "1234" to "123" blanks the fourth box.
                for (int i = 0; i < codeBoxes.length; i++) {
                    codeBoxes[i].setText("");
                }
                for (int i = 0; i < s.length(); i++) {
                    codeBoxes[i].setText(s.charAt(i) + "");
                }
                if (s.length() >= 6) {
                    register();
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        KeyboardUtils.showKeyboard(vcodeInput);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //下载头像
                    Bitmap headBitmap = ImageUtils.getBitmapFromUrl(head);
                    // A null bitmap leaves both file fields null, and registration still goes
                    // ahead with them.
                    if (headBitmap != null) {
                        Bitmap headCrop = ImageUtils.scaleBitmap(headBitmap, 350.0F, 350.0F);
                        headFile = ImageUtils.saveBitmap("register_head", headBitmap);
                        cropHeadFile = ImageUtils.saveBitmap("register_head_crop", headCrop);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the registration task on success, on a
                    // null bitmap and on any exception.
                    avatarLatch.countDown();
                }
                onDataLoaded();
            }
        });
    }

    public void onClickEdit(View v) {
        finish();
    }

    public void onClickGetCode(View v) {
        requestVcode();
    }

    /**
     * Called from the text watcher. The phone is stripped of spaces, so "1 23 45" becomes "12345",
     * and the entered code is read once here for whichever branch runs.
     */
    private synchronized void register() {
        EventLogger.logEvent("rl_binding_phone_click_login");
        KeyboardUtils.hideKeyboard(activity);
        bindPhone = this.phone.trim().replace(" ", "");
        vcode = vcodeInput.getText().toString();
        //绑定手机号
        if (AccountState.isLoggedIn() && !AccountState.isGuest()) {
            // A logged-in, non-guest user binds the phone to the current uid, and the return below
            // keeps this path from ever reaching registration.
            new LoadTask(this, "正在绑定...") {
                @Override
                public Object loadData() {
                    return AccountApi.getInstance().bindPhone(MyInfo.getUid(), bindPhone, vcode, null, null, 0);
                }

                @Override
                public void loadOK(View v, Object data) {
                    Boolean isOK = (Boolean) data;
                    // A failed bind with errorCode -1008 shows a confirm dialog whose confirm
                    // button repeats the bind with the last argument 1 instead of 0. Any other
                    // failure ends here with no message.
                    if (AccountApi.getInstance().errorCode == -1008 && !isOK) {
                        new ConfirmDialog(ThirdBindCodeActivity.this.activity, true, "", "该手机号目前绑定在“冷静期”账号下，绑定新账号后，原有账号信息和数据会被清空，是否继续？", "取消", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new LoadTask(ThirdBindCodeActivity.this.activity, "正在绑定...") {
                                    @Nullable
                                    @Override
                                    public Object loadData() {
                                        return AccountApi.getInstance().bindPhone(MyInfo.getUid(), bindPhone, vcode, null, null, 1);
                                    }

                                    @Override
                                    public void loadOK(View v, Object data) {
                                        boolean isOK1 = (boolean) data;
                                        if (isOK1) {
                                            ShareManager.getInstance().onBindSuccess(ThirdBindCodeActivity.this, true);
                                        }
                                    }
                                };
                            }
                        }, true).show();

                    } else if (isOK) {
                        ShareManager.getInstance().onBindSuccess(ThirdBindCodeActivity.this, true);
                    }
                }
            };
            return;
        }
        //注册
        new LoadTask(activity, "正在注册，请稍候...", false) {
            @Override
            public Object loadData() {
                try {
                    // Waits for the avatar thread so headFile and cropHeadFile hold their final
                    // values before upload.
                    avatarLatch.await();
                } catch (InterruptedException e) {
                    // An interrupt only restores the thread's flag; the upload and registration
                    // still run with whatever files exist.
                    Thread.currentThread().interrupt();
                }
                // The full and scaled copies are uploaded separately, and both returned URLs go
                // into the registration call.
                String originHeadUrl = ShareManager.getInstance().uploadImage(headFile, 1);
                String cropHeadUrl = ShareManager.getInstance().uploadImage(cropHeadFile, 2);
                return ShareManager.getInstance().register(bindType, account, accessToken, unionId, bindPhone, "", name, originHeadUrl, cropHeadUrl, "1997-07-07", sex, vcode);
            }

            @Override
            public void loadOK(View v, Object data) {
                RegisterBean bean = (RegisterBean) data;
                EventLogger.logEventWithParam("rl_phone_vcode_complete", "status", bean.isOK() ? "1" : "0");
                if (bean.isOK()) {
                    // edit_flag 1 sends the user on to complete the profile. Sex 1 or 2 goes to
                    // the label page, and any other value goes to the info page, which also
                    // receives the access token as pwd, the phone and the code. Any other
                    // edit_flag goes home.
                    if (bean.edit_flag == 1) {
                        if (sex == 1 || sex == 2) {
                            Intent labelIntent = new Intent(ThirdBindCodeActivity.this.activity, RegisterLabelActivity.class);
                            labelIntent.putExtra("type", bindType);
                            labelIntent.putExtra("account", account);
                            labelIntent.putExtra("name", name);
                            labelIntent.putExtra("head", head);
                            labelIntent.putExtra("sex", sex);
                            labelIntent.putExtra("unionId", unionId);
                            startActivity(labelIntent);
                        } else {
                            Intent infoIntent = new Intent(ThirdBindCodeActivity.this.activity, RegisterInfoActivity.class);
                            infoIntent.putExtra("type", bindType);
                            infoIntent.putExtra("account", account);
                            infoIntent.putExtra("pwd", accessToken);
                            infoIntent.putExtra("name", name);
                            infoIntent.putExtra("head", head);
                            infoIntent.putExtra("sex", sex);
                            infoIntent.putExtra("unionId", unionId);
                            infoIntent.putExtra("bind_phone", bindPhone);
                            infoIntent.putExtra("vcode", vcode);
                            startActivity(infoIntent);
                        }
                        // This screen is closed here only on the edit_flag 1 paths; the goHome
                        // path does not call finish here.
                        finish();
                    } else {
                        ShareManager.getInstance().goHome(ThirdBindCodeActivity.this.activity);
                    }
                } else {
                    ToastUtil.show(bean.getError());
                    // A rejected code empties the boxes and reopens the keyboard for another try.
                    clearVcodeInput();
                }

            }
        };
    }

    private void requestVcode() {
        EventLogger.logEvent("rl_binding_phone_click_get_vcode");
        final String number = phoneText.getText().toString().replaceAll(" ", "");
        if (!PhoneUtils.isPhoneValid(number)) {
            return;
        }
        // Disabled before the request so repeat taps cannot send twice. Only a failure or the end
        // of the countdown enables it again.
        setCodeButtonEnabled(false);
        new LoadTask(this, false) {
            @Override
            public Object loadData() {
                return ApiClient.getInstance().sendVcode(number, 4, 0L, bindType, true);
            }

            @Override
            public void loadOK(View v, Object data) {
                BaseInfo baseInfo = (BaseInfo) data;
                if (baseInfo.isOK()) {
                    ToastUtil.show("验证码已发送");
                    // The send time is saved before message 1 restarts, so the countdown measures
                    // from this send.
                    saveCodeSentTime();
                    ThirdBindCodeActivity.this.uiHandler.sendEmptyMessage(1);
                    clearVcodeInput();
                } else {
                    ToastUtil.show(baseInfo.getError());
                    setCodeButtonEnabled(true);
                }
            }
        };
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Message 1 reschedules itself every second while time remains. A code sent 45 seconds ago
        // shows 15 and ticks down to 0, at which point the button reads its default text and is
        // enabled.
        if (msg.what == 1) {
            int time = getRemainingSeconds();
            if (time > 0) {
                codeButton.setText(time + "秒后重新获取验证码");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                codeButton.setText("获取验证码");
                setCodeButtonEnabled(true);
            }
        }
    }


    /**
     * Kept in preferences under a fixed key rather than in a field, so the countdown is measured
     * from the last send recorded there.
     */
    private void saveCodeSentTime() {
        PrefUtils.putLong("BIND_PHONE_CODE_TIME", System.currentTimeMillis());
    }

    private int getRemainingSeconds() {
        long time = PrefUtils.getLong("BIND_PHONE_CODE_TIME", 0L);
        // Integer division truncates: 1999 ms elapsed gives 1 second and 59 remaining, while 61500
        // ms gives 61 and -1, clamped to 0. With no stored time, the default 0 makes the result
        // negative, so it reads 0.
        int seconds = 60 - (int) ((System.currentTimeMillis() - time) / 1000);
        if (seconds < 0) {
            seconds = 0;
        }
        return seconds;
    }

    private void setCodeButtonEnabled(boolean enable) {
        codeButton.setEnabled(enable);
        codeButton.setAlpha(enable ? 1f : 0.5f);
    }

    private void clearVcodeInput() {
        vcodeInput.setText("");
        KeyboardUtils.showKeyboard(vcodeInput);
    }

    @Override
    public void onCleanup() {
        // Removes the saved avatar copies. Either may be null if the download failed or never ran.
        if (headFile != null) {
            headFile.delete();
        }
        if (cropHeadFile != null) {
            cropHeadFile.delete();
        }
    }
}
