package com.qk.lib.common.base;

/**
 * 轮播基类
 */
public abstract class BaseBannerBean extends BaseBean {
    /**
     * 关联id
     */
    public long id;
    /**
     * 图片地址
     */
    public String bannerImageUrl;
    /**
     * 图片地址res
     */
    public int bannerImageRes;
    /**
     * 描述
     */
    public String bannerDes;

    /**
     * 跳转
     */
    public abstract void jump(BaseActivity activity);
}
