/*
 * Handles the confirm button of the buy-rename-card dialog: it logs an analytics event, then opens
 * the shop product page for the rename card in the web view, built from the HTTP base URL and
 * tagged with the current user's uid.
 */
package com.qk.qingka.module.profile;

import android.view.View;

import com.qk.qingka.main.account.MyInfo;

import unnamed.EventLogger;
import unnamed.HttpManager;
import unnamed.WebRouter;

public class BuyRenameCardListener implements View.OnClickListener {

    public final ShowBuyRenameCardTask buyCardTask;

    public BuyRenameCardListener(ShowBuyRenameCardTask buyCardTask) {
        this.buyCardTask = buyCardTask;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("profile_edit_buy_name_edit_card");
        WebRouter.getInstance().openTypedUrl(ProfileNameActivity.getActivityForBuyCardClick(buyCardTask.task.activity), -1,
                HttpManager.buildUrl("app/shop/product_details.html?gid=118&pack_enter=false&productType=2"), "改名卡",
                MyInfo.getUid());
    }
}
