/*
 * Holds a user's group id, phone, name, device and level fields, read from a JSON object.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONObject;

public class QyUserInfo extends BaseBean {

  public String groupId;
  public String phone;
  public String name;
  public String vipLevel;

  public int userLevel;
  public int wealthLevel;
  public int anchorLevel;
  public String device;

  /**
   * Missing keys do not throw, because optString and optInt fall back to their defaults.
   */
  @Override
  public void readJson(JSONObject json) {
    groupId = json.optString("qy_gid");
    phone = json.optString("phone");
    name = json.optString("name");
    vipLevel = json.optString("vip_level");

    device = json.optString("device");
    userLevel = json.optInt("user_level");
    wealthLevel = json.optInt("wealth_level");
    anchorLevel = json.optInt("anchor_level");
  }

}
