/*
 * Phone verification screen that serves several flows, picked by the Intent's "type". It tells the
 * user where the code was sent, runs a 60-second resend countdown and checks the six-digit code
 * once it is entered. The countdown depends on a timestamp in a preference: saveSendTime writes
 * it, getRemainingSeconds reads it, and the message-1 loop in handleUiMessage drives the resend
 * button textView1. submit resends the SMS with a request code chosen by type. codeFinishListener
 * binds the phone for type 1, checks the code for password recovery for type 3, or checks it and
 * moves on for types 0 and 2. For types 0 and 3 a mailbox route is offered when the phone has a
 * mailbox.
 */
package com.qk.qingka.module.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.databinding.ActivityVerifyPhoneCodeBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.ClientReporter;
import unnamed.CommonHttpManager;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserPrefs;
import unnamed.UserDbPrefs;

public class SettingVerifyPhoneCodeActivity extends MyActivity {

    public ActivityVerifyPhoneCodeBinding binding;
    /**
     * Types 0 and 2 are handled too. Both send and check with request code 11; on success 0 opens
     * SettingBindMobileActivity and 2 opens SettingBindMailBoxActivity. 0 is also the default when
     * the extra is missing.
     */
    public int type;//1:绑定手机 3:找回密码
    /**
     * Read only after a successful bind, to pick the toast text and decide whether the bind_phone
     * event may be posted.
     */
    public boolean isFirstBind;
    /**
     * A value above zero lets a first bind post the bind_phone event; the default 0 keeps it from
     * being posted.
     */
    public int sourceType;
    public String phone; //验证码发送的手机号
    public String phoneInput; //页面手机号

    @Override
    public boolean checkIntent(Intent intent) {
        type = getIntent().getIntExtra("type", 0);
        isFirstBind = getIntent().getBooleanExtra("is_first_bind", false);
        sourceType = getIntent().getIntExtra("source_type", 0);
        phoneInput = getIntent().getStringExtra("phone");
        // Spaces are stripped only for requests: "138 1234 5678" becomes "13812345678" in phone,
        // while phoneInput keeps the spaced form for display. If the extra is empty or missing,
        // phone stays null.
        if (!TextUtils.isEmpty(phoneInput)) {
            phone = phoneInput.replace(" ", "");
        }
        return true;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Message 1 reposts itself every second while time remains. A single startCountdown call
        // therefore keeps the label ticking until it reaches 0, then re-enables the button.
        if (msg.what == 1) {
            // Each tick recomputes the time from the stored send time instead of counting down, so
            // the label stays correct when the screen is opened again.
            int second = getRemainingSeconds();

            if (second > 0) {
                binding.textView1.setText(second + "秒后重新获取验证码");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                binding.textView1.setText("获取验证码");
                binding.textView1.setEnabled(true);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        showTitleMessage("验证手机号");
        switch (type) {
            case 0:
                binding.textView3.setText("验证码已发送至 +86 " + phoneInput);
                showMailboxOption(2);
                break;
            case 1:
                binding.textView3.setText("验证码已发送至 +86 " + phoneInput);
                //显示一个返回按钮
                binding.imageView.setVisibility(View.VISIBLE);
                // The back arrow is shown only for type 1, and onBackClick just finishes this
                // screen.
                binding.imageView.setOnClickListener(this::onBackClick);
                break;
            case 2:
                binding.textView3.setText("为了您的账号安全，请验证已绑定手机号，\n验证码已发送至 +86 " + phoneInput);
                break;
            case 3:
                binding.textView3.setText("验证码已发送至 +86 " + phoneInput);
                showMailboxOption(1);
                break;
            // Any other type keeps textView3's layout text and gets no mailbox option.
            default:

        }



        binding.codeView.init();
        binding.codeView.setOnCodeFinishListener(codeFinishListener);

        // Starts without saving a time. If the last code was sent within 60 seconds, the countdown
        // continues from the stored time. Otherwise the first tick sets the button back to "获取验证码"
        // and enables it.
        startCountdown();

        binding.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    public final void submit() {
        // Nothing is resent when the stripped phone fails PhoneValidator.
        if (!PhoneValidator.isValidPhone(phone, true)) {
            return;
        }
        // Types 0, 2 and 3 resend with the same code their later checkVcode call uses (11, 11 and
        // 3); type 1 sends with 4, and other types send nothing.
        switch (type) {
            case 0:
            case 2:
                //短信发送
                new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

                    @Override
                    public Object loadData() {
                        return ClientReporter.getInstance().requestBeanWithoutExtra(phone, 11, MyInfo.getUid(), true);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        boolean success = ((BaseBean) obj).isOK();
                        if (success) {
                            // The time is saved before startCountdown, so the first tick reads the
                            // new timestamp and shows 60. A failed request leaves the countdown
                            // state as it was.
                            saveSendTime();
                            startCountdown();
                        }
                    }
                };
                break;
            case 1:
                new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

                    @Override
                    public Object loadData() {
                        return ClientReporter.getInstance().requestBean(phone, 4, true);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        boolean success = ((BaseBean) obj).isOK();
                        if (success) {
                            saveSendTime();
                            startCountdown();
                        }
                    }
                };
                break;
            case 3:
                //找回密码
                EventLogger.logEvent("rl_find_password_next");
                new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

                    @Override
                    public Object loadData() {
                        return ClientReporter.getInstance().requestBean(phone, 3, true);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        boolean success = ((BaseBean) obj).isOK();
                        if (success) {
                            saveSendTime();
                            startCountdown();
                        }
                    }
                };
                break;
            default:
                break;
        }
    }

    /**
     * The parameter type hides the field: here it is the type passed to the mailbox screen (2 for
     * phone type 0, 1 for phone type 3), not this screen's type.
     */
    public final void showMailboxOption(final int type) {
        new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

            @Override
            public Object loadData() {
                return UserApi.getInstance().getMailboxByPhone(phone);
            }

            @Override
            public void loadOK(View view, Object obj) {
                final String mailbox = (String) obj;
                // If no mailbox is found for this phone, textView2 keeps its layout visibility and
                // gets no click handler.
                if (!TextUtils.isEmpty(mailbox)) {
                    binding.textView2.setVisibility(View.VISIBLE);
                    binding.textView2.setOnClickListener(view1 -> openMailboxVerify(mailbox, type, view1));
                }
            }

            private void openMailboxVerify(final String mailbox, final int mailboxType, View view) {
                new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, true) {

                    @Override
                    public Object loadData() {
                        // The mailbox code is always requested with 2, whatever mailboxType the
                        // next screen receives.
                        return UserApi.getInstance().sendMailboxCode(mailbox, 2);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        BaseBean bean = (BaseBean) obj;
                        // A null bean shows nothing. A bean that is not OK shows its error text,
                        // and the user stays here.
                        if (bean != null) {
                            if (bean.isOK()) {
                                // The phone is passed on so the mailbox screen can forward it to
                                // SettingNewPwdActivity in the recovery flow.
                                startActivity(new Intent(SettingVerifyPhoneCodeActivity.this, SettingVerifyMailBoxCodeActivity.class)
                                        .putExtra("type", mailboxType)
                                        .putExtra("mailbox", mailbox)
                                        .putExtra("phone", phone));
                            } else {
                                ToastUtil.show(bean.getError());
                            }
                        }
                    }
                };
            }
        };
    }

    public final int fixedType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 7;
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the code
        // is typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivityVerifyPhoneCodeBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    public final int getRemainingSeconds() {
        long saveTime = UserPrefs.getLongPref("VERIFY_PHONE_CODE_TIME", 0L);
        // Integer division drops partial seconds: a code sent 15,500 ms ago gives 60 - 15 = 45.
        // With no stored time the default is 0, so the elapsed time is huge, the result is clamped
        // to 0 and the button becomes usable.
        int seconds = 60 - (int) ((System.currentTimeMillis() - saveTime) / 1000);
        if (seconds < 0) {
            seconds = 0;
        }
        return seconds;
    }

    public final void saveSendTime() {
        // The key does not depend on the phone or the type, so a send from any flow on this screen
        // restarts the same countdown.
        UserPrefs.putLongPref("VERIFY_PHONE_CODE_TIME", System.currentTimeMillis());
    }

    public final void startCountdown() {
        uiHandler.sendEmptyMessage(1);
        // The button is disabled here, and only handleUiMessage enables it again, once the
        // remaining time reaches 0.
        binding.textView1.setEnabled(false);
    }

    public VerificationCodeView.OnCodeFinishListener codeFinishListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void onComplete(final String code) {
            // Codes shorter than six characters are ignored, so nothing is checked until the view
            // is full.
            if (code.length() == 6) {
                if (type == 1) {
                    //绑定手机号
                    new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this.activity, false) {

                        @Override
                        public Object loadData() {
                            // The last argument 0 is the normal bind attempt. The confirmation
                            // path below repeats this call with 1 and otherwise the same values.
                            return UserApi.getInstance().bindMobileWithRc(MyInfo.getUid(), phone, code, null, null, 0);
                        }

                        @Override
                        public void loadOK(View view, Object obj) {
                            boolean success = (boolean) obj;
                            if (success) {
                                //保存在本地
                                UserDbPrefs.setBindPhone(phone.substring(0, 3) + "****" + phone.substring(7));
                                if (isFirstBind) {
                                    if (sourceType > 0) {
                                        // The event is posted only on a first bind with a positive
                                        // sourceType; changing an existing phone only shows the
                                        // toast.
                                        EventBus.getDefault().post(new EventBean("bind_phone", ""));
                                    }
                                    ToastUtil.show("绑定成功");
                                } else {
                                    ToastUtil.show("更换成功");
                                }
                                finish();
                                ActivityStack.cleanActivityClassTypes(7);
                            } else {
                                // 手机号已绑定在冷静期账号下，确认后强制绑定
                                if (UserApi.getInstance().lastRc == -1008) {
                                    new ConfirmDialog(SettingVerifyPhoneCodeActivity.this.activity, true, "",
                                            "该手机号目前绑定在“冷静期”账号下，绑定新账号后，原有账号信息和数据会被清空，是否继续？",
                                            "取消", "确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The retry reuses the same uid, phone and code, so
                                            // the user does not type the code again. A false
                                            // result ends quietly, with no message.
                                            new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this.activity, "正在绑定...") {

                                                @Nullable
                                                @Override
                                                public Object loadData() {
                                                    return UserApi.getInstance().bindMobileWithRc(MyInfo.getUid(), phone, code, null, null, 1);
                                                }

                                                @Override
                                                public void loadOK(View view, Object obj) {
                                                    boolean success = (boolean) obj;
                                                    if (success) {
                                                        //保存在本地
                                                        UserDbPrefs.setBindPhone(phone.substring(0, 3) + "****" + phone.substring(7));
                                                        if (isFirstBind) {
                                                            if (sourceType > 0) {
                                                                EventBus.getDefault().post(new EventBean("bind_phone", ""));
                                                            }
                                                            ToastUtil.show("绑定成功");
                                                        } else {
                                                            ToastUtil.show("更换成功");
                                                        }
                                                        finish();
                                                        ActivityStack.cleanActivityClassTypes(7);
                                                    }
                                                }
                                            };
                                        }
                                    }, true).show();
                                }
                            }
                        }
                    };


                } else if (type == 3) {
                    //找回密码
                    new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

                        @Override
                        public Object loadData() {
                            // Passes this screen's type, which is 3 here, the same request code
                            // submit used to send the recovery SMS.
                            return CommonHttpManager.checkResponse(ApiRequests.checkVcode(phone, code, type), true);
                        }

                        @Override
                        public void loadOK(View view, Object obj) {
                            boolean success = (boolean) obj;
                            if (success) {
                                // Only the phone is passed on here, while the mailbox route passes
                                // the mailbox as well.
                                startActivity(new Intent(SettingVerifyPhoneCodeActivity.this, SettingNewPwdActivity.class).putExtra("phone", phone));
                            }
                        }
                    };

                } else {
                    new HttpLoadHelper(SettingVerifyPhoneCodeActivity.this, false) {

                        @Override
                        public Object loadData() {
                            // Types 0 and 2, and any other value besides 1 and 3, reach this
                            // branch and are checked with 11, the code submit uses for 0 and 2.
                            return CommonHttpManager.checkResponse(ApiRequests.checkVcode(phone, code, 11), true);
                        }

                        @Override
                        public void loadOK(View view, Object obj) {
                            boolean success = (boolean) obj;
                            if (success) {
                                // A type other than 0 or 2 that reaches this branch is checked,
                                // but success leads nowhere.
                                if (type == 0) {
                                    startActivity(new Intent(SettingVerifyPhoneCodeActivity.this, SettingBindMobileActivity.class).putExtra("type", 1));
                                } else if (type == 2) {
                                    openActivity(SettingBindMailBoxActivity.class);
                                }

                            }
                        }


                    };

                }
            }
        }
    };

}
