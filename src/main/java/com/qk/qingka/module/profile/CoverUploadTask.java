/*
 * Runs on the thread pool after a crop finishes. It compresses the full photo and the crop,
 * rejects any file of 1024 bytes or less, and uploads only the crop. A non-empty URL is posted to
 * the UI thread as a SubmitCustomUrlTask, which saves it as the custom cover. After an upload
 * attempt both temp files are deleted and the activity's fields cleared. An Exception ends in a
 * toast and a log line, and the loading dialog is dismissed after either path.
 */
package com.qk.qingka.module.profile;

import android.text.TextUtils;

import unnamed.ImageUploader;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class CoverUploadTask implements Runnable{
    public final ProfileCoverActivity activity;

    public CoverUploadTask(ProfileCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        try{
            // The && short-circuits, so if the photo fails to compress the crop is left alone and
            // the error branch runs.
            boolean fileOK = ImageUtil.compressImageFile(ProfileCoverActivity.getPhotoFile(activity), 80)
                    && ImageUtil.compressImageFile(ProfileCoverActivity.getCropFile(activity), 80);
            if(fileOK){
                // Either file at 1024 bytes or less after compression counts as too poor: a
                // 900-byte crop shows the toast and skips both the upload and the deletes, so the
                // files are kept.
                if(ProfileCoverActivity.getPhotoFile(activity).length() <= 1024 || ProfileCoverActivity.getCropFile(activity).length() <= 1024L){
                    ToastUtil.show("图片质量太差，请重新上传");
                }else{
                    activity.showLoadingMessage("正在上传图片，请稍候...");
                    // Only the crop is uploaded; the full photo serves just the size check above.
                    String main = ImageUploader.getInstance().uploadTypedFileAndGetUrl(ProfileCoverActivity.getCropFile(activity), 15, true);
                    if(!TextUtils.isEmpty(main)){
                        activity.runOnUiThread(new SubmitCustomUrlTask(this, main));
                    }

                    try{
                        // These deletes run whether or not a URL came back, so a failed upload
                        // needs a new photo or pick.
                        if(ProfileCoverActivity.getPhotoFile(activity) != null){
                            ProfileCoverActivity.getPhotoFile(activity).delete();
                            ProfileCoverActivity.setPhotoFile(activity, null);
                        }
                        if(ProfileCoverActivity.getCropFile(activity) != null){
                            ProfileCoverActivity.getCropFile(activity).delete();
                            ProfileCoverActivity.setCropFile(activity, null);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                ToastUtil.show("处理图片失败，请重试");
                LogUtil.info(ProfileCoverActivity.getErrorTag(activity), "处理图片失败，请重试");
            }
        }catch(Exception e){
            e.printStackTrace();
            ToastUtil.show("处理图片异常，请重试");
            LogUtil.debugLogging(ProfileCoverActivity.getCrashTag(activity), "处理图片异常，请重试");
        }

        // Reached after both the success branch and the catch, so the dialog shown before this
        // task started is closed either way.
        activity.dismissLoadingDialog();
    }
}
