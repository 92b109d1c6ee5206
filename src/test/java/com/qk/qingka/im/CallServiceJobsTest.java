/*
 * Robolectric tests that drive the call screens and the settings feedback entry against the
 * StubServer that ImJobs starts. They check both what the app shows and what the server has
 * recorded. Each test signs in a fresh account, then either plants a CallSession on the
 * CallManager singleton or has the other account call the server routes directly, and opens the
 * activity and settles the main looper. Server state is read back as ImApi call records: index 2
 * holds the call status and index 3 the score. tearDown clears the singleton's session and stops
 * the server, so the next test starts with no call.
 */
package com.qk.qingka.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.RatingBar;

import com.qk.qingka.R;
import com.qk.qingka.module.call.CallActivity;
import com.qk.qingka.module.call.CallScoreActivity;
import com.qk.qingka.module.me.CallCostActivity;
import com.qk.qingka.module.setting.SettingActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ImApi;
import stubserver.Json;
import stubserver.Req;
import stubserver.State;
import unnamed.CallEngine;
import unnamed.CallManager;
import unnamed.CallSession;

/** One-to-one calls through the call SDK's stand-in, and customer service through its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CallServiceJobsTest {
    /**
     * One helper per test instance; setUp creates its server through start, and tearDown stops it.
     */
    final ImJobs t = new ImJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
        // Granting these up front lets the permission checks in the opened activities pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // CallManager is a process-wide singleton, so a session left by one test would otherwise
        // be seen by the next test's CallActivity.
        CallManager.getInstance().session = null;
        t.server.stop();
    }

    /**
     * Builds the session CallActivity reads from CallManager: the peer's uid and name, an empty
     * head, the direction and the server call id.
     */
    static CallSession session(State.Account peer, boolean outgoing, long callId) {
        CallSession s = new CallSession();
        s.user = new CallSession.User();
        s.user.uid = peer.uid;
        s.user.name = peer.name();
        s.user.head = "";
        s.outgoing = outgoing;
        s.callId = callId;
        return s;
    }

    @Test
    public void dialReachesServerAndHangsUpWhenStandInRefuses() throws Exception {
        State.Account me = t.signIn("13800005481");
        State.Account bob = t.other("13800005482", "小波");
        // Outgoing with id 0: there is no server call yet, and CallActivity creates one when it
        // opens and dials.
        CallManager.getInstance().session = session(bob, true, 0);
        CallActivity call = ImJobs.open(CallActivity.class, new Intent());
        // 服务器建了通话；通话 SDK 的替身拨不通：提示后挂断，通话记为未接通结束
        assertEquals("通话失败", ShadowToast.getTextOfLatestToast());
        // Call 1 holds caller, callee, status 1 and score 0, so it was created on the server but
        // never reported as connected or scored.
        assertArrayEquals(new long[]{me.uid, bob.uid, 1, 0}, ImApi.of(t.server).callRecord(1));
        assertTrue(call.isFinishing());
        assertNull(CallManager.getInstance().session);
        // A failed dial starts no further screen, so no score page opens.
        assertNull(ImJobs.nextStarted());
    }

    /** 情感热线's 设置: 通话特权 shows the calls answered and their score, and keeps the price and intro saved. */
    @Test
    public void hotlineSettingsShowTheCallsAndKeepThePrice() throws Exception {
        State.Account me = t.signIn("13800005501");
        State.Account bob = t.other("13800005502", "小波");
        // 小波 called and, after talking, gave 5
        Map<?, ?> created = (Map<?, ?>) t.server.routes.get("call/create_call").handle(new Req("call/create_call", Json.obj("des_uid", me.uid), bob, ""));
        // Each row is route, parameter name, value and acting account, run in order: the callee
        // reports status 2 and then 3, and the caller then scores 5.
        for (Object[] step : new Object[][]{{"call/update_call_status", "status", 2, me}, {"call/update_call_status", "status", 3, me}, {"call/submit_score", "score", 5, bob}}) {
            t.server.routes.get((String) step[0]).handle(new Req((String) step[0], Json.obj("call_id", created.get("call_id"), step[1], step[2]), (State.Account) step[3], ""));
        }
        com.qk.qingka.module.call.HotlineActivity hotline = ImJobs.open(com.qk.qingka.module.call.HotlineActivity.class, new Intent());
        while (ImJobs.nextStarted() != null) ;
        com.qk.lib.common.CommonFixture.tap(hotline.findViewById(R.id.tv_top_right));
        Intent next = ImJobs.nextStarted();
        assertEquals(CallCostActivity.class.getName(), next.getComponent().getClassName());
        CallCostActivity cost = ImJobs.open(CallCostActivity.class, next);
        // Expects one answered call, 0 minutes of talk, an average of 5.0 and the all-day setting;
        // on failure the message prints the page's texts.
        assertTrue(ImJobs.texts(cost).toString(), ImJobs.texts(cost).containsAll(java.util.Arrays.asList("1", "0分钟", "5.0", "全天")));
        ((android.widget.SeekBar) cost.findViewById(R.id.seekbar)).setProgress(10);
        ((android.widget.EditText) cost.findViewById(R.id.et_intro)).setText("晚上十点后有空");
        // The top-right button saves the price and intro, and the page closes once the server
        // answers.
        com.qk.lib.common.CommonFixture.tap(cost.findViewById(R.id.tv_top_right));
        ImJobs.settle();
        assertTrue(cost.isFinishing());
        // A fresh page opened with a bare Intent must load what the server kept: progress 10 shows
        // as 10 coins per minute, next to the saved intro.
        cost = ImJobs.open(CallCostActivity.class, new Intent());
        assertTrue(ImJobs.texts(cost).containsAll(java.util.Arrays.asList("10金币/分钟", "晚上十点后有空", "全天 接听所有用户来电")));
    }

    @Test
    public void answeredCallHangsUpAndScores() throws Exception {
        State.Account me = t.signIn("13800005491");
        State.Account bob = t.other("13800005492", "小波");
        // 小波拨来（他的手机向服务器建通话）
        Map<?, ?> created = (Map<?, ?>) t.server.routes.get("call/create_call").handle(new Req("call/create_call", Json.obj("des_uid", me.uid), bob, ""));
        // The incoming session must carry this id, so the status and score reports update the same
        // record.
        long callId = ((Number) created.get("call_id")).longValue();
        CallManager.getInstance().session = session(bob, false, callId);
        CallActivity call = ImJobs.open(CallActivity.class, new Intent());
        // An incoming session shows the caller's name with the ringing text.
        assertTrue(ImJobs.texts(call).contains("小波 来电了..."));
        // 通话 SDK 报告接通：通话中报给服务器
        call.onCallEstablish(CallEngine.toCallId(callId));
        ImJobs.settle();
        // Once the call is established, the activity has reported status 2 to the server.
        assertEquals(2, ImApi.of(t.server).callRecord(callId)[2]);
        // Hang up is found by its label inside the call menu view.
        assertTrue(ImJobs.click(call.findViewById(R.id.v_call_menu), "挂断"));
        ImJobs.settle();
        // Hanging up reports status 3.
        assertEquals(3, ImApi.of(t.server).callRecord(callId)[2]);
        // 接通过的通话挂断后打开评分页
        Intent next = ImJobs.nextStarted();
        assertEquals(CallScoreActivity.class.getName(), next.getComponent().getClassName());
        CallScoreActivity score = ImJobs.open(CallScoreActivity.class, next);
        // Submitting before any rating is refused with a toast.
        assertTrue(ImJobs.click(score.getWindow().getDecorView(), "提交"));
        assertEquals("给个评分吧", ShadowToast.getTextOfLatestToast());
        ((RatingBar) score.findViewById(R.id.ratingbar_score)).setRating(4);
        assertTrue(ImJobs.click(score.getWindow().getDecorView(), "提交"));
        ImJobs.settle();
        // Index 3 now holds the rating 4 that was set on the bar.
        assertEquals(4, ImApi.of(t.server).callRecord(callId)[3]);
        assertTrue(score.isFinishing());
        // The CallManager session is cleared by the time the score page finishes.
        assertNull(CallManager.getInstance().session);
    }

    @Test
    public void customerServiceOpensThroughStandIn() throws Exception {
        t.signIn("13800005501");
        // 设置页“意见反馈”：取客服资料后交给客服 SDK；替身设置用户失败（408），不打开客服页
        SettingActivity setting = ImJobs.open(SettingActivity.class, new Intent());
        // The row is found by its label anywhere under the decor view.
        assertTrue(ImJobs.click(setting.getWindow().getDecorView(), "意见反馈"));
        ImJobs.settle();
        assertEquals("跳转失败，请稍后再试（408）", ShadowToast.getTextOfLatestToast());
        // After the failure toast, no customer-service screen is started.
        assertNull(ImJobs.nextStarted());
    }
}
