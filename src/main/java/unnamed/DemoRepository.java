/*
 * Loads demo profile and follow data for one user over HTTP and opens a menu of demo screens.
 * getInstance creates one instance lazily. The loaders keep no state: each builds a URL through
 * ApiRequests, checks it with CommonHttpManager and returns null on any failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.demo.DemoMyActivityKotlin;
import com.qk.qingka.demo.DemoMyFollowInfo;
import com.qk.qingka.demo.DemoStylesActivity;
import com.qk.qingka.gson.DemoMyInfo;
import com.qk.qingka.test.TestMemoryActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton for demo screens; clean does nothing.
 */
public class DemoRepository extends ComponentBase {
    public static DemoRepository instance;

    /**
     * Synchronized so concurrent first calls through getInstance share one instance; later calls
     * return the cached one.
     */
    public static synchronized DemoRepository getInstance() {
        if (instance == null) instance = new DemoRepository();
        return instance;
    }

    @Override
    public void clean() {
    }


    /**
     * Parses the response by hand through readData; returns null when the request check fails or
     * parsing throws.
     */
    public DemoMyInfo loadDemoInfo(long userId) {
        String url = ApiRequests.getSimpleProfile(userId);
        DemoMyInfo info = new DemoMyInfo();
        if (CommonHttpManager.checkRC(info, url, true)) {
            try {
                info.readData();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return info;
        }
        return null;
    }

    /**
     * Uses the same profile URL as loadDemoInfo, but maps the response through parseGson and
     * accepts it only when isOK(); a null or failed response yields null.
     */
    public DemoMyInfo fetchDemoInfo(long userId) {
        DemoMyInfo info = CommonHttpManager.parseGson(DemoMyInfo.class, ApiRequests.getSimpleProfile(userId), true);
        if (info == null || !info.isOK())
            return null;
        return info;
    }

    public BaseList<DemoMyFollowInfo> loadFollowList(long userId) {
        String url = ApiRequests.getFollowList(userId, 2, 0L);
        BaseList<DemoMyFollowInfo> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, url, true)) {
            // A response without a "list" array yields null even though the request succeeded; an
            // empty array yields an empty list.
            JSONArray array = list.getData().optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    try {
                        JSONObject object2 = array.getJSONObject(i);
                        DemoMyFollowInfo audioBookBean=new DemoMyFollowInfo();
                        audioBookBean.readData(object2);
                        list.add(audioBookBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // One element that fails to parse discards the whole list, not just that
                        // item.
                        return null;
                    }
                }
                return list;
            }
        }
        return null;
    }

    public void showDemoMenu(final Activity activity) {
        DialogHelper.showListDialog(activity, true, 0, Arrays.asList("样式演示", "Kotlin演示", "Test内存占用"), new ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                // Positions follow the order of the three labels; any other position does nothing.
                switch (position) {
                    case 0:
                        activity.startActivity(new Intent(activity, DemoStylesActivity.class));
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, DemoMyActivityKotlin.class));
                        break;
                    case 2:
                        activity.startActivity(new Intent(activity, TestMemoryActivity.class));
                        break;
                }
            }
        }).show();
    }

}
