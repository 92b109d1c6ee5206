/*
 * Lazily creates a single shared instance that sends an unregister request with the current uid,
 * password and code. It returns the parsed UnregisterResultBean only when isOK is true. In every
 * other case it returns null, so callers cannot tell a parse failure from a rejected request.
 */
package unnamed;

import com.qk.qingka.bean.UnregisterResultBean;
import com.qk.qingka.main.account.MyInfo;

public class UnregisterManager extends ComponentBase {

    public static UnregisterManager instance;

    public static synchronized UnregisterManager getInstance() {
        if (instance == null) {
            instance = new UnregisterManager();
        }
        return instance;
    }

    @Override
    public void clean() {

    }

    public UnregisterResultBean requestUnregister(String password, String code) {
        UnregisterResultBean resultBean = CommonHttpManager.parseGson(UnregisterResultBean.class,
                ApiRequests.unregister(MyInfo.getUid(), password, code), true);
        if (resultBean != null && resultBean.isOK()) {
            return resultBean;
        }
        return null;
    }
}
