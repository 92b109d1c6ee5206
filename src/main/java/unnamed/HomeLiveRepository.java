/*
 * Singleton that fetches live-stream listings from the server and keeps the latest home page in
 * homeLivePage. Each load method gets a response string from LiveApi, validates it with
 * CommonHttpManager.checkRC and returns a parsed bean. It returns null when the response fails
 * that check or cannot be parsed. refreshHomeLivePage runs the first-page load on a pool thread
 * and replaces the cached page only when the load returns data. In debug builds, the two test-mode
 * flags can drop the last category from each loaded page.
 */
package unnamed;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.module.home.HomeLivePageBean;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeLiveRepository extends ComponentBase {
    public static HomeLiveRepository instance = null;
    //直播首页数据
    public HomeLivePageBean homeLivePage;
    
    /**
     * Lazily creates the instance; synchronized so two threads calling at once cannot each build
     * one.
     */
    public static synchronized HomeLiveRepository getInstance() {
        if (instance == null) {
            instance = new HomeLiveRepository();
        }
        return instance;
    }
    
    /**
     * Returns a Boolean so that null can mean unknown: the response failed checkRC, or reading
     * has_live threw.
     */
    public Boolean hasLive(){
        String result = LiveApi.getFollowLiveFlag(UserSession.getUid());
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, result, false)) {
            try {
                return bean.getData().getBoolean("has_live");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Debug-only switches. testModeEnabled trims the last category on each load. testModeReset is
     * consumed by the next load that runs with test mode off, and only logs.
     */
    public boolean testModeReset = false;
    public boolean testModeEnabled = false;
    
    /**
     * Page 0 is the first page here; it is marked as no-data when its category list is null or
     * empty, while later pages rely on checkNoData. isInit is passed straight to checkRC.
     */
    public HomeLivePageBean loadHomeLivePage(int pageIndex, boolean isInit) {
        String result = LiveApi.getLiveList(UserSession.getUid(), pageIndex, false);
        
        HomeLivePageBean homeLivePageBean = new HomeLivePageBean();
        if (CommonHttpManager.checkRC(homeLivePageBean, result, isInit)) {
            try {
                homeLivePageBean.readData();
                if (pageIndex == 0) {
                    if (homeLivePageBean.typeList == null || homeLivePageBean.typeList.isEmpty()) homeLivePageBean.setNoDate(true);
                } else {
                    if (homeLivePageBean.checkNoData()) {
                        homeLivePageBean.setNoDate(true);
                    }
                }
                
                if (BaseApplication.isDebugBuild()) {
                    if (testModeEnabled) {
                        if (homeLivePageBean.typeList != null && !homeLivePageBean.typeList.isEmpty()) {
                        // Removes the last category from both the parsed list and its stored JSON
                        // string so the two stay in step; a page with three categories keeps two
                        // in each.
                        homeLivePageBean.typeList.remove(homeLivePageBean.typeList.size() - 1);
                        try {
                            JSONArray jsonArray = new JSONArray(homeLivePageBean.typeList.getDataStr());
                            jsonArray.remove(jsonArray.length() - 1);
                            homeLivePageBean.typeList.setDataStr(jsonArray.toString());
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        }
                        }
                        if (pageIndex == 0) {
                            LogUtil.info(simpleName, "isTestLiveTypeList start ok");
                        }
                    } else if (testModeReset) {
                        testModeReset = false;
                        LogUtil.info(simpleName, "isTestLiveTypeList reset ok");
                    }
                }   
            } catch (JSONException e) {
        		e.printStackTrace();
        		return null;
        	}
            return homeLivePageBean;
        }
        return null;
    }

    /**
     * A failed or empty load leaves the previous homeLivePage in place, so an earlier cached page
     * is not cleared.
     */
    public void refreshHomeLivePage() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
			public void run() {
                HomeLivePageBean homeLivePageNew = getInstance().loadHomeLivePage(0, false);
                if (homeLivePageNew != null) {
                    if (!homeLivePageNew.isNoDate()) {
                        homeLivePage = homeLivePageNew;
                    }
                }
            }
        });
    }

    /**
     * Unlike loadHomeLivePage, this passes true to both getLiveList and checkRC and treats page 1
     * as the first page. Only that page stores live_num (0 if missing) as the list index.
     */
    public BaseList<LiveListBean> loadLiveList(int pageIndex) {
        String result = LiveApi.getLiveList(UserSession.getUid(), pageIndex, true);
        BaseBean homeLivePageBean = new BaseBean();
        if (CommonHttpManager.checkRC(homeLivePageBean, result, true)) {
            BaseList<LiveListBean> baseList = LiveListBean.getList(homeLivePageBean.getData(), "live_list");
            if (pageIndex == 1) {
                baseList.setIndex(homeLivePageBean.getData().optInt("live_num"));
            }
            return baseList;
        }
        return null;
    }

    /**
     * Nothing to release; the cached page stays after clean.
     */
    @Override
    public void clean() {
    }
}
