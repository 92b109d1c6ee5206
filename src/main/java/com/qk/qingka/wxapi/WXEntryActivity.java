/*
 * Receives WeChat SDK responses and acts on them according to the request kind stored in the
 * static reqType, which callers set before sending a WeChat request. onCreate and onNewIntent pass
 * the incoming intent to AppletNavigator.wxApi, which calls back onResp. onResp reads reqType and
 * resets it. For login, bind, unbind and third-party bind (1, 3, 4, 5) it trades the authorization
 * code for openid and access_token on a worker thread. Share results go to shareCallback, and
 * onCleanup clears both callbacks and reqType.
 */
package com.qk.qingka.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.main.activity.MyActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import unnamed.AppletNavigator;
import unnamed.BitmapFetcher;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.ItemMoveListener;
import unnamed.LogUtil;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.TypedResultCallback;
import unnamed.ThirdLoginBinder;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserDbPrefs;

public class WXEntryActivity extends MyActivity implements IWXAPIEventHandler{

	/**
	 * Only request kind 5 uses this: it gets a JSON string shaped as
	 * {"rc":1,"wechat":{"open_id","access_token","unionid"}}.
	 */
	public static TypedResultCallback<String> loginCallback;
	/**
	 * Called at most once per share, because reportShareResult sets it to null after calling it.
	 */
	public static ItemMoveListener shareCallback;
	/**
	 * Picks the first argument sent to shareCallback: 2 when true, 1 when false.
	 */
	public static boolean isSharing;

	/**
	 * Passed unchanged to thirdAccountBind, and only when reqType is 3.
	 */
	public static int bindSource;

	/** 0为空，1为登陆，2为分享,3为绑定微信，4为解绑微信,5为第三方绑定*/
	public static int reqType=0;

	@Override
	public void onCleanup() {
		shareCallback=null;
		loginCallback=null;
		reqType=0;
	}

	/**
	 * Callers pass 1 for success, 2 for user cancel and 0 for any other error code.
	 */
	public final void reportShareResult(int infoType) {
		if (shareCallback!=null){
			shareCallback.onItemMove(isSharing?2:1,infoType);
			shareCallback=null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If wxApi is missing, no response can be parsed, so the activity closes at once instead
		// of staying open empty.
		if(AppletNavigator.wxApi != null){
			AppletNavigator.wxApi.handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored first because handleIntent below reads getIntent(), which would otherwise return
		// the intent that started the activity.
		setIntent(intent);
		
		if(AppletNavigator.wxApi != null){
			AppletNavigator.wxApi.handleIntent(getIntent(), this);
			
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtil.info(tag2,"mReqType:"+reqType+" baseResp:"+baseResp.errCode);
		// The value is copied and then reset, so a later response without a fresh request falls to
		// default and only finishes. The copy is also what the worker runnables compare against 3.
		int type=reqType;
		reqType=0;
		switch (type) {
		case 1://登陆
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				EventLogger.logEventWithParam("enter_login_wechat", "status", "1");
				// The cast holds only because kinds 1, 3, 4 and 5 are started as SendAuth
				// requests.
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				showLoadingMessage("正在获取信息...");

				// Both HTTP requests and the login call run on the thread pool, off the UI thread.
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							String jsons = BitmapFetcher
									.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
											AppletNavigator.getAppId() + "&secret=" + AppletNavigator.getAppSecret() + "&code="
											+ resp.code + "&grant_type=authorization_code", "", 0);

							// getString throws if openid or access_token is absent, for example
							// when WeChat returns an error body, so that case goes to the catch
							// below. A missing unionid becomes an empty string.
							JSONObject jsonObject = new JSONObject(jsons);
							final String open_id = jsonObject.getString("openid");
							final String access_token = jsonObject.getString("access_token");
							final String unionid = jsonObject.optString("unionid");

							BaseBean bean= LoginManager.getInstance().loginWithType(1,open_id,access_token,unionid);
							// With RC 1, phone_state true goes straight home, and false opens
							// ThirdLoginBinder with is_jump. With RC 2, the WeChat profile is
							// fetched and its nickname, avatar and sex go to ThirdLoginBinder. Any
							// other RC is reported as a failure and the activity closes.
							switch (bean.getRC()){
								case 1:
									JSONObject data=bean.getData();
									boolean is_perfect=data.optBoolean("phone_state");
									boolean is_o=data.optBoolean("is_jump");
									if (is_perfect){
										LoginManager.getInstance().enterHome(activity);
									}else {

										new ThirdLoginBinder(activity,1,is_o,true);
									}
									break;
								case 2:

									String url_userinfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
											access_token + "&openid=" + open_id;

									String wx_userinfo = BitmapFetcher.get(url_userinfo, "", 0);
									LogUtil.info(tag2,"login userInfo:"+wx_userinfo);
									JSONObject json = new JSONObject(wx_userinfo);
									String nickname = json.getString("nickname");
									String headImgUrl = json.getString("headimgurl");
									new ThirdLoginBinder(activity,1,nickname,headImgUrl,json.getInt("sex"),open_id,access_token,unionid);

									break;
								default:
									LoginHelper.onThirdLoginFailed(bean);
									finish();
									break;
							}
							return;
						} catch(Exception e) {
							e.printStackTrace();
							ToastUtil.show("登陆失败 获取数据错误");
							finish();
						}
					}
				});
			} else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				EventLogger.logEventWithParam("enter_login_wechat", "status", "2");


				ToastUtil.show("已取消授权");
				finish();
			} else {
				EventLogger.logEventWithParam("enter_login_wechat", "status", "0");

				ToastUtil.show("授权失败");
				finish();
			}
			break;
		case 2://分享
			// Each outcome shows its own toast and maps to the share code 1, 2 or 0.
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				ToastUtil.show("分享成功");
				reportShareResult(1);
			} else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

				ToastUtil.show("取消分享");
				reportShareResult(2);
			} else {
				ToastUtil.show("分享失败");
				reportShareResult(0);
			}
			// Closes after every share result, whether or not a callback was registered.
			finish();
			break;
		case 3://绑定
		case 4://解绑
			// Bind and unbind share the code exchange and the profile fetch. The captured type
			// decides which server call follows.
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;

				showLoadingMessage("正在获取信息...");
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							String jsons = BitmapFetcher.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppletNavigator.getAppId() + "&secret=" + AppletNavigator.getAppSecret() + "&code=" + resp.code + "&grant_type=authorization_code", "", 0);
							JSONObject jsonObject = new JSONObject(jsons);
							final String open_id = jsonObject.getString("openid");
							final String access_token = jsonObject.getString("access_token");
							final String unionid = jsonObject.optString("unionid");
							String url_userinfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + open_id;

							String wx_userinfo = BitmapFetcher.get(url_userinfo, "", 0);
							LogUtil.info(tag2,"bind userInfo:"+wx_userinfo);
							JSONObject json = new JSONObject(wx_userinfo);
							String nickname = json.getString("nickname");

							if(type == 3) {

								BaseBean bean =UserApi.getInstance().thirdAccountBind(1,open_id,access_token,unionid,nickname, bindSource);

								// A null bean shows nothing, but the activity still finishes
								// below.
								if(bean != null) {
									if(bean.isOK()) {
										UserDbPrefs.setBindWechat(nickname);
										ToastUtil.show("绑定成功");
									} else if (bean.getRC()==-1001){

										EventBus.getDefault().post(new EventBean("bind_third_account_fail", bean.getError()));
									}else if(bean.getRC()==-1008){
										EventBus.getDefault().post(new EventBean("bind_third_account_oper_wx", bean.getError()));
									}
												else {
										bean.promptError();
									}
								}


							} else {
								// A false return shows no message and leaves the stored WeChat
								// nickname as it was.
								if (UserApi.getInstance().unbindThirdAccount(1,open_id,access_token,unionid)){
									UserDbPrefs.setBindWechat("");

									ToastUtil.show("解绑成功");
								}


							}
							// Runs after bind or unbind regardless of the server result. Only
							// exceptions take the catch path.
							finish();
						}
						catch(Exception je) {
							je.printStackTrace();
							if(type == 3) {

								ToastUtil.show("绑定失败 获取数据错误");
							}
							else {

								ToastUtil.show("解绑失败 获取数据错误");
							}
							finish();
						}
					}
				});

			}
			else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				ToastUtil.show("取消绑定");
				finish();
			} else {
				if(type == 3) {
					ToastUtil.show("绑定失败");
				}
				else {
					ToastUtil.show("解绑失败");
				}
				finish();
			}
			break;
		case 5:
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				showLoadingMessage("正在获取信息...");
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							String jsons = BitmapFetcher.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppletNavigator.getAppId() + "&secret=" + AppletNavigator.getAppSecret() + "&code=" + resp.code + "&grant_type=authorization_code", "", 0);
							// Request kind 5 makes no profile request, so the loading dialog is
							// closed right after the token exchange.
							cancelLoadingDialog();
							JSONObject jsonObject = new JSONObject(jsons);
							final String open_id = jsonObject.getString("openid");
							final String access_token = jsonObject.getString("access_token");
							final String unionid = jsonObject.optString("unionid");
							JSONObject res = new JSONObject();
							res.put("rc",1);
							JSONObject source = new JSONObject();
							source.put("open_id", open_id);
							source.put("access_token", access_token);
							source.put("unionid", unionid);
							res.put("wechat", source);
							// Without a registered callback, the tokens are dropped and the
							// activity simply finishes.
							if (loginCallback!=null){
								loginCallback.result(res.toString());
							}
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("绑定失败");

							finish();
						}
					}
				});
			}
			else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				ToastUtil.show("已取消绑定");

				finish();
			} else {
				ToastUtil.show("绑定失败");

				finish();
			}
			break;
		// Reached when reqType is 0 or an unknown value, for example after onCleanup or a repeated
		// response.
		default:
			finish();
			break;
		
		}
		
	}


}
