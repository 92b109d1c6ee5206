/*
 * Fetches the listen library's playbills for the current uid.
 */
package unnamed;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.main.account.MyInfo;

/**
 * 听书馆的数据
 */
public class ListenApi {

    /**
     * 听书馆的播单列表；请求被拒时为 null
     */
    public static BaseList<ThemePlaybillBean> getLibraryList() {
        String json = ApiRequests.send("program/get_listen_library", "uid", MyInfo.getUid());
        BaseList<ThemePlaybillBean> list = new BaseList<>();
        // The playbills are read from list.getData() under the "list" key only after checkRC
        // accepts the response.
        if (!CommonHttpManager.checkRC(list, json, true)) {
            return null;
        }
        return ThemePlaybillBean.getList(list.getData(), "list");
    }
}
