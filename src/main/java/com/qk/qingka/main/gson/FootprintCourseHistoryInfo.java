/*
 * Wraps a single course_list of FootprintPublicInfo entries.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class FootprintCourseHistoryInfo extends BaseInfo {

    public List<FootprintPublicInfo> course_list;

}
