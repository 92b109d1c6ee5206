/*
 * Pairs a picture string with a JumpGsonInfo jump target.
 */
package com.qk.qingka.main.gson;

public class BannerGsonInfo{
    public JumpGsonInfo jump;
    public String pic;
}
