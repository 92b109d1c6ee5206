// Stand-in for the SVGAPlayer library's SVGACallback (com.opensource.svgaplayer), which no
// registry serves. The stand-in player plays nothing, so these are never called.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
