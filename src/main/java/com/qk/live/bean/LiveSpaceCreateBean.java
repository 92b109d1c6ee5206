/*
 * Holds the result of creating a space: show id and two authorization values.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 创建空间相关结果
 */

public class LiveSpaceCreateBean extends BaseBean {
    public long roomShowId;
    public int authState; //   /1,2待审核，4成功，5失败
    public int roomAuth;
}
