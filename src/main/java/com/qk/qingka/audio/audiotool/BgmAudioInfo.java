/*
 * Holds one background-music entry parsed from JSON, plus playback and trimming state that is set
 * later through setters. readJson fills the server fields, and getBgmList turns a named JSON array
 * into a BaseList, marking each entry's download_state from AudioDownloader. Parsing never touches
 * audio, the start and end times and positions, the play time, or the frames, so they keep their
 * defaults until set.
 */
package com.qk.qingka.audio.audiotool;

import com.qk.audiotool.v2.AudioBean;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioDownloader;

public class BgmAudioInfo extends BaseBean {
    public String url;
    public String cover;
    public String author_name;
    public long time;
    public String name;
    public long id;

    /**
     * Public, written through setPlaying, and has no getter.
     */
    public boolean isPlaying;

    private AudioBean audio;
    private int startMillisecond;
    private int endMillisecond;

    private float startPos;
    private float endPos;

    private int playMilliseconds;
    private boolean showFrame;
    private ArrayList<Short> frames;

    /**
     * getBgmList sets this to 2 when AudioDownloader reports the file as downloaded, and to 0
     * otherwise.
     */
    public int download_state;

    /**
     * Parse errors are printed and swallowed, so a bad object still yields an instance in which
     * every field from the failing key onward keeps its default. For example, a missing "time"
     * fills url, cover and author_name but leaves time 0, name null and id 0.
     */
    public BgmAudioInfo(JSONObject jsonObject) {
        try {
            readJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void readJson(JSONObject json) throws JSONException {
        url = json.getString("url");
        // A missing cover becomes an empty string instead of aborting the parse; every other key
        // is required, and a missing one throws.
        try {
            cover = json.getString("cover");
        } catch (JSONException e) {
            cover = "";
        }
        author_name = json.getString("author_name");
        time = json.getLong("time");
        name = json.getString("name");
        id = json.getLong("id");
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public int getEndMillisecond() {
        return endMillisecond;
    }

    public void setEndMillisecond(int endMillisecond) {
        this.endMillisecond = endMillisecond;
    }

    public int getStartMillisecond() {
        return startMillisecond;
    }

    public void setStartMillisecond(int startMillisecond) {
        this.startMillisecond = startMillisecond;
    }

    public int getPlayMilliseconds() {
        return playMilliseconds;
    }

    public void setPlayMilliseconds(int playMilliseconds) {
        this.playMilliseconds = playMilliseconds;
    }

    public float getStartPos() {
        return startPos;
    }

    public void setStartPos(float startPos) {
        this.startPos = startPos;
    }

    public float getEndPos() {
        return endPos;
    }

    public void setEndPos(float endPos) {
        this.endPos = endPos;
    }

    public ArrayList<Short> getFrames() {
        return frames;
    }

    public void setFrames(ArrayList<Short> frames) {
        this.frames = frames;
    }

    public boolean isShowFrame() {
        return showFrame;
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }


    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public static BaseList<BgmAudioInfo> getBgmList(JSONObject jsonObject, String name) {
        BaseList<BgmAudioInfo> bgmAudioInfoList = new BaseList<>();
        JSONArray json;
        // optJSONArray gives null when the key is absent or is not an array, and the method then
        // returns an empty list.
        json = jsonObject.optJSONArray(name);
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    // The constructor swallows field errors, so this catch only fires when element
                    // i is not a JSON object; that element is skipped and the loop continues.
                    BgmAudioInfo info = new BgmAudioInfo(json.getJSONObject(i));
                    // The check uses both id and url, so it sees whatever values readJson managed
                    // to fill before any failure.
                    if (AudioDownloader.isDownloaded(info.id, info.url)) {
                        info.download_state = 2;
                    } else {
                        info.download_state = 0;
                    }
                    bgmAudioInfoList.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return bgmAudioInfoList;
    }
}
