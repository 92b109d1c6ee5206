/*
 * Keeps the signed-in account's state in static fields shared across the app. The uid and profile
 * are cached lazily from AppConfigStore and ProfileDataManager, while saveUid and saveLoginProfile
 * write new values through to those stores. The super-version flag is cached in superType on top
 * of UserDbPrefs, and several checks classify the account by its uid.
 */
package com.qk.qingka.main.account;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.module.profile.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigStore;
import unnamed.MiscUtils;
import unnamed.MainLogic;
import unnamed.ProfileDataManager;
import unnamed.StatsAgent;
import unnamed.UserDbPrefs;

public class MyInfo extends BaseBean {
    //私有账号信息
    private static long uid;
    private static ProfileBean profile;
    public static int diamond;
    public static int gold;
    public static String goldNew;
    public static int points;
    public static int level;
    public static boolean hasRechargeToday;

    /**
     * A uid of 0 or less counts as unset, so every such call re-reads AppConfigStore until that
     * returns a positive id.
     */
    public static long getUid() {
        if (uid > 0) {
            return uid;
        } else {
            uid = AppConfigStore.getLoginUid();
            return uid;
        }
    }

    //获取上一次登录的用户的id
    public static boolean getLocationProfile() {
        uid = AppConfigStore.getLoginUid();
        // Short-circuits: when the stored uid is 0 or less, the cache lookup is skipped and
        // profile keeps its old value; otherwise profile is overwritten, possibly with null.
        return uid > 0 && (profile = ProfileDataManager.getInstance().getCachedProfile(uid)) != null;
    }

    //获取当前登录用户的资料
    public static ProfileBean getProfile() {
        if (profile == null) {
            profile = ProfileDataManager.getInstance().getCachedProfile(getUid());
        }
        return profile;
    }


    public static void saveLoginProfile(JSONObject jsonObject) {
        // Reuses the in-memory profile or the cached one, and makes a blank ProfileBean only when
        // neither exists. If the "profile" key is missing, the exception is printed and nothing is
        // saved.
        if (profile == null && !getLocationProfile()) {
            profile = new ProfileBean();
        }
        try {
            JSONObject profileJsonObject = jsonObject.getJSONObject("profile");
            profile.getProfile(false, profileJsonObject);
            profile.saveProfile();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void setProfile(ProfileBean profile) {
        MyInfo.profile = profile;
    }


    private static int superType = 0; //0 缓存没有获取，1 超级版，2基础版

    public static boolean checkQK() {
        // Also true for an unset uid of 0.
        return getUid() < 1000000;
    }

    public static boolean checkLiveQK() {
        long uid = MyInfo.getUid();
        // True for 21000 to 21999 inclusive, or for exactly 20001, 20005, 20013 or 20022; e.g.
        // 21500 and 20005 qualify, while 20002 does not.
        boolean toQK = (uid >= 21000 && uid <= 21999) || (uid == 20001 || uid == 20005 || uid == 20013 || uid == 20022);
        return toQK;
    }

    //是否是超级版
    public static boolean checkSuper() {
        // Reads UserDbPrefs only while the cache is 0; saveSuper keeps the cache and the prefs in
        // step.
        if (superType == 0) {
            superType = UserDbPrefs.isLiveSuper() ? 1 : 2;
        }
        return superType == 1;
    }

    public static void saveSuper(boolean isSuper) {
        superType = isSuper ? 1 : 2;
        UserDbPrefs.setLiveSuper(isSuper);
    }


    public static void saveUid(long uid) {
        MyInfo.uid = uid;
        AppConfigStore.setLoginUid(uid);
        try {
            // getUid returns the uid just set when it is positive, but re-reads the store
            // otherwise. StatsAgent failures are printed and ignored.
            StatsAgent.setUserId(BaseApplication.appContext, MyInfo.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //检查是否是游客模式
    public static boolean isVisitorMode() {
        return MiscUtils.isLargeId(getUid()) && MainLogic.isLocationReady();
    }

}
