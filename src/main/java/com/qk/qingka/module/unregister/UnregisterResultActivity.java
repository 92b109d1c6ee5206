/*
 * Shows the outcome of an account unregistration request, or, when started with a uid extra, the
 * state of an already-unregistered account in its cooling-off period that the user may ask to
 * restore. checkIntent reads the "unregister" result bean and the "uid" extra, and initView sets
 * the icon and headline from that bean and wires the buttons. onViewReady then loads sign info,
 * stores its token and fills in the period text. Both the restore request and the continue request
 * send that token, so both depend on this load having finished. Throughout, uid > 0 selects the
 * restore layout; otherwise the page shows the result of a request.
 */
package com.qk.qingka.module.unregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.qingka.R;
import com.qk.qingka.bean.SignHoneyInfoBean;
import com.qk.qingka.bean.UnregisterResultBean;
import com.qk.qingka.databinding.ActivityUnregisterResultBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ActivityStack;
import unnamed.BaseDialog;
import unnamed.MainLogic;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.LoginManager;

public class UnregisterResultActivity extends MyActivity {
    public ActivityUnregisterResultBinding binding;
    public UnregisterResultBean unregisterResult;
    /**
     * Taken from the "uid" extra and 0 when that extra is absent; any value above 0 switches the
     * page into restore mode.
     */
    public long uid;
    /**
     * Filled only in onViewReady's loadOK, so it stays null until that request completes.
     */
    public String token;//继续申请 token

    @Override
    public boolean checkIntent(Intent intent) {
        // Null when the "unregister" extra is missing, as when only a uid is passed; initView and
        // goBack both check for that null.
        unregisterResult = (UnregisterResultBean) getIntent().getSerializableExtra("unregister");
        uid = getIntent().getLongExtra("uid", 0);
        // Returns true in every case, whatever extras were supplied.
        return true;
    }

    /**
     * Takes one of three exits. A completed unregistration logs out and exits through MainLogic,
     * and restore mode just finishes this page. Otherwise every activity except the main and live
     * pages is cleared; a result with is_unregister false and uid 0 takes this branch.
     */
    public final void goBack() {
        if (unregisterResult != null && unregisterResult.is_unregister) {
            MainLogic.logoutAndExit(self);
        } else {
            if (uid > 0) {
                finish();
            } else {
                ActivityStack.cleanActivityExceptMainAndLive();
            }
        }
    }

    @Override
    public void initView() {
        showTitleMessage("账号注销");
        if (unregisterResult != null) {
            if (unregisterResult.is_unregister) {
                binding.iconImage.setImageResource(2131231247);
                binding.textView4.setText("注销完成");
                // Clears the HTTP session id once the account is unregistered, so later requests
                // no longer carry it.
                HttpManager.setSessionId("");
            } else {
                binding.iconImage.setImageResource(2131231246);
                binding.textView4.setText("抱歉，无法注销");
            }
        }
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid > 0) {
                    // A successful restore relabels this button "返回登录", so a second tap closes the
                    // page instead of sending another restore request.
                    if ("返回登录".equals(binding.titleText.getText().toString())) {
                        finish();
                        return;
                    }
                    //申请恢复
                    new HttpLoadHelper(self, "恢复中...") {
                        @Override
                        @Nullable
                        public Object loadData() {
                            return LoginManager.getInstance().verifyToken(uid, token);
                        }

                        @Override
                        public void loadOK(View v, Object result) {
                            // The result is cast to Boolean, so verifyToken must return one; a
                            // false result leaves the page as it is and shows nothing here.
                            if ((Boolean) result) {
                                //成功
                                UnregisterResultActivity.this.showTitleMessage("恢复成功");
                                binding.iconImage.setImageResource(2131231247);
                                binding.textView4.setText("账户恢复成功");
                                // Clears the cooling-off text and, below, hides textView6, so
                                // continuing the application is no longer offered after a restore.
                                binding.textView7.setText("");
                                binding.titleText.setText("返回登录");
                                binding.textView5.setText("");
                                binding.textView2.setText("");
                                binding.textView6.setVisibility(View.GONE);
                            }
                        }
                    };
                } else {
                    goBack();
                }
            }
        });

        binding.textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog layout must contain a view with id confirm_btn, which is looked up
                // right after construction.
                BaseDialog dialog = new BaseDialog(self, true, 2131493076);
                dialog.matchWidth();
                dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HttpLoadHelper(self, "申请中..") {
                            @Override
                            @Nullable
                            public Object loadData() {
                                return LoginManager.getInstance().verifyPassword(uid, token);//继续申请
                            }

                            @Override
                            public void loadOK(View v, Object result) {
                                if ((Boolean) result) {
                                    // Only a true result closes the dialog and then this page; on
                                    // false both stay open.
                                    dialog.cancel();
                                    UnregisterResultActivity.this.finish();//退出页面
                                }
                            }
                        };
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public void onClickBack(boolean fromTitle) {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnregisterResultBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        new HttpLoadHelper(self, false) {
            @Override
            @Nullable
            public Object loadData() {
                // Falls back to the logged-in user's uid when no uid extra was passed, which is
                // the result page shown right after requesting unregistration.
                return LoginManager.getInstance().getSignHoneyInfo(uid > 0 ? uid : MyInfo.getUid());
            }

            @Override
            public void loadOK(View v, Object result) {
                SignHoneyInfoBean bean = (SignHoneyInfoBean) result;
                UnregisterResultActivity.this.token = bean.token;
                if (uid > 0) {
                    binding.iconImage.setImageResource(2131231246);
                    binding.textView4.setText("该账户已注销");
                    binding.textView7.setText(bean.content);
                    binding.titleText.setText("申请恢复");
                    binding.textView5.setText("当前账号处于“冷静期”");
                    binding.textView2.setText("后无法恢复");
                    binding.textView6.setVisibility(View.VISIBLE);
                } else {
                    // Non-restore mode splits the sentence across textView5, textView3, textView2
                    // and textView8, around the server-supplied bean.content in textView7.
                    binding.textView5.setText(" 该账号进入“冷静期”，若想恢复账号");
                    binding.textView3.setText("请在");
                    binding.textView2.setText("内");
                    binding.textView8.setText("重新登录账号申请恢复");
                    binding.textView7.setText(bean.content);
                }
            }
        };
    }
}
