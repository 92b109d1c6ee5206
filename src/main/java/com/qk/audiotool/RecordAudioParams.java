/*
 * A plain value holder with no checks: the path of a PCM recording and its total duration in
 * milliseconds, each with a getter and a setter.
 */
package com.qk.audiotool;

import java.io.Serializable;

/**
 * 录音参数：录音页录完后传给编辑页
 */
public class RecordAudioParams implements Serializable {

    private String recordPCM;                  //录音PCM文件路径
    private int totalRecordMillisecond;        //录音时长

    public String getRecordPCM() {
        return recordPCM;
    }

    public void setRecordPCM(String recordPCM) {
        this.recordPCM = recordPCM;
    }

    public int getTotalRecordMillisecond() {
        return totalRecordMillisecond;
    }

    public void setTotalRecordMillisecond(int totalRecordMillisecond) {
        this.totalRecordMillisecond = totalRecordMillisecond;
    }
}
