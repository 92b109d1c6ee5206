/*
 * Holds a recent-listening timestamp and list of audio books; it declares no parsing of its own.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

/**
 * 最近在听内容
 */

public class RecentListenBean extends BaseBean {
    public long listen_tms;
    public List<AudioBookBean> audio_book_list;
}
