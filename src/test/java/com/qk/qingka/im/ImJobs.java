/*
 * Test helper shared by the im job tests. start boots a StubServer on a fixed port, loads the
 * app's native library and points the app's HTTP hosts at the server; signIn, other and as then
 * create accounts and act for them. The push link is a second socket on PORT + 1, where each frame
 * is a JSON object ended by a zero byte; Peer writes and reads these frames as another account.
 * settle advances the paused main looper in steps while giving background threads real time, and
 * the static helpers build activities and search their view trees by visible text. start must run
 * before any other member that touches server, which stays null until then.
 */
package com.qk.qingka.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;

/** Shared steps of the im part's job tests: the stand-in server, sign-in, a second user's push link, views. */
public class ImJobs {
    /**
     * Fixed port; the push link that Peer opens is on the next one, PORT + 1.
     */
    public static final int PORT = 18630;
    public StubServer server;
    /** The app's local message store and managers outlive a test in the sandbox: each test gets new uids. */
    static int runs;

    public void start() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        // Loads the app's native library from the build output by absolute path, so it has to be
        // built before the tests run.
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setGuidePrivacyPolicyShown();
        // Called after both host setters so that the app picks up the local server.
        HttpManager.updateHosts(false);
        // Creates runs * 10 throwaway accounts first: the first test makes none and the third
        // makes 20, so the accounts a test creates afterwards get different uids.
        for (int i = 0; i < runs * 10; i++) server.state.createAccount("1390000" + String.format("%04d", i));
        runs++;
        // Clears the conversation state the singleton kept from the previous test.
        unnamed.ConversationManager.getInstance().reset();
    }

    /** Signs in through the app's LoginManager with the SMS code the server sent; the account. */
    public State.Account signIn(String phone) throws Exception {
        // Requests an SMS code, then logs in with type 7 and the code the server last recorded for
        // that phone, using the same argument 1 as getVcode.
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        // RC 1 is what a successful login returns; any other value fails the test.
        assertEquals(1, result.getRC());
        return server.state.byPhone(phone);
    }

    /** Opens the main screen as the launcher does after sign-in, and runs the TcpService it starts. */
    public com.qk.qingka.main.MainActivity startApp() throws Exception {
        com.qk.qingka.main.MainActivity main = open(com.qk.qingka.main.MainActivity.class, new Intent());
        // MainActivity only requests the TcpService and Robolectric does not run it, so the
        // service is built from that intent and its command is started by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.qk.qingka.tcp.TcpService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(com.qk.qingka.tcp.TcpService.class, service).create().startCommand(0, 1);
        settle();
        return main;
    }

    /** A request of another user to the server, as that user's phone sends it; the answer's data. */
    public Object as(State.Account who, String api, Object... params) throws Exception {
        // Calls the route's handler in-process with the account as the sender and no HTTP; params
        // are keys and values, as Json.obj takes them.
        return server.routes.get(api).handle(new stubserver.Req(api, stubserver.Json.obj(params), who, ""));
    }

    public State.Account other(String phone, String name) {
        State.Account a = server.state.createAccount(phone);
        // Only the profile name is set; other fields stay as createAccount left them.
        a.profile.put("name", name);
        return a;
    }

    /** Another user's push link, as its own phone would hold it: authenticates, sends, reads frames. */
    public class Peer implements AutoCloseable {
        final Socket socket;
        final InputStream in;
        final OutputStream out;

        public Peer(State.Account a) throws Exception {
            socket = new Socket("127.0.0.1", PORT + 1);
            // Reads time out after 5 s, so a missing frame fails the test instead of hanging it.
            socket.setSoTimeout(5000);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // Authenticates with a new server session for the account; read skips any frames that
            // come before the 2101 reply.
            send(1101, new JSONObject().put("sid", server.state.newSession(a)));
            assertEquals(2101, read(2101).getInt("msg_code"));
        }

        public void send(int code, JSONObject data) throws Exception {
            out.write(new JSONObject().put("msg_code", code).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
            // A zero byte ends each frame; read splits on it.
            out.write(0);
            out.flush();
        }

        /** The next frame with this code (others skipped). */
        public JSONObject read(int code) throws Exception {
            while (true) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                int c;
                while ((c = in.read()) > 0) b.write(c);
                if (c < 0) throw new java.io.EOFException();
                JSONObject f = new JSONObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
                // Frames with other codes are dropped for good, so a read can pass over messages
                // the test is not waiting for.
                if (f.getInt("msg_code") == code) return f;
            }
        }

        /** Sends a text to uid as the app's chat does (1301); answers the 2301. */
        public JSONObject say(long uid, String text) throws Exception {
            send(1301, new JSONObject().put("cm_id", System.nanoTime()).put("des_uid", uid).put("type", 1).put("content", text));
            return read(2301);
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    public static void settle() throws InterruptedException {
        // 25 rounds of 200 ms of looper time plus 20 ms of sleep run 5 s of scheduled work in
        // about half a second of real time, which gives background threads such as HTTP calls time
        // to answer.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        // setClass replaces any component the intent carried; setup runs the activity through
        // resume, and the looper is settled afterwards.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle();
        return a;
    }

    /** The chat with peer, opened as the message list's row opens it. */
    public static com.qk.qingka.im.chat.ChatActivity openChat(State.Account peer) throws InterruptedException {
        return open(com.qk.qingka.im.chat.ChatActivity.class, new Intent().putExtra("type", 0).putExtra("uid", peer.uid)
                .putExtra("name", peer.name()).putExtra("head", ""));
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest start not yet taken from the application's queue, or null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static boolean click(View view, String text) {
        // Hidden views and everything under them are skipped; the first visible TextView, depth
        // first, whose text equals text exactly is clicked.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the list row that shows text. */
    public static boolean clickRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the first attached child whose visible texts include text, returning what
            // performClick returns.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i).performClick();
        }
        return false;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Keeps the non-empty texts of visible TextViews in tree order; a hidden parent hides its
        // whole subtree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        // Searches the activity's own decor view, so popups and dialogs, which have their own
        // windows, are not included.
        return texts(a.getWindow().getDecorView());
    }
}
