/*
 * Receives WeChat payment responses through the SDK handler. It passes the result to the static
 * payCallback as 1 when errCode is 0 and as 0 otherwise, then closes. onCleanup clears
 * payCallback.
 */
package com.qk.qingka.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.main.activity.MyActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.AppletNavigator;
import unnamed.LogUtil;
import unnamed.PayCallback;

public class WXPayEntryActivity extends MyActivity implements IWXAPIEventHandler {

	public static PayCallback payCallback;

	@Override
	public void onCleanup() {
		payCallback=null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without wxApi the intent cannot be handled, so the activity closes immediately.
		if(AppletNavigator.wxApi != null){
			AppletNavigator.wxApi.handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.info(tag2,"onNewIntent");
		setIntent(intent);
		if(AppletNavigator.wxApi != null){
			AppletNavigator.wxApi.handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp baseResp) {
		// A null response returns without calling finish, so the activity stays open.
		if(baseResp == null) {
			return;
		}

		int type = baseResp.getType();

		LogUtil.info(tag2,"baseResp type : " + type + " errCode:" + baseResp.errCode);

		// Responses of any other command type skip the callback but still close the activity
		// below.
		if(type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(payCallback!=null){
				// Only errCode 0 counts as paid. User cancel and all errors both report 0.
				payCallback.onPayResult(baseResp.errCode == 0?1:0);
			}

		}
		finish();
	}
}
