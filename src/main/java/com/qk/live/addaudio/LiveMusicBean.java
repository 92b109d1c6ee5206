/*
 * Plain serializable holder for an audio clip's name, length in seconds, file path and record
 * flag, with no logic beyond getters and setters; the fixed serialVersionUID keeps serialized
 * instances compatible while the fields stay the same.
 */
package com.qk.live.addaudio;

import java.io.Serializable;

/**
 * 音频素材
 */
public class LiveMusicBean implements Serializable {
    private static final long serialVersionUID = 4594031209196842863L;

    private boolean record;
    private String name;
    private float seconds;
    private String path;


    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getSeconds() {
        return seconds;
    }

    public void setSeconds(float seconds) {
        this.seconds = seconds;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
