/*
 * Holds a home recommend page: readJson fills scalar fields straight from the object and hands
 * each list to its bean's own parser under a fixed key.
 */
package com.qk.qingka.module.home;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.audio.audiotool.ThemePlaybillTypeBean;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.ThemePlaybillBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayUtil;

public class HomeRecommendPageInfo extends BaseBean {
    public long daily_id;
    public long date_tms;
    public String title;
    public String cover;
    public BaseList<BannerBean> bannerList;
    public List<ProgramBean> program_list;
    public List<ThemePlaybillBean> theme_playbill_list;
    public ArrayList<ThemePlaybillTypeBean> type_list;
    public ShareBean share;
    public List<Long> date_tms_list;

    @Override
    public void readJson(JSONObject jsonObject) throws JSONException {
        // optLong gives 0 and optString gives "" when a key is missing, so absent scalars never
        // throw or become null.
        this.daily_id = jsonObject.optLong("daily_id");
        this.date_tms = jsonObject.optLong("date_tms");
        this.title = jsonObject.optString("title");
        this.cover = jsonObject.optString("cover");
        this.program_list = ProgramBean.getProgramList(jsonObject, "program_list");
        this.theme_playbill_list = ThemePlaybillBean.getList(jsonObject, "theme_playbill_list");
        this.type_list = ThemePlaybillTypeBean.getTypeList(jsonObject, "type_list");
        // Share data is read from the whole page object, not from a nested key.
        this.share = ShareBean.getInfo(jsonObject);
        this.bannerList = BannerBean.getBannerList(jsonObject, "banner_list");
        // Timestamps listed separately from the single date_tms above.
        date_tms_list = JsonArrayUtil.getLongList(jsonObject, "date_tms_list");
    }
}
