/*
 * Posted to the UI thread by CoverUploadTask with the uploaded URL. It records the URL on
 * coverBean, then builds a SubmitCoverTask to save it.
 */
package com.qk.qingka.module.profile;

public class SubmitCustomUrlTask implements Runnable{
    public final CoverUploadTask upload;
    public final String url;

    public SubmitCustomUrlTask(CoverUploadTask upload, String url) {
        this.upload = upload;
        this.url = url;
    }

    @Override
    public void run(){
        // customUrl is set before the server save, so it holds the URL even if the save later
        // fails.
        ProfileCoverActivity.getCoverBean(upload.activity).customUrl = url;
        new SubmitCoverTask(this, ProfileCoverActivity.getActivityForSave(upload.activity), "正在提交...");
    }
}
