/*
 * Holds one download record: its kind and id, source and display info, progress in bytes, state
 * code and two flags that only the download screen reads. The argument constructors stamp tms with
 * MiscUtils.getServerTime(), while the no-argument constructor leaves every field at its default.
 * The download screen divides total and curSize by 1024 for its progress bars and by 1024 twice
 * for its "M" size text. toString prints with a "DownloadInfo" prefix and leaves out curSize,
 * speed and both UI flags.
 */
package com.qk.qingka.download;

import com.qk.lib.common.base.BaseBean;

import unnamed.MiscUtils;

public class DownloadBean extends BaseBean {
    public long tms;

    public int type;
    /**
     * The download screen matches this against a broadcast's ID extra and also uses it as the tag
     * of the bean's row view.
     */
    public long id;

    // info
    public String url;
    public String icon;
    public String name;
    public String suffix;
    public long total;// total size
    /**
     * Bytes already written; the download screen recomputes it from the files on disk for
     * unfinished beans when it loads.
     */
    public long curSize;// current size

    // STATE
    // 2 - paused
    // 3 - complete
    public int state;
    /**
     * States 0 and 1 also reach the download screen by broadcast, and that screen's own comments
     * mark 1 as downloading.
     */
    public String info;

    // UI
    public long speed;// unit (B/s)
    public boolean isSelect;// is download file selected, UI use
    public boolean isShowSelect;// is show select list UI when edit, UI use

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "tms=" + tms +
                ", type=" + type +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", suffix='" + suffix + '\'' +
                ", total=" + total +
                ", state=" + state +
                ", info='" + info + '\'' +
                '}';
    }

    public DownloadBean() {
    }

    public DownloadBean(int type, long id, String url, String icon, String name, String suffix, long total, int state, String info) {
        this.tms = MiscUtils.getServerTime();
        this.type = type;
        this.id = id;
        this.url = url;
        this.icon = icon;
        this.name = name;
        this.suffix = suffix;
        this.total = total;
        this.state = state;
        this.info = info;
    }

    /**
     * Short form: suffix and info stay null, total stays 0 and state stays 0.
     */
    public DownloadBean(int type, long id, String url, String icon, String name) {
        this.tms = MiscUtils.getServerTime();
        this.type = type;
        this.id = id;
        this.url = url;
        this.icon = icon;
        this.name = name;
    }
}
