/*
 * Profile fields the server returns for the edit screen, including per-field lock messages, the
 * nickname review flag, and album pictures with their review state.
 */
package com.qk.qingka.module.profile;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class ProfileEditBean extends BaseBean {

    public String gender_toast;
    public String birthday_toast;
    public int gender;
    public String birthday;
    public String head;
    public String name;
    public String note;
    public List<Picture> album;
    public String qk_auth_des;
    public boolean name_review;

    public static class Picture extends BaseBean {
        public String url;
        public int state;
    }
}
