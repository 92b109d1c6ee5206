/*
 * Parses one home page section from JSON, where type picks the layout and which one payload field
 * gets filled. readJson reads id, title and the more button flag, then a switch hands the nested
 * data to the matching bean's parser. The three theme grid layouts share one pattern, in which an
 * inner type picks programs or specials. Unknown types become TYPE_NO, and statsIndex comes from
 * the caller, not from JSON.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataBean extends BaseBean {

    public static final int TYPE_NO = 0;
    //Banner轮播
    public static final int TYPE_BANNER_LIST = 1;
    //类目金刚位
    public static final int TYPE_TYPE_DOOR = 2;
    //3x1布局主题
    public static final int TYPE_GRID_3X1 = 3;
    //3*2布局主题
    public static final int TYPE_GRID_3X2 = 4;
    //1*3布局主题
    public static final int TYPE_HORIZONTAL_1X3 = 5;
    //1*3节目列表
    public static final int TYPE_HORIZONTAL2_1X3 = 6;
    //声音小剧场
    public static final int TYPE_SOUND_THEATER = 7;
    //主播推荐
    public static final int TYPE_ANCHOR = 8;
    //听刊会员
    public static final int TYPE_VIP = 9;
    //听刊推荐
    public static final int TYPE_RECOMMEND = 10;
    //分类精听
    public static final int TYPE_LISTEN_BOOK = 11;

    //对应3、4、5
    public int subType;
    public int statsIndex;
    public long id;
    public int type;
    public String title;
    public boolean moreBtn;

    //类型为1
    public BaseList<BannerBean> bannerList;
    //类型为2
    public BaseList<HomeTypeBean> typeList;
    //特殊类型主题对象,对应3、4、5
    public ThemePlaybillBean themePlaybillBean;
    //节目列表，对应6
    public BaseList<ProgramBean> programList;

    //声音小剧场列表
    public BaseList<VoiceTheaterBean> voiceTheaterList;
    //专辑
    public SpecialBean special;
    //节目
    public ProgramBean program;
    //主播列表
    public BaseList<AnchorBean> anchorList;
    //vip超级听刊独立业务bean
    public ListenVipBean listenVipBean;
    //分类精听列表
    public BaseList<ListenBookBean> listenBookList;
    //추천 리스트
    public BaseList<AudioBookBean> audioBookList;

    /**
     * statsIndex is set before readJson runs, and readJson never touches it, so reading again
     * keeps the caller's index.
     */
    public HomeDataBean(JSONObject o, int statsIndex) throws JSONException {
        this.statsIndex = statsIndex;
        readJson(o);
    }

    @Override
    public void readJson(JSONObject o) throws JSONException {
        id = o.optLong("id");

        // A missing type defaults to TYPE_HORIZONTAL_1X3 (5), which then requires topic_list_view;
        // without it getJSONObject throws and the constructor fails.
        type = o.optInt("type", TYPE_HORIZONTAL_1X3);
        title = o.optString("title");
        moreBtn = o.optBoolean("more_btn");
        switch (type) {
            case TYPE_BANNER_LIST:
                bannerList = BannerBean.getBannerList(o, "banner_list");
                break;
            case TYPE_TYPE_DOOR:
                typeList = HomeTypeBean.getTypeList(o, "typedoor_list");
                break;
            // Layouts 3, 4 and 5 differ only in the key of their inner object: topic_grid_1,
            // topic_grid_2 or topic_list_view. A new ThemePlaybillBean takes the inner id, and the
            // inner type goes to subType: 3 fills program_list, 4 fills special_list, any other
            // value leaves both unset. Example: topic_grid_1 {id: 7, type: 4} gives
            // themePlaybillBean.id 7 and its special_list from special_list.
            case TYPE_GRID_3X1:
                JSONObject gridData1 = o.getJSONObject("topic_grid_1");
                themePlaybillBean = new ThemePlaybillBean();
                themePlaybillBean.id = gridData1.optLong("id");
                subType = gridData1.optInt("type");
                if (subType == 3) {
                    themePlaybillBean.program_list = ProgramBean.getProgramList(gridData1, "program_list");
                } else if (subType == 4) {
                    themePlaybillBean.special_list = SpecialBean.getSpecialList(gridData1, "special_list");
                }
                break;
            case TYPE_GRID_3X2:
                JSONObject gridData2 = o.getJSONObject("topic_grid_2");
                themePlaybillBean = new ThemePlaybillBean();
                themePlaybillBean.id = gridData2.optLong("id");
                subType = gridData2.optInt("type");
                if (subType == 3) {
                    themePlaybillBean.program_list = ProgramBean.getProgramList(gridData2, "program_list");
                } else if (subType == 4) {
                    themePlaybillBean.special_list = SpecialBean.getSpecialList(gridData2, "special_list");
                }
                break;
            case TYPE_HORIZONTAL_1X3:
                JSONObject horizontalData1 = o.getJSONObject("topic_list_view");
                themePlaybillBean = new ThemePlaybillBean();
                themePlaybillBean.id = horizontalData1.optLong("id");
                subType = horizontalData1.optInt("type");
                if (subType == 3) {
                    themePlaybillBean.program_list = ProgramBean.getProgramList(horizontalData1, "program_list");
                } else if (subType == 4) {
                    themePlaybillBean.special_list = SpecialBean.getSpecialList(horizontalData1, "special_list");
                }
                break;
            case TYPE_HORIZONTAL2_1X3:
                // Layout 6 reads program_list straight from the section object, not from a nested
                // topic object.
                programList = ProgramBean.getProgramList(o, "program_list");
                break;
            case TYPE_SOUND_THEATER:
                voiceTheaterList = VoiceTheaterBean.getVoiceTheaterList(o, "voice_theater");
                break;
            case TYPE_ANCHOR:
                anchorList = AnchorBean.getList(o, "anchor_list");
                break;
            case TYPE_VIP:
                // listen_vip is required here; a missing object throws out of readJson.
                listenVipBean = new ListenVipBean(o.getJSONObject("listen_vip"));
                break;
            case TYPE_RECOMMEND:
                audioBookList = AudioBookBean.getList(o, "recommend_list");
                //第一个推荐位需要展示标题
                if (audioBookList != null && audioBookList.size() > 0) {
                    audioBookList.get(0).isShowTitle = true;
                }
                break;
            case TYPE_LISTEN_BOOK:
                listenBookList = ListenBookBean.getListenBookList(o, "listen_book_tag_list");
                break;
            default:
                // Unknown section types are marked TYPE_NO and no payload field is set, so callers
                // can skip the section.
                type = TYPE_NO;
        }
    }
}
