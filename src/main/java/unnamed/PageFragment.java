/*
 * One tab of the footprint screen: loadData fetches the history list for the current user from one
 * of three endpoints chosen by type, and updateUI turns that list into plain text rows. type must
 * be set from the arguments before init runs, since loadData reads it. updateUI accepts the list
 * shape that loadData returns, or null.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.main.gson.FootprintCourseHistoryInfo;
import com.qk.qingka.main.gson.FootprintFmHistoryInfo;
import com.qk.qingka.main.gson.FootprintLiveHistoryInfo;
import com.qk.qingka.main.gson.FootprintPublicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹的一页：type 1 看过的直播，2 听过的电台，3 听过的精品，按时间从近到远
 */
public class PageFragment extends MyFragment {
    public int type;
    public ListView listView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments type stays 0 and the page falls to the default branch, course history.
        if (arguments != null) {
            // type 要在 init 之前读出，loadData 按它选择请求
            type = arguments.getInt("type");
        }
        init(R.layout.listview);
    }

    @Override
    public void initView() {
        listView = (ListView) v.findViewById(R.id.listview);
    }

    @Override
    public void load() {
        loading(null);
    }

    /**
     * 请求失败时为 null
     */
    @Override
    public Object loadData() {
        // Only 1 and 2 are matched explicitly; 3 and any other value, including 0, request course
        // history.
        switch (type) {
            case 1: {
                FootprintLiveHistoryInfo info = CommonHttpManager.parseGson(FootprintLiveHistoryInfo.class, ApiRequests.send("profile/get_live_history", "uid", MyInfo.getUid()), true);
                // A null parse result yields null, which updateUI shows as an empty list.
                return info == null ? null : info.live_list;
            }
            case 2: {
                FootprintFmHistoryInfo info = CommonHttpManager.parseGson(FootprintFmHistoryInfo.class, ApiRequests.send("profile/get_fm_history", "uid", MyInfo.getUid()), true);
                return info == null ? null : info.fm_list;
            }
            default: {
                FootprintCourseHistoryInfo info = CommonHttpManager.parseGson(FootprintCourseHistoryInfo.class, ApiRequests.send("profile/get_course_history", "uid", MyInfo.getUid()), true);
                return info == null ? null : info.course_list;
            }
        }
    }

    /**
     * 每行显示内容名称；直播记录没有名称时显示主播名
     */
    @Override
    public void updateUI(Object obj) {
        List<String> names = new ArrayList<>();
        if (obj != null) {
            // The raw Object is cast unchecked; each of the three history lists is read through
            // the shared FootprintPublicInfo fields.
            for (FootprintPublicInfo item : (List<FootprintPublicInfo>) obj) {
                names.add(TextUtils.isEmpty(item.name) ? item.anchor_name : item.name);
            }
        }
        // A new adapter is set on every update, replacing the previous rows; with null input the
        // list is cleared rather than left stale.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }
}
