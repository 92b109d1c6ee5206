/*
 * Fills @Autowired fields of an object by running generated helper classes for its class and each
 * superclass. autowire starts from the runtime class, inject climbs the hierarchy, and loadSyringe
 * finds each helper by name. Found helpers are kept in an LRU cache, and classes without a helper
 * go on blackList so they are not looked up again. init must run first because it creates both
 * collections.
 */
package unnamed;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动注入服务
 */
@Route(path = "/arouter/service/autowired")
public class RouteAutowireService implements AutowiredService {
    private LruCache<String, ISyringe> classCache;
    private List<String> blackList;

    /**
     * Init, it must be call before other method.
     */
    @Override
    public void init(Context context) {
        // The cache holds up to 50 helpers; older ones are evicted and looked up again when next
        // needed.
        classCache = new LruCache<>(50);
        blackList = new ArrayList<>();
    }

    /**
     * Autowire inject values to fields those modified by @Autowired.
     *
     * @param instance the instance need be autowired
     */
    @Override
    public void autowire(Object instance) {
        inject(instance, null);
    }

    public final void inject(Object instance, Class<?> base) {
        if (base == null) {
            base = instance.getClass();
        }
        ISyringe syringe = loadSyringe(base);
        if (syringe != null) {
            syringe.inject(instance);
        }
        Class<?> superClazz = base.getSuperclass();
        // The climb stops at the first superclass whose name starts with android, or past Object.
        // A subclass's fields are injected first, then its parents' fields.
        if (superClazz != null && !superClazz.getName().startsWith("android")) {
            inject(instance, superClazz);
        }
    }

    public final ISyringe loadSyringe(Class<?> clazz) {
        String className = clazz.getName();
        try {
            if (!blackList.contains(className)) {
                ISyringe syringeHelper = classCache.get(className);
                if (null == syringeHelper) {  // No cache.
                    // Helper name example: a.b.Foo becomes a.b.Foo$$ARouter$$Autowired. Any
                    // failure to load or build the helper falls into the catch below.
                    syringeHelper = (ISyringe) Class.forName(clazz.getName() + "$$ARouter$$Autowired").getConstructor().newInstance();
                }
                classCache.put(className, syringeHelper);
                return syringeHelper;
            }
        } catch (Exception e) {
            blackList.add(className);    // This instance need not autowired.
        }

        return null;
    }
}
