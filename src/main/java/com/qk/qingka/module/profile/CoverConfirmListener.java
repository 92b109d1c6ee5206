/*
 * Click handler for the confirm button of the preset-cover dialog. It builds an ApplyCoverTask
 * bound to itself, so the task can read both the activity and the chosen cover.
 */
package com.qk.qingka.module.profile;

import android.view.View;

public class CoverConfirmListener implements View.OnClickListener {
    public final ProfileCoverActivity activity;

    public final ProfileCoverInfo info;

    public CoverConfirmListener(ProfileCoverActivity activity, ProfileCoverInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v){
        new ApplyCoverTask(this, ProfileCoverActivity.getActivity(activity), "请稍后...");
    }
}
