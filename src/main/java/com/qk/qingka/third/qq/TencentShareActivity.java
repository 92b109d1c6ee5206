/*
 * Performs one QQ or Qzone share. checkIntent reads the share bundle and the is_zone flag, and
 * onViewReady builds a ShareUiListener with the static shareCallback and starts the share.
 * onActivityResult passes the SDK's results back to that same listener.
 */
package com.qk.qingka.third.qq;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.main.activity.MyActivity;
import com.tencent.tauth.Tencent;

import unnamed.ItemMoveListener;
import unnamed.LogUtil;
import unnamed.ShareUiListener;
import unnamed.TencentShareHelper;

public class TencentShareActivity extends MyActivity {
    /**
     * Nothing in this class assigns a callback to this field. onCleanup resets it to null, so a
     * value set from outside lasts only until this activity cleans up.
     */
    public static ItemMoveListener shareCallback;
    public Bundle params;
    public boolean isZone;

    public ShareUiListener uiListener;

    @Override
    public void onCleanup() {
        shareCallback=null;
    }

    @Override
    public boolean checkIntent(Intent intent) {
        params = intent.getBundleExtra("params");
        isZone=intent.getBooleanExtra("is_zone",false);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info(tag2, "onActivityResult " + requestCode + " resultCode=" + resultCode);

        // Three request codes are forwarded to the SDK; other results go only to the superclass.
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(0);
    }

    @Override
    public void onViewReady() {
        uiListener=new ShareUiListener(shareCallback,this,isZone);
        // isZone chooses shareToQzone or shareToQQ, with the same params and listener in both
        // cases.
        if (isZone) {
            TencentShareHelper.getTencent(this).shareToQzone(this, params, uiListener);
        } else {
            TencentShareHelper.getTencent(this).shareToQQ(this, params, uiListener);
        }
    }


}
