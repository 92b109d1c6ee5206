/*
 * Holds one selectable audio item for the add-audio screen. The item is either an online track
 * built through the five-argument constructor or a local file filled in through the setters. The
 * display name comes from name for online items and from title for local ones. Waveform samples
 * come from the attached AudioBean, so getFrames returns null until setAudio has been called. Play
 * state and position are kept here so a list can show which item is playing and where it resumes.
 */
package com.qk.audiotool.addaudio;

import android.text.TextUtils;

import com.qk.audiotool.v2.AudioBean;
import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;

/**
 * 音频信息封装类
 *
 */
public class AudioInfo extends BaseBean {
    /**
     * Values meant for playState; setPlayState itself accepts any int.
     */
    public static final int PLAY_STATE_STOP = 0;
    public static final int PLAY_STATE_PLAY = 1;
    public static final int PLAY_STATE_PAUSE = 2;
    //Common
    private boolean isPlaying;
    private int playState;
    public long id;
    public String name, url, cover,author_name;
    public long time;
    public boolean isOnline, isChecked, isSelected;
    private AudioBean audio;
    public int  cropMilliseconds;
    public long totalSize, curSize;
    public int decode_state ,download_state;
    public boolean isOnTouch, isSorting;
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayMilliseconds() {
        return playMilliseconds;
    }

    /**
     * A value of 0 means no explicit position and resumes from cropMilliseconds, so passing 0 only
     * reaches the very start when cropMilliseconds is also 0; e.g. cropMilliseconds 12000 and
     * setPlayMilliseconds(0) store 12000.
     */
    public void setPlayMilliseconds(int playMilliseconds) {
        if(playMilliseconds == 0){
            //默认播放最新裁剪的位置
            this.playMilliseconds = cropMilliseconds;
        }else {
            this.playMilliseconds = playMilliseconds;
        }
    }

    private int playMilliseconds;

    //Local audio
    private String title, artist, albumId, path, mimeType;
    private long size, duration;

    public String getArtist() {
        // Empty, null and the literal "<unknown>" all count as a missing artist and return the
        // placeholder.
        if (TextUtils.isEmpty(artist) || "<unknown>".equals(artist)) return "佚名";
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public ArrayList<Short> getFrames() {
        return null != audio ? audio.getFrames() : null;
    }

    public String getId() {
        return String.valueOf(id);
    }

    public void setId(String id) {
        // Non-numeric or null text leaves id at 0 instead of throwing, so getId then returns "0".
        try {
            this.id = Long.valueOf(id);
        } catch (NumberFormatException e) {
            this.id = 0;
        }
    }

    public String getName() {
        return isOnline ? name : title;
    }

    public AudioInfo(long id, String name, String url, String cover, long time) {
        super();
        this.id = id;
        // title gets the same value, so getName still returns this name when isOnline ends up
        // false.
        this.name = this.title = name;
        this.url = url;
        this.cover = cover;
        this.time = time;
        // isOnline becomes true only for URLs starting with "http" in any letter case, which
        // includes https; an empty or null url leaves it false.
        if (!TextUtils.isEmpty(url)) {
            this.isOnline = url.toLowerCase().startsWith("http");
        }
    }

    public AudioInfo() {
        super();
    }

}
