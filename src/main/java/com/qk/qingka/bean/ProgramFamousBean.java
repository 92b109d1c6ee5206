/*
 * Holds a program's hall-of-fame user. The user class is an inner (non-static) class, so creating
 * one needs an enclosing ProgramFamousBean instance.
 */
package com.qk.qingka.bean;

import com.qk.lib.common.base.BaseBean;

/**
 * 节目获得名人堂信息
 */

public class ProgramFamousBean extends BaseBean {

    public ProgramFamousUserBean user;

    public class ProgramFamousUserBean extends BaseBean{
        public long uid;
        public String name;
        public String head;
        public String note;
    }
}
