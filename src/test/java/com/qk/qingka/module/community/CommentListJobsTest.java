/*
 * Tests the comment list and reply list screens against a CommonFixture that owns a stub server
 * and its database. Each test seeds programs, comments and accounts through the fixture, signs in
 * and opens the screen the way the app does. It then acts on the views and polls with until or
 * settle while the screen's requests run off the main thread. Assertions read what is shown (texts
 * of the view tree, adapter counts, visibility) and what the server received (f.db comments,
 * CommunityApi report lists, the follows set). tearDown stops the fixture, so every test starts
 * with fresh data.
 */
package com.qk.qingka.module.community;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.CommonFixture;
import com.qk.qingka.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommunityApi;
import stubserver.ListenApi;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.JumpHelper;

/**
 * Community comment lists as the BaseActivity screen that loads off the main thread and
 * the XRecyclerView list: result, empty view, network-error view and retry, pull to
 * refresh, next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentListJobsTest {
    /**
     * Created per test; it holds the stub server, its data and the signed-in session used below.
     */
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** Opens the list as the program page's "all comments" does (JumpHelper.openCommentList). */
    static CommentListActivity openList(long programId) throws Exception {
        // openCommentList needs a host Activity; the screen it starts is taken from the
        // started-intent queue and built with open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.openCommentList(host, -1, 2, programId, 0, 2);
        return open(nextStarted());
    }

    @Test
    public void listShowsTheServersCommentsOrTheEmptyView() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        // A second program with no comments, used for the empty case.
        ListenApi.Program silent = f.program("13900000001", "无人评论");
        long now = System.currentTimeMillis();
        f.comment(p, "13900000002", "第一条评论", now - 2000);
        f.comment(p, "13900000003", "第二条评论", now - 1000);
        f.signIn("13800000011");

        CommentListActivity a = openList(p.id);
        List<String> shown = texts(root(a));
        assertTrue(shown.toString(), shown.contains("全部评论(2)") && shown.contains("第一条评论") && shown.contains("第二条评论"));
        assertTrue(shown.indexOf("第二条评论") < shown.indexOf("第一条评论"));
        // in_loading doubles as the empty and error view: gone when there are results, visible
        // with "暂无内容" when there are none.
        assertEquals(View.GONE, a.findViewById(R.id.in_loading).getVisibility());

        CommentListActivity empty = openList(silent.id);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.in_loading).getVisibility());
        assertTrue(texts(root(empty)).contains("暂无内容"));
        // An empty result leaves the adapter with no items at all, not a placeholder row.
        assertEquals(0, empty.adapter.getItemCount());
    }

    @Test
    public void serverDownShowsTheNetworkErrorViewAndRetryLoads() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        f.comment(p, "13900000002", "重试后可见", System.currentTimeMillis());
        f.signIn("13800000011");
        // nothing listens on the app host any more
        AppConfigStore.setHttpHostXs("http://127.0.0.1:9/");
        HttpManager.updateHosts(false);

        CommentListActivity a = openList(p.id);
        View loading = a.findViewById(R.id.in_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        List<String> shown = texts(loading);
        assertTrue(shown.toString(), shown.contains("服务器好像在开小差") && shown.contains("重新加载"));
        assertEquals(0, a.adapter.getItemCount());

        // Points the host back at the stub and refreshes the hosts so that the retry tap reaches a
        // live server.
        AppConfigStore.setHttpHostXs(f.server.baseUrl());
        HttpManager.updateHosts(false);
        assertTrue(click(loading, "重新加载"));
        settle();
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(texts(root(a)).contains("重试后可见"));
    }

    @Test
    public void pullToRefreshShowsNewCommentsAndTheEndLoadsTheNextPage() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) f.comment(p, "13900000002", "评论" + i, now - 100000 + i * 1000);
        f.signIn("13800000011");

        CommentListActivity a = openList(p.id);
        assertEquals(20, a.adapter.getItemCount());
        assertTrue(texts(root(a)).contains("全部评论(25)"));

        // next page: scroll to the end of the list
        a.recyclerView.smoothScrollToPosition(a.recyclerView.getAdapter().getItemCount() + 1);
        // Scrolling past the last item triggers the load-more request; until polls until all 25
        // rows are in.
        assertTrue(until(() -> a.adapter.getItemCount() == 25));
        assertEquals("评论1", a.adapter.getLastData().content);

        // pull to refresh: a new comment shows on top
        f.comment(p, "13900000003", "刚发的评论", System.currentTimeMillis());
        // The list must be at its top for a downward drag to count as pull to refresh rather than
        // a scroll.
        a.recyclerView.scrollToPosition(0);
        settle();
        drag(a.recyclerView, 900);
        // Refreshing replaces the list with the first page again, 20 of now 26 comments, which the
        // next lines check.
        until(() -> a.adapter.getItemCount() == 20);
        assertTrue(texts(root(a)).contains("全部评论(26)"));
        assertTrue(texts(root(a)).contains("刚发的评论"));
        assertEquals(20, a.adapter.getItemCount());
    }

    @Test
    public void commentIsPostedEmptyIsRefusedAndACommentIsPraised() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        ListenApi.Comment other = f.comment(p, "13900000002", "别人的评论", System.currentTimeMillis() - 5000);
        long me = f.signIn("13800000011");
        CommentListActivity a = openList(p.id);

        // whitespace only: the bar refuses and nothing reaches the server
        a.presenter.commentInput.setText("   ");
        tap(a.findViewById(R.id.send_btn));
        settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // f.db still holds only the seeded comment, showing the whitespace-only text never reached
        // the server.
        assertEquals(1, f.db.comments.size());

        a.presenter.commentInput.setText("真好听");
        tap(a.findViewById(R.id.send_btn));
        assertTrue(until(() -> texts(root(a)).contains("全部评论(2)")));
        ListenApi.Comment mine = null;
        // The posted comment is found by the signed-in user's uid, since it is the only one
        // written by that account.
        for (ListenApi.Comment c : f.db.comments.values()) if (c.uid == me) mine = c;
        assertEquals("真好听", mine.content);
        assertEquals(p.id, mine.contentId);
        assertTrue(texts(root(a)).indexOf("真好听") < texts(root(a)).indexOf("别人的评论"));
        // A successful post clears the input box.
        assertEquals("", a.presenter.commentInput.getText().toString());

        // praise the other comment from its row
        tap(row(a, "别人的评论").findViewById(R.id.praise));
        assertTrue(until(() -> other.praisers.contains(me)));
        until(() -> false);
        // The row is looked up again after the praise, so the check reads the row as it is now
        // bound, not the view from before the tap.
        View again = row(a, "别人的评论");
        assertEquals("1", ((TextView) again.findViewById(R.id.praise)).getText().toString());
        assertTrue(again.findViewById(R.id.praise).isSelected());
    }

    /**
     * The comment menus (common list dialogs): on another's comment 回复 / 举报 (then the
     * reasons), on one's own 回复 / 删除; each item does its job against the server.
     */
    @Test
    public void commentMenusReplyReportAndDelete() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        long now = System.currentTimeMillis();
        ListenApi.Comment other = f.comment(p, "13900000002", "别人的评论", now - 5000);
        f.server.state.byPhone("13900000002").profile.put("name", "小明");
        ListenApi.Comment old = f.comment(p, "13800000011", "我的旧评论", now - 1000);
        long me = f.signIn("13800000011");
        CommentListActivity a = openList(p.id);

        // Each row's operation button opens a menu whose items depend on who wrote the comment.
        tap(row(a, "别人的评论").findViewById(R.id.operation));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("回复", "举报"), texts(menu.getWindow().getDecorView()));
        assertTrue(click(menu.getWindow().getDecorView(), "举报"));
        assertFalse(menu.isShowing());
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(click(reasons.getWindow().getDecorView(), "发布广告骚扰信息"));
        assertTrue(until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The newest content report is taken from the end of the stub's list and compared field by
        // field.
        Map<String, Object> report = CommunityApi.contentReports.get(CommunityApi.contentReports.size() - 1);
        assertEquals(Arrays.asList(me, 4L, other.id, "发布广告骚扰信息"),
                Arrays.asList(report.get("uid"), report.get("type"), report.get("id"), report.get("content")));

        tap(row(a, "别人的评论").findViewById(R.id.operation));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复"));
        assertEquals("回复@小明", a.presenter.commentInput.getHint().toString());
        a.presenter.commentInput.setText("谢谢");
        tap(a.findViewById(R.id.send_btn));
        ListenApi.Comment[] reply = {null};
        assertTrue(until(() -> {
            // Iteration holds f.db's lock, as the stub server may add comments from its own thread
            // in the meantime.
            synchronized (f.db) {
                for (ListenApi.Comment c : f.db.comments.values()) if ("谢谢".equals(c.content)) reply[0] = c;
            }
            return reply[0] != null;
        }));
        assertEquals(other.id, reply[0].parentId);
        settle();

        // The header count before deleting, so the expected text is that number minus one.
        int before = a.commentInfo.commentNum;
        tap(row(a, "我的旧评论").findViewById(R.id.operation));
        Dialog mine = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("回复", "删除"), texts(mine.getWindow().getDecorView()));
        assertTrue(click(mine.getWindow().getDecorView(), "删除"));
        assertTrue(until(() -> !f.db.comments.containsKey(old.id)));
        assertTrue(until(() -> find(a.recyclerView, "我的旧评论") == null));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(a)).contains("全部评论(" + (before - 1) + ")"));
    }

    /** On one's own program, one's comment's menu offers 置顶: the pinned comment then comes first in the list. */
    @Test
    public void ownerPinsACommentWhichThenComesFirst() throws Exception {
        // The signed-in user owns this program, which is what adds 置顶 to the menu of their own
        // comment.
        ListenApi.Program p = f.program("13800000011", "我的电台");
        long now = System.currentTimeMillis();
        f.comment(p, "13800000011", "早些的评论", now - 5000);
        f.comment(p, "13900000003", "新近的评论", now - 1000);
        f.signIn("13800000011");
        CommentListActivity a = openList(p.id);
        assertTrue(texts(root(a)).indexOf("新近的评论") < texts(root(a)).indexOf("早些的评论"));

        tap(row(a, "早些的评论").findViewById(R.id.operation));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("置顶", "回复", "删除"), texts(menu.getWindow().getDecorView()));
        assertTrue(click(menu.getWindow().getDecorView(), "置顶"));
        assertTrue(until(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast())));
        // A newly opened list shows the order the server now returns: the pinned, older comment
        // ahead of the newer one.
        List<String> shown = texts(root(openList(p.id)));
        assertTrue(shown.toString(), shown.indexOf("早些的评论") >= 0 && shown.indexOf("早些的评论") < shown.indexOf("新近的评论"));
    }

    /** A comment with replies: its row opens the reply list, which shows them and posts a reply. */
    @Test
    public void replyListShowsTheRepliesAndPostsOne() throws Exception {
        ListenApi.Program p = f.program("13900000001", "晚安电台");
        long now = System.currentTimeMillis();
        ListenApi.Comment top = f.comment(p, "13900000002", "有回复的评论", now - 5000);
        f.server.state.byPhone("13900000002").profile.put("name", "小明");
        for (String text : new String[]{"第一条回复", "第二条回复"}) {
            // Replies are comments whose parentId is the top comment's id; the first is 1 s older
            // than the second.
            f.comment(p, "13900000003", text, now - (text.startsWith("第一") ? 4000 : 3000)).parentId = top.id;
        }
        long me = f.signIn("13800000011");
        CommentListActivity list = openList(p.id);

        // The row's reply preview shows the reply count and the first reply.
        View replies = row(list, "有回复的评论").findViewById(R.id.hot_reply_layout);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertTrue(texts(replies).containsAll(Arrays.asList("2条回复", "第一条回复")));
        tap(replies);
        android.content.Intent intent = nextStarted();
        // The reply list is opened with the top comment's id in the "comment_id" extra.
        assertEquals(top.id, intent.getLongExtra("comment_id", 0));
        CommentSubListActivity sub = open(intent);
        List<String> shown = texts(root(sub));
        assertTrue(shown.toString(), shown.contains("回复(2)") && shown.contains("有回复的评论")
                && shown.contains("回复小明：第一条回复") && shown.contains("回复小明：第二条回复"));

        sub.replyPanel.commentInput.setText("我也说一句");
        tap(sub.findViewById(R.id.send_btn));
        ListenApi.Comment[] posted = {null};
        assertTrue(until(() -> {
            synchronized (f.db) {
                for (ListenApi.Comment c : f.db.comments.values()) if ("我也说一句".equals(c.content)) posted[0] = c;
            }
            return posted[0] != null && texts(root(sub)).contains("回复(3)");
        }));
        // The new reply records the poster, the top comment as its parent and the program as its
        // content.
        assertEquals(Arrays.asList(me, top.id, p.id), Arrays.asList(posted[0].uid, posted[0].parentId, posted[0].contentId));
        assertTrue(texts(root(sub)).contains("回复小明：我也说一句"));
        // the comment's 关注 follows its author
        long author = f.server.state.byPhone("13900000002").uid;
        tap(sub.findViewById(R.id.item_follow));
        // The follow shows up in the stub's follows set kept for the signed-in user.
        assertTrue(until(() -> f.server.state.set(f.server.state.follows, me).contains(author)));
    }

    /** Reporting a user (the report screen the menus open): tick the reasons, 提交; the server files it. */
    @Test
    public void reportAUserWithTheReasonsTicked() throws Exception {
        long other = f.server.state.createAccount("13900000005").uid;
        long me = f.signIn("13800000015");
        unnamed.ActivityRouter.openReportUser(other, 1, "小红", "", 0, false, -1);
        Activity a = open(nextStarted());
        assertTrue(click(root(a), "人身攻击"));
        assertTrue(click(root(a), "发布广告骚扰信息"));
        assertTrue(click(root(a), "提交"));
        assertTrue(until(() -> !CommunityApi.reports.isEmpty()));
        CommunityApi.Report report = CommunityApi.reports.get(CommunityApi.reports.size() - 1);
        // The ticked reasons reach the server joined with '#', in the order they were ticked.
        assertEquals(Arrays.asList(me, other, "人身攻击#发布广告骚扰信息"), Arrays.asList(report.fromUid, report.desUid, report.categories));
    }

    /** A super admin's report opened on a chosen punishment (a room card's 禁言): that punishment is the one to send. */
    @Test
    public void superReportTakesThePreselectedPunishment() throws Exception {
        long other = f.server.state.createAccount("13900000006").uid;
        f.signIn("13800000016");
        unnamed.ActivityRouter.openReportUser(other, 1, "小红", "", 0, true, 0);
        com.qk.qingka.module.action.ReportUserActivity a = open(nextStarted());
        // The screen opens with the punishment it was given already chosen.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(a.punishType, a.punishDays));
    }

    /** The list row showing the text. */
    static View row(CommentListActivity a, String text) {
        // Climbs from the matching text view to the recycler view's direct child, which is the
        // whole row. A missing text makes find return null, and the loop then throws.
        View v = find(a.recyclerView, text);
        while (v.getParent() != a.recyclerView) v = (View) v.getParent();
        return v;
    }

    /**
     * A synthetic vertical drag: DOWN at (100, 100), ten MOVEs 16 ms apart, each a tenth of dy
     * further down, then UP at 100 + dy after 200 ms. For dy = 900 the moves reach y = 190, 280,
     * …, 1000.
     */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }
}
