/*
 * Three icon styles that the like button can take.
 */
package com.qk.qingka.view.likebutton;

/**
 * 点赞按钮的图标样式
 */
public enum IconType {
    Heart,
    Thumb,
    Star
}
