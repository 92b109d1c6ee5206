/*
 * Singleton gateway for home-screen data. Each getter makes one ApiRequests call, checks the
 * response through CommonHttpManager and builds a bean from it. Most getters return null when the
 * check fails or readData throws JSONException, so callers treat null as a failed load;
 * getAudioBookList and postUidList always return an object instead. Within this class,
 * refreshHomeTabs is the only writer of the cached homeTabs and defaultTabId.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveAnchorBean;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.HomeTabsBean;
import com.qk.qingka.bean.HomeUserGiftBean;
import com.qk.qingka.bean.HomeVoiceAllFirstBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SignHoneyInfoBean;
import com.qk.qingka.bean.VoiceTheaterBean;
import com.qk.qingka.bean.WatchwordDetailBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.home.FollowLiveBean;
import com.qk.qingka.module.home.HomeFindPageBean;
import com.qk.qingka.module.home.HomeFollowPageBean;
import com.qk.qingka.module.home.HomeMaterialPageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRepository extends ComponentBase {

    /**
     * Lazily builds the shared instance under the class lock.
     */
    public static synchronized HomeRepository getInstance() {
        return instance == null ? instance = new HomeRepository() : instance;
    }

    public static HomeRepository instance;

    @Override
    public void clean() {

    }

    /**
     * Set by refreshHomeTabs to the string that ApiRequests.getTabContents returns for the default
     * tab id. It stays null until a refresh succeeds.
     */
    public String defaultTabId;

    public void preload() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Only the request is made; its result is discarded.
                ApiRequests.getOldUserGift();
            }
        });
    }

    /**
     * The ids are serialized to a JSON string and sent with the page. Returns null on a failed
     * check or on a JSONException from readData or list parsing.
     */
    public FollowLiveBean getFollowLiveList(List ids, int page) {
        String json = ApiRequests.getFollowAnchorList(MyInfo.getUid(), JsonArrayUtil.toJsonString(ids), page);
        FollowLiveBean bean = new FollowLiveBean();
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return null;
        }
        try {
            bean.readData();
            BaseList<LiveAnchorBean> list = LiveAnchorBean.getLiveAnchorList(bean.getData(), "list");
            bean.list = list;
            // No-data is flagged only when both the anchor list and uid_list are empty. A
            // non-empty uid_list alone keeps the bean marked as having data.
            if (list == null || list.isEmpty()) {
                if (bean.uid_list == null || bean.uid_list.isEmpty()) {
                    bean.setNoDate(true);
                }
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public HomeFindPageBean getHomeFindPage(long tabId) {
        String json = ApiRequests.getFindPageInfo(MyInfo.getUid(), tabId);
        HomeFindPageBean bean = new HomeFindPageBean();
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return null;
        }
        try {
            bean.readData();
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HomeFollowPageBean getHomeFollowPage(int page) {
        String json = ApiRequests.getFollowPageInfo(MyInfo.getUid(), page);
        HomeFollowPageBean bean = new HomeFollowPageBean();
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return null;
        }
        try {
            bean.readData();
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseList<AnchorBean> getAnchorList(long cursor) {
        String json = ApiRequests.getFollowPageRecommendInfo(MyInfo.getUid(), cursor);
        BaseList<AnchorBean> list = new BaseList<>();
        if (!CommonHttpManager.checkRC(list, json, true)) {
            return null;
        }
        // Returns whatever AnchorBean.getList yields for the list key. The BaseList only holds the
        // checked response.
        return AnchorBean.getList(list.getData(), "list");
    }

    public HomeMaterialPageInfo getMaterialPage(int classType, int materialTag, int materialProgress) {
        HomeMaterialPageInfo info = new HomeMaterialPageInfo();
        String json = ApiRequests.getSoundRecordIndex(classType, materialTag, materialProgress);
        if (!CommonHttpManager.checkRC(info, json, true)) {
            return null;
        }
        try {
            info.readData();
            // An absent or empty materialList marks the info as no data, but the info is still
            // returned.
            if (info.materialList == null || info.materialList.size() == 0) {
                info.setNoDate(true);
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public LiveAnchorBean getLiveAnchor() {
        LiveAnchorBean bean = new LiveAnchorBean();
        if (!CommonHttpManager.checkRC(bean, ApiRequests.getMiniRecommendLive(MyInfo.getUid()), false)) {
            return null;
        }

        try {
            // uid is required: getLong throws when it is missing or not numeric, and the method
            // then returns null.
            bean.uid = bean.getData().getLong("uid");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * There are three outcomes: null when the check fails, otherwise the is_red_point flag, which
     * optBoolean reads as false when absent.
     */
    public Boolean isRedPoint() {
        String json = ApiRequests.getSignInRedPoint();
        BaseBean bean = new BaseBean();
        if (!CommonHttpManager.checkRC(bean, json, false)) {
            return null;
        }

        return bean.getData().optBoolean("is_red_point");
    }

    public BaseList<AudioBookBean> getAudioBookList(long uid){
        String json = ApiRequests.getRecommendStream(MyInfo.getUid(), uid);
        BaseList<AudioBookBean> list = new BaseList<>();
        list.setNoDate(false);
        if (!CommonHttpManager.checkRC(list, json, true)) {
            // Unlike the other getters, a failed check returns the empty list rather than null.
            return list;
        }
        try {
            JSONObject data = list.getData();
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A bad element ends the loop through the outer catch, and the books parsed
                    // before it are returned.
                    list.add(new AudioBookBean(jsonArray.getJSONObject(i)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    public VoiceTheaterBean.Content getVoiceTheaterContent(long tagId) {
        String json = ApiRequests.getVoiceTheaterContent(MyInfo.getUid(), tagId);
        VoiceTheaterBean.Content content = new VoiceTheaterBean.Content();
        if (!CommonHttpManager.checkRC(content, json, true)) {
            return null;
        }
        try {
            // Content parses itself in readData; a JSONException there returns null.
            content.readData();
            return content;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cached tabs written by refreshHomeTabs. getHomeTabs only returns its result and never
     * updates this field.
     */
    public HomeTabsBean homeTabs;

    public HomeTabsBean getHomeTabs() {
        String json = ApiRequests.getTabs();
        // parseGson maps the whole response onto HomeTabsBean. A null result, or one that is not
        // OK, yields null.
        HomeTabsBean bean = CommonHttpManager.parseGson(HomeTabsBean.class, json, true);
        if (bean == null || !bean.isOK()) {
            return null;
        }
        return bean;
    }

    public HomeVoiceAllFirstBean getHomeVoiceAllFirst() {
        HomeVoiceAllFirstBean bean = new HomeVoiceAllFirstBean();
        if (!CommonHttpManager.checkRC(bean, ApiRequests.getAllFirstCategories(MyInfo.getUid()), true)) {
            return null;
        }

        try {
            bean.readData();
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public SignHoneyInfoBean getSignHoneyInfo() {
        String json = ApiRequests.getSignHoneyInfo(MyInfo.getUid());
        SignHoneyInfoBean bean = CommonHttpManager.parseGson(SignHoneyInfoBean.class, json, false);
        if (bean == null || !bean.isOK()) {
            return null;
        }
        return bean;
    }

    public HomeUserGiftBean getUserGift() {
        String json = ApiRequests.getWindow();
        HomeUserGiftBean bean = CommonHttpManager.parseGson(HomeUserGiftBean.class, json, false);
        if (bean == null || !bean.isOK()) {
            return null;
        }
        return bean;
    }

    public WatchwordDetailBean getWatchwordDetail(String dynamicId) {
        String json = ApiRequests.getShareWatchwordDetail(MyInfo.getUid(), dynamicId);
        WatchwordDetailBean bean = CommonHttpManager.parseGson(WatchwordDetailBean.class, json, true);
        if (bean == null || !bean.isOK()) {
            return null;
        }
        return bean;
    }

    public BaseList<ProgramBean> getProgramList() {
        String json = ApiRequests.getRadioPageInfo(MyInfo.getUid());
        BaseList<ProgramBean> list = new BaseList<>();
        if (!CommonHttpManager.checkRC(list, json, true)) {
            return null;
        }
        // Programs are read from young_program_list in the response data, not from list.
        return ProgramBean.getProgramList(list.getData(), "young_program_list");
    }

    public void refreshHomeTabs() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HomeTabsBean bean = getHomeTabs();
                // Missing or empty tabs leave the previous cache untouched.
                if (bean == null || bean.isNoDate()) return;
                homeTabs = bean;
                // Runs after homeTabs is set, on the same pool thread, using its default_id.
                defaultTabId = ApiRequests.getTabContents(MyInfo.getUid(), homeTabs.default_id);
            }
        });
    }

    public BaseBean postUidList(List list) {
        // Unlike most requests here, only the serialized list is passed.
        String json = ApiRequests.reportExposure(JsonArrayUtil.toJsonString(list));
        BaseBean bean = new BaseBean();
        // The check result is ignored, so callers inspect the returned bean to see whether the
        // report succeeded.
        CommonHttpManager.checkRC(bean, json, false);
        return bean;
    }

}
