/*
 * Holds banners, a hot_list of ProgramInfo and a channel_list whose ChannelInfo entries each nest
 * their own ProgramInfo list, so the same program shape appears at both levels.
 */
package com.qk.qingka.main.gson;

import java.util.List;

import com.qk.lib.common.base.BaseInfo;

public class RadioHomeInfo extends BaseInfo {

    public List<BannerGsonInfo> banner_list;

    public List<ProgramInfo> hot_list;

    public List<ChannelInfo> channel_list;

    public class ChannelInfo {

        public long id;

        public String name;

        public List<ProgramInfo> program_list;

    }

    /**
     * Inner class: an instance needs an enclosing RadioHomeInfo, even when it is held inside a
     * ChannelInfo.
     */
    public class ProgramInfo {

        public long program_id;

        public String program_name;

        public String program_code;

        public long program_dur;

        public long program_tms;

        public String program_intro;

        public String program_url;

        public long program_type;

        public long program_plays;

        public long program_praise;

        public long uid;

        public String name;

        public String head;

        public String audio_url;

    }

}
