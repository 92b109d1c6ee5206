/*
 * Records one file download for speed reporting. The constructor stamps the start time and the
 * current network code. setOver stamps the end time with the size and the result state, and submit
 * hands the bean to ExposureReporter. setOverAndSubmit runs both in that order, so end, size and
 * state are filled before the bean is queued. Calling submit alone sends the bean with end still
 * 0.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;

import unnamed.AppUtils;
import unnamed.ExposureReporter;

public class DownloadSpeedBean extends BaseBean
{
    // 下载成功
    public static int STATE_OK = 1;
    // 下载失败
    public static int STATE_FAILED = 0;
    // 超时放弃
    public static int STATE_OVERTIME = 2;

    public static int TYPE_GIFT_SVGA = 1; // 礼物 SGVA
    public static int TYPE_ENTER_LIVE_SVGA = 2; // 进场特效 SVGA

    // 网络类型：0：其他; 1：wifi; 2: 2G; 3: 3G; 4: 4G; 5: 5G
    public int net;
    // 文件大小
    public long size;
    // 开始下载时间戳
    public long start;
    // 下载结束时间戳
    public long end;
    // 下载路径
    public String url;
    public int type;
    // 下载结果： 0：失败, 1：成功 2：超时
    public int state;

    public String id;
    public String name;

    public DownloadSpeedBean(int type, String url, String id, String name)
    {
        this.type = type;
        this.url = url;
        this.id = id;
        this.name = name;
        this.start = System.currentTimeMillis();
        this.net = getNet();
    }

    /**
     * Maps the generation string to a code. For example, "4G" gives 4, "WIFI" gives 1, and any
     * other string gives 0.
     */
    public static int getNet()
    {
        String g = AppUtils.getNetworkGeneration(BaseApplication.appContext);
        int type = 0;
        switch (g)
        {
            case "WIFI":
                type = 1;
                break;
            case "2G":
                type = 2;
                break;
            case "3G":
                type = 3;
                break;
            case "4G":
                type = 4;
                break;
            case "5G":
                type = 5;
                break;
            default:
                break;
        }
        return type;
    }

    public void setOver(long size, int state)
    {
        this.size = size;
        // Uses the same clock as start, so end minus start is the duration in milliseconds.
        this.end = System.currentTimeMillis();
        this.state = state;
    }

    public void setOverAndSubmit(long size, int state)
    {
        setOver(size, state);
        submit();
    }

    public void submit()
    {
        ExposureReporter.getInstance().addDownloadSpeed(this);
    }

}
