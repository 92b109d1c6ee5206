/*
 * An event record: an event id plus an ordered list of string key/value pairs, each held in a
 * serializable Param.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计参数，随分享等操作上报
 */
public class StatsBean extends BaseBean
{
    public String event_id;
    public ArrayList<Param> params;

    public static class Param implements Serializable
    {
        public String key;
        public String value;

        public Param(String key, String value)
        {
            this.key = key;
            this.value = value;
        }
    }
}
