/*
 * Describes a jump target as an int type plus one field for each of seven nested target shapes:
 * web, course, live, channel, radio, user and program. Nothing here ties type to a particular
 * field, and an unset object field stays null, so callers must check the field they read before
 * use. Every nested class is an inner class, so each instance needs an enclosing JumpGsonInfo.
 */
package com.qk.qingka.main.gson;

public class JumpGsonInfo{
    public int type;
    public WebClass web;
    public CourseClass course;
    public LiveClass live;
    public ChannelClass channel;
    public RadioClass radio;
    public UserClass user;
    public ProgramClass program;

    /**
     * Besides the page url and title, carries is_browser and a separate set of share_ fields.
     */
    public class WebClass{
        public String title;
        public String url;
        public boolean is_browser;
        public String share_title;
        public String share_des;
        public String share_pic;
        public String share_url;
    }

    /**
     * Uses camelCase field names, unlike the snake_case names in the other nested classes.
     */
    public class CourseClass{
        public long id;
        public int price;
        public int priceOld;
        public String name;
        public String tagUrl;
        public String cover;
        public String anchorName;
        public String anchorHead;
        public long anchorUid;
        public String programName;
        public int programNum;
        public long tms;
        public boolean isFinish;
        public int count;
        public int typeId;
        public String typeName;
    }

    public class LiveClass{
        public long uid;
        public String name;
    }

    public class ChannelClass{
        public long id;
        public String name;
    }

    public class RadioClass{
        public long radio_id;
        public String radio_name;
        public long uid;
        public String name;
    }

    public class UserClass{
        public long uid;
        public String name;
    }

    public class ProgramClass{
        public long program_id;
        public String program_name;
        public int program_type;
        public long program_dur;
        public String program_url;
        public String pic;
        public long uid;
        public String name;
        public String head;
        public String audio_url;
    }
}
