/*
 * Holds four public captcha-related fields and adds no behaviour to BaseBean.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

public class CommonGeetestBean extends BaseBean
{
    public String challenge;
    public boolean new_captcha;
    public String gt;
    public int model;
}
