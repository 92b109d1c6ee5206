/*
 * Holds tms2, num and two lists, new_list and list, which share the FansClass record of uid, name,
 * head, gender, tms, note and is_flw.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class MyFansNewInfo extends BaseInfo {

    public long tms2;

    public int num;

    public List<FansClass> new_list;

    public List<FansClass> list;

    public class FansClass {

        public long uid;

        public String name;

        public String head;

        public int gender;

        public long tms;

        public String note;

        public int is_flw;

    }

}
