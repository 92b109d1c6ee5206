package com.qk.lib.common.utils.keyboard;

// 软键盘／面板类型
public enum PanelType {
    /**
     * Constants are read by ordinal as well as by name, so reordering them changes each ordinal()
     * value.
     */
    INPUT_METHOD, // 软件键盘
    EXPRESSION, // 表情面板
    NONE, // 无键盘无面板
    DANMU, // 弹幕面板
    VOICE, // 语音面板
    MESSAGE, // 消息键盘
    NOTICE, // 公告面板
    MORE   //更多布局面板
}
