/*
 * Runs a four-step identity check: bind a phone if none is bound, confirm an SMS code sent to the
 * bound phone, submit a name and ID number, then accept the agreement and start face verification.
 * The `step` field records which stage is shown. `onClickNext` moves it forward after each server
 * call succeeds, and `onClickBack` moves it back while swapping the visible layouts.
 * `phoneNumber`, `realName`, `idCardNumber` and `authType` are filled in by earlier steps and read
 * by later ones, up to the face-verification listener. Once face verification passes, the page
 * opens the next activity and closes itself.
 */
package com.qk.qingka.module.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.databinding.ActivityAuthBinding;
import com.qk.qingka.gson.BindPhoneInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHttpManager;
import unnamed.ApiRequests;
import unnamed.ClientReporter;
import unnamed.DialogHelper;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.JumpHelper;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

// Real-name verification: SMS check on the bound phone, ID submission, then face verification.
public class AuthActivity extends MyActivity {

    public ActivityAuthBinding binding; // ViewBinding for controlling UI components.
    public final int initialStep = 1; // Default starting step of the authentication.
    /**
     * Ranges from `initialStep` to `initialStep + 3` (1 to 4): 1 means no phone is bound, 2 is SMS
     * entry, 3 is name and ID entry, 4 is the agreement and face check.
     */
    public int step = initialStep;
    /**
     * Stays 0 until a code is sent, so `getRemainingSeconds` returns 0 before the first send.
     */
    public long codeSentTime;      // Time the SMS code was last sent
    public String phoneNumber; // Bound phone number the SMS code is sent to.
    public String realName; // Name of verification subject.
    public String idCardNumber; // ID number of verification subject.

    public int sourceType; // Source page type.
    /**
     * Set to 2 in `checkIntent` only when `sourceType` is 4; otherwise it stays -1, and the step-3
     * submission sends 0 in its place.
     */
    public int authType = -1; // Verification handler type.

    @Override
    public void onViewReady() {
        loadBindPhone();
    }

    /**
     * Runs at startup and again after a `bind_phone` event, choosing step 1 or step 2 from the
     * server reply. A null reply leaves the layouts and `step` unchanged.
     */
    public final void loadBindPhone() {
        // Load bound phone info
        new HttpLoadHelper(this, false) {
            @Override
            public Object loadData() {
                return UserApi.getInstance().getBindPhoneInfo();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void loadOK(View convertView, Object data) {
                BindPhoneInfo bindPhoneInfo = (BindPhoneInfo) data;
                if (bindPhoneInfo != null) {
                    // An empty `number` is treated as no phone bound, so the bottom button becomes
                    // the bind action for step 1.
                    if (TextUtils.isEmpty(bindPhoneInfo.number)) {
                        // No phone bound
                        binding.layoutTwo.setVisibility(View.VISIBLE);
                        binding.textView.setText("绑定手机号");
                        step = initialStep;
                    } else {
                        // Phone is bound
                        phoneNumber = bindPhoneInfo.actul_phone;
                        binding.layoutThree.setVisibility(View.VISIBLE);
                        if (sourceType == 4) {
                            binding.labelThree.setText("操作前需进行安全认证\n验证码发送至绑定手机号" + bindPhoneInfo.number);
                        } else {
                            binding.labelThree.setText("进行主播认证需先安全认证\n验证码发送至绑定手机号" + bindPhoneInfo.number);
                        }
                        binding.textView.setText("下一步");
                        // Stays disabled until the SMS field has text, through the `editOne`
                        // watcher in `initView`.
                        binding.textView.setEnabled(false);
                        step = initialStep + 1;
                    }
                }
            }
        };
    }

    @Override
    public void initView() {
        showTitleWithData("实名认证", 2131231316);

        // SMS code input
        binding.editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                // The SMS step only needs a non-empty code; its content is not validated here.
                binding.textView.setEnabled(s.length() > 0);
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Name and ID inputs
        binding.editThree.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                // The name and ID watchers each check the other field too, so the button is
                // enabled only when both are non-empty, whichever one was edited last.
                binding.textView.setEnabled(s.length() > 0 && binding.editTwo.length() > 0);
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        binding.editTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                binding.textView.setEnabled(s.length() > 0 && binding.editThree.length() > 0);
            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Agreement text with clickable links
        String content = "勾选后即同意" + "《星河之声直播协议》" + "和" + "《个人信息使用授权书》";
        SpannableString spannableString = new SpannableString(content);
        // The span indices count characters of `content`: the 6-character prefix fills 0–5, the
        // first bracketed title is 10 characters (6 to 16), the joining character sits at 16, and
        // the second title is 11 characters (17 to 28).
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/qk_protocol/anchor_xieyi.html?realgo=1"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF348BFF);
                ds.setUnderlineText(false);
            }
        }, 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/qk_fresh/personal_info_author.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF348BFF);
                ds.setUnderlineText(false);
            }
        }, 17, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.labelFour.setText(spannableString);
        // A highlight colour of 0 stops a tapped link from showing a tinted background.
        binding.labelFour.setHighlightColor(0);
        // Without `LinkMovementMethod` the clickable spans would not receive taps.
        binding.labelFour.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClickBack(boolean isTopLeft) {
        // Go back one step, or close the page
        if (step == initialStep) {
            // At step 1 there is no earlier stage, so back closes the page.
            this.finish();
        } else if (step == initialStep + 1) {
            this.finish();
            step--;
        } else if (step == initialStep + 2) {
            // Going from step 3 back to step 2 reverses the step-2 success branch of
            // `onClickNext`. It shows the SMS layout again, restores the indicator images and line
            // colour, and re-enables the button because a code was already entered.
            binding.layoutFour.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.VISIBLE);
            binding.imageOne.setImageResource(2131231318);
            binding.imageThree.setImageResource(2131231320);
            binding.viewOne.setBackgroundColor(getResources().getColor(2131099746));
            binding.textView.setText("下一步");
            binding.textView.setEnabled(true);
            step--;
        } else if (step == initialStep + 3) {
            // Going from step 4 back to step 3 shows the name and ID layout again and re-enables
            // the button. The fields still hold the values that were submitted.
            binding.layoutOne.setVisibility(View.GONE);
            binding.layoutFour.setVisibility(View.VISIBLE);
            binding.imageThree.setImageResource(2131231319);
            binding.imageTwo.setImageResource(2131231322);
            binding.viewTwo.setBackgroundColor(getResources().getColor(2131099746));
            binding.textView.setText("下一步");
            binding.textView.setEnabled(true);
            step--;
        }
    }

    @Override
    public void onClickTopRight(View v) {
        // Click to close this page
        this.finish();
    }

    public void onClickGetCode(View view) {
        // Nothing happens when the bound number fails validation, for example before
        // `loadBindPhone` has set it.
        if (PhoneValidator.isValidPhone(phoneNumber)) {
            // The get-code label is disabled while the request runs so it cannot be tapped twice.
            // Each failure path re-enables it.
            binding.labelOne.setEnabled(false);
            new HttpLoadHelper(this) {
                @Override
                public Object loadData() {
                    // The same type value, 5, appears in the `checkVcode` call in `onClickNext`.
                    return ClientReporter.getInstance().requestBean(phoneNumber, 5, true);
                }

                @Override
                public void loadOK(View convertView, Object data) {
                    if (((BaseBean) data).isOK()) {
                        ToastUtil.show("验证码已发送");
                        resetCountdown();
                        // Starts the countdown loop in `handleUiMessage`; message 1 keeps posting
                        // itself until the 60 seconds run out.
                        uiHandler.sendEmptyMessage(1);
                    } else {
                        binding.labelOne.setEnabled(true);
                    }
                }

                @Override
                public void loadFail(View convertView) {
                    binding.labelOne.setEnabled(true);
                }
            };
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Count down the "get code" button
        if (msg.what == 1) {
            // Each tick recomputes the time from `codeSentTime` instead of decrementing a counter,
            // so late or skipped messages do not drift the display.
            int remainingSeconds = getRemainingSeconds();
            if (remainingSeconds > 0) {
                binding.labelOne.setText(remainingSeconds + "s");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
                return;
            }
            // During the countdown the label shows only digits and "s", so once time runs out it
            // normally switches to the resend wording; the first-request wording is kept only if
            // the label still contains it.
            binding.labelOne.setText(binding.labelOne.getText().toString().contains("获取") ? "获取验证码" : "重发验证码");
            binding.labelOne.setEnabled(true);
        }
    }

    public final void resetCountdown() {
        codeSentTime = System.currentTimeMillis();
    }

    public final int getRemainingSeconds() {
        // For example, a code sent 12.5 seconds ago gives an integer elapsed time of 12, so 48 is
        // shown. Before any send, `codeSentTime` is 0, the difference goes negative, and the
        // result is clamped.
        int remainingSeconds = 60 - (int) ((System.currentTimeMillis() - codeSentTime) / 1000);
        // The clamp stops negative counts from reaching the label and ends the loop once the value
        // hits 0.
        return Math.max(remainingSeconds, 0);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // The entry source decides the verification type
        sourceType = intent.getIntExtra("source_type", 0);
        if (sourceType == 4) {
            authType = 2;
        }
        // Returning true accepts every intent; a missing extra just leaves `sourceType` at 0.
        return true;
    }

    public void onClickNext(View view) {
        // Bottom button: the action depends on the current step.
        if (step == initialStep) {
            // Jump to the phone binding page
            startActivity(new Intent(this, SettingBindMobileActivity.class).putExtra("type", 1).putExtra("is_first_bind", true).putExtra("source_type", sourceType));
        } else if (step == initialStep + 1) {
            // Second step: check the SMS code.
            String smsCode = binding.editOne.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            new HttpLoadHelper(self, false) {
                @Override
                public Object loadData() {
                    // `loadOK` treats the result as a boolean, so a false reply leaves the page on
                    // step 2 with no change.
                    return CommonHttpManager.checkResponse(ApiRequests.checkVcode(phoneNumber, smsCode, 5), true);
                }

                @Override
                public void loadOK(View convertView, Object data) {
                    // On success, the SMS layout is swapped for the name and ID layout. The button
                    // stays disabled until both new fields have text.
                    if ((boolean) data) {
                        binding.layoutFour.setVisibility(View.VISIBLE);
                        binding.layoutThree.setVisibility(View.GONE);
                        binding.imageOne.setImageResource(2131231317);
                        binding.imageThree.setImageResource(2131231319);
                        binding.viewOne.setBackgroundColor(AuthActivity.this.getResources().getColor(2131099786));
                        binding.textView.setEnabled(false);
                        step = initialStep + 2;
                    }
                }
            };
        } else if (step == initialStep + 2) {
            // Third step: submit name and ID number
            realName = binding.editThree.getText().toString();
            idCardNumber = binding.editTwo.getText().toString();
            // If the name or ID fails validation, nothing is sent and no message is shown from
            // this method.
            if (PhoneValidator.isValidName(realName) && PhoneValidator.isValidIdCard(idCardNumber)) {
                new HttpLoadHelper(self, "认证中...") {
                    @Override
                    public Object loadData() {
                        // An `authType` of -1 is sent as 0, and 2 is sent as is. For example,
                        // opening the page with no source extra sends 0.
                        return CommonHttpManager.checkResponse(ApiRequests.submitFaceAuth(
                                MyInfo.getUid(),
                                idCardNumber,
                                realName,
                                authType == 2 ? authType : 0
                        ), true);
                    }

                    @Override
                    public void loadOK(View convertView, Object data) {
                        // Step 4 starts with the button disabled. The checkbox listener set in
                        // `onCreate` enables it once the agreement is ticked.
                        if ((boolean) data) {
                            binding.layoutOne.setVisibility(View.VISIBLE);
                            binding.layoutFour.setVisibility(View.GONE);
                            binding.imageThree.setImageResource(2131231317);
                            binding.imageTwo.setImageResource(2131231321);
                            binding.viewTwo.setBackgroundColor(AuthActivity.this.getResources().getColor(2131099786));
                            binding.textView.setText("同意授权，并继续");
                            binding.textView.setEnabled(false);
                            step = initialStep + 3;
                        }
                    }
                };
            }
        } else if (step == initialStep + 3) {
            // Fourth step: the authorization agreement must be accepted
            if (binding.checkBox.isChecked()) {
                // Start face verification
                JumpHelper.startRealNameVerifyWithListener(self, realName, idCardNumber, phoneNumber, authType, faceListener);
            } else {
                // The face check is started with the name and ID stored in step 3 and the phone
                // loaded in `loadBindPhone`, so all three must be set by the time step 4 is
                // reached.
                ToastUtil.show("请勾选个人信息使用授权书");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        // `binding` is assigned here, so the text watchers and other binding uses elsewhere depend
        // on this running first.
        initBindingLayout(binding = ActivityAuthBinding.inflate(getLayoutInflater()));

        // Ticking or unticking the agreement directly enables or disables the bottom button,
        // whatever the current step.
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.textView.setEnabled(true);
                } else {
                    binding.textView.setEnabled(false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // After a phone is bound elsewhere, the bind prompt is hidden and the phone is reloaded,
        // which moves the page to step 2 if a number now comes back.
        if (event.type.equals("bind_phone")) {
            binding.layoutTwo.setVisibility(View.GONE);
            loadBindPhone();
        }
    }

    /**
     * Receives the result of the face verification started in step 4 or after the permission
     * grant. A pass is confirmed by a second server query before the page moves on.
     */
    public RPEventListener faceListener = new RPEventListener() {
        @Override
        public void onFinish(RPResult auditResult, String code, String msg) {
            if (auditResult == RPResult.AUDIT_PASS) {
                // The follow-up query needs `extraInfo` from the user repository. When it is
                // empty, the user only sees a data-lost message and stays on this page.
                if (!TextUtils.isEmpty(UserInfoRepository.getInstance().extraInfo)) {
                    new HttpLoadHelper(self, false) {
                        @Override
                        public Object loadData() {
                            return UserInfoRepository.getInstance().getAliFaceResult(UserInfoRepository.getInstance().extraInfo, false, authType);
                        }

                        @Override
                        public void loadOK(View view, Object data) {
                            MyAliFaceResult faceResult = (MyAliFaceResult) data;
                            // Only a confirmed `isAuth` opens the next page, forwarding
                            // `sourceType` and the returned live status; otherwise nothing is
                            // shown.
                            if (faceResult.isAuth) {
                                ToastUtil.show("认证成功");
                                AuthActivity.this.startActivity(new Intent(self, TradeJoinActivity.class).putExtra("source_type", sourceType).putExtra("live_status", faceResult.liveStatus));
                                AuthActivity.this.finish();
                            }
                        }
                    };
                } else {
                    ToastUtil.show("认证数据丢失");
                    LogUtil.info(tag2, "认证数据丢失");
                }
            } else {
                // Any result other than a pass reports the result's code to the user and logs it
                // with its message.
                ToastUtil.show("认证失败 " + auditResult.code);
                LogUtil.info(tag2, "认证失败 " + auditResult.code + " " + auditResult.message);
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the only one handled here. Granting every permission retries the face
        // check with the data already collected.
        if (requestCode == 2) {
            if (PermissionUtils.allGranted(grantResults)) {
                JumpHelper.startRealNameVerifyWithListener(self, realName, idCardNumber, phoneNumber, authType, faceListener);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])) {
                DialogHelper.showPermissionDialog(self, "拍照、读写手机存储", true).show();
            }
        }
    }
}
