// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api), which no registry serves: the common part
// of a shared item.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class BaseMediaObject {
    public String actionUrl;
    public String identify;
    public String description;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
