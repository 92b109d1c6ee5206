/*
 * Wraps a single live_list of FootprintPublicInfo entries.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class FootprintLiveHistoryInfo extends BaseInfo {

    public List<FootprintPublicInfo> live_list;

}
