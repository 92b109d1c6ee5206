/*
 * Holds data for the fan-level purchase page: the user's avatar and name, the current level and
 * three option lists that share the nested TListInfo type.
 */
package com.qk.qingka.gson;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 粉籍开通页码信息
 */
public class DhfanBuyPageBean extends BaseBean {

    public String head;//头像
    public String name;
    public String up_des;//升级信息描述
    public int dhfan_level;//粉籍级别 1,2,3
    public String gold;
    public List<TListInfo> t1_list;
    public List<TListInfo> t2_list;
    public List<TListInfo> t3_list;
    public boolean auto_buy;
    public String state_des;

    public static class TListInfo extends BaseBean{
        public long id;
        public String name;
        public String des;
        public int price;
        /**
         * Starts at -1, so it keeps that value unless something assigns it.
         */
        public int up_price=-1;
        public boolean disable;
        public boolean isSelect;
    }
}
