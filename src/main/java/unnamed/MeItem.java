/*
 * Has only public fields and no behaviour; redPoint and newCount are separate badge values, and
 * web holds the WebBean for the cell.
 */
package unnamed;

import com.qk.lib.common.bean.WebBean;

/**
 * “我的”页宫格中的一项。title 是固定的动作名，displayName 有值时代替它显示。
 */
public class MeItem {
    public String title;
    public String displayName;
    /** 本地图标，iconUrl 为空时显示 */
    public int iconRes;
    public String iconUrl;
    public boolean redPoint;
    public int newCount;
    public WebBean web;
}
