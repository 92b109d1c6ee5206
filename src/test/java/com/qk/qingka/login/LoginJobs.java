package com.qk.qingka.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qk.qingka.main.LauncherActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the login part's job tests: the looper, started screens, the signed-out start. */
public class LoginJobs {
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(60);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The boxes a user types into, top to bottom as the screen shows them. */
    public static java.util.List<android.widget.EditText> boxes(android.view.View view) {
        java.util.List<android.widget.EditText> out = new java.util.ArrayList<>();
        if (view.getVisibility() != android.view.View.VISIBLE) return out;
        if (view instanceof android.widget.EditText) out.add((android.widget.EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(boxes(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The signed-out start: the launcher opens the login screen; the agreement box ticked. */
    public static LoginActivity startToLogin() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        login.binding.layout.performClick();
        return login;
    }

}
