/*
 * Models a special's page: the special itself, plus its program list, order, comments, share data,
 * a web entry and guesses.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.bean.GuessBean;
import com.qk.qingka.bean.MainCommentBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialPageInfo extends BaseBean
{
    public BaseList<ProgramBean> list;
    public SpecialBean info;
    public int order;
    public MainCommentBean commentInfo;
    public WebBean active_fish;
    public ShareBean shareInfo;
    public List<GuessBean>guessList;

    @Override
    public void readJson(JSONObject obj) throws JSONException
    {
        // readJson fills only info, and getJSONObject throws if "special" is missing; every other
        // field keeps its default of null or 0.
        info = new SpecialBean(obj.getJSONObject("special"));
    }
}
