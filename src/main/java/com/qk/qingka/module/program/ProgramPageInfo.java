/*
 * Holds a program page parsed from JSON: the current program, its album, group, recommendations,
 * program list, share data, comment entry, theme playbill list, promo slot and reward info.
 * readJson fills most object fields only when their key is present, so an absent key keeps the
 * earlier value or null. guessList, list and shareInfo are reassigned on every call through their
 * helpers. A completed parse sets isUpdated to true.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.bean.EncourageBean;
import com.qk.qingka.bean.GuessBean;
import com.qk.qingka.bean.MainCommentBean;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramPageInfo extends BaseBean
{
	public ProgramBean program;//当前节目
	public SpecialBean special;//专辑信息
	public MaterialBean material;//小组信息
	public List<GuessBean> guessList;//猜你喜欢
	public BaseList<ProgramBean> list;//当前节目的列表
	public ShareBean shareInfo;//分享信息
	public MainCommentBean commentInfo;//评论入口信息
	public ArrayList<ThemePlaybillBean> themePlaybillList;//主题详情页列表
	public WebBean active_fish;//运营位
	public EncourageBean encourage;//打赏信息

	public ProgramPageInfo()
	{
	}

	/**
	 * Wraps an already known program before any page JSON has been read.
	 */
	public ProgramPageInfo(ProgramBean program)
	{
		this.program = program;
	}

	/**
	 * isNeedPlay and isUpdateOK are never written in this class, so callers set them.
	 */
	public boolean isNeedPlay;
	public boolean isUpdated;
	public boolean isUpdateOK;

	@Override
	public void readJson(JSONObject json) throws JSONException
	{
		if (json.has("program"))
		{
			// Each guarded field below keeps its old value when its key is absent.
			program = new ProgramBean(json.getJSONObject("program"));
		}
		if (json.has("special"))
		{
			special = new SpecialBean(json.getJSONObject("special"));
		}
		if (json.has("material_info"))
		{
			material = new MaterialBean(json.getJSONObject("material_info"));
		}
		// Set whether or not the key exists, using whatever the helper returns.
		guessList = GuessBean.getGuessList(json, "guess_list");
		if (json.has("main_comment"))
		{
			commentInfo = new MainCommentBean(json.getJSONObject("main_comment"));
		}
		//获取节目列表
		list = ProgramBean.getProgramList(json, "program_list");
		shareInfo = ShareBean.getInfo(json);
		if (json.has("theme_playbill_list"))
		{
			themePlaybillList = ThemePlaybillBean.getList(json, "theme_playbill_list");
		}
		if (json.has("active_fish"))
		{
			active_fish = WebBean.getInfo(json.getJSONObject("active_fish"));
		}
		if (json.has("encourage"))
		{
			encourage = new EncourageBean(json.getJSONObject("encourage"));
		}
		// Skipped when a JSONException is thrown above, so true means the whole parse finished.
		isUpdated = true;
	}
}
