package unnamed;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.main.account.MyInfo;

import java.util.List;

/**
 * 热门节目榜：按播放量排的节目。上次取到的榜单留在内存里，再打开页面时先显示它。
 */
public class RankManager extends ComponentBase {
    public static RankManager instance;

    public static synchronized RankManager getInstance() {
        return instance == null ? instance = new RankManager() : instance;
    }

    /**
     * The last list fetched; null until a fetch succeeds.
     */
    public List<ProgramBean> rankList;

    @Override
    public void clean() {
        rankList = null;
    }

    /**
     * True when an earlier fetch left a list to show.
     */
    public boolean loadCache() {
        return rankList != null && !rankList.isEmpty();
    }

    /**
     * Fetches the list again; false keeps the previous one.
     */
    public boolean refresh() {
        String json = ApiRequests.getHotRadioProgramList(MyInfo.getUid());
        BaseList<ProgramBean> list = new BaseList<>();
        if (!CommonHttpManager.checkRC(list, json, true)) {
            return false;
        }
        rankList = ProgramBean.getProgramList(list.getData(), "program_list");
        return true;
    }
}
