/*
 * A serializable description of a source audio file: metadata fields plus a list of waveform
 * values. The duration is derived from the list's size, and a logging helper prints every field.
 */
package com.qk.audiotool.v2;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.LogUtil;

/**
 * 原音频数据：名称、路径、格式和波形数据点（每秒20个点，见AudioUtils.getPixelsPerMs）
 */
public class AudioBean implements Serializable {

    /**
     * Frames per second, used to turn the frame count into whole seconds.
     */
    private static final int FRAMES_PER_SECOND = 20;

    private String name;                                  //名称
    private String path;                                  //文件路径
    private boolean record;                               //是否录音
    private int sampleRate;                               //采样率
    private int channels;                                 //声道数
    /**
     * Starts empty; setFrames may replace it with null, which getSeconds and print both tolerate.
     */
    private ArrayList<Short> frames = new ArrayList<>();  //波形数据点

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public ArrayList<Short> getFrames() {
        return frames;
    }

    public void setFrames(ArrayList<Short> frames) {
        this.frames = frames;
    }

    /** 时长（秒） */
    public int getSeconds() {
        // Integer division drops the partial second, so 59 frames give 2 and 19 frames give 0.
        return frames == null ? 0 : frames.size() / FRAMES_PER_SECOND;
    }

    public void print() {
        // Logs only the frame count, not the values.
        LogUtil.info("AudioBean", "name:" + name + " path:" + path + " record:" + record
                + " sampleRate:" + sampleRate + " channels:" + channels
                + " frames:" + (frames == null ? 0 : frames.size()));
    }
}
