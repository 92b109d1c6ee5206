/*
 * Copies eight fields from the payload with getString and getLong, which throw JSONException when
 * a key is absent or expire cannot be read as a number, so readJson stops at the first failing
 * field and leaves the later fields unset.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AliOssSignatureBean extends BaseInfo {

    public String access_id;
    public String access_secret;
    public String endpoint;
    public String dir;
    public String bucket_name;
    public String security_token;
    public long expire;
    public String host;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        access_id = json.getString("access_id");
        access_secret = json.getString("access_secret");
        endpoint = json.getString("endpoint");
        dir = json.getString("dir");
        bucket_name = json.getString("bucket_name");
        security_token = json.getString("security_token");
        expire = json.getLong("expire");
        host = json.getString("host");
    }
}
