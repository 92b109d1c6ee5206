/*
 * On confirmation, calls followUser(false) on the owner's adapter for the owner's fan, and the
 * adapter's callbacks then update that row.
 */
package com.qk.qingka.module.me;

import android.view.View;

public class UnfollowConfirmListener implements View.OnClickListener {
    public final UnfollowClickListener owner;

    public UnfollowConfirmListener(UnfollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.followUser(false, owner.fan);
    }
}
