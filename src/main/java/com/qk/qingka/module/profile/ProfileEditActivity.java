/*
 * Screen for editing the signed-in user's profile. It loads a ProfileEditBean, merges it into the
 * cached ProfileBean for the current uid and fills the views, then handles edits to avatar, album,
 * gender, birthday, note, nickname, cover and auth. Gender, avatar, album and birthday changes go
 * to the server through HttpLoadHelper subclasses whose loadData sends a JSON object through
 * ProfileDataManager and treats a positive tms as success. On success the working profile,
 * MyInfo's profile and the saved copy are updated and RESULT_OK is set. Note, nickname, cover and
 * auth edits happen in screens started for result with request codes 1 to 4, handled in
 * onActivityResult.
 */
package com.qk.qingka.module.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.databinding.ActivityProfileEditBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.ImageSelectHelper;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.PictureUploader;
import unnamed.ProfileDataManager;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.WebRouter;

public class ProfileEditActivity extends MyActivity {

    public ProfileDataManager dataService = ProfileDataManager.getInstance();

    public ActivityProfileEditBinding binding;
    public ImageSelectHelper avatarPicker;

    public PictureUploader pictureUploader;
    /**
     * Working copy of the profile. Each showProfile replaces it with the cached profile for the
     * current uid, with the bean's fields written over it. Every edit handler reads and writes it.
     */
    public ProfileBean profile;
    /**
     * Head URL at first display, set only when showProfile runs with first true. onClickBack
     * compares it with the current head to log whether the avatar changed.
     */
    public String originalHead;
    /**
     * True while the server reports the nickname under review, and also set after the nickname
     * editor returns OK. While it is true, onClickName refuses to open the editor.
     */
    public boolean nameReviewing;

    @Override
    public void onDataBound(Object object) {
        // originalHead is still null only before the first successful display, so only that call
        // records the starting head.
        showProfile((ProfileEditBean) object, originalHead == null);
    }

    class GenderChooser implements ItemClickListener {

        @Override
        public void onItemClick(int section, int position) {
            // List positions 0 and 1 (男, 女) map to gender codes 1 and 2. This matches showProfile,
            // which shows 男 only for code 1.
            int gender = position + 1;
            new ConfirmDialog(self, true, null,
                    "性别修改后，将不能再次修改，是否确认修改性别？",
                    "取消", new CancelClickListener(this),
                    "确定", new ConfirmClickListener(this, gender), true).show();
        }
    }

    class CancelClickListener implements View.OnClickListener {

        final GenderChooser chooser;

        CancelClickListener(GenderChooser chooser) {
            this.chooser = chooser;
        }

        @Override
        public void onClick(View v) {
            EventLogger.logEventWithParam("profile_edit_sex_choose_affirm_popup", "type", "0");
        }
    }

    class ConfirmClickListener implements View.OnClickListener {

        final GenderChooser chooser;
        final int gender;

        ConfirmClickListener(GenderChooser chooser, int gender) {
            this.chooser = chooser;
            this.gender = gender;
        }

        @Override
        public void onClick(View v) {
            EventLogger.logEventWithParam("profile_edit_sex_choose_affirm_popup", "type", "1");
            new GenderUpdateTask(this, self, false);
        }
    }

    /**
     * Sends the confirmed gender. loadData runs the request and loadOK redraws from the returned
     * bean.
     */
    class GenderUpdateTask extends HttpLoadHelper {

        final ConfirmClickListener confirm;

        GenderUpdateTask(ConfirmClickListener confirm, BaseActivity activity, boolean showPrompt) {
            super(activity, showPrompt);
            this.confirm = confirm;
        }

        @Override
        public Object loadData() {
            // 修改性别
            JSONObject object = new JSONObject();
            try {
                object.put("gender", confirm.gender);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // parseTms sends the object and yields the profile timestamp. A value above zero
            // counts as success; anything else leaves local state untouched and returns null.
            long tms = dataService.parseTms(object);
            if (tms > 0) {
                profile.tms = tms;
                profile.gender = confirm.gender;
                profile.saveProfile();
                // MyInfo's in-memory profile is kept in step with the saved local copy.
                MyInfo.getProfile().tms = tms;
                MyInfo.getProfile().gender = confirm.gender;
                ToastUtil.show("更新成功");
                ProfileEditActivity.this.setResult(RESULT_OK);
                // The fresh bean goes to loadOK, which redraws with first false so originalHead is
                // kept.
                return ProfileDataManager.getInstance().getMyProfile();
            }
            return null;
        }

        @Override
        public void loadOK(View view, Object object) {
            showProfile((ProfileEditBean) object, false);
        }
    }

    @Override
    public Object fetchData() {
        return ProfileDataManager.getInstance().getMyProfile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileEditBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public void initView() {
        showTitleMessage("编辑资料");
        avatarPicker = new ImageSelectHelper(self, new ImageSelectHelper.UploadCallback() {
            @Override
            public void onFilesReady(int type, List<File> fileList) {
            }

            @Override
            public void onUrlsReady(int type, ArrayList<String> urlList) {
            }

            @Override
            public void onPhotosReady(int type, File sourceFile, File cropFile) {
            }

            // Called once the avatar has been uploaded. head and srcHead are then sent to the
            // profile API, and only a positive tms updates local state and the head image.
            @Override
            public void onUploaded(int type, String head, String srcHead, boolean original) {
                new HttpLoadHelper(self, "正在更新头像，请稍候...") {

                    @Override
                    public Object loadData() {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("head", head);
                            object.put("src_head", srcHead);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Returns the tms as a boxed long, which loadOK unboxes. A value of zero
                        // or less leaves everything unchanged.
                        return dataService.parseTms(object);
                    }

                    @Override
                    public void loadOK(View view, Object object) {
                        long tms = (long) object;
                        if (tms > 0) {
                            profile.tms = tms;
                            profile.head = head;
                            profile.saveProfile();
                            MyInfo.getProfile().tms = tms;
                            MyInfo.getProfile().head = head;
                            // The head image is drawn into backgroundImage, while avatarImage is
                            // used for the cover.
                            ImageUtil.loadHeadCircle(binding.backgroundImage, head);
                            ToastUtil.show("头像更新成功");
                            ProfileEditActivity.this.setResult(RESULT_OK);
                        }
                    }
                };
            }
        }, true, 19, 1, new ImageSelectHelper.PickListener() {
            @Override
            public void takePhoto() {
                EventLogger.logEventWithParam("click_profile_edit_head_btn", "type", "1");
            }

            @Override
            public void chooseGallery() {
                EventLogger.logEventWithParam("click_profile_edit_head_btn", "type", "2");
            }
        });
        avatarPicker.setCropEnabled(true);

        pictureUploader = new PictureUploader(self, new PictureUploader.Callback() {
            @Override
            public void onPicturesChanged(int type, List<String> fileNames) {
                // Each album change reported by the uploader replaces picUrlList and submits the
                // whole profile with Type.ALL, since the album is never sent on its own.
                profile.picUrlList = fileNames;
                submitChange(Type.ALL);
            }
        }, binding.albumView, binding.albumHintView, 0, 3, 9, 3, new ImageSelectHelper.PickListener() {
            @Override
            public void takePhoto() {
                EventLogger.logEventWithParam("click_profile_album_upload_btn", "type", "1");
            }

            @Override
            public void chooseGallery() {
                EventLogger.logEventWithParam("click_profile_album_upload_btn", "type", "2");
            }
        });
    }

    public final void showProfile(ProfileEditBean object, boolean first) {
        // Any exception is swallowed, leaving whichever views were already filled.
        try {
            // Starts from the cached profile, so fields the bean lacks, such as coverUrl, tms and
            // violation, keep their cached values.
            profile = dataService.getCachedProfile(MyInfo.getUid());
            nameReviewing = object.name_review;
            profile.name = object.name;
            profile.head = object.head;
            profile.gender = object.gender;
            profile.gender_toast = object.gender_toast;
            profile.birthday = object.birthday;
            profile.birthday_toast = object.birthday_toast;
            profile.note = object.note;
            // A null album leaves the cached list as it is. Otherwise the existing list is cleared
            // and refilled in place, or created if missing.
            if (object.album != null) {
                if (profile.picUrlList == null) {
                    profile.picUrlList = new ArrayList<>();
                } else {
                    profile.picUrlList.clear();
                }
                for (int i = 0; i < object.album.size(); i++) {
                    String url = object.album.get(i).url;
                    // Each URL is passed through AppUtils.setUrlParam with the picture's review
                    // state under the review_state key before it reaches the album view.
                    url = AppUtils.setUrlParam(url, "review_state", object.album.get(i).state);
                    profile.picUrlList.add(url);
                }
            }
            ImageUtil.loadHeadCircle(binding.backgroundImage, profile.head);
            ImageUtil.loadWithDefaultStroke(binding.avatarImage, profile.coverUrl, ScreenUtil.dp2px(4.0F));
            if (first) originalHead = profile.head;
            pictureUploader.setPictures(profile.picUrlList);

            // Views are filled by what they show: birthdayText gets the nickname, genderText the
            // birthday and signatureText the gender label. onClickBack and onClickBirthday read
            // them back the same way.
            binding.birthdayText.setText(profile.name);
            binding.genderText.setText(profile.birthday);
            binding.signatureText.setText(profile.gender == 1 ? "男" : "女");
            binding.nicknameText.setText(object.qk_auth_des);
            // An empty note shows placeholder text and the add label instead of the edit label.
            if (!TextUtils.isEmpty(profile.note)) {
                binding.saveText.setText("修改个性签名");
                binding.locationText.setText(profile.note);
            } else {
                binding.saveText.setText("添加个性签名");
                binding.locationText.setText("这个人很懒，什么也没留下");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both pickers first so they can handle their own request codes; then this
        // screen's codes 1 to 4 are checked.
        pictureUploader.onActivityResult(requestCode, resultCode, data);
        avatarPicker.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Note editor: the new note and tms are read from MyInfo's profile, not from the
            // intent.
            case 1:
                if (resultCode == RESULT_OK) {
                    profile.note = MyInfo.getProfile().note;
                    if (!TextUtils.isEmpty(profile.note)) {
                        binding.saveText.setText("修改个性签名");
                        binding.locationText.setText(profile.note);
                    } else {
                        binding.saveText.setText("添加个性签名");
                        binding.locationText.setText("这个人很懒，什么也没留下...");
                    }
                    profile.tms = MyInfo.getProfile().tms;
                    profile.saveProfile();
                    setResult(RESULT_OK);
                }
                break;
            // Nickname editor: on OK the new name and tms come from the extras (tms is 0 when
            // absent) and the name is marked as under review. Any other result reloads the
            // profile.
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        profile.name = data.getStringExtra("name");
                        profile.tms = data.getLongExtra("tms", 0);
                        profile.saveProfile();
                    }
                    nameReviewing = true;
                    binding.birthdayText.setText(profile.name);
                    setResult(RESULT_OK);
                    break;
                }
                loadAsync(null);
                break;
            // Auth web page opened by onClickAuth; the profile is reloaded whatever the result.
            case 3:
                loadAsync(null);
                break;
            // Cover screen: the cover URL is re-read from MyInfo regardless of resultCode.
            case 4:
                profile.coverUrl = MyInfo.getProfile().coverUrl;
                ImageUtil.loadWithDefaultStroke(binding.avatarImage, profile.coverUrl, ScreenUtil.dp2px(4.0F));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureUploader.onRequestPermissionsResult(requestCode, permissions, grantResults);
        avatarPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the change selected by type. On success it stores the whole working profile as
     * MyInfo's profile and redraws from the returned bean.
     */
    public final void submitChange(int type) {
        new HttpLoadHelper(self, "正在提交更新，请稍候...") {
            @Override
            public Object loadData() {
                JSONObject object = null;
                // ALL sends the full profile JSON from toJson(true), and BIRTHDAY sends only the
                // birthday field. Any other value sends an empty object.
                if (type == Type.ALL) {
                    object = profile.toJson(true);
                } else {
                    try {
                        object = new JSONObject();
                        if (type == Type.BIRTHDAY) {
                            object.put("birthday", profile.birthday);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object != null) {
                    // Uses parseTmsWithFlag with false here, unlike the gender and avatar paths,
                    // which call parseTms.
                    long tms = ProfileDataManager.getInstance().parseTmsWithFlag(object, false);
                    if (tms > 0) {
                        profile.tms = tms;
                        MyInfo.setProfile(profile);
                        profile.saveProfile();
                        ToastUtil.show("更新成功");
                        ProfileEditActivity.this.setResult(RESULT_OK);
                        return ProfileDataManager.getInstance().getMyProfile();
                    }
                }
                return null;
            }

            @Override
            public void loadOK(View view, Object object) {
                showProfile((ProfileEditBean) object, false);
            }
        };
    }

    /**
     * Selectors for submitChange.
     */
    static class Type {
        static final int ALL = 0;
        static final int BIRTHDAY = 1;
    }

    @Override
    public void onClickBack(boolean isNavigation) {
        // The on-screen nickname and birthday are compared with the freshly cached profile. Head
        // is compared with originalHead, and note and album are compared between the cached and
        // working profiles.
        String nameNew = binding.birthdayText.getText().toString();
        String birthdayNew = binding.genderText.getText().toString();
        ProfileBean profile = dataService.getCachedProfile(MyInfo.getUid());
        // Any exception in the comparisons only skips the event; the screen still finishes.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("name", String.valueOf(!profile.name.equals(nameNew)));
            params.put("birthday", String.valueOf(!birthdayNew.equals(profile.birthday)));
            params.put("head", String.valueOf(!originalHead.equals(this.profile.head)));
            params.put("sign", String.valueOf(!profile.note.equals(this.profile.note)));
            // album is false when both lists are null or empty, and also false when both exist
            // with equal hashCode, which is content-based for a List. Otherwise it is true; for
            // example, null against one picture gives true.
            if ((profile.picUrlList == null || profile.picUrlList.size() == 0)
                    && (this.profile.picUrlList == null || this.profile.picUrlList.size() == 0)) {
                params.put("album", "false");
            } else {
                if (profile.picUrlList != null && this.profile.picUrlList != null && profile.picUrlList.hashCode() == this.profile.picUrlList.hashCode()) {
                    params.put("album", "false");
                } else {
                    params.put("album", "true");
                }
            }
            EventLogger.logEventWithParams("profile_edit_update_profile", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public void onClickNote(View view) {
        EventLogger.logEvent("click_profile_edit_note_btn");
        Intent intent = new Intent(self, ProfileNoteActivity.class);
        intent.putExtra("note", profile.note);
        // Request code 1 is handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void onClickHead(View view) {
        avatarPicker.pickImage(0);
    }

    public void onClickName(View view) {
        // Set from the bean's name_review or after a nickname edit returns OK.
        if (nameReviewing) {
            ToastUtil.show("昵称审核中，暂不支持修改");
            return;
        }
        EventLogger.logEvent("click_profile_edit_nick_name_btn");
        // Request code 2 is handled in onActivityResult.
        startActivityForResult(new Intent(self, ProfileNameActivity.class).putExtra("name", profile.name), 2);
    }

    public void onClickCover(View view) {
        EventLogger.logEvent("profile_click_cover");
        // A non-empty violation text blocks the cover screen and is shown in a confirm dialog
        // instead. Otherwise the cover screen opens with request code 4.
        if (TextUtils.isEmpty(profile.violation)) {
            startActivityForResult(new Intent(self, ProfileCoverActivity.class), 4);
        } else {
            new ConfirmDialog(self, true, null,
                    profile.violation,
                    "确认").show();
        }
    }

    public void onClickAuth(View view) {
        EventLogger.logEvent("click_profile_edit_my_auth_btn");
        // Request code 3 triggers a reload in onActivityResult.
        WebRouter.getInstance().openUrlForResult(self, 3,
                HttpManager.buildUrl("app/qk_information/index.html"));
    }

    public void onClickSex(View view) {
        EventLogger.logEvent("profile_edit_sex_btn");
        // A non-empty gender_toast blocks the chooser, and its text is shown instead.
        if (!TextUtils.isEmpty(profile.gender_toast)) {
            ToastUtil.show(profile.gender_toast);
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        DialogHelper.showListDialog(self, true, 0, list, new GenderChooser()).show();
    }

    public void onClickBirthday(View view) {
        EventLogger.logEvent("profile_edit_birthday_btn");
        // A non-empty birthday_toast blocks the picker, and its text is shown instead.
        if (!TextUtils.isEmpty(profile.birthday_toast)) {
            ToastUtil.show(profile.birthday_toast);
            return;
        }
        final int year;
        final int month;
        final int day;
        // The birthday is read from the view in yyyy-MM-dd form. For example, "2001-03-15" gives
        // year 2001, month index 2 (DatePickerDialog months are zero-based) and day 15.
        String birthday = binding.genderText.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            year = Integer.valueOf(birthday.substring(0, 4));
            month = Integer.valueOf(birthday.substring(5, 7)) - 1;
            day = Integer.valueOf(birthday.substring(8, 10));
        } else {
            // With no birthday shown, the picker opens at year 1997, month index 6, day 1.
            year = 1997;
            month = 6;
            day = 1;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            String sm, sd;

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // m is zero-based, so it is made 1-based. Month and day are then padded to two
                // digits, so a picked m of 2 and d of 5 become "03" and "05".
                m += 1;
                if (m < 10) {
                    sm = "0" + m;
                } else {
                    sm = Integer.toString(m);
                }
                if (d < 10) {
                    sd = "0" + d;
                } else {
                    sd = Integer.toString(d);
                }
                // Age is only the difference of calendar years. A pick 12 to 60 years before the
                // current year is accepted; outside that range the view keeps its earlier text.
                int age = TimeFormatter.getYear(System.currentTimeMillis()) - y;
                if (age > 60 || age < 12) {
                    ToastUtil.show("生日不能超过限定范围");
                } else {
                    binding.genderText.setText(y + "-" + sm + "-" + sd);
                }

                final String birthday = binding.genderText.getText().toString();
                // A full yyyy-MM-dd string is exactly 10 characters, so a field still empty after
                // a rejected pick stops here.
                if (birthday.length() != 10) {
                    ToastUtil.show("请选择生日");
                    return;
                }
                new ConfirmDialog(self, true, null,
                        "出生日期修改后，将不能再次修改，是否确认修改出生日期？",
                        "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("profile_edit_birthday_choose_affirm_popup", "type", "0");
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("profile_edit_birthday_choose_affirm_popup", "type", "1");
                        // The birthday is set on the working profile only after confirmation, then
                        // sent alone via Type.BIRTHDAY.
                        profile.birthday = birthday;
                        submitChange(Type.BIRTHDAY);
                    }
                }, true).show();

            }
        }, year, month, day);
        datePickerDialog.show();

    }

}
