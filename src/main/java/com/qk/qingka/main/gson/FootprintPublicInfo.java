/*
 * One record shape shared by the course, fm and live footprint lists, with fields such as is_live,
 * audio_url and play_done alongside the common id, name and anchor fields.
 */
package com.qk.qingka.main.gson;

public class FootprintPublicInfo{
    public int type;
    public long id;
    public String name;
    public long anchor_uid;
    public String anchor_head;
    public String anchor_name;
    public String cover;
    public long tms;
    public boolean is_live;
    public String cover_url;
    public String des;
    public long dur;
    public long audio_id;
    public String audio_url;
    public long duration;
    public boolean play_done;
}
