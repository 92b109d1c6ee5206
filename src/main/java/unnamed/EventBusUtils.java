/*
 * Wraps the default EventBus. post wraps a type and a payload in an EventBean, and both
 * registration calls check isRegistered before acting.
 */
package unnamed;

import com.qk.lib.common.bean.EventBean;
import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void post(String type, Object data) {
        EventBus.getDefault().post(new EventBean(type,data));
    }

    /**
     * Returns true only when this call registered the object; a repeat call does nothing and
     * returns false.
     */
    public static boolean registerIfAbsent(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
            return true;
        }
        return false;
    }

    public static boolean unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
            return true;
        }
        return false;
    }
}
