/*
 * Nickname editing screen: the current name arrives in the Intent, is placed in the input once the
 * view is ready, and is checked on save before SaveNameTask submits it on a thread pool. Save
 * results that need a rename card come back as dialogs, whose confirm path calls submitName to
 * resubmit with the flag set. Leaving with an edited name asks for confirmation first.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.ProfileDataManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

//修改昵称界面
public class ProfileNameActivity extends MyActivity {
    public EditText nameInput;
    public TextView nameTip;
    public String originalName;

    @Override
    public boolean checkIntent(Intent intent) {
        // Read before the views exist; onViewReady copies it into the input, and both the back and
        // save checks compare against it.
        originalName = intent.getStringExtra("name");
        return super.checkIntent(intent);
    }

    public static MyActivity getActivityForDialog(ProfileNameActivity profileNameActivity){
        return profileNameActivity.self;
    }

    /**
     * The loading message stays up until SaveNameTask dismisses or cancels it, depending on the
     * branch it takes.
     */
    public final void saveName(String name, boolean flag) {
        showLoadingMessage("正在提交更新，请稍候...");
        ThreadPoolUtil.execute(new SaveNameTask(this, name, flag));
    }

    @Override
    public void initView() {
        showTitleWithData("昵称", "保存");
        nameTip = findViewById(R.id.tip);

        nameInput = (EditText) findViewById(R.id.inputName);
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Enter key events consumes them, so nothing else handles
                // Enter; other editor actions fall through.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClickBack(boolean fromButton) {
        // 判断昵称是否被修改过，若有，给予提示
        String newName = AppUtils.removeWhitespace(nameInput.getText().toString());
        // Compares the whitespace-stripped text, so a change made only of whitespace counts as
        // unmodified; if originalName is null the two are never equal and the dialog appears.
        if (!newName.equals(originalName)) {
            ConfirmDialog dialog = new ConfirmDialog(self, true, "温馨提示", "修改后的昵称未保存，是否\n确定离开？",
                    "取消", "确定离开", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.hideActivityKeyboard(getActivityForRevert(ProfileNameActivity.this));
                    finish();
                }
            }, true);
            dialog.show();
        } else {
            AppUtils.hideActivityKeyboard(self);
            finish();
        }
    }

    public void onClickClean(View view) {
        nameInput.setText("");
        nameInput.requestFocus();
        AppUtils.showKeyboard(nameInput);
    }

    @Override
    public void onClickTopRight(View v) {
        // 提交用户修改后的昵称
        String name = AppUtils.removeWhitespace(nameInput.getText().toString());

        // Checks run in the order empty, unchanged, too long; length counts Java chars, so a
        // 9-character name is rejected while 8 is accepted.
        if (name.length() == 0) {
            ToastUtil.show("请输入你要修改的昵称");
            return;
        }

        if (name.equals(originalName)) {
            ToastUtil.show("昵称没有更改，请更改后提交");
            return;
        }

        if (name.length() > 8) {
            ToastUtil.show("昵称长度不能超过8个字");
            return;
        }

        AppUtils.hideActivityKeyboard(self);
        saveName(name, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_profile_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Newly registered users with a default name get a fixed hint; everyone else gets notice
        // text loaded from ProfileDataManager in the background.
        if (UserInfoRepository.getInstance().isDefaultName) {
            nameTip.setText("新注册未设置昵称的用户，可免费设置一次昵称");
        } else {
            new HttpLoadHelper(self,false) {
                @Override
                public Object loadData() {
                    return ProfileDataManager.getInstance().getNoticeText();
                }

                @Override
                public void loadOK(View view, Object obj) {
                    String string = (String) obj;
                    getNameTip(ProfileNameActivity.this).setText(string);
                }
            };
        }
    }

    public static TextView getNameTip(ProfileNameActivity profileNameActivity){
        return profileNameActivity.nameTip;
    }

    @Override
    public void onViewReady() {
        nameInput.setText(originalName);
        nameInput.requestFocus();
        AppUtils.showKeyboardWithDelay(nameInput, 500L);
    }

    public static MyActivity getActivityForBuyCard(ProfileNameActivity profileNameActivity){
        return profileNameActivity.self;
    }

    public static MyActivity getActivityForBuyCardClick(ProfileNameActivity profileNameActivity){
        return profileNameActivity.self;
    }

    public static MyActivity getActivityForRevert(ProfileNameActivity profileNameActivity){
        return profileNameActivity.self;
    }

    /**
     * Static entry used by RenameConfirmListener to resubmit the same name with the flag set.
     */
    public static void submitName(ProfileNameActivity profileNameActivity,String name,boolean flag){
        profileNameActivity.saveName(name,flag);
    }
}
