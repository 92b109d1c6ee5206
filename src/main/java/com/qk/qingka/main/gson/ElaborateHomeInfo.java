/*
 * Groups lists of banners, four ElaboratePublicInfo lists that share one item shape, and DakaClass
 * entries, each of which refers to a course by course_id and course_name.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class ElaborateHomeInfo extends BaseInfo {

    public List<BannerGsonInfo> banner_list;

    public List<ElaboratePublicInfo> discount_list;

    public List<ElaboratePublicInfo> course_list;

    public List<ElaboratePublicInfo> rank_list;

    public List<ElaboratePublicInfo> good_list;

    public List<DakaClass> daka_list;

    public class DakaClass{

        public String title;

        public String des;

        public String cover;

        public int course_id;

        public String course_name;

    }

}
