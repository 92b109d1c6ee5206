/*
 * Holds theme values as plain public fields, with tab giving one normal and one selected icon per
 * bottom tab; neither class overrides readJson, so readData leaves every field at its default.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseInfo;

/**
 * 个性装扮实体
 */
public class PersonalityDecorationBean extends BaseInfo {

    public int theme_id;    //主题id
    public String main_top_bg;   //app头部背景
    public String main_top_tab_text_normal_color;    //头部tab文字颜色
    public String main_top_tab_text_selected_color;    //头部tab选中文字颜色
    public String main_bottom_tab_text_normal_color;    //底部tab文字颜色
    public String main_bottom_tab_text_selected_color;    //底部tab选中文字颜色
    public String main_bottom_tab_bg;    //底部tab背景
    public Tab[] tab;   //底部tab列表


    public static class Tab extends BaseInfo {
        public String tab_icon_normal;   //底部tab未选中图标
        public String tab_icon_selected;    //底部tab选取中图标
    }
}
