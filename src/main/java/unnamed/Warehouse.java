/*
 * Process-wide static caches for routing: route group classes by group name, loaded routes by
 * path, provider instances by class, and interceptors. The interceptor index is a UniqueKeyTreeMap
 * keyed by priority, so priorities stay sorted and a repeated priority is refused with the given
 * message.
 */
package unnamed;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage of route meta and other data.
 *
 */
public class Warehouse {
    // Cache route and metas
    public static Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap<>();
    public static Map<String, RouteMeta> routes = new HashMap<>();

    // Cache provider
    public static Map<Class,  IProvider> providers = new HashMap<>();
    public static Map<String, RouteMeta> tempRoutes = new HashMap<>();

    // Cache interceptor
    public static Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");
    public static List<IInterceptor> interceptors = new ArrayList<>();
}
