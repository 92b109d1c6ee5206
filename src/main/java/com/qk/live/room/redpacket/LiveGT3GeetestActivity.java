/*
 * Runs a captcha check before a red packet is sent. startGeetest needs binding and geetestUtils
 * already set, which onCreate and initView provide, and onResume calls it again on every return to
 * the front. When the user taps the button, the listener builds the first-step JSON from
 * LiveRedPacketManager.geetestBean and starts the controller. When the dialog returns, the
 * challenge, validate and seccode values go to the server. An OK reply pauses the controller, and
 * the listener's onSuccess finishes the activity. onDestroy releases the controller.
 */
package com.qk.live.room.redpacket;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.live.databinding.LiveActivityGt3GeetestBinding;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CaptchaConfig;
import unnamed.GeetestController;
import unnamed.GeetestError;
import unnamed.GeetestListener;
import unnamed.HttpLoadHelper;
import unnamed.LiveRedPacketManager;
import unnamed.LogUtil;
import unnamed.ServerClock;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 发红包：极验
 */
public class LiveGT3GeetestActivity extends BaseActivity {

    public static final String TAG = "LiveGT3GeetestActivity";
    public GeetestController geetestUtils;
    public LiveActivityGt3GeetestBinding binding;

    @Override
    public void initView() {
        super.initView();
        // The controller is created once per activity instance and bound to it. startGeetest only
        // swaps its handler, and onDestroy releases it.
        geetestUtils = new GeetestController(activity);
    }

    /**
     * A new config and listener are built on each call and replace the previous handler. Both
     * timeouts are 10 * 1000 = 10,000 ms.
     */
    public final void startGeetest() {
        CaptchaConfig config = new CaptchaConfig();
        config.setMode(2);
        config.setEnabled(false);
        config.setCaptchaId(null);
        config.setConnectTimeout(10 * 1000);
        config.setReadTimeout(10 * 1000);

        GeetestListener listener = new GeetestListener() {
            @Override
            public void onStatistics(String result) {
                String message = "GT3BaseListener-->onStatistics-->" + result;
            }

            @Override
            public void onFailed(GeetestError error) {
                String message = "GT3BaseListener-->onFailed-->" + error.toString();
            }

            @Override
            public void onClosed(int num) {
                String message = "GT3BaseListener-->onClosed-->" + num;
            }

            @Override
            public void onSuccess(String result) {
                String message = "GT3BaseListener-->onSuccess-->" + result;
                // Finishes the outer activity, which closes the captcha screen once the controller
                // reports success.
                LiveGT3GeetestActivity.this.activity.finish();
            }

            @Override
            public void onDialogResult(String result) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                JSONObject res_json = null;
                try {
                    res_json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString gives an empty string for a missing key, so a reply without one of
                // these fields still sends a request, with "" in that slot.
                final String validate = res_json.optString("geetest_validate");
                final String challenge = res_json.optString("geetest_challenge");
                final String secCode = res_json.optString("geetest_seccode");
                // loadData sends the user id, 0 and the three dialog values; loadOK casts its
                // result object to BaseBean.
                new HttpLoadHelper(LiveGT3GeetestActivity.this.activity, false) {
                    @Override
                    public Object loadData() {
                        return ServerClock.getInstance().verifyGeetest(UserSession.getUid(), 0, challenge, validate, secCode);
                    }

                    @Override
                    public void loadOK(View proDialog, Object object) {
                        BaseBean bean = (BaseBean) object;
                        // An OK reply pauses the controller. Result code -1001 reports an API
                        // error to the controller and shows a failure toast. Any other code does
                        // nothing here.
                        if (bean.isOK()) {
                            geetestUtils.pause();
                        } else if (bean.getRC() == -1001) {
                            geetestUtils.reportApiError();
                            ToastUtil.show("验证失败");
                        }
                    }
                };
            }

            @Override
            public void onDialogReady(String result) {
                String message = "GT3BaseListener-->onDialogReady-->" + result;
            }

            @Override
            public void onApi1Result(String result) {
                String message = "GT3BaseListener-->onApi1Result-->" + result;
            }

            @Override
            public void onButtonClick() {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onButtonClick-->");
                // The JSON is built by string concatenation: model goes in unquoted as the success
                // value, while challenge and gt are quoted. For example, model 1, challenge "abc"
                // and gt "xyz" give {"success":1,"challenge":"abc","gt":"xyz"}.
                String API1JsonStr = "{\"success\":" + LiveRedPacketManager.geetestBean.model
                        + ",\"challenge\":\"" + LiveRedPacketManager.geetestBean.challenge + "\""
                        + ",\"gt\":\"" + LiveRedPacketManager.geetestBean.gt + "\"}";
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(API1JsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String message = "RequestAPI1-->onPostExecute: " + jsonObj.toString();
                // The params are set on the config captured from startGeetest at click time, so
                // the current geetestBean values are used. They must be in place before start() is
                // called.
                config.setParams(jsonObj);
                geetestUtils.start();
            }
        };
        config.setListener(listener);
        // The config, carrying the listener, becomes the controller's handler before the button
        // receives the controller.
        geetestUtils.setHandler(config);
        binding.btnGeetest.setGeetestUtils(geetestUtils);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveActivityGt3GeetestBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        geetestUtils.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The captcha is set up again before the button is shown, so the button always holds a
        // controller with the current handler.
        startGeetest();
        binding.btnGeetest.setVisibility(View.VISIBLE);
    }
}
