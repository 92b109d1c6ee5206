/*
 * Groups a count with six parallel arrays of that length and two path strings into a single
 * Serializable object.
 */
package com.qk.audiotool.v2;

import java.io.Serializable;

public class FmodMixParams implements Serializable {
    private int size;
    public String mixWav;
    public String output;
    public String[] paths;
    public float[] delays;          // 延迟多久播放
    public float[] pitches;
    public float[] volumes;
    public float[] positions;
    public float[] milliseconds;

    /**
     * All six arrays are allocated with length size, so index i in each array describes the same
     * entry. The arrays are public and can be replaced, so their lengths match size only while no
     * one replaces them. mixWav and output stay null until they are assigned.
     */
    public FmodMixParams(int size) {
        this.size = size;
        paths = new String[size];
        pitches = new float[size];
        volumes = new float[size];
        positions = new float[size];
        delays = new float[size];
        milliseconds = new float[size];
    }

    public int getSize() {
        return size;
    }
}
