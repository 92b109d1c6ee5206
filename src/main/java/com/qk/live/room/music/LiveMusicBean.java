/*
 * Holds the id, title, artist, duration and url of one accompaniment track, as plain get/set
 * fields. It is Serializable so it can be passed in Intents and Bundles.
 */
package com.qk.live.room.music;

import java.io.Serializable;

/**
 * 直播间伴奏列表里的一首歌
 */
public class LiveMusicBean implements Serializable {

    private long id;
    private String title;
    private String artist;
    private long duration;
    /**
     * When LiveAudioFragment.toggle fills this in, url holds the local file path, not a remote
     * address.
     */
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every field is printed, for logging.
     */
    @Override
    public String toString() {
        return "LiveMusicBean{id=" + id + ", title='" + title + "', artist='" + artist + "', duration=" + duration
                + ", url='" + url + "'}";
    }
}
