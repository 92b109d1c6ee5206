/*
 * Screen for choosing the profile cover. It loads a ProfileCoverBean and shows its preset list.
 * The user can confirm a preset (CoverConfirmListener then ApplyCoverTask), or, when the bean
 * allows diy, take a photo or pick one from the album. Both image routes produce photoFile and a
 * fresh cropFile, start a crop with request 10003, and hand off to CoverUploadTask, then
 * SubmitCustomUrlTask and SubmitCoverTask. Every save path ends in applyCover. photoFile and
 * cropFile are shared with these helpers through the static accessors, and each step deletes and
 * replaces them.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.databinding.ActivityProfileCoverBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.ItemClickListener;
import unnamed.DialogHelper;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.ImageCaptureHelper;
import unnamed.ProfileCoverAdapter;
import unnamed.ProfileDataManager;
import unnamed.RecyclerUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.VipDialog;

public class ProfileCoverActivity extends MyActivity implements ItemClickListener {
    public ActivityProfileCoverBinding binding;

    /**
     * Null until the first load binds; the album and photo handlers return early while it is null,
     * and onResume replaces it but keeps the first list.
     */
    public ProfileCoverBean coverBean;
    public ProfileDataManager coverRepo = ProfileDataManager.getInstance();
    public ProfileCoverAdapter coverAdapter;
    /**
     * Full image from the camera or from an album copy; it is the crop input and is deleted by
     * CoverUploadTask after an upload attempt.
     */
    public File photoFile;
    /**
     * Crop output; created fresh before each crop and the only file that gets uploaded.
     */
    public File cropFile;

    // Static accessors used by the helper task classes
    public static MyActivity getActivity(ProfileCoverActivity activity) {
        return activity.self;
    }

    public static ProfileDataManager getCoverRepo(ProfileCoverActivity activity) {
        return activity.coverRepo;
    }

    public static String getErrorTag(ProfileCoverActivity activity) {
        return activity.tag2;
    }

    /**
     * Same field as getErrorTag; both tags read tag2.
     */
    public static String getCrashTag(ProfileCoverActivity activity) {
        return activity.tag2;
    }

    /**
     * Passes on applyCover's boolean, which the task callers do not use.
     */
    public static boolean applyCoverResult(ProfileCoverActivity activity, long result, int id, String url) {
        return activity.applyCover(result, id, url);
    }

    public static File getPhotoFile(ProfileCoverActivity activity) {
        return activity.photoFile;
    }

    public static File setPhotoFile(ProfileCoverActivity activity, File file) {
        activity.photoFile = file;
        return file;
    }

    public static File getCropFile(ProfileCoverActivity activity) {
        return activity.cropFile;
    }

    public static File setCropFile(ProfileCoverActivity activity, File file) {
        activity.cropFile = file;
        return file;
    }

    public static ProfileCoverBean getCoverBean(ProfileCoverActivity activity) {
        return activity.coverBean;
    }

    /**
     * Same value as getActivity; SubmitCustomUrlTask uses this one for the save task.
     */
    public static MyActivity getActivityForSave(ProfileCoverActivity activity) {
        return activity.self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        binding = ActivityProfileCoverBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        super.initView();
        showTitleMessage("更换封面");
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        coverAdapter = new ProfileCoverAdapter(self);
        binding.recyclerView.setAdapter(coverAdapter);
        // Item clicks come back to onItemClick with the adapter position.
        coverAdapter.setOnClickListener(this);
    }

    @Override
    public void onItemClick(final int position, int tag){
        // The position indexes coverBean.mList, which matches the adapter because onDataBound
        // added this list and onResume keeps it.
        final ProfileCoverInfo info = coverBean.mList.get(position);
        EventLogger.logEventWithParam("change_cover_page_click_use_default_btn", "url", info.url);

        // The save starts only from the confirm button, whose listener carries the chosen info.
        new ConfirmDialog(self, true, null, "确定设定此封面吗？", "取消", "确定", new CoverConfirmListener(this, info), true).show();
    }

    @Override
    public void onViewReady(){
        loadAsync(null);
    }

    @Override
    public Object fetchData(){
        return coverRepo.getProfileCover();
    }

    @Override
    public void onDataBound(Object data){
        super.onDataBound(data);
        coverBean = (ProfileCoverBean)data;
        int id = coverBean.selectId;
        coverAdapter.setSelectedId(id);
        coverAdapter.addData(coverBean.mList);
        compareAndSetLoadable(false, true);
    }

    @Override
    public void onResume(){
        super.onResume();
        // This refresh replaces coverBean only and does not touch the adapter. The new bean keeps
        // the list as first loaded, so it matches the adapter, while the diy and vip flags and the
        // strings used by the upload dialogs take the newer values.
        if(enableLoadable()){
            new HttpLoadHelper(self){
                @Override
                public Object loadData(){
                    return coverRepo.getProfileCover();
                }

                @Override
                public void loadOK(View v, Object result){
                    ProfileCoverBean bean = (ProfileCoverBean)result;
                    // If a refresh lands before any bind, coverBean is null and the new bean keeps
                    // its own list.
                    if(coverBean != null){
                        bean.mList = coverBean.mList;
                    }
                    coverBean = bean;
                }
            };
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            // Code 2 leads to camera capture into photoFile, with the result coming back as 10001.
            case 2:
                if(PermissionUtils.allGranted(grantResults)){
                    ImageCaptureHelper.captureImage(self, 10001, Uri.fromFile(photoFile));
                }else if(!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])){
                    DialogHelper.showPermissionDialog(self, "拍照、读写手机存储", true).show();
                }
                break;
            // Code 3 leads to the album picker, with the result coming back as 10002.
            case 3:
                if(PermissionUtils.allGranted(grantResults)){
                    ImageCaptureHelper.startPickerDefault(self, 10002, ImageSelectActivity.class);
                }else if(!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])){
                    DialogHelper.showPermissionDialog(self, "读写手机存储", true).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code, so nothing below runs.
        if(resultCode != RESULT_OK){
            return;
        }

        switch(requestCode){
            case 10001:
                try{
                    // The old crop file is removed before a new one is made, so each crop writes
                    // into a fresh file.
                    if(cropFile != null){
                        cropFile.delete();
                        cropFile = null;
                    }
                    cropFile = ImageCaptureHelper.createImageFile();

                    if(photoFile != null && cropFile != null){
                        // Length 0 is treated as not yet written by the camera; the polling branch
                        // waits for it.
                        if(photoFile.length() > 0){
                            ImageCaptureHelper.startCrop(self, 10003, photoFile, cropFile);
                        }else{
                            self.showLoadingMessage("正在获取图片，请稍候...");

                            // Polling runs on the thread pool so the sleeps do not hold the UI
                            // thread.
                            ThreadPoolUtil.execute(new Runnable(){
                                @Override
                                public void run(){
                                    // Wait up to 10 seconds for the camera to finish writing the photo
                                    for(int i = 0; i < 100; i++){
                                        if(photoFile.length() > 0){
                                            break;
                                        }
                                        try{
                                            Thread.sleep(100L);
                                        }catch(InterruptedException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    self.cancelLoadingDialog();
                                    if(photoFile.length() > 0){
                                        // Only this delayed path compresses before cropping; the
                                        // immediate branch above crops the raw photo.
                                        ImageUtil.compressImageFile(photoFile, 80);
                                        ImageCaptureHelper.startCrop(self, 10003, photoFile, cropFile);
                                    }else{
                                        ToastUtil.show("保存照片失败");
                                    }
                                }
                            });
                        }
                    }else{
                        // Reached when createImageFile returned null or no photoFile was set.
                        ToastUtil.show("获取图片失败，请重试");
                    }
                }catch(IOException e){
                    e.printStackTrace();
                    ToastUtil.show("无法创建文件，请检查SD卡");
                    break;
                }
                break;

            case 10002:
                // The picker returns the chosen file's path in the url extra.
                String path = data != null ? data.getStringExtra("url") : null;
                if(TextUtils.isEmpty(path)){
                    ToastUtil.show("获取图片失败，请重试");
                    break;
                }

                // File work is done in loadData; loadOK only checks the files and starts the crop.
                new HttpLoadHelper(self, "请稍候..."){
                    @Override
                    public Object loadData(){
                        // Both old temp files go first, so a failed copy cannot leave a stale
                        // photo behind.
                        if(cropFile != null){
                            cropFile.delete();
                            cropFile = null;
                        }
                        if(photoFile != null){
                            photoFile.delete();
                            photoFile = null;
                        }

                        if(!TextUtils.isEmpty(path)){
                            try{
                                // The picked image is copied into a new file, so cropping and the
                                // later deletes only ever touch the copy, never the album
                                // original. If the copy fails, the partial file is removed and
                                // photoFile cleared.
                                photoFile = ImageCaptureHelper.createImageFile();
                                ImageUtil.copyStreamToFile(photoFile, new FileInputStream(new File(path)));
                            }catch(IOException e){
                                e.printStackTrace();
                                if(photoFile != null){
                                    photoFile.delete();
                                    photoFile = null;
                                }
                            }
                        }

                        // A crop file is made even if the copy failed; loadOK then finds photoFile
                        // null and shows the toast instead of cropping.
                        try{
                            cropFile = ImageCaptureHelper.createImageFile();
                        }catch(IOException e){
                            e.printStackTrace();
                            ToastUtil.show("无法创建文件，请检查SD卡");
                            return null;
                        }
                        return true;
                    }

                    @Override
                    public void loadOK(View v, Object result){
                        if(photoFile == null || cropFile == null){
                            ToastUtil.show("获取图片失败，请重试");
                        }else{
                            ImageCaptureHelper.startCrop(self, 10003, photoFile, cropFile);
                        }
                    }
                };
                break;

            case 10003:
                // Both files must still be set; CoverUploadTask reads them through the static
                // accessors.
                if(photoFile == null || cropFile == null){
                    ToastUtil.show("获取图片失败，请重试");
                    LogUtil.info(tag2, "获取图片失败，请重试 5");
                }else{
                    showLoadingMessage("正在处理图片，请稍候...");
                    // Upload and save continue on the pool; the dialog shown here is dismissed at
                    // the end of CoverUploadTask.run.
                    ThreadPoolUtil.execute(new CoverUploadTask(this));
                }
                break;
        }
    }

    public void onClickAlbum(View v){
        if(coverBean == null){
            return;
        }

        EventLogger.logEvent("change_cover_page_click_select_album_btn");
        // Without diy, the VipDialog built from the bean's undiy strings is shown instead of the
        // picker.
        if(coverBean.diy){
            ImageCaptureHelper.startPickerDefault(self, 10002, ImageSelectActivity.class);
        }else{
            new VipDialog(self, coverBean.undiyTitle, coverBean.undiyMsg, coverBean.undiyBtnText, "个性化封面", coverBean.vipStatus).show();
        }
    }

    public void onClickPhoto(View v){
        if(coverBean == null){
            return;
        }

        EventLogger.logEvent("change_cover_page_click_take_photo_btn");
        if(coverBean.diy){
            try{
                // The previous photo is deleted before the new capture target is made, so camera
                // output never lands in an old file.
                if(photoFile != null){
                    photoFile.delete();
                    photoFile = null;
                }

                photoFile = ImageCaptureHelper.createImageFile();
                // A null file shows the storage toast instead of opening the camera.
                if(photoFile != null){
                    ImageCaptureHelper.captureImage(self, 10001, Uri.fromFile(photoFile));
                }else{
                    ToastUtil.show("无法创建文件，请检查SD卡");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            new VipDialog(self, coverBean.undiyTitle, coverBean.undiyMsg, coverBean.undiyBtnText, "个性化封面", coverBean.vipStatus).show();
        }
    }

    /**
     * Reads the save result: -1002 opens a VipDialog, and a positive value moves the adapter
     * selection, stores the result as the profile's tms with the new id and url, and sets
     * RESULT_OK. Zero and other values return false with no message. For a custom upload the id is
     * -1, so a result of 42 saves coverId -1 and tms 42.
     */
    public final boolean applyCover(long result, int id, String url){
        if(result == -1002){
            new VipDialog(self, "设置个性化封面", "让资料页看起来美美的", "个性化封面", null).show();
        }else if(result > 0){
            coverAdapter.setSelectedId(id);
            ProfileBean myProfile = MyInfo.getProfile();
            myProfile.tms = result;
            myProfile.coverId = id;
            myProfile.coverUrl = url;
            myProfile.saveProfile();
            ToastUtil.show("封面设置成功");

            setResult(RESULT_OK);
            return true;
        }
        return false;
    }

}
