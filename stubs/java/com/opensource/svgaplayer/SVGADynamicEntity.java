// Stand-in for the SVGAPlayer library's SVGADynamicEntity (com.opensource.svgaplayer), which no
// registry serves: it keeps the images set for named layers; nothing draws them.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SVGADynamicEntity {
    public final HashMap<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }
}
