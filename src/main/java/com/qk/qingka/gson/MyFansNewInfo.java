/*
 * Holds a fan list: a fan count, a viewed-state timestamp, and separate regular and new-fan lists
 * of FansClass.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 *  粉丝列表
 */
public class MyFansNewInfo extends BaseBean {
    public int num;//粉丝数量
    public long tms2; //已查看状态时间戳
    public List<FansClass> list;//普通粉丝列表
    public List<FansClass> new_list;//新粉列表

    /**
     * Not static, so each FansClass needs an enclosing MyFansNewInfo instance to be constructed.
     */
    public class FansClass extends BaseBean{
        public String head;//头像
        public String name;//名字
        public long uid;//uid
        public long tms;//同意请求时间戳
        public int gender;//性别
        public int is_flw; //1已关注 0未关注
        public String note;
        public String verify_icon;
        public String vip_icon;
        public int vip_level;
        public boolean vip_status;

    }
}
