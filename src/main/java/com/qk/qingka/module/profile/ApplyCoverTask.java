/*
 * Saves a chosen preset cover on the server, using the id and url held by a CoverConfirmListener.
 * It then hands the returned number, with the same id and url, to ProfileCoverActivity.applyCover,
 * which updates the selection and the stored profile.
 */
package com.qk.qingka.module.profile;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;

public class ApplyCoverTask extends HttpLoadHelper {

    public final CoverConfirmListener listener;

    public ApplyCoverTask(CoverConfirmListener listener, BaseActivity activity, String loadingMessage) {
        super(activity, loadingMessage);
        this.listener = listener;
    }

    @Override
    public Object loadData(){
        return ProfileCoverActivity.getCoverRepo(listener.activity).saveCover(listener.info.id, listener.info.url);
    }

    @Override
    public void loadOK(View v, Object result){
        // The cast unboxes a Long, so a null or non-Long result throws here before applyCover is
        // reached.
        long res = (long)result;
        ProfileCoverActivity.applyCoverResult(listener.activity, res, listener.info.id, listener.info.url);
    }
}
