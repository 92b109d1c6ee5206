/*
 * Data holder for one music item. Private fields hold file details such as title, artist, size,
 * duration, path and MIME type behind getters and setters. Public fields hold list and download
 * state, such as selection, library origin and whether to play after download. The numeric id is
 * exposed as text through getId and setId.
 */
package com.qk.live.addaudio;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;

public class LiveAudioBean extends BaseBean {
    private String title;
    private String artist;      //艺术家
    private long size;
    private long duration;
    private String path;
    private String mimeType;

    private String albumId;//专辑id

    private boolean isPlaying;
    private int playState;
    private int playMilliseconds;


    public long id;
    public String name;
    public String cover;
    public String url;
    /**
     * state, isSelected and isOnline are plain public fields with no checks.
     */
    public int state;
    public boolean isSorting;
    public long time;
    public long totalSize;
    public long curSize;
    public boolean isSelected;
    public boolean playAfterDownload;   //下载完成之后是否自动播放
    public boolean isOnline;    //乐库
    public boolean isAddLive;
    public String author_name;


    /**
     * Linked music entry, reached only through getAudio and setAudio.
     */
    private LiveMusicBean audio;


    /**
     * Returns the numeric id as text, so 42 becomes "42".
     */
    public String getId() {
        return String.valueOf(id);
    }

    public void setId(String id) {
        // Text that is not a valid long, including null, which Long.valueOf rejects with
        // NumberFormatException, leaves the id at 0; "abc" gives 0.
        try {
            this.id = Long.valueOf(id);
        }catch (NumberFormatException e){
            this.id = 0;
        }
    }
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

    public void setPlayMilliseconds(int playMilliseconds) {
        this.playMilliseconds = playMilliseconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        // Null, empty, or the "<unknown>" placeholder that Android's media store uses for a
        // missing artist all read as "佚名".
        if (TextUtils.isEmpty(artist) || "<unknown>".equals(artist)) {
            return "佚名";
        }
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public LiveMusicBean getAudio() {
        return audio;
    }

    public void setAudio(LiveMusicBean audio) {
        this.audio = audio;
    }


}
