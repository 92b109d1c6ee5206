package com.qk.qingka;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric's phone has no dex file for ARouter's ClassUtils to scan, so the route tables
 * (arouter-compiler's and the library's own) are listed from the class path's folders instead.
 * Set for every test in robolectric.properties, with {@link Init}.
 */
@Implements(ClassUtils.class)
public class RouteTableShadow {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = RouteTableShadow.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            String[] files = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
            for (String file : files == null ? new String[0] : files) {
                if (file.endsWith(".class")) {
                    names.add(packageName + "." + file.substring(0, file.length() - 6));
                }
            }
        }
        return names;
    }

    /** ARouter initialises once a JVM: each later test's application is handed to it instead. */
    @Implements(ARouter.class)
    public static class Init {
        @Implementation
        public static void init(Application application) throws Exception {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) == null) {
                org.robolectric.util.reflector.Reflector.reflector(Real.class).init(application);
            } else {
                context.set(null, application);
            }
        }
    }

    @ForType(ARouter.class)
    interface Real {
        @Static
        @Direct
        void init(Application application);
    }
}
