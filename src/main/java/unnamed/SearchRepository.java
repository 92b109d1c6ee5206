/*
 * Runs search requests and turns their JSON into lists of SearchResultInfo rows. searchAll builds
 * one mixed list with a section for each result kind. loadSearchTab pages through one kind at a
 * time and drops ids it has already returned. The remaining methods fetch hot lists or suggestion
 * keys, or report an action. Each request goes through CommonHttpManager with a URL from
 * ApiRequests, and most methods return null when the request check fails or the JSON cannot be
 * read.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.module.search.SearchHotBean;
import com.qk.qingka.module.search.SearchResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton; shownIdsByType is kept between calls, so all tab paging goes through one
 * instance.
 */
public class SearchRepository extends ComponentBase {

    public static SearchRepository instance;

    /**
     * Creates the instance on first call. It is synchronized so concurrent first calls share one
     * instance, which matters because the paging state lives on it.
     */
    public static synchronized SearchRepository getInstance() {
        if (instance == null) {
            instance = new SearchRepository();
        }
        return instance;
    }

    /**
     * Ids already added while paging a tab, kept per tab type (the tabs load on their own
     * threads). A type's list is reset when its page 0 loads, so ids of different kinds are never
     * compared together.
     */
    public Map<Integer, List<Long>> shownIdsByType = new ConcurrentHashMap<>();// 已经显示过的id

    /**
     * Sections are added in a fixed order: the unlabeled composite items, then users, lives,
     * parties, programs, playbills and albums. A section appears only when its array is present
     * and non-empty. It starts with its label string, then adds one row per element, then, when
     * the array has 3 or more elements, adds a row built from an int. That int is 0, 4, 5, 1, 3
     * and 2 for the sections in that order, the same type number that loadSearchTab uses for each
     * kind.
     */
    public BaseList<SearchResultInfo> searchAll(String key_word) {
        BaseList<SearchResultInfo> list = new BaseList<>();
        list.setNoDate(false);
        BaseBean bean = new BaseBean();
        // The check fills bean, not list, so the list's result code is set to 1 by hand before the
        // list is returned.
        if (CommonHttpManager.checkRC(bean, ApiRequests.getSearchKeysResult(key_word), true)) {
            list.setRC(1);
        } else return null;
        JSONObject jsonObject = bean.getData();
        try {
            // The null and size checks let a missing or empty composite array add nothing.
            ArrayList<AudioBookBean> audioBookList = AudioBookBean.getList(jsonObject.optJSONArray("composite_list"));
            if (audioBookList != null && audioBookList.size() > 0) {
                for (int i = 0; i < audioBookList.size(); i++) {
                    list.add(new SearchResultInfo(audioBookList.get(i)));
                }
            }

            JSONArray jsonArray = jsonObject.optJSONArray("user_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                list.add(new SearchResultInfo("用户"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object, and the catch
                    // below then drops the whole result and returns null.
                    JSONObject object = jsonArray.getJSONObject(i);
                    AnchorBean anchorBean = new AnchorBean(object);
                    list.add(new SearchResultInfo(anchorBean));
                }
                // With 2 users no trailing row is added; with 3 users it is.
                if (jsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(0));
                }
            }
            JSONArray liveJsonArray = jsonObject.optJSONArray("live_list");
            if (liveJsonArray != null && liveJsonArray.length() > 0) {
                list.add(new SearchResultInfo("直播"));
                for (int i = 0; i < liveJsonArray.length(); i++) {
                    JSONObject object = liveJsonArray.getJSONObject(i);
                    LiveListBean liveListBean = LiveListBean.getInfo(object);
                    // Live rows are built with 0 and party rows with 3 here, whereas loadSearchTab
                    // passes each bean's mode.
                    list.add(new SearchResultInfo(liveListBean, 0));
                }
                if (liveJsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(4));
                }
            }
            JSONArray partyJsonArray = jsonObject.optJSONArray("party_list");
            if (partyJsonArray != null && partyJsonArray.length() > 0) {
                list.add(new SearchResultInfo("派对"));
                for (int i = 0; i < partyJsonArray.length(); i++) {
                    JSONObject object = partyJsonArray.getJSONObject(i);
                    LiveListBean liveListBean = LiveListBean.getInfo(object);
                    // Parties come from their own array but are built with the same
                    // LiveListBean.getInfo as lives.
                    list.add(new SearchResultInfo(liveListBean, 3));
                }
                if (partyJsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(5));
                }
            }
            JSONArray programJsonArray = jsonObject.optJSONArray("program_list");
            if (programJsonArray != null && programJsonArray.length() > 0) {
                list.add(new SearchResultInfo("节目"));
                for (int i = 0; i < programJsonArray.length(); i++) {
                    JSONObject object = programJsonArray.getJSONObject(i);
                    ProgramBean programBean = new ProgramBean(object);
                    list.add(new SearchResultInfo(programBean));
                }
                if (programJsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(1));
                }
            }
            JSONArray playbillJsonArray = jsonObject.optJSONArray("theme_playbill_list");
            if (playbillJsonArray != null && playbillJsonArray.length() > 0) {
                list.add(new SearchResultInfo("播单"));
                for (int i = 0; i < playbillJsonArray.length(); i++) {
                    JSONObject object = playbillJsonArray.getJSONObject(i);
                    ThemePlaybillBean playbillBean = new ThemePlaybillBean(object);
                    list.add(new SearchResultInfo(playbillBean));
                }
                if (playbillJsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(3));
                }
            }
            JSONArray specialJsonArray = jsonObject.optJSONArray("special_list");
            if (specialJsonArray != null && specialJsonArray.length() > 0) {
                list.add(new SearchResultInfo("专辑"));
                for (int i = 0; i < specialJsonArray.length(); i++) {
                    JSONObject object = specialJsonArray.getJSONObject(i);
                    SpecialBean specialBean = new SpecialBean(object);
                    list.add(new SearchResultInfo(specialBean));
                }

                if (specialJsonArray.length() >= 3) {
                    list.add(new SearchResultInfo(2));
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The albumId only shapes the URL. Unlike the other loaders this never returns null: a failed
     * check gives an empty list, and a JSON error keeps the anchors read before it.
     */
    public List<AnchorBean> getAnchorList(long albumId) {
        String url = ApiRequests.getSearchHotAnchorList(albumId);
        BaseList<AnchorBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, url, false)) {
            try {
                JSONObject data = list.getData();
                // getJSONArray throws when "list" is missing, which leaves the list empty.
                JSONArray list_arr = data.getJSONArray("list");

                for (int i = 0; i < list_arr.length(); i++) {
                    JSONObject jsonObject = list_arr.getJSONObject(i);
                    AnchorBean anchorBean = new AnchorBean(jsonObject);
                    list.add(anchorBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns null when the check fails; otherwise the bean itself carries the hot list and the
     * search_des read from its data.
     */
    public SearchHotBean getSearchHot() {
        String url = ApiRequests.getSearchHotList();
        SearchHotBean list = new SearchHotBean();
        if (CommonHttpManager.checkRC(list, url, true)) {
            JSONObject jsonObject = list.getData();
            // This getList call takes the data object and a key, unlike the single-array form used
            // in searchAll.
            list.list = AudioBookBean.getList(jsonObject, "list");
            list.search_des = jsonObject.optString("search_des");
            return list;
        }
        return null;
    }

    /**
     * Returns null only when the request check fails. A missing key_list yields an empty list, and
     * an element that cannot be read as a string is logged and skipped while the rest still load.
     */
    public List<String> getSearchKeys() {
        String url = ApiRequests.getSearchKeyList();
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, url, false)) {
            JSONObject jsonObject = bean.getData();
            JSONArray array = jsonObject.optJSONArray("key_list");
            List<String> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    list.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Page 0 starts a new paging session for the type and clears its shown ids. Later pages drop
     * items whose id that type already showed, so its pages must be loaded in order from 0. Any
     * type other than 0 to 5 returns an empty list if the request succeeds.
     */
    public BaseList<SearchResultInfo> loadSearchTab(String key_word, int type, int page) {
        if (page == 0) {
            // A new list replaces the old one rather than clearing it, so a call that still holds
            // the old list is not affected.
            shownIdsByType.put(type, new ArrayList<Long>());
        }
        // For page 0 this is the fresh list just put; for later pages it is the list left by
        // earlier pages of the same type.
        List<Long> shownUserIds = shownIdsByType.get(type);
        BaseList<SearchResultInfo> list = new BaseList<>();
        list.setNoDate(false);
        String url = ApiRequests.searchContent(key_word, type, page);
        // Returns null when the request check fails; the reset done above for page 0 still stands.
        if (CommonHttpManager.checkRC(list, url, true)) {
            JSONObject jsonObject = list.getData();
            // Each branch reads the array for its own kind and returns from inside; a JSON error
            // in any branch returns null and discards the rows already added.
            if (type == 0) {
                try {
                    JSONArray userArray = jsonObject.optJSONArray("user_list");
                    if (userArray != null && userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject object = userArray.getJSONObject(i);
                            AnchorBean anchorBean = new AnchorBean(object);
                            // contains scans the whole list, so each check grows with the ids
                            // shown so far in the session; a user already returned on an earlier
                            // page is left out.
                            if (!shownUserIds.contains(anchorBean.uid)) {
                                shownUserIds.add(anchorBean.uid);
                                list.add(new SearchResultInfo(anchorBean));
                            }
                        }
                    }
                    // An empty or missing user_list still returns the empty list, not null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (type == 1) {
                try {
                    JSONArray userArray = jsonObject.optJSONArray("program_list");
                    if (userArray != null && userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject object = userArray.getJSONObject(i);
                            ProgramBean bean = new ProgramBean(object);
                            // Programs, albums and playbills each keep their own id list.
                            if (!shownUserIds.contains(bean.id)) {
                                shownUserIds.add(bean.id);
                                list.add(new SearchResultInfo(bean));
                            }
                        }
                    }
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (type == 2) {
                try {
                    JSONArray userArray = jsonObject.optJSONArray("special_list");
                    if (userArray != null && userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject object = userArray.getJSONObject(i);
                            SpecialBean bean = new SpecialBean(object);
                            if (!shownUserIds.contains(bean.id)) {
                                shownUserIds.add(bean.id);
                                list.add(new SearchResultInfo(bean));
                            }
                        }
                    }
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (type == 3) {
                try {
                    JSONArray array = jsonObject.optJSONArray("theme_playbill_list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ThemePlaybillBean bean = new ThemePlaybillBean(object);
                            if (!shownUserIds.contains(bean.id)) {
                                shownUserIds.add(bean.id);
                                list.add(new SearchResultInfo(bean));
                            }
                        }
                    }
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (type == 4 || type == 5) {
                // type 4 lists lives and parties, type 5 parties only
                if (type == 4) {
                    try {
                        JSONArray userArray = jsonObject.optJSONArray("live_list");
                        if (userArray != null && userArray.length() > 0) {
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject object = userArray.getJSONObject(i);
                                LiveListBean bean = LiveListBean.getInfo(object);
                                if (!shownUserIds.contains(bean.uid)) {
                                    shownUserIds.add(bean.uid);
                                    list.add(new SearchResultInfo(bean, bean.mode));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error among the lives returns null before the parties are read.
                        return null;
                    }
                }
                try {
                    JSONArray userArray = jsonObject.optJSONArray("party_list");
                    if (userArray != null && userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject object = userArray.getJSONObject(i);
                            LiveListBean bean = LiveListBean.getInfo(object);
                            // Lives and parties of type 4 share one id list, so a party whose uid
                            // already appeared among the lives, on this page or an earlier one, is
                            // skipped.
                            if (!shownUserIds.contains(bean.uid)) {
                                shownUserIds.add(bean.uid);
                                list.add(new SearchResultInfo(bean, bean.mode));
                            }
                        }
                    }
                    // Types 4 and 5 return only here, after both arrays have been read.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the checkResponse result as it is; no data is read from the response.
     */
    public boolean sendAction(int action_type, long action_id) {
        String url = ApiRequests.submitSearchAction(action_type, action_id);
        return CommonHttpManager.checkResponse(url, false);
    }

    /**
     * Does nothing, so shownIdsByType is left as it is; only a page 0 load resets a type's list.
     */
    @Override
    public void clean() {
    }
}
