/*
 * Plain data holder for a uid, head, expiry time and fan club name.
 */
package com.qk.qingka.module.profile;

import com.qk.lib.common.base.BaseBean;

public class MedalInfo extends BaseBean {
    public long uid;
    public String head;
    public String expiredTime;
    public String fansName;
}
