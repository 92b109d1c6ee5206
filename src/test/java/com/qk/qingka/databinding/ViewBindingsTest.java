/*
 * Checks under Robolectric that every generated view-binding class in the compiled output of four
 * packages inflates its layout and that each view field it exposes is set and sits in the inflated
 * tree. The single test scans the build's databinding directories for binding class files, loads
 * each class, calls its static inflate(LayoutInflater) and then inspects its public fields by
 * reflection. Failures are collected instead of thrown, so one run reports every broken binding;
 * the test fails if no binding was inflated or any failure was recorded.
 */
package com.qk.qingka.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Each view-binding class of the build inflates its layout and finds every view it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndFindsEachView() throws Exception {
        // Layouts holding Fresco drawee views need Fresco set up before they inflate; the guard
        // skips setup when it has already been done in this process.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
        // Wrapping the application in an AppCompat theme lets layouts that use AppCompat theme
        // attributes inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar));
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String pkg : new String[] {"com.qk.qingka", "com.qk.live", "com.qk.lib.common", "com.qk.audiotool"}) {
            // File.list() returns null when this directory does not exist, so a package without
            // bindings is skipped.
            File dir = new File("target/classes/" + pkg.replace('.', '/') + "/databinding");
            String[] names = dir.list();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (!name.endsWith("Binding.class")) {
                    continue;
                }
                // Dropping the six characters of ".class" gives the class name, e.g.
                // "FooBinding.class" becomes "FooBinding".
                Class<?> type = Class.forName(pkg + ".databinding." + name.substring(0, name.length() - 6));
                Method inflate;
                try {
                    inflate = type.getMethod("inflate", LayoutInflater.class);
                } catch (NoSuchMethodException merge) {
                    continue; // <merge> layouts inflate into a parent
                }
                // Only bindings with a one-argument inflate are counted, so the final check proves
                // at least one was really inflated.
                count++;
                try {
                    ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                    View root = binding.getRoot();
                    for (Field field : type.getFields()) {
                        // Static fields and fields whose type is not a View, such as included
                        // bindings, are not checked.
                        if (!Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                            Object view = field.get(binding);
                            if (view == null) {
                                failures.add(type.getSimpleName() + "." + field.getName() + " is null");
                            } else if (view != root && ((View) view).getRootView() != root.getRootView()) {
                                failures.add(type.getSimpleName() + "." + field.getName() + " is outside the layout");
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Method.invoke wraps what inflate throws in an InvocationTargetException, so
                    // its cause holds the real error.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    failures.add(type.getSimpleName() + ": " + cause);
                }
            }
        }
        assertTrue("no binding class was found", count > 0);
        // The message lists each failure on its own line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
