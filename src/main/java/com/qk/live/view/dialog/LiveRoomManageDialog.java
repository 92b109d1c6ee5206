/*
 * Shows the room settings panel. It loads the room's cover, title and notice into editable fields,
 * saves edits, uploads a new cover through a pick-then-crop flow, and turns a four-digit room
 * password on or off. The caller sets the permission flags, background id and listener before load
 * runs, because load reads them to decide which sections and requests to use. The values load
 * fills in for cover, title and notice are what saveTitle sends back and what dismiss compares the
 * fields against to log changes. Cover upload spans two activity results: 10002 copies the picked
 * file into tempFile and creates coverFile, then 10003 compresses, checks and uploads coverFile.
 */
package com.qk.live.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.lib.common.view.SwitchView;
import com.qk.live.R;
import com.qk.live.bean.LiveSkinListBean;
import com.qk.live.databinding.LiveDialogPartyPwdBinding;
import com.qk.live.databinding.LiveDialogRoomManageBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AudioEffectParam;
import unnamed.BaseDialog;
import unnamed.CommonHttpManager;
import unnamed.CommonJump;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.AppUtils;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ImageCaptureHelper;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * 直播设置 弹窗
 */
public class LiveRoomManageDialog extends BaseDialogFragment {

    /**
     * Permission flags set together by setPermissions. load reads them, and they are passed on
     * unchanged to the background dialog and to the copy of this dialog reopened from the password
     * dialog.
     */
    public boolean isPasswordEnabled;
    public boolean isBgEditable;
    public boolean isManageable;
    /**
     * Background id handed to the background dialog as its level and copied into reopened
     * instances of this dialog.
     */
    public int bgId;

    /**
     * Created in getRootView. Every listener wired in load and every callback that reads or writes
     * a view depends on it.
     */
    public LiveDialogRoomManageBinding binding;
    /**
     * Called with true after a password is set and with false after it is cleared. It may be null,
     * so each call is guarded.
     */
    public AudioEffectParam listener;

    /**
     * Captured once per instance. saveTitle and the cover upload use it, while the other requests
     * call LiveRoomManager.getInstance() directly.
     */
    public LiveRoomManager repository = LiveRoomManager.getInstance();

    /**
     * These hold the server values from the room info load and stay null until that load returns.
     * cover is replaced by an uploaded URL, and title by the trimmed text on save.
     */
    public String cover;
    public String title;
    public String notice;
    /**
     * tempFile holds a copy of the picked image and coverFile is the crop output. Both are deleted
     * and nulled before each new pick and after an upload attempt that passes the size check.
     */
    public File tempFile;
    public File coverFile;
    /**
     * Kept so onActivityResult can forward pick and crop results to it while it is visible.
     */
    public LiveBgChangeDialog bgChangeDialog;


    /**
     * Left empty because the views come from getRootView and their listeners are wired in load.
     */
    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    }

    /**
     * 保存标题
     */
    public void saveTitle() {
        // The trimmed text is stored in title before the empty check, so a rejected or failed save
        // still changes the value dismiss compares against.
        this.title = AppUtils.trimText(binding.etTitle.getText().toString(), true);
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("标题不能为空");
            return;
        }
        // Sends the current cover, the trimmed title and the untrimmed notice text in one request.
        // A newly uploaded cover reaches the room only through this call. The dialog closes only
        // when the result is true.
        new HttpLoadHelper(activity, "保存中..") {
            @Override
            public Object loadData() {
                return repository.updateRoomInfo(
                        cover,
                        title,
                        binding.etBulletin.getText().toString()
                );
            }

            @Override
            public void loadOK(View view, Object object) {
                if ((Boolean) object) {
                    ToastUtil.show("修改成功，请耐心等待审核通过");
                    LiveRoomManageDialog.this.dismiss();
                }
            }
        };
    }

    /**
     * 设置背景
     */
    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    /**
     * 监听
     */
    public void setListener(AudioEffectParam listener) {
        this.listener = listener;
    }

    /**
     * 房间权限
     */
    public void setPermissions(boolean isPasswordEnabled, boolean isBgEditable, boolean isManageable) {
        // These must be set before load runs, since load reads the flags once when it builds the
        // panel.
        this.isPasswordEnabled = isPasswordEnabled;
        this.isBgEditable = isBgEditable;
        this.isManageable = isManageable;
    }

    /**
     * 设置密码
     */
    public final void showPasswordDialog() {

        // The password entry is a separate BaseDialog on the same activity and does not belong to
        // this fragment. Both callers dismiss this fragment before opening it.
        LiveDialogPartyPwdBinding passwordBinding = LiveDialogPartyPwdBinding.inflate(activity.getLayoutInflater());
        BaseDialog baseDialog = new BaseDialog(activity, false, passwordBinding.getRoot());
        baseDialog.initWindow();
        passwordBinding.etPwd.requestFocus();
        AppUtils.showKeyboardWithDelay(passwordBinding.etPwd, 100L);
        passwordBinding.etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A password is exactly four characters. For example, "123" keeps commit disabled
                // and the cursor visible, and "1234" enables commit and hides the cursor.
                // tvPwdFirst mirrors the whole text.
                passwordBinding.tvCommit.setEnabled(s.length() == 4);
                passwordBinding.tvPwdFirst.setText(s.toString());
                passwordBinding.etPwd.setCursorVisible(!(s.length() == 4));
            }
        });
        passwordBinding.etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves the caret to the end 100 ms after each touch, so typed digits always
                // append. Returning false lets the touch reach the EditText as usual.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordBinding.etPwd.setSelection(passwordBinding.etPwd.length()); //定位到最后
                    }
                }, 100);
                return false;
            }
        });
        passwordBinding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpLoadHelper(activity, "密码设置中...") {
                    @Nullable
                    @Override
                    public Object loadData() {
                        // Sends the typed text for the current liveUid. Commit is only enabled at
                        // length 4, so four characters are sent.
                        return LiveRoomManager.getInstance().setSecret(LiveRoomManager.getInstance().liveUid, passwordBinding.etPwd.getText().toString());
                    }

                    @Override
                    public void loadOK(View view, Object object) {
                        // On true, the listener gets true and the password dialog closes.
                        // Otherwise the dialog stays open for another try.
                        if ((boolean) object) {
                            ToastUtil.show("设置成功");
                            if (listener != null) {
                                listener.onResult(true);
                            }
                            baseDialog.cancel();
                        }
                    }
                };
            }
        });
        passwordBinding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without saving reopens a new settings dialog, because this one was
                // dismissed before the password dialog opened. It copies the flags and bgId but
                // not the listener, so the new instance's listener is null.
                baseDialog.cancel();
                LiveRoomManageDialog dialog = LiveRoomManageDialog.newInstance();
                dialog.setPermissions(isPasswordEnabled, isBgEditable, isManageable);
                dialog.setBgId(bgId);
                dialog.show(activity);
            }
        });
        baseDialog.show();
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Logs type 2 when the title field differs from the loaded title and type 3 when the
        // notice differs. If load has not filled title or notice yet, equals throws a
        // NullPointerException, and the catch skips logging so the dialog still closes.
        try {
            if (!title.equals(binding.etTitle.getText().toString())) {
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "2");
            }
            if (!notice.equals(binding.etBulletin.getText().toString())) {
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "3");
            }
        } catch (Exception e) {
        }
        super.dismiss();

    }

    @Override
    public View getRootView() {
        // The binding is created here, so it exists only once the root view has been requested.
        binding = LiveDialogRoomManageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void load() {
        // Room info request with no loading message. It fills the cover image, the title with the
        // caret at the end, and the notice, and stores the three values used by saveTitle and
        // dismiss.
        new HttpLoadHelper(activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRoomSkinList();
            }

            @Override
            public void loadOK(View view, Object object) {
                LiveSkinListBean skinListBean = (LiveSkinListBean) object;
                ImageUtil.loadRounded(binding.ivCover, skinListBean.cover, ScreenUtil.dp2px(12.0F));
                binding.etTitle.setText(skinListBean.title);
                binding.etTitle.setSelection(binding.etTitle.length());
                binding.etBulletin.setText(skinListBean.notice);
                cover = skinListBean.cover;
                title = skinListBean.title;
                notice = skinListBean.notice;
                // cover_status 1 shows the vCoverStatus marker. Any other value leaves it as laid
                // out.
                if (skinListBean.cover_status == 1) {
                    binding.vCoverStatus.setVisibility(View.VISIBLE);
                }
            }
        };
        binding.vCoverAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker with request code 10002. The chosen path comes back
                // through onActivityResult.
                ImageCaptureHelper.startPickerDefault(activity,
                        10002,
                        ImageSelectActivity.class);
            }
        });

        binding.vAddCoverRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cover rules page at a URL built by CommonHttpManager.encryptParams
                // from the relative path.
                CommonJump.jumpToUrl(activity, CommonHttpManager.encryptParams("app/qk_protocol/cover_rules.html"));
            }
        });

        // 提交保存标题
        binding.vCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is logged on every press, even when saveTitle then rejects an empty
                // title.
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "1");
                saveTitle();
            }
        });
        binding.etBulletin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Shows 500 minus the current length. For example, 120 characters typed shows
                    // 380.
                    binding.tvBulletinNum.setText(String.valueOf(500 - s.length()));
                } else {
                    binding.tvBulletinNum.setText("500");
                }


            }
        });
        binding.vRoomBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before opening the background dialog, which gets the same
                // flags and bgId as its level. The reference is kept so onActivityResult can
                // forward results to it.
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "4");
                dismiss();
                bgChangeDialog = new LiveBgChangeDialog();
                bgChangeDialog.setRoomFlags(
                        isPasswordEnabled,
                        isBgEditable,
                        isManageable
                );
                bgChangeDialog.setLevel(bgId);
                bgChangeDialog.show(activity);
            }
        });
        binding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "0");
                dismiss();
            }
        });

        // Logs type 5 and replaces this dialog with the password dialog. Turning the password
        // switch on does the same.
        binding.vRoomPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "5");
                dismiss();
                showPasswordDialog();
            }
        });
        binding.svRing.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean isOn) {
                // Turning the switch on only opens the password dialog and changes nothing on the
                // server yet. Turning it off sends an empty secret, and only when the server
                // returns true is the shown password hidden and the listener told false.
                if (isOn) {
                    EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "5");
                    dismiss();
                    showPasswordDialog();
                } else {
                    EventLogger.logEventWithParam("live_room_party_click_room_setting_pop_btn", "type", "6");
                    //取消密码
                    new HttpLoadHelper(activity, false) {
                        @Nullable
                        @Override
                        public Object loadData() {
                            return LiveRoomManager.getInstance().setSecret(LiveRoomManager.getInstance().liveUid, "");
                        }

                        @Override
                        public void loadOK(View view, Object object) {
                            if ((boolean) object) {
                                binding.vPwd.setVisibility(View.GONE);
                                if (listener != null) {
                                    listener.onResult(false);
                                }
                            }
                        }
                    };
                }
            }
        });
        // Only rooms with password permission show the password row and fetch the current
        // password. A non-empty value is displayed and turns the switch on. An empty one hides the
        // row and turns the switch off.
        if (isPasswordEnabled) {
            binding.vRoomPwd.setVisibility(View.VISIBLE);
            new HttpLoadHelper(activity, false) {
                @Nullable
                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getRoomPassword();
                }

                @Override
                public void loadOK(View view, Object object) {
                    String pwd = (String) object;
                    if (!TextUtils.isEmpty(pwd)) {
                        binding.vPwd.setVisibility(View.VISIBLE);
                        binding.tvPwd.setText("密码：" + pwd);
                        binding.svRing.setChecked(true);
                    } else {
                        binding.vPwd.setVisibility(View.GONE);
                        binding.svRing.setChecked(false);
                    }
                }
            };
        }
        // Rooms without manage permission hide the tag, cover rules, title and background
        // sections. The cover and password controls are not hidden.
        if (!isManageable) {
            binding.vTag.setVisibility(View.GONE);
            binding.vAddCoverRule.setVisibility(View.GONE);
            binding.vTitle.setVisibility(View.GONE);
            binding.vRoomBg.setVisibility(View.GONE);
        }

    }

    /**
     * Plain constructor wrapper. Configuration goes through the setters before the dialog is
     * shown.
     */
    public static LiveRoomManageDialog newInstance() {
        return new LiveRoomManageDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or crop is dropped without any message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // While the background dialog is visible it receives every successful result, including
        // 10002 and 10003, and this dialog does not handle them.
        if (bgChangeDialog != null && bgChangeDialog.isVisible()) {
            bgChangeDialog.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case 10002:
                // The picker returns the file path in the url extra. A null intent or an empty
                // path shows a retry toast, and nothing is created.
                final String url = data == null ? null : data.getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show("获取图片失败，请重试");
                } else {
                    new HttpLoadHelper(activity, "请稍候...") {
                        @Override
                        public Object loadData() {
                            // Deletes the files from any earlier attempt first, so a new pick
                            // never reuses an old crop target.
                            if (coverFile != null) {
                                coverFile.delete();
                                coverFile = null;
                            }
                            if (tempFile != null) {
                                tempFile.delete();
                                tempFile = null;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                try {
                                    // The picked image is copied into a temp file, so the crop
                                    // step never works on the caller's own file. If the copy
                                    // fails, the partial temp file is removed and tempFile cleared.
                                    tempFile = ImageCaptureHelper.createImageFile();
                                    ImageUtil.copyStreamToFile(tempFile, new FileInputStream(new File(url)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (tempFile != null) {
                                        //noinspection ResultOfMethodCallIgnored
                                        tempFile.delete();
                                        tempFile = null;
                                    }
                                }
                            }
                            try {
                                // Creates the empty crop target and returns true. If the file
                                // can't be created, a toast is shown and null is returned.
                                coverFile = ImageCaptureHelper.createImageFile();
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.show("无法创建文件，请检查SD卡");
                                return null;
                            }
                        }

                        @Override
                        public void loadOK(View loadView, Object result) {
                            // Crops only when both files exist. A failed copy leaves tempFile null
                            // and ends here with a retry toast. The crop result comes back as
                            // 10003.
                            if (tempFile == null || coverFile == null) {
                                ToastUtil.show("获取图片失败，请重试");
                            } else {
                                ImageCaptureHelper.startCrop(LiveRoomManageDialog.this.activity,
                                        10003,
                                        tempFile,
                                        coverFile);
                            }
                        }
                    };
                }
                break;
            case 10003:
                new HttpLoadHelper(activity, "正在上传封面，请稍候...") {
                    @Override
                    public Object loadData() {
                        // compressImageFile is called on coverFile with 80, and the file is then
                        // accepted only if it is larger than 1024 bytes and decodes to at least
                        // 500 by 500 pixels. For example, an 800×450 crop is rejected as too
                        // small.
                        boolean success = ImageUtil.compressImageFile(coverFile, 80);
                        String resultUrl = "";
                        if (success) {
                            if (coverFile.length() > 1024L) {
                                Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getPath());
                                LogUtil.info(LiveRoomManageDialog.this.TAG, "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
                                if (bitmap.getWidth() >= 500 && bitmap.getHeight() >= 500) {
                                    try {
                                        // A non-empty URL from uploadPicture replaces cover. The
                                        // finally block deletes both files whether the upload
                                        // returned or threw.
                                        resultUrl = repository.uploadPicture(coverFile);
                                        if (resultUrl.length() > 0) {
                                            cover = resultUrl;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (tempFile != null) {
                                                //noinspection ResultOfMethodCallIgnored
                                                tempFile.delete();
                                                tempFile = null;
                                            }
                                            if (coverFile != null) {
                                                //noinspection ResultOfMethodCallIgnored
                                                coverFile.delete();
                                                coverFile = null;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Too small: both files are deleted and nothing is uploaded.
                                    ToastUtil.show("图片尺寸太小了，传个大一点的");
                                    try {
                                        if (tempFile != null) {
                                            //noinspection ResultOfMethodCallIgnored
                                            tempFile.delete();
                                            tempFile = null;
                                        }
                                        if (coverFile != null) {
                                            //noinspection ResultOfMethodCallIgnored
                                            coverFile.delete();
                                            coverFile = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // A file of 1024 bytes or less keeps tempFile and coverFile, and
                                // the next pick deletes them.
                                ToastUtil.show("图片质量太差，请重新上传");
                            }
                        } else {
                            ToastUtil.show("获取图片失败，请重试");
                        }
                        // Returns true only for a non-empty uploaded URL. Every failure path
                        // returns null.
                        return null == resultUrl || resultUrl.length() == 0 ? null : true;
                    }

                    @Override
                    public void loadOK(View view, Object object) {
                        // Shows the new cover from the updated cover field and resets the add
                        // button's background. The room itself keeps its old cover until saveTitle
                        // sends the new one.
                        ToastUtil.show("封面上传成功");
                        ImageUtil.loadRounded(binding.ivCover, cover, ScreenUtil.dp2px(10.0F));
                        binding.vCoverAdd.setBackgroundResource(R.drawable.live_ic_prepare_cover_add);
                    }
                };
                break;
        }
    }

}
