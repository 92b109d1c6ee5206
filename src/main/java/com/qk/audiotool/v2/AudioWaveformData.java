/*
 * Holds the state of one audio segment on a waveform: its millisecond bounds, its pixel offsets
 * for the start, end and maximum markers, and its selection and touch flags. It also holds the
 * source AudioBean together with a pitch and a volume. The position getters combine the waveform
 * offset with a marker offset and return the absolute value. clone makes a shallow copy, so a
 * copied segment shares its AudioBean with the original.
 */
package com.qk.audiotool.v2;

import com.qk.lib.common.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.LogUtil;

/**
 * 标记一段波形（左右标记点）的数据类
 */
public class AudioWaveformData implements Cloneable, Serializable {

    /**
     * Instances are Serializable, so every field, including audioBean, is written out when the
     * object is serialized.
     */
    private float waveformMoveLeftDistance;    //切割完左半部分音频 波形移动距离补充
    private int startMs;                       //起始毫秒数
    private int endMs;                         //结束毫秒数
    private int waveformOffsetMs;              //波形偏移毫秒数
    private float waveformOffset;              //波形偏移量
    private float startOffset;                 //起始偏移点
    private float endOffset;                   //结束偏移点
    private float maxOffset;                   //最大偏移点
    private int maxOffsetMs;                   //最大偏移点
    private boolean touched;                   //是否手势点击
    private boolean select;                    //是否选中
    private boolean cloned;                    //是否克隆
    private AudioBean audioBean;               //原音频数据
    /**
     * New segments start with pitch 1.0 and volume 0.5. clone copies whatever values are current.
     */
    private float pitch = 1.f;                 //变调
    private float volume = 0.5f;               //音量大小, 原音量为 0.5

    public AudioWaveformData() {
    }

    @Override
    public Object clone() {
        // Object.clone copies each field one for one. The copy therefore refers to the same
        // AudioBean and the same frame list. Because the class implements Cloneable, the catch
        // branch is not reached, and the method does not return null for that reason.
        AudioWaveformData o = null;
        try {
            o = (AudioWaveformData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public float getWaveformMoveLeftDistance() {
        return waveformMoveLeftDistance;
    }

    public void setWaveformMoveLeftDistance(float waveformMoveLeftDistance) {
        this.waveformMoveLeftDistance = waveformMoveLeftDistance;
    }

    public int getStartMs() {
        return startMs;
    }

    public void setStartMs(int startMs) {
        this.startMs = startMs;
    }

    public int getEndMs() {
        return endMs;
    }

    public void setEndMs(int endMs) {
        this.endMs = endMs;
    }

    public int getWaveformOffsetMs() {
        return waveformOffsetMs;
    }

    public void setWaveformOffsetMs(int waveformOffsetMs) {
        LogUtil.info("dev_user","setWaveformOffsetMs " + waveformOffsetMs);
        this.waveformOffsetMs = waveformOffsetMs;
    }

    public float getWaveformOffset() {
        new StringBuilder().append("getWaveformOffset ").append(waveformOffset);
        return waveformOffset;
    }

    public void setWaveformOffset(float waveformOffset) {
        new StringBuilder().append("setWaveformOffset ").append(waveformOffset);
        this.waveformOffset = waveformOffset;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(float endOffset) {
        this.endOffset = endOffset;
    }

    public float getMaxOffset() {
        return maxOffset;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    public int getMaxOffsetMs() {
        return maxOffsetMs;
    }

    public void setMaxOffsetMs(int maxOffsetMs) {
        this.maxOffsetMs = maxOffsetMs;
    }

    /**
     * The marker offset is subtracted here but added in getStartPos and getEndPos. For example,
     * maxOffset 300 and waveformOffset -50 give 350.
     */
    public float getMaxPos() {
        return Math.abs(maxOffset - waveformOffset);
    }

    /**
     * For example, waveformOffset -30 and startOffset 10 give |-20| = 20. Because of the absolute
     * value, a result of 20 cannot show which side of zero the sum was on.
     */
    public float getStartPos() {
        float value = Math.abs(waveformOffset + startOffset);
        if (BaseApplication.isDebugBuild()) {
            new StringBuilder()
                    .append("getStartPos ")
                    .append(value)
                    .append("=(")
                    .append(waveformOffset)
                    .append("+")
                    .append(startOffset)
                    .append(")");
        }
        return value;
    }

    /**
     * Uses the same rule as getStartPos but with endOffset. For example, waveformOffset -30 and
     * endOffset 130 give 100.
     */
    public float getEndPos() {
        return Math.abs(waveformOffset + endOffset);
    }

    /**
     * Returns the same startMs field that getStartMs returns.
     */
    public int getStartMillisecond() {
        return startMs;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Delegates to the AudioBean and returns null when no AudioBean is set, so callers must check
     * for null before reading frames.
     */
    public ArrayList<Short> getFrames() {
        if (audioBean != null) {
            return audioBean.getFrames();
        }
        return null;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isCloned() {
        return cloned;
    }

    public void setCloned(boolean cloned) {
        this.cloned = cloned;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
