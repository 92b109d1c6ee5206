/*
 * Wraps a single fm_list of FootprintPublicInfo entries.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class FootprintFmHistoryInfo extends BaseInfo{
    public List<FootprintPublicInfo> fm_list;
}
