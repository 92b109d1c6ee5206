/*
 * Lazily created singleton that loads follow and contact lists from the server and caches three
 * follow counters. Both fetch methods request ApiRequests.getFollowListByUids, using MyInfo's uid
 * whenever the given uid is zero or negative, and turn each entry of the response's "list" array
 * into a ContactBean. fetchFollowList also reads the counter that matches its follow type and
 * hands it to updateFollowCounts, which updates the fields and writes all three as one JSON string
 * to UserDbPrefs. clean zeroes the counters in memory only.
 */
package unnamed;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.contact.ContactBean;
import com.qk.qingka.module.contact.ContactFollowBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFollowManager extends ComponentBase {
    public static ContactFollowManager instance;
    public int followMeNum;
    public int followNum;
    public int myFollowNum;

    /**
     * Synchronized, so concurrent first calls create a single instance; later calls return
     * whatever the public instance field holds.
     */
    public static synchronized ContactFollowManager getInstance() {
        if (instance == null) {
            instance = new ContactFollowManager();
        }
        return instance;
    }

    @Override
    public void clean() {
        // Only the in-memory fields are reset; the JSON last written to UserDbPrefs by
        // updateFollowCounts is left as it was.
        this.followNum = 0;
        this.myFollowNum = 0;
        this.followMeNum = 0;
    }

    public ContactFollowBean fetchFollowList(long uid, int followType) {
        ContactFollowBean result = new ContactFollowBean();
        // checkRC fills result from the response. A failed check returns null, and so does a
        // JSONException while parsing, so callers must handle null and not expect an empty list.
        if (CommonHttpManager.checkRC(result, ApiRequests.getFollowListByUids(uid <= 0 ? MyInfo.getUid() : uid, followType, 0L, null),
                true)) {
            JSONObject data = result.getData();
            try {
                result.readData();
                // Only types 1, 2 and 3 update a counter, and each passes -1 for the other two so
                // updateFollowCounts keeps them; any other type goes straight to the list.
                switch (followType) {
                    case 1:
                        updateFollowCounts(data.getInt("follow_num"), -1, -1);
                        break;
                    case 2:
                        updateFollowCounts(-1, data.getInt("my_follow_num"), -1);
                        break;
                    case 3:
                        updateFollowCounts(-1, -1, data.getInt("follow_me_num"));
                        break;
                }
                JSONArray array = data.getJSONArray("list");
                result.list = new BaseList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ContactBean bean = new ContactBean();
                    // Entries whose getInfo returns false are dropped, so the list can be shorter
                    // than the JSON array.
                    if (bean.getInfo(object)) {
                        result.list.add(bean);
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public ContactFollowBean fetchContactList(long uid, int type, long time, List uids) {
        ContactFollowBean result = new ContactFollowBean();
        // Unlike fetchFollowList, this sends a time value and the uids converted to a JSON array,
        // and it never touches the cached counters.
        if (CommonHttpManager.checkRC(result, ApiRequests.getFollowListByUids(uid <= 0 ? MyInfo.getUid() : uid, type, time, JsonArrayUtil.toJsonArray(uids)),
                true)) {
            JSONObject data = result.getData();
            try {
                result.readData();
                JSONArray array = data.getJSONArray("list");
                result.list = new BaseList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ContactBean bean = new ContactBean();
                    if (bean.getInfo(object)) {
                        result.list.add(bean);
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A negative argument means keep the current value; for example (5, -1, -1) sets followNum to
     * 5 and leaves the other two. Synchronized so concurrent updates cannot interleave the field
     * writes and the saved snapshot.
     */
    public synchronized void updateFollowCounts(int followNum, int myFollowNum, int followMeNum) {
        if (followNum >= 0) {
            this.followNum = followNum;
        }
        if (myFollowNum >= 0) {
            this.myFollowNum = myFollowNum;
        }
        if (followMeNum >= 0) {
            this.followMeNum = followMeNum;
        }
        // All three current values, not only the changed ones, are saved together, so the stored
        // string matches the fields after the update; a JSONException skips only the save.
        JSONObject jsonNum = new JSONObject();
        try {
            jsonNum.put("follow_num", this.followNum);
            jsonNum.put("my_follow_num", this.myFollowNum);
            jsonNum.put("follow_me_num", this.followMeNum);
            UserDbPrefs.setContactNum(jsonNum.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
