/*
 * Robolectric tests for voice and picture messages in the one-to-one chat. The ShadowAmrMic shadow
 * is installed, and RealTabHost shadows handle the main screen's tabs. Each test signs in, lets
 * startApp open the app's push link, and holds a Peer socket as the other account. Through it the
 * test reads the frames the server forwards to that account (code 3301) and pushes replies with
 * 1301. Sent media are checked in the server's file store and in the rows the list adapter draws;
 * received media are checked by row count and side. tearDown resets the open-chat id on
 * ChatMsgManager and closes the push connection, since both are held statically across tests.
 */
package com.qk.qingka.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.qk.lib.common.CommonFixture;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.R;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.main.RealTabHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import unnamed.ChatMsgManager;
import unnamed.TcpManager;

/** Voice and image messages in a chat: sent through the upload and the push link, shown both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, ShadowAmrMic.class})
public class ChatMediaJobsTest {
    final ImJobs t = new ImJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
        // Recording, storage, audio-settings and camera permissions are all granted, so the voice
        // and picture actions get past their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Zeroes the open-chat marker this test's ChatActivity left on the singleton.
        ChatMsgManager.getInstance().currentChatId = 0;
        // Closes the app's push connection before the server it points at goes away.
        TcpManager.closeConnection(2);
        t.server.stop();
    }

    /** Signed in, following each other with amy (voice and photos need it), app and push link up; amy's chat open. */
    ChatActivity openChat(State.Account me, State.Account amy) throws Exception {
        // set returns the follower's set of followed uids, so each of these two lines adds one
        // direction of the follow.
        t.server.state.set(t.server.state.follows, me.uid).add(amy.uid);
        t.server.state.set(t.server.state.follows, amy.uid).add(me.uid);
        t.startApp();
        return ImJobs.open(ChatActivity.class, new Intent().putExtra("type", 0).putExtra("uid", amy.uid)
                .putExtra("name", "小艾").putExtra("head", ""));
    }

    /** The chat's rows (as its list draws them) that show view id. */
    static List<View> rows(ChatActivity chat, int id) {
        List<View> out = new ArrayList<>();
        ListView list = chat.binding.listView;
        // Each row is built fresh from the adapter with no convert view, so rows scrolled off
        // screen count too, unlike shown, which looks only at attached children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View v = row.findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) out.add(row);
        }
        return out;
    }

    @Test
    public void voiceMessageSendsAndShows() throws Exception {
        State.Account me = t.signIn("13800005461");
        State.Account amy = t.other("13800005462", "小艾");
        // The Peer authenticates before the chat opens, so it is connected to receive everything
        // the chat sends.
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = openChat(me, amy);
            // 切到语音，按住说话约 1.5 秒后松开
            chat.findViewById(R.id.iv_chat_2).performClick();
            ImJobs.settle();
            assertEquals(View.VISIBLE, chat.binding.relativeLayout1.getVisibility());
            // A long click on the hold-to-talk view starts recording; the flag is checked after
            // the looper settles.
            chat.binding.divider2.performLongClick();
            ImJobs.settle();
            assertTrue(chat.isRecording);
            // Waits 1.5 s of real time; the length encoded in the sent URL must be at least this.
            Thread.sleep(1500);
            long now = SystemClock.uptimeMillis();
            // An UP event with down time and event time both set to now ends the hold.
            chat.binding.divider2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20f, 20f, 0));
            ImJobs.settle();
            // 上传后经推送链路发给对方：语音地址带时长（毫秒）
            JSONObject sent = p.read(3301).getJSONObject("data");
            // Type 6 marks a voice message in the forwarded frame.
            assertEquals(6, sent.getInt("type"));
            String url = sent.getString("content");
            // The URL ends in _<milliseconds>.<ext>, so a name ending in _1532.amr parses to 1532.
            int ms = Integer.parseInt(url.substring(url.lastIndexOf('_') + 1, url.lastIndexOf('.')));
            // The file name after the last slash must be a key of the server's file store, which
            // shows the upload happened before the frame was sent.
            assertTrue(url, ms >= 1500 && t.server.state.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
            View mine = rows(chat, R.id.item_lv_chat_msg_voice_layout).get(0);
            // The bubble shows whole seconds plus one: 1532 ms gives 1532 / 1000 + 1 = 2, shown as
            // 2".
            assertTrue(ImJobs.texts(mine).contains((ms / 1000 + 1) + "\""));
            // 对方回一条 4.2 秒的语音
            t.server.state.files.put("amy_4200.amr", new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
            // The peer sends a type-6 message with that file's URL to this account and waits for
            // its 2301 answer before the app settles.
            p.send(1301, new JSONObject().put("cm_id", System.nanoTime()).put("des_uid", me.uid).put("type", 6)
                    .put("content", t.server.baseUrl() + "files/amy_4200.amr"));
            p.read(2301);
            ImJobs.settle();
            List<View> voices = rows(chat, R.id.item_lv_chat_msg_voice_layout);
            assertEquals(2, voices.size());
            // 4200 ms shows as 4200 / 1000 + 1 = 5, the same rounding as for the sent voice.
            assertTrue(ImJobs.texts(voices.get(1)).contains("5\""));
            // 未听的点：点开（取回后播放）就不再出现，再进聊天也一样
            ListView list = chat.binding.listView;
            // The received voice is the newest message, so it is the last attached child.
            View theirs = list.getChildAt(list.getChildCount() - 1);
            assertEquals(View.VISIBLE, theirs.findViewById(R.id.item_lv_chat_msg_voice_extra).getVisibility());
            CommonFixture.tap(theirs.findViewById(R.id.item_lv_chat_msg_bubble));
            ImJobs.settle();
            // The check uses a freshly built row, so the heard state must come from the message
            // data and not from the tapped view.
            assertEquals(View.GONE, rows(chat, R.id.item_lv_chat_msg_voice_layout).get(1).findViewById(R.id.item_lv_chat_msg_voice_extra).getVisibility());
            ChatActivity again = ImJobs.openChat(amy);
            // A new ChatActivity must show the marker gone too, so the heard state survives the
            // screen.
            assertEquals(View.GONE, rows(again, R.id.item_lv_chat_msg_voice_layout).get(1).findViewById(R.id.item_lv_chat_msg_voice_extra).getVisibility());
        }
    }

    /** 相册选一张 300x200 的照片; the photo's file. */
    static File pickPhoto(ChatActivity chat) throws Exception {
        assertTrue(CommonFixture.click(chat.getWindow().getDecorView(), "相册"));
        ImJobs.settle();
        // The album entry starts ImageSelectActivity for a result, and the test answers that
        // request itself.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Writes a real 300x200 PNG into the cache dir so the app can read and upload it.
        File photo = CommonFixture.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 300, 200, Bitmap.CompressFormat.PNG);
        // The chosen file's path goes back in the url extra.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", photo.getPath()));
        ImJobs.settle();
        return photo;
    }

    @Test
    public void imageMessageSendsAndShows() throws Exception {
        State.Account me = t.signIn("13800005471");
        State.Account amy = t.other("13800005472", "小艾");
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = openChat(me, amy);
            File photo = pickPhoto(chat);
            assertEquals(1, rows(chat, R.id.item_lv_chat_msg_image_layout).size());
            // 上传后把图片地址发给对方
            JSONObject sent = p.read(3301).getJSONObject("data");
            assertEquals(2, sent.getInt("type"));
            String url = sent.getString("content");
            // The upload is shown by the file name being in the store, and the local photo still
            // exists after sending.
            assertTrue(url, t.server.state.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
            assertTrue(photo.exists());
            // 对方发来一张图片
            t.server.state.files.put("amy_200x400.jpg", new byte[64]);
            p.send(1301, new JSONObject().put("cm_id", System.nanoTime()).put("des_uid", me.uid).put("type", 2)
                    .put("content", t.server.baseUrl() + "files/amy_200x400.jpg"));
            p.read(2301);
            ImJobs.settle();
            // Two picture rows: the one sent and the one received.
            assertEquals(2, rows(chat, R.id.item_lv_chat_msg_image_layout).size());
        }
    }

    /** The row the chat's list shows with view id shown; the first, or null. */
    static View shown(ChatActivity chat, int id) {
        // Unlike rows, looks only at the children the list has attached, so it sees views as they
        // were actually laid out.
        ListView list = chat.binding.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the row's head stands on the right half of the row, beyond its bubble, or on the left before it. */
    static boolean onRight(View row) {
        View head = row.findViewById(R.id.item_lv_chat_msg_ic_head), bubble = row.findViewById(R.id.item_lv_chat_msg_bubble);
        int[] h = new int[2], b = new int[2];
        head.getLocationInWindow(h);
        bubble.getLocationInWindow(b);
        // Head and bubble must both be on screen and must not overlap horizontally: one starts at
        // or past the other's right edge.
        assertTrue(CommonFixture.onScreen(head) && CommonFixture.onScreen(bubble) && (b[0] >= h[0] + head.getWidth() || h[0] >= b[0] + bubble.getWidth()));
        // The side is decided by the head's x alone: in a 720 px row (360dp at xhdpi), a head at x
        // 650 is on the right and one at x 16 on the left.
        return h[0] > row.getWidth() / 2;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachRowShowsOnlyItsOwnContentOnItsSide() throws Exception {
        State.Account me = t.signIn("13800005551");
        State.Account amy = t.other("13800005552", "小艾");
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = openChat(me, amy);
            // The texts are sent one at a time, each followed by a settle.
            for (String text : new String[]{"第一条", "第二条：我想听《夜读》"}) {
                chat.binding.inputEditText.setText(text);
                CommonFixture.tap(chat.findViewById(R.id.v_send));
                ImJobs.settle();
            }
            // 按住说话 2 秒，再从相册发一张照片；小艾回一句
            CommonFixture.tap(chat.findViewById(R.id.iv_chat_2));
            chat.binding.divider2.performLongClick();
            ImJobs.settle();
            // Two seconds of real time, so the voice row's only text is a count of seconds
            // followed by a quote mark.
            Thread.sleep(2000);
            long now = SystemClock.uptimeMillis();
            chat.binding.divider2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20f, 20f, 0));
            ImJobs.settle();
            pickPhoto(chat);
            // say returns once the server answers 2301 to the peer, so the reply is on its way
            // before the settle.
            p.say(me.uid, "好的");
            ImJobs.settle();
            // 语音一行只有时长，图片一行没有字；自己的在右，小艾的在左
            View voice = shown(chat, R.id.item_lv_chat_msg_voice_layout), picture = shown(chat, R.id.item_lv_chat_msg_image_layout);
            List<String> words = ImJobs.texts(voice.findViewById(R.id.content_layout));
            // The voice row's content holds exactly one text: digits and then a double quote, such
            // as 3".
            assertTrue(words.toString(), words.size() == 1 && words.get(0).matches("\\d+\""));
            assertTrue(ImJobs.texts(picture.findViewById(R.id.content_layout)).isEmpty());
            // The text row checked is the first visible one, which is one of the two texts this
            // account sent.
            assertTrue(onRight(voice) && onRight(picture) && onRight(shown(chat, R.id.item_lv_chat_msg_text_layout)));
            ListView list = chat.binding.listView;
            // The reply is the newest message, so it is the last attached child.
            View reply = list.getChildAt(list.getChildCount() - 1);
            assertEquals(Arrays.asList("好的"), ImJobs.texts(reply.findViewById(R.id.content_layout)));
            assertFalse(onRight(reply));
            // 点语音播放：这一行还在，图标动起来
            CommonFixture.tap(voice.findViewById(R.id.item_lv_chat_msg_bubble));
            ImJobs.settle();
            // The row is looked up again after settling, since the list may have rebuilt its
            // children when playback began.
            View playing = shown(chat, R.id.item_lv_chat_msg_voice_layout);
            // Playing swaps the voice icon for an AnimationDrawable.
            assertTrue(((android.widget.ImageView) playing.findViewById(R.id.item_lv_chat_msg_voice_icon)).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
            // 点图片看大图
            CommonFixture.tap(picture.findViewById(R.id.item_lv_chat_msg_bubble));
            // Tapping the picture starts ImageBrowseActivity right away, with no settle needed.
            assertEquals(com.qk.lib.common.image.ImageBrowseActivity.class.getName(), ImJobs.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void photoTakenWithTheCameraIsSent() throws Exception {
        State.Account me = t.signIn("13800005541");
        State.Account amy = t.other("13800005542", "小艾");
        // a camera app on the phone
        Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for the capture intent, so the app finds a camera it can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        try (ImJobs.Peer p = t.new Peer(amy)) {
            ChatActivity chat = openChat(me, amy);
            assertTrue(ImJobs.click(chat.getWindow().getDecorView(), "拍照"));
            ImJobs.settle();
            ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
            // the camera writes its picture into the file the app offered
            CommonFixture.photo(chat.chatPresenter.photoFile, 160, 120, Bitmap.CompressFormat.JPEG);
            // The result intent is empty, so the app has to take the picture from photoFile.
            shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
            ImJobs.settle();
            assertEquals(1, rows(chat, R.id.item_lv_chat_msg_image_layout).size());
            // The frame forwarded to the peer carries type 2, the same as for an album picture.
            assertEquals(2, p.read(3301).getJSONObject("data").getInt("type"));
        }
    }

    @Test
    public void voiceAndPhotosNeedMutualFollowAndShortVoiceIsDropped() throws Exception {
        State.Account me = t.signIn("13800005511");
        State.Account amy = t.other("13800005512", "小艾");
        // 只有我关注了小艾
        t.server.state.set(t.server.state.follows, me.uid).add(amy.uid);
        t.startApp();
        // Opened without a Peer, because this test expects nothing to be sent.
        ChatActivity chat = ImJobs.open(ChatActivity.class, new Intent().putExtra("type", 0).putExtra("uid", amy.uid)
                .putExtra("name", "小艾").putExtra("head", ""));
        chat.findViewById(R.id.iv_chat_2).performClick();
        ImJobs.settle();
        assertEquals("互相关注才可以使用呦", ShadowToast.getTextOfLatestToast());
        // After the refusal toast, the voice panel stays hidden.
        assertEquals(View.GONE, chat.binding.relativeLayout1.getVisibility());
        assertTrue(ImJobs.click(chat.getWindow().getDecorView(), "相册"));
        ImJobs.settle();
        // No picker was started, so the album entry is refused as well.
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
        // 互相关注后可以按住说话；不到半秒就松开的录音不发
        t.server.state.set(t.server.state.follows, amy.uid).add(me.uid);
        chat.findViewById(R.id.iv_chat_2).performClick();
        ImJobs.settle();
        assertEquals(View.VISIBLE, chat.binding.relativeLayout1.getVisibility());
        // The file count before recording, used to show the short recording is never uploaded.
        int files = t.server.state.files.size();
        chat.binding.divider2.performLongClick();
        // Polls up to 100 times, running 50 ms of looper time and sleeping 10 ms of real time each
        // round, so the UP follows as soon as recording begins.
        for (int i = 0; i < 100 && !chat.isRecording; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(chat.isRecording);
        long now = SystemClock.uptimeMillis();
        chat.binding.divider2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20f, 20f, 0));
        ImJobs.settle();
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        // The store's size is unchanged and the chat holds no message, so the recording was
        // neither uploaded nor kept.
        assertEquals(files, t.server.state.files.size());
        assertEquals(0, chat.chatPresenter.messages.size());
    }
}
