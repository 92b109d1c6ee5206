// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api), which no registry serves: shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
