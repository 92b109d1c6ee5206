package com.qk.qingka.main.gson;

import java.util.List;

import unnamed.BaseInfo;
import unnamed.InfoList;

/**
 * live_list uses InfoList, while banner_list and like_list are plain Lists.
 */
public class HomeLiveAnalysisInfo extends BaseInfo {

    public List<BannerGsonInfo> banner_list;
    public InfoList<LiveListInfo> live_list;
    public List<Long> uid_list;
    public List<LiveListInfo> like_list;

}
