/*
 * Holds the settings for a Geetest captcha request as public fields with plain setters and
 * getters, so callers can assign fields directly or go through the methods. Nothing here validates
 * or copies a value. Defaults are mode 1, both timeouts at 10000 ms, not cancelable and disabled,
 * while the id, custom parameters, headers, listener and loading view stay null until set.
 */
package unnamed;

import com.geetest.sdk.GT3LoadImageView;

import java.util.Map;

import org.json.JSONObject;

public class CaptchaConfig {
    public int mode = 1;//验证码样式,默认为1
    public int connectTimeout = 10000;//网络连接超时时间,默认10s
    public int readTimeout = 10000;//读取验证码超时时间,默认10s
    /**
     * cancelable has no setter or getter in this class, so it can only be changed through the
     * public field.
     */
    public boolean cancelable = false;
    public String captchaId;//验证码的Id
    public JSONObject params;//用户自定义参数
    /**
     * headers and loadingView have getters but no setters, so they are filled by assigning the
     * public fields directly.
     */
    public Map<String, String> headers;//HTTP请求头
    public GeetestListener listener;//验证码监听
    public GT3LoadImageView loadingView;//显示加载中的图片
    public boolean enabled;// 是否开启，默认不开启

    //设置验证码的样式
    public void setMode(int mode) {
        this.mode = mode;
    }

    //设置http连接超时时间
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    //设置读取验证码的超时时间
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    //设置验证码的Id
    public void setCaptchaId(String captchaId){
        this.captchaId = captchaId;
    }

    //设置用户自定义参数
    public void setParams(JSONObject params){
        this.params = params;
    }

    //设置监听接口
    public void setListener(GeetestListener listener){
        this.listener = listener;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public GeetestListener getListener() {
        return listener;
    }

    public GT3LoadImageView getLoadingView() {
        return loadingView;
    }

    public int getMode() {
        return mode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
