/*
 * Seeds programs on the stub server and signs in as each account in turn. The fan likes and
 * comments with the app's own request classes, then the anchor opens the dynamics list through the
 * message centre. The first test checks that the comment and the like land in separate lists and
 * that a row opens its program. The second walks the empty state, a first page of 20, loading the
 * next page at the list's end, and pull to refresh resetting to one page.
 */
package com.qk.qingka.module.community;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.qk.lib.common.CommonFixture;
import com.qk.qingka.R;
import com.qk.qingka.im.MsgActivity;
import com.qk.qingka.im.dynamic.DynamicMsgActivity;
import com.qk.qingka.module.program.ProgramPageActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ListenApi;
import unnamed.CommentRepository;
import unnamed.ReportManager;

/**
 * Dynamics as the program has them: the likes and comments others leave on my programs,
 * listed from the message centre (MsgActivity -> DynamicMsgActivity), paged and refreshed on the
 * XRecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DynamicJobsTest {
    /**
     * ANCHOR owns the programs; FAN leaves the likes and comments on them.
     */
    static final String ANCHOR = "13800000031", FAN = "13800000032";
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** The message centre the me tab opens, and the dynamics list behind its entry. */
    static DynamicMsgActivity openFromMsgCentre(boolean comments) throws Exception {
        // comments=true taps viewDivider1 and false taps viewDivider3. The method asserts which
        // activity was started before opening it.
        MsgActivity msg = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MsgActivity.class));
        (comments ? msg.binding.viewDivider1 : msg.binding.viewDivider3).performClick();
        Intent next = nextStarted();
        assertEquals(DynamicMsgActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void likesAndCommentsOnMyProgramShowInMyDynamicsAndOpenTheProgram() throws Exception {
        ListenApi.Program p = f.program(ANCHOR, "晚安电台");
        f.signIn(FAN);
        f.server.state.byPhone(FAN).profile.put("name", "小听众");
        // the fan likes (collects) the program and comments on it, with the app's own requests
        assertTrue(ReportManager.getInstance().submitVote(true, 2, p.id));
        assertTrue(CommentRepository.getInstance().loadComment(2, p.id, 0, "声音真好听") != null);

        // Dynamics belong to the program's owner, so the list is read as the anchor.
        f.signIn(ANCHOR);
        DynamicMsgActivity comments = openFromMsgCentre(true);
        List<String> shown = texts(root(comments));
        assertTrue(shown.toString(), shown.contains("评论") && shown.contains("小听众") && shown.contains("声音真好听") && shown.contains("晚安电台"));
        // Exactly one row: the like does not appear in the comments list.
        assertEquals(1, comments.adapter.getItemCount());

        DynamicMsgActivity likes = openFromMsgCentre(false);
        shown = texts(root(likes));
        assertTrue(shown.toString(), shown.contains("喜欢") && shown.contains("小听众") && shown.contains("晚安电台"));
        assertTrue(!shown.contains("声音真好听"));

        // the row opens the commented program's page
        assertTrue(click(comments.binding.xrvContent, "声音真好听"));
        settle();
        Intent page = nextStarted();
        assertEquals(ProgramPageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void emptyDynamicsOfferRefreshThenTheEndLoadsTheNextPageAndPullShowsNewOnes() throws Exception {
        ListenApi.Program p = f.program(ANCHOR, "晚安电台");
        f.signIn(ANCHOR);
        DynamicMsgActivity a = openFromMsgCentre(true);
        // With no dynamics, in_loading shows the empty text and a refresh button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.in_loading).getVisibility());
        List<String> shown = texts(a.findViewById(R.id.in_loading));
        assertTrue(shown.toString(), shown.contains("暂无内容") && shown.contains("刷新"));
        assertEquals(0, a.adapter.getItemCount());

        f.signIn(FAN);
        for (int i = 1; i <= 25; i++) {
            assertTrue(CommentRepository.getInstance().loadComment(2, p.id, 0, "评论" + i) != null);
            // The short pause between posts keeps the 25 comments in a definite order.
            Thread.sleep(2);
        }
        f.signIn(ANCHOR);

        assertTrue(click(a.findViewById(R.id.in_loading), "刷新"));
        assertTrue(until(() -> a.adapter.getItemCount() == 20));
        assertEquals(View.GONE, a.findViewById(R.id.in_loading).getVisibility());
        assertTrue(texts(root(a)).contains("评论25"));
        // Newest first, 20 per page: the page holds 评论25 down to 评论6.
        assertEquals("评论6", a.adapter.getLastData().content);

        // Scrolling past the last position reaches the end and asks for the next page, which adds
        // the remaining 5 (25 rows, ending at 评论1).
        a.binding.xrvContent.smoothScrollToPosition(a.binding.xrvContent.getAdapter().getItemCount() + 1);
        assertTrue(until(() -> a.adapter.getItemCount() == 25));
        assertEquals("评论1", a.adapter.getLastData().content);

        // pull to refresh: a newer comment shows on top, the list starts over at one page
        f.signIn(FAN);
        assertTrue(CommentRepository.getInstance().loadComment(2, p.id, 0, "刚发的评论") != null);
        f.signIn(ANCHOR);
        a.binding.xrvContent.scrollToPosition(0);
        settle();
        CommentListJobsTest.drag(a.binding.xrvContent, 900);
        // 26 comments exist now, but the refresh reloads only the first page of 20, with the new
        // comment at index 0.
        assertTrue(until(() -> a.adapter.getItemCount() == 20));
        assertEquals("刚发的评论", a.adapter.getDataList().get(0).content);
    }
}
