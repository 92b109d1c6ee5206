/*
 * Holds the basic info shared by programs and specials: counts, share data, the viewer's praise
 * and collect flags, selection and review state, and timestamps. No parsing happens here, so every
 * field keeps its Java default until other code assigns it; the deprecated fields are still public
 * and assignable.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ShareBean;

/**
 * 节目和专辑的基本信息
 */
public class ContentBaseInfo extends BaseBean {

    //id
    public long id;

    //喜欢个数
    public int praiseNum;
    //评论个数
    public int commentNum;
    //收藏个数
    public int collectNum;

    //分享信息
    public ShareBean share;

    //是否喜欢
    public boolean isPraise;
    //是否收藏
    public boolean isCollect;

    /**
     * 是否是精选
     */
    public boolean isSelected;

    //发布时间
    public long releaseTms;

    /**
     * 审核信息
     */
    public boolean isReviewPass;
    public int reviewState;
    public String refuseReason;

    /**
     * 废弃字段
     */
    @Deprecated
    public String head;
    @Deprecated
    public String name;
    @Deprecated
    public long uid;
    @Deprecated
    public int followState;
    @Deprecated
    public boolean isLive;

    public long tms;
}
