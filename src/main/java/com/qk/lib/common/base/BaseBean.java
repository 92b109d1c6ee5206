/*
 * Holds one server response: a result code, an error message, a JSON payload, an optional text
 * form of that payload and a no-data flag. Callers fill it with setData or the setters, then call
 * readData, which passes the stored JSON to readJson for a subclass to parse its own fields.
 * getDataStr and getBaseInfo turn the state into text for use and for logs, and promptError shows
 * the error as a toast. The payload is transient, so only dataStr and the scalar fields survive
 * Java serialization.
 */
package com.qk.lib.common.base;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonResponse;
import unnamed.DebugConfig;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * [基础Bean]
 */
public class BaseBean implements CommonResponse, Serializable {

    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than BaseBean.
     */
    public final String TAG = getClass().getSimpleName();


    /** Response Code */
    private int rc;
    /** 错误信息 */
    private String error;
    /**
     * Transient, so after deserialization this is null: getData then returns a new empty object
     * and getDataStr falls back to dataStr or "".
     */
    private transient JSONObject data;
    private String dataStr;

    private boolean isNoDate;


    public BaseBean() {
    }

    @Override
    public final boolean isDefault() {
        // 0 is also the value an int field has before anything is set, so a fresh bean reports
        // isDefault true.
        return (rc == 0);
    }

    public final boolean isOK() {
        // Only code 1 counts as success; 0 and every other code are not OK.
        return (rc == 1);
    }

    @Override
    public final boolean isNoDate() {
        return isNoDate;
    }

    public final int getRC() {
        return rc;
    }

    @Override
    public final void setData(int rc, String error, JSONObject data) {
        this.rc = rc;
        this.error = error;
        this.data = data;
    }

    public final void setRC(int rc) {
        this.rc = rc;
    }

    public final void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    /** dataStr, or the data as text when dataStr is not set */
    public final String getDataStr() {
        // Precedence: with dataStr "abc" and data {"a":1} this returns "abc"; with dataStr null it
        // returns {"a":1}; with both null it returns "".
        if (dataStr != null) {
            return dataStr;
        }
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    /**
     * return BaseInfo
     */
    public final String getBaseInfo() {
        // Example result: rc=1，error=NULL，dataLength=2，dataStr=NULL，isNoDate=false, where
        // dataLength is the number of keys in data, not its text length.
        final StringBuilder result = new StringBuilder();
        result.append("rc=")
                .append(getRC());
        if (error == null) {
            result.append("，error=NULL");
        } else {
            result.append("，error=\"")
                    .append(error)
                    .append("\"");
        }
        if (data == null) {
            result.append("，data=NULL");
        } else {
            result.append("，dataLength=")
                    .append(data.length());
        }
        if (dataStr == null) {
            result.append("，dataStr=NULL");
        } else {
            result.append("，dataStr=\"")
                    .append(dataStr)
                    .append("\"");
        }
        result.append("，isNoDate=")
                .append(isNoDate);
        return result.toString();
    }

    public final JSONObject getData() {
        // Creates and keeps an empty object, so the result is never null and, after the first
        // call, getDataStr returns "{}" instead of "".
        if (data == null) {
            this.data = new JSONObject();
        }
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    /** 获取error */
    public final String getError() {
        return this.error;
    }

    @Override
    public final void setError(String error) {
        this.error = error;
    }

    /** 提示是否有错误 */
    public final boolean promptError() {
        // TextUtils.isEmpty treats null and "" alike, so both return false without a toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.show(error);
            return true;
        }
        return false;
    }

    /**
     * Hook for subclasses; the default parses nothing.
     */
    public void readJson(JSONObject data) throws JSONException {
    }

    public final void readData() throws JSONException {
        readData(data);
    }

    public final void readData(JSONObject data) throws JSONException {
        // A null payload ends here without an exception; a toast appears only in debug builds.
        if (data == null) {
            if (DebugConfig.isDebug) {
                ToastUtil.show("data null");
            }
            return;
        }
        readJson(data);
    }


    public final void printData(JSONObject data) {
        if (data != null) {
            LogUtil.info(TAG, "printData : " + data.toString());
        } else {
            LogUtil.info(TAG, "printData : data is NULL");
        }
    }

    public final void setNoDate(boolean isNoDate) {
        this.isNoDate = isNoDate;
    }

    public final void printBaseInfo(String marker) {
        LogUtil.info(marker, TAG + " baseInfo : " + getBaseInfo());
    }

    /**
     * Goes through getData, so it never logs the NULL case and leaves an empty object in data as a
     * side effect.
     */
    public final void printData() {
        printData(getData());
    }
}
