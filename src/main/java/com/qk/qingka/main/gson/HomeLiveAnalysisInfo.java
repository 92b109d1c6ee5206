package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;
import com.qk.lib.common.base.BaseList;

/**
 * live_list uses BaseList, while banner_list and like_list are plain Lists.
 */
public class HomeLiveAnalysisInfo extends BaseInfo {

    public List<BannerGsonInfo> banner_list;
    public BaseList<LiveListInfo> live_list;
    public List<Long> uid_list;
    public List<LiveListInfo> like_list;

}
