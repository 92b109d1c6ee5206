package unnamed;

import com.qk.lib.common.bean.EventBean;

public class EventBusUtils {

    public static void post(String type, Object data) {
        EventDispatcher.instance().post(new EventBean(type,data));
    }

    /**
     * Returns true only when this call registered the object, so repeated calls never register it
     * twice.
     */
    public static boolean registerIfAbsent(Object object) {
        if (!EventDispatcher.instance().isRegistered(object)) {
            EventDispatcher.instance().register(object);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the object was registered before this call.
     */
    public static boolean unregister(Object object) {
        if (EventDispatcher.instance().isRegistered(object)) {
            EventDispatcher.instance().unregister(object);
            return true;
        }
        return false;
    }
}
