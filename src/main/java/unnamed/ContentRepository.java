/*
 * Gives the app one shared gateway to the audio content server: each method forwards its
 * arguments, usually with the current MyInfo uid, to a matching ApiRequests call and turns the
 * response string into a bean or list. The common path creates an empty bean, hands it and the
 * response to CommonHttpManager.checkRC, and only when that reports success reads the bean's data,
 * either through readData or by looping over a JSON array such as "list" or "program_list".
 * Failure is signalled in different ways: most single-bean getters return null, several list
 * getters return a possibly empty list instead, and a few return the bean whatever the outcome. A
 * -1001 response code is handled apart in getSpecialPageInfo and getProgramPageInfo, which return
 * a bean rather than null. getProgramPageInfo is the one composite call, reusing
 * getProgramListBySource and getSpecialProgramList to complete a program's play list.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.audio.audiotool.BgmAudioInfo;
import com.qk.qingka.audio.audiotool.RadioProgramEditBean;
import com.qk.qingka.audio.audiotool.RadioSpecialEditInfo;
import com.qk.qingka.bean.ActiveFloatBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.MaterialInfo;
import com.qk.qingka.bean.MaterialPageBean;
import com.qk.qingka.bean.MaterialRecordBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.ProgramFamousBean;
import com.qk.qingka.bean.ReleaseProgramAwardBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.home.HomeFindPageBean;
import com.qk.qingka.module.home.HomeRecommendPageInfo;
import com.qk.qingka.module.program.AudiobookTypeBean;
import com.qk.qingka.module.program.LastPlayBean;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramRewardBean;
import com.qk.qingka.module.program.SleepPageInfo;
import com.qk.qingka.module.program.SoundTypeBean;
import com.qk.qingka.module.program.SpecialBuyInfo;
import com.qk.qingka.module.program.SpecialPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton holding the content endpoints. Apart from reportProgress and reportPlayAction, every
 * method waits on the calling thread for ApiRequests to return the response string, then parses it
 * there.
 */
public class ContentRepository extends ComponentBase {

    /**
     * Set lazily by getInstance; it is public and non-final.
     */
    public static ContentRepository instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance; later calls just
     * return the stored one.
     */
    public static synchronized ContentRepository getInstance() {
        if (instance == null)
            instance = new ContentRepository();
        return instance;
    }

    /**
     * Nothing to release: the repository keeps no per-instance state between calls.
     */
    @Override
    public void clean() {
    }

    /**
     * Returns the parsed bean only when checkRC reports success and readData completes; a failed
     * code, or a JSONException that is printed and swallowed, gives null, so callers must
     * null-check.
     */
    public RadioProgramEditBean getRadioProgramEditInfo() {
        String result = ApiRequests.getRadioProgramEdit(MyInfo.getUid());
        RadioProgramEditBean bean = new RadioProgramEditBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same flow as getRadioProgramEditInfo, but checkRC receives false as its third argument, as
     * it also does in getSoundTypeList, getBeanById, getBeanBatch and getActiveFloatNoCache.
     */
    public RadioSpecialEditInfo getRadioSpecialEditInfo(long specialId) {
        String result = ApiRequests.getRadioSpecialEditInfo(MyInfo.getUid(), specialId);
        RadioSpecialEditInfo bean = new RadioSpecialEditInfo();
        if (CommonHttpManager.checkRC(bean, result, false)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null on a failed code or a parse error; otherwise the bean after readData.
     */
    public SleepPageInfo getSleepPageInfo() {
        String result = ApiRequests.getSleepPageInfo(MyInfo.getUid());
        SleepPageInfo info = new SleepPageInfo();
        if (CommonHttpManager.checkRC(info, result, true)) {
            try {
                info.readData();
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: on a failed code, or when the data lacks a "list" array, the list comes
     * back empty. If one element fails to parse, the loop stops and the items already added are
     * kept.
     */
    public BaseList<SoundTypeBean> getSoundTypeList() {
        String result = ApiRequests.getSoundTypeList(MyInfo.getUid());
        BaseList<SoundTypeBean> info = new BaseList<>();
        if (CommonHttpManager.checkRC(info, result, false)) {
            try {
                JSONArray array = info.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        info.add(new SoundTypeBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * specialId, programId and from are passed straight through; null unless both the code check
     * and readData succeed.
     */
    public SpecialBuyInfo getSpecialBuyInfo(long specialId, long programId, int from) {
        String result = ApiRequests.getSpecialBuyInfo(MyInfo.getUid(), specialId, programId, from);
        SpecialBuyInfo info = new SpecialBuyInfo();
        if (CommonHttpManager.checkRC(info, result, true)) {
            try {
                info.readData();
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SpecialPageInfo getSpecialPageInfo(long specialId, int from) {
        String result = ApiRequests.getSpecialInfo(MyInfo.getUid(), specialId, from);
        SpecialPageInfo info = new SpecialPageInfo();
        if (CommonHttpManager.checkRC(info, result, true)) {
            try {
                info.readData();
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A -1001 code comes back as a bean flagged with setNoDate(true) rather than null,
            // without calling readData, so callers can tell this case from other failures, which
            // give null.
            if (info.getRC() == -1001) {
                info.setNoDate(true);
                return info;
            }
        }
        return null;
    }

    /**
     * Builds the result from the "list" array through ProgramBean.getProgramList; null on a failed
     * code. getProgramPageInfo calls this with order 0, type 10000, tab 0 and isCache false to
     * fetch a whole special.
     */
    public BaseList<ProgramBean> getSpecialProgramList(long specialId, boolean isLive, int order, int type, int tab, boolean isCache) {
        String result = ApiRequests.getSpecialProgramList(MyInfo.getUid(), specialId, isLive, order, type, tab, isCache);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            return ProgramBean.getProgramList(bean.getData(), "list");
        }
        return null;
    }

    public ThemePlaybillBean getThemePlaybill(long id) {
        String result = ApiRequests.getThemePlaybillDetail(MyInfo.getUid(), id);
        ThemePlaybillBean bean = new ThemePlaybillBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                // A successful reply without a "theme_playbill" object still ends in null, as does
                // any exception while reading it.
                if (bean.getData().has("theme_playbill")) {
                    bean.readData(bean.getData().getJSONObject("theme_playbill"));
                    return bean;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null on a failed code; otherwise SpecialBean.getSpecialList builds the list from the "list"
     * array.
     */
    public BaseList<SpecialBean> getSpecialList(long cat, long seed) {
        String result = ApiRequests.getTypeSpecialList(MyInfo.getUid(), cat, seed);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            return SpecialBean.getSpecialList(bean.getData(), "list");
        }
        return null;
    }

    /**
     * Always returns the list: empty on a failed code or a missing "program_list", partial if an
     * element throws mid-loop.
     */
    public BaseList<ProgramBean> getProgramListPage(long page, int flag, int tabId, long sortType, boolean isId) {
        String result = ApiRequests.getUserProgramInfo(page, flag, tabId, sortType, isId);
        BaseList<ProgramBean> list = new BaseList<>();
        // Cleared explicitly before the request and not touched again in this method.
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("program_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new ProgramBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same shape as getProgramListPage, reading "program_list", but keyed by specialId, page and
     * type.
     */
    public BaseList<ProgramBean> getProgramListByAlbum(long specialId, int page, long type) {
        String result = ApiRequests.getUserRadioProgramInfo(specialId, page, type);
        BaseList<ProgramBean> list = new BaseList<>();
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("program_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new ProgramBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Paged specials read from "list"; the list is returned in all cases, empty when the code
     * check fails.
     */
    public BaseList<SpecialBean> getSpecialListPage(long specialId, int page, int isId, long type) {
        String result = ApiRequests.getUserSpecialList(specialId, page, isId, type);
        BaseList<SpecialBean> list = new BaseList<>();
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new SpecialBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Playbills from the "list" array; never null, but possibly empty or partial.
     */
    public BaseList<ThemePlaybillBean> getThemePlaybillList(long specialId, long type) {
        String result = ApiRequests.getUserThemePlaybillList(specialId, type);
        BaseList<ThemePlaybillBean> list = new BaseList<>();
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new ThemePlaybillBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The user is identified by UserSession.getUid rather than MyInfo.getUid, and the reply is
     * parsed with Gson. Returns null unless the parsed bean reports isOK.
     */
    public ProgramFamousBean getFamousProgram() {
        String result = ApiRequests.getOneFamousAnchorLive(UserSession.getUid());
        ProgramFamousBean bean = CommonHttpManager.parseGson(ProgramFamousBean.class, result, false);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Every field of the contribution goes to contributeMaterial together with the user id; the
     * bean is returned only on a successful code, null otherwise.
     */
    public BaseBean uploadProgram(long id, String title, String content, String cover,
                                  String tags, int contentType, String materialTags,
                                  String materialSources, long materialId, ArrayList<Long> specialIds) {
        String result = ApiRequests.contributeMaterial(MyInfo.getUid(), id, title, content, cover, tags,
                contentType, materialTags, materialSources, materialId, specialIds);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            return bean;
        }
        return null;
    }

    /**
     * Unlike the other list getters that loop over the array themselves, a failed code gives null
     * here, and each element is parsed in its own try, so a malformed entry is skipped while later
     * entries are still added.
     */
    public BaseList<ReleaseProgramAwardBean> getReleaseProgramAwards(String content, String voice, String words, int cat, String source,
                                                                     String special, long seed, ArrayList<Long> tags, long column) {
        String result = ApiRequests.releaseVoice(MyInfo.getUid(), content, voice, words, cat, source, special, seed, tags, column);
        BaseList<ReleaseProgramAwardBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, result, true)) {
            JSONArray array = list.getData().optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(new ReleaseProgramAwardBean(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * The request is wrapped in a Runnable handed to ThreadPoolUtil.execute, and its return value
     * is dropped, so callers get neither a result nor an error.
     */
    public void reportProgress(long cat, int programId) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // MyInfo.getUid is read when the Runnable runs, not when reportProgress is called.
                ApiRequests.setProgramDownState(MyInfo.getUid(), cat, programId);
            }
        });
    }

    /**
     * The lock is held for the call to ThreadPoolUtil.execute; the request itself is made later,
     * in the Runnable's run.
     */
    public synchronized void reportPlayAction(long cat, int id, long programId, int playIndex) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // 只保留来源 0 和 9，其余来源按 -1 上报
                int playSource = id != 0 && id != 9 ? -1 : id;
                // Example: id 5 is sent as -1 and id 9 as 9. Unlike most calls here, the uid goes
                // last and is read when run executes.
                ApiRequests.submitPlayInfo(cat, playSource, programId, playIndex, MyInfo.getUid());
            }
        });
    }

    /**
     * checkRC's verdict is ignored and the bean is always returned, so callers must inspect it,
     * for example through getRC, to tell success from failure.
     */
    public BaseBean fetchBaseResult(long cat, int id, boolean isLive) {
        String result = ApiRequests.sureReward(MyInfo.getUid(), cat, id, isLive);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, result, true);
        return bean;
    }

    /**
     * No bean is built; checkResponse alone decides the boolean returned, and the toggle value is
     * sent as given.
     */
    public boolean checkFlag(boolean tag) {
        String result = ApiRequests.setProgramAutoBuy(MyInfo.getUid(), tag);
        return CommonHttpManager.checkResponse(result, true);
    }

    /**
     * As with fetchBaseResult, the bean is returned whatever the outcome; checkRC receives false
     * here.
     */
    public BaseBean getBeanById(long id) {
        String result = ApiRequests.checkProgramDown(MyInfo.getUid(), id);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, result, false);
        return bean;
    }

    /**
     * The id list is sent as a JSON string built by JsonArrayUtil. The bean comes back regardless of
     * the outcome.
     */
    public BaseBean getBeanBatch(int programId, List<Long> intent) {
        String result = ApiRequests.deleteRadio(MyInfo.getUid(), programId, JsonArrayUtil.toJsonString(intent));
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, result, false);
        return bean;
    }

    /**
     * Sends no user id; the result of checkResponse is returned directly.
     */
    public boolean submitFeedback(long cat, String content, String voice, String words) {
        String result = ApiRequests.editVoice(cat, content, voice, words);
        return CommonHttpManager.checkResponse(result, true);
    }

    /**
     * The bean only serves checkRC and is then dropped; the caller gets just the success flag.
     */
    public boolean submitAction(long cat, String content, String words, int special, int position, String seed) {
        String result = ApiRequests.editRadioSpecialInfo(MyInfo.getUid(), cat, content, words, special, position, seed);
        BaseBean bean = new BaseBean();
        return CommonHttpManager.checkRC(bean, result, true);
    }

    /**
     * Null unless the code check and readData both succeed.
     */
    public HomeFindPageBean getHomeFindPage(long position) {
        String result = ApiRequests.getAudiobookPageInfo(MyInfo.getUid(), position);
        HomeFindPageBean bean = new HomeFindPageBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * On success fills the bean's own list with SpecialBean entries from "list", then sets is_rank
     * and title through optBoolean and optString, which fall back to defaults when a key is
     * missing. A JSONException while reading an element discards the partly filled bean and
     * returns null.
     */
    public AudiobookTypeBean getAudiobookType(int type, long cat) {
        String result = ApiRequests.getAudiobookTypeList(MyInfo.getUid(), type, cat);
        AudiobookTypeBean bean = new AudiobookTypeBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                JSONArray array = bean.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        bean.list.add(new SpecialBean(array.getJSONObject(i)));
                    }
                }
                bean.is_rank = bean.getData().optBoolean("is_rank");
                bean.title = bean.getData().optString("title");

                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The raw BaseList only carries the response; the returned list is built by
     * BgmAudioInfo.getBgmList from "list", or is null on a failed code.
     */
    public BaseList<BgmAudioInfo> getBgmList(int special) {
        String result = ApiRequests.getBgmList(MyInfo.getUid(), special);
        BaseList list = new BaseList();
        if (CommonHttpManager.checkRC(list, result, true)) {
            return BgmAudioInfo.getBgmList(list.getData(), "list");
        }
        return null;
    }

    /**
     * Mirrors getSpecialListPage with the extra issue flag and a different endpoint; never null.
     */
    public BaseList<SpecialBean> getSpecialPlaylist(long specialId, int page, int isId, long type, boolean issue) {
        String result = ApiRequests.getUserSpecialListV540(specialId, page, isId, type, issue);
        BaseList<SpecialBean> list = new BaseList<>();
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new SpecialBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Delegates with token 0.
     */
    public HomeRecommendPageInfo getHomeRecommend() {
        return getHomeRecommendPage(0L);
    }

    /**
     * Null on a failed code or a parse error.
     */
    public HomeRecommendPageInfo getHomeRecommendPage(long token) {
        String result = ApiRequests.getDailyRecommendDetail(MyInfo.getUid(), token);
        HomeRecommendPageInfo bean = new HomeRecommendPageInfo();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null on a failed code, else specials from "list".
     */
    public BaseList<SpecialBean> getSpecialListByUser(long seed) {
        String result = ApiRequests.guessSpecial(MyInfo.getUid(), seed);
        BaseList list = new BaseList();
        if (CommonHttpManager.checkRC(list, result, true)) {
            return SpecialBean.getSpecialList(list.getData(), "list");
        }
        return null;
    }

    /**
     * Null on a failed code, else programs from "list".
     */
    public BaseList<ProgramBean> getProgramListOfUser() {
        String result = ApiRequests.getHotRadioProgramList(MyInfo.getUid());
        BaseList list = new BaseList();
        if (CommonHttpManager.checkRC(list, result, true)) {
            return ProgramBean.getProgramList(list.getData(), "list");
        }
        return null;
    }

    /**
     * id, isCache and type are passed through; null unless the code check and readData succeed.
     */
    public LastPlayBean getLastPlay(long id, boolean isCache, int type) {
        String result = ApiRequests.getLastProgramOrderFromSpecial(MyInfo.getUid(), id, isCache, type);
        LastPlayBean bean = new LastPlayBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never null: the bean is returned even when the code check or readData fails, so callers
     * cannot use null to detect failure.
     */
    public MaterialInfo getMaterial(long id) {
        String result = ApiRequests.getMaterialInfo(id);
        MaterialInfo bean = new MaterialInfo();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * seed, position and isId go to getMaterialVoiceList; null unless the code check and readData
     * succeed.
     */
    public MaterialPageBean getMaterialPage(long seed, int position, int isId) {
        String result = ApiRequests.getMaterialVoiceList(seed, position, isId);
        MaterialPageBean bean = new MaterialPageBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null unless the code check and readData succeed.
     */
    public MaterialRecordBean getMaterialRecord(long id) {
        String result = ApiRequests.getRecordMaterialInfo(id);
        MaterialRecordBean bean = new MaterialRecordBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same readData flow as getActiveFloatNoCache, but from a different endpoint and with true
     * passed to checkRC.
     */
    public ActiveFloatBean getActiveFloat() {
        String result = ApiRequests.getRedPackFloat();
        ActiveFloatBean bean = new ActiveFloatBean();
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never null; empty when the code check fails or "list" is absent.
     */
    public BaseList<SpecialBean> getSpecialListByType(int type, long seed) {
        String result = ApiRequests.getMySpecialList(type, seed);
        BaseList<SpecialBean> list = new BaseList<>();
        list.setNoDate(false);
        if (CommonHttpManager.checkRC(list, result, true)) {
            try {
                JSONArray array = list.getData().optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new SpecialBean(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Null on a failed code, else specials from "list".
     */
    public BaseList<SpecialBean> getSpecialListOfUser(long seed) {
        String result = ApiRequests.getPayRankSpecialList(MyInfo.getUid(), seed);
        BaseList list = new BaseList();
        if (CommonHttpManager.checkRC(list, result, true)) {
            return SpecialBean.getSpecialList(list.getData(), "list");
        }
        return null;
    }

    /**
     * Null on a failed code. getProgramPageInfo uses it for source 10, passing the program id as
     * type and 0 as status.
     */
    public BaseList<ProgramBean> getProgramListBySource(int specialId, long type, int status) {

        String result = ApiRequests.getProgramList(MyInfo.getUid(), specialId, type, status);
        BaseList list = new BaseList();
        if (CommonHttpManager.checkRC(list, result, true)) {
            return ProgramBean.getProgramList(list.getData(), "list");
        }
        return null;
    }

    /**
     * Loads the play page for programInfo; on the success path every non-null result has a
     * non-null info.list that contains info.program.
     */
    public ProgramPageInfo getProgramPageInfo(boolean isSpecialGet, int specialId,
                                              long type, ProgramBean programInfo) {
        // A null program is logged as an analytics event and yields null before any request is
        // made.
        if (programInfo == null) {
            AnalyticsHelper.logEvent("ProgramL", "getProgramPageInfo programInfo == null");
            return null;
        }
        LogUtil.info(simpleName, "getProgramPageInfo : isNoProgramList " + isSpecialGet + ", sourceType " + specialId);
        // getSpecial stays 0 unless isSpecialGet is false and the source is 0; then it takes the
        // program's own special id. Example: source 0 with programInfo.specialId 42 gives 42,
        // which makes the request flag below true.
        long getSpecial = 0;
        if (isSpecialGet) {
        } else {
            // 来源为 0 时按节目所属专辑取列表
            if (specialId == 0) {
                getSpecial = programInfo.specialId;
            }
        }

        // The boolean sent is true when isSpecialGet is set or a special id was found; a program
        // with specialId 0 under source 0 sends false.
        String result = ApiRequests.getProgramInfo(MyInfo.getUid(), getSpecial > 0 || isSpecialGet, specialId, type, programInfo.id);
        ProgramPageInfo info = new ProgramPageInfo();
        if (CommonHttpManager.checkRC(info, result, true)) {
            try {
                info.readData();
                // When the reply carries no program, the passed-in object itself becomes
                // info.program and is marked unavailable, so the caller's ProgramBean is changed
                // too.
                if (info.program == null) {
                    info.program = programInfo;
                    info.program.isAvailable = false;
                }
                if (!isSpecialGet) {
                    // Source 10 with no list in the reply falls back to getProgramListBySource; a
                    // null result there leaves info.list as it was.
                    if (specialId == 10 && (info.list == null || info.list.isEmpty())) {
                        LogUtil.info(simpleName, "getProgramPageInfo : ProgramPlayer.SOURCE_TYPE_MATERIAL");
                        BaseList<ProgramBean> beanList = getProgramListBySource(specialId, programInfo.id, 0);
                        if (beanList != null) {
                            info.list = beanList;
                        }
                    } else if (getSpecial > 0) {
                        // Only reached for source 0 with a positive special id: the reply's list
                        // is replaced by the whole special's programs, and if that fetch fails the
                        // entire call returns null.
                        LogUtil.info(simpleName, "getProgramPageInfo : special all list");
                        BaseList<ProgramBean> beanList;
                        beanList = getSpecialProgramList(getSpecial, LiveRoomStatus.isRestricted(), 0, 10000, 0, false);
                        if (beanList == null) {
                            AnalyticsHelper.logEvent("ProgramL", "getSpecialProgramList null");
                            return null;
                        }
                        info.list = beanList;
                    }
                }
                // Ensures a non-null list before the membership check below.
                if (info.list == null) {
                    info.list = new BaseList<>();
                }
                //3.如果获取的节目列表不为空
                if (!info.list.isEmpty()) {
                    boolean inList = false;
                    // Compares ids after casting each entry to ContentBaseInfo; the first match
                    // stops the scan.
                    for (int i = 0; i < info.list.size(); i++) {
                        //3.1在节目列表则返回节点信息
                        if (info.program.id == ((ContentBaseInfo) info.list.get(i)).id) {
                            LogUtil.info(simpleName, "getProgramPageInfo : in list");
                            inList = true;
                            break;
                        }
                    }
                    //3.2当前节目不在列表中，加第一个位置
                    if (!inList) {
                        // Example: list ids [5, 7] and program id 9 become [9, 5, 7]; if the
                        // program's id were 7, the list would stay unchanged.
                        info.list.add(0, info.program);
                    }
                    return info;
                } else {
                    //4.没拿到节目列表，只有当前节点信息，添加节目
                    info.list.add(info.program);
                }
                return info;
            } catch (JSONException e) {
                // Any JSONException on the success path is printed, and the method falls through
                // to return null.
                e.printStackTrace();
            }
        } else {
            // A -1001 code still tries readData and the same program fallback, returning the bean
            // without the no-data flag; only if readData throws is the bean flagged with
            // setNoDate(true).
            if (info.getRC() == -1001) {
                try {
                    info.readData();
                    if (info.program == null) {
                        info.program = programInfo;
                        info.program.isAvailable = false;
                    }
                    return info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                info.setNoDate(true);
                return info;
            }
        }
        // Any other failed code gives null.
        return null;

    }

    /**
     * checkRC receives false here, unlike in getActiveFloat; otherwise the same readData flow.
     */
    public ActiveFloatBean getActiveFloatNoCache() {
        String result = ApiRequests.getVoiceDetailFloat();
        ActiveFloatBean bean = new ActiveFloatBean();
        if (CommonHttpManager.checkRC(bean, result, false)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The bean is built with programId before parsing; null unless the code check and readData
     * succeed.
     */
    public ProgramRewardBean getProgramReward(long programId) {
        String result = ApiRequests.getSureRewardStatus(MyInfo.getUid(), programId);
        ProgramRewardBean bean = new ProgramRewardBean(programId);
        if (CommonHttpManager.checkRC(bean, result, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
