/*
 * Runs one app start under Robolectric from start to finish. start() sets up the server and the
 * app, then launches it; settle() runs the main looper between steps; print() records each screen
 * reached, using collect() to gather its texts. click() presses a dialog button found by its
 * label. The single test method starts the stub server and stops it only after the final screen is
 * printed, and every print writes the same PNG path, so only the last screenshot remains.
 */
package com.qk.qingka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.main.RealTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;

/**
 * The start command's host part (README, "Start"): Robolectric stands in for the phone. Starts the
 * stand-in API server in this process, stores the app's own host setting pointing at it, starts the
 * manifest's launcher as a phone does, follows the screens it opens, prints each with its visible
 * texts and saves the last one as target/start/screen.png.
 *   mvn -q test -Dtest=AppStart [-Dstart.port=18480] [-Dstart.agree=true] [-Dstart.phone=13800000000] [-Dstart.link=qk://...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads a system property and falls back to 18480 when it is unset or
        // not a number.
        int port = Integer.getInteger("start.port", 18480);
        StubServer server = StubServer.start(port, "stubs/native/http-key.properties");
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + port + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + port + "/");
        AppConfigStore.setHttpStoreXs("http://127.0.0.1:" + port + "/");
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            // A signed-in user: consent given before, signed in with the SMS code the server logs.
            AppConfigStore.setGuidePrivacyPolicyShown();
            HttpManager.updateHosts(false);
            ApiRequests.getVcode(phone, 1, 0, 0);
            // The code passed in is the last one the stub state recorded for this phone with type
            // 1, the same type just given to getVcode, so the request must come before the
            // sign-in.
            LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        }
        String link = System.getProperty("start.link");
        // With start.link set, the launcher receives a VIEW intent carrying that URI, as a tapped
        // link would give it; otherwise it gets a plain MAIN launch.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        settle();
        // The newest dialog after settling is taken as the consent prompt, and its 同意 text is
        // pressed only when start.agree is set and the dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (Boolean.getBoolean("start.agree") && dialog != null && dialog.isShowing()) {
            click(dialog.getWindow().getDecorView(), "同意");
            settle();
        }
        // Follows at most five onward starts. Each round takes the next started intent, prints the
        // current screen before replacing it, and builds the new activity from the intent's
        // component class name. Example: a launcher that opens one main screen gives one print
        // inside the loop and one after it.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            print(activity);
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        print(activity);
        server.stop();
    }

    // Thirty rounds of 200 ms looper time, about 6 s simulated. The 30 ms real sleep in each round
    // gives work on other threads real time to post results back.
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    static void print(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog counts as the screen. Texts still come from the activity first, then
        // from the dialog's own window.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (root != activity.getWindow().getDecorView()) collect(root, texts);
        System.out.println("[start] screen: " + activity.getClass().getName() + (root != activity.getWindow().getDecorView() ? " with dialog " + dialog.getClass().getName() : ""));
        System.out.println("[start] texts: " + texts);
        // A root that is not yet laid out has width 0, so the activity's decor is drawn instead;
        // max(1, …) keeps createBitmap from being given a zero size.
        View shot = root.getWidth() > 0 ? root : activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, shot.getWidth()), Math.max(1, shot.getHeight()), Bitmap.Config.ARGB_8888);
        shot.draw(new Canvas(bitmap));
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }

    static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static boolean click(View view, String text) {
        // contentEquals compares the label against any CharSequence, spanned text included. The
        // first match in depth-first order is clicked, and its performClick result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
