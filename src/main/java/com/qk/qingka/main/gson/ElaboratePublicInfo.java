/*
 * Pairs course details with an ispay flag; the details live in the nested CourseElaborateInfo.
 */
package com.qk.qingka.main.gson;

public class ElaboratePublicInfo{
    public CourseElaborateInfo course;
    public boolean ispay;

    /**
     * Inner, not static, so each instance keeps a reference to an enclosing ElaboratePublicInfo;
     * prices and counts are plain ints, while ids and tms are longs.
     */
    public class CourseElaborateInfo{
        public long id;
        public long anchor_uid;
        public int price;
        public int old_price;
        public String name;
        public String type_name;
        public String type_color;
        public String cover;
        public String anchor_name;
        public String anchor_head;
        public String tag_url;
        public String program_name;
        public int program_num;
        public long tms;
        public int count;
        public int rankGood;
        public int rankGoodNumber;
        public boolean is_finish;
        public int type_id;
    }
}
