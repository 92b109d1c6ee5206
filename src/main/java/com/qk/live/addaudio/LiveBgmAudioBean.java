/*
 * Holds one background-music track parsed from a server JSON object, together with local editing
 * and playback state. getBgmList reads the array under a given key and builds one bean per element
 * through the constructor, which calls readJson. It then sets each bean's download_state to 0. The
 * waveform frames, the attached LiveMusicBean, the cursor positions, the millisecond bounds and
 * the playing flags are never read from JSON; other code fills them through the setters.
 */
package com.qk.live.addaudio;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveBgmAudioBean extends BaseBean {

    public long id;

    public long time;

    public String name;
    public String url;

    public String cover;

    /**
     * 作者
     */
    public String author_name;


    public int download_state;


    private ArrayList<Short> frames;
    private LiveMusicBean audio;

    /**
     * The float cursor positions and the int millisecond bounds are stored separately, and nothing
     * in this class keeps them in step, so a caller that changes one must update the other itself.
     */
    private float startPos;
    // 结束游标
    private float endPos;

    public boolean isPlaying;

    private int playMilliseconds;

    // 开始毫秒
    private int startMillisecond;

    // 结束毫秒
    private int endMillisecond;

    private boolean showFrame;



    /**
     * A JSONException is caught and printed here, so a bean is still returned when a required key
     * is missing. Fields read before the failing key keep their values, and the rest stay at their
     * defaults.
     */
    public LiveBgmAudioBean(JSONObject json) {
        try {
            readJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the key is absent or holds no array. An element that is not a
     * JSON object throws inside getJSONObject, is caught and is skipped, so the list can be
     * shorter than the array.
     */
    public static BaseList<LiveBgmAudioBean> getBgmList(JSONObject json, String key) {
        BaseList<LiveBgmAudioBean> list = new BaseList<>();

        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    LiveBgmAudioBean mLiveBgmAudioBean = new LiveBgmAudioBean(array.getJSONObject(i));
                    mLiveBgmAudioBean.download_state = 0;
                    list.add(mLiveBgmAudioBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Keys are read in the order url, cover, author_name, time, name, id, and a missing one throws
     * and stops the later reads. For example, without "url" every field stays at its default. Only
     * cover is tolerant: when it is absent it falls back to an empty string.
     */
    @Override
    public void readJson(JSONObject json) throws JSONException {
        url = json.getString("url");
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

    public LiveMusicBean getAudio() {
        return audio;
    }

    public void setAudio(LiveMusicBean audio) {
        this.audio = audio;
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

    public boolean isShowFrame() {
        return showFrame;
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public ArrayList<Short> getFrames() {
        return frames;
    }

    public void setFrames(ArrayList<Short> frames) {
        this.frames = frames;
    }

    public int getPlayMilliseconds() {
        return playMilliseconds;
    }

    public void setPlayMilliseconds(int playMilliseconds) {
        this.playMilliseconds = playMilliseconds;
    }

    public int getStartMillisecond() {
        return startMillisecond;
    }

    public void setStartMillisecond(int startMillisecond) {
        this.startMillisecond = startMillisecond;
    }

    public int getEndMillisecond() {
        return endMillisecond;
    }

    public void setEndMillisecond(int endMillisecond) {
        this.endMillisecond = endMillisecond;
    }
}
