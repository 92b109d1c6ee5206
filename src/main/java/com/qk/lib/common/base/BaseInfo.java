/*
 * Carries the shared parts of a server reply: a status code, an error text, a JSON payload with an
 * optional raw-string form, and a no-data flag. Callers fill these through setData or the setters,
 * then call readData, which passes the payload to readJson. The base readJson does nothing, so
 * subclasses override it to read their own fields. The payload is transient, so serialization
 * drops it while the other fields survive.
 */
package com.qk.lib.common.base;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonResponse;
import unnamed.ToastUtil;
import unnamed.DebugConfig;
import unnamed.LogUtil;

public class BaseInfo implements CommonResponse, Serializable {
  /**
   * Uses getClass, so log lines name the concrete subclass rather than BaseInfo.
   */
  public final String TAG = getClass().getSimpleName();

  private int rc;
  private boolean isNoDate;
  private String error;
  private transient JSONObject data;
  private String dataStr;

  public void readJson(JSONObject json) throws JSONException {}

  public final void setData(JSONObject jsonObject) {
    data = jsonObject;
  }

  @Override
  public final boolean isDefault() {
    // Zero is the field's initial value, so this stays true until a code is stored; isOK needs
    // exactly 1, and any other code makes both false.
    return rc == 0;
  }

  public final boolean isOK() {
    return rc == 1;
  }

  @Override
  public final boolean isNoDate() {
    return isNoDate;
  }

  @Override
  public final void setData(int rc, String error, JSONObject data) {
    this.rc = rc;
    this.error = error;
    this.data = data;
  }

  public final String getDataStr() {
    // Prefers the stored raw text, then the payload's JSON text, then ""; e.g. with dataStr unset
    // and data holding a=1 the result is {"a":1}.
    return dataStr == null ? data == null ? "" : data.toString() : dataStr;
  }

  public final void setDataStr(String dataStr) {
    this.dataStr = dataStr;
  }

  public final JSONObject getData() {
    if (data == null) {
      // Created on first use so callers never get null; afterwards getBaseInfo reports
      // dataLength=0 instead of data=NULL.
      data = new JSONObject();
    }
    return data;
  }

  @Override
  public final void setError(String error) {
    this.error = error;
  }

  public final String getError() {
    return error;
  }

  public final String getBaseInfo() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("rc=").append(getRC());

    if (error == null) {
      stringBuilder.append("，error=NULL");
    } else {
      stringBuilder.append("，error=\"").append(error).append("\"");
    }

    if (data == null) {
      stringBuilder.append("，data=NULL");
    } else {
      stringBuilder.append("，dataLength=").append(data.length());
    }

    if (dataStr == null) {
      stringBuilder.append("，dataStr=NULL");
    } else {
      stringBuilder.append("，dataStr=\"").append(dataStr).append("\"");
    }

    return stringBuilder.append("，isNoDate=").append(isNoDate).toString();
  }

  public final void readData() throws JSONException {
    readData(data);
  }

  public final void printBaseInfo(String tag) {
    LogUtil.error(tag, TAG + " baseInfo : " + getBaseInfo());
  }

  public final void printData() {
    printData(getData());
  }

  public final void printData(JSONObject data) {
    if (data != null) {
      LogUtil.error(TAG, "printData : " + data.toString());
    } else {
      LogUtil.error(TAG, "printData : data is NULL");
    }
  }

  public final void readData(JSONObject jsonObject) throws JSONException {
    if (jsonObject == null) {
      // A null payload only shows a toast when DebugConfig.isDebug is set, then returns without
      // calling readJson.
      if (DebugConfig.isDebug) {
        ToastUtil.show("data null");
      }
      return;
    }
    readJson(jsonObject);
  }

  public final boolean promptError() {
    if (!TextUtils.isEmpty(error)) {
      ToastUtil.show(error);
      return true;
    } else {
      return false;
    }
  }

  public final void setRC(int rc) {
    this.rc = rc;
  }

  public final int getRC() {
    return rc;
  }

  public final void setNoDate(boolean noDate) {
    isNoDate = noDate;
  }
}
