package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.qk.live.room.LiveRoomActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.program.ThemePlaybillPageActivity;
import com.qk.qingka.module.search.SearchActivity;
import com.qk.qingka.module.search.SearchComplexResultFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LiveRoomApi;
import stubserver.State;

/**
 * Search: a live room's or party's title or its host's name finds the open room, which a
 * tap enters, and the 直播 tab (the parties' 查看更多 leads there) lists both kinds; a playbill's title finds it, named exactly on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SearchRoomsJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18604);
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    /** Another account, named, opens its room of the mode on the server's side, as the live tests do. */
    State.Account host(String phone, String name, int mode, String title) {
        State.Account a = f.server.state.createAccount(phone);
        synchronized (f.server.state) {
            a.profile.put("name", name);
        }
        LiveRoomApi.of(f.server).open(a, mode, title, "", "");
        return a;
    }

    /** Opens search from the home's search bar and searches the keyword. */
    static SearchActivity search(String keyword) throws Exception {
        MainActivity main = main();
        tap(((HomeFragment) main.getTabPage(0)).binding.contentLayout);
        settle();
        SearchActivity search = open(nextStarted());
        search.binding.editText.setText(keyword);
        search.binding.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        return search;
    }

    @Test
    public void keywordFindsRoomsAndPartiesByTitleOrHostAndEntersOne() throws Exception {
        State.Account star = host("13900000001", "星空主播", 0, "深夜电台");
        host("13900000002", "派对达人", 3, "星空派对");
        host("13900000004", "夜猫子", 3, "星空夜话");
        host("13900000005", "麦霸", 3, "星空K歌");
        host("13900000003", "路人", 0, "午后闲聊");
        f.signIn("13800000061");
        SearchActivity search = search("星空");
        View results = search.binding.viewPager;
        assertNotNull(seek(results, "直播"));
        assertNotNull(seek(results, "深夜电台"));
        assertNotNull(seek(results, "派对"));
        assertNotNull(seek(results, "星空派对"));
        assertNull(find(results, "午后闲聊"));

        // the parties' 查看更多 goes to the 直播 tab (search_content type 4), which lists the room and the parties
        assertTrue(click(results, "查看更多"));
        settle();
        assertEquals(2, search.binding.viewPager.getCurrentItem());
        View tab = search.resultFragments.get(2).getView();
        assertNotNull(seek(tab, "深夜电台"));
        assertNotNull(seek(tab, "星空派对"));
        assertNotNull(seek(tab, "星空K歌"));

        // a room found is entered
        assertTrue(click(tab, "深夜电台"));
        settle();
        Intent next = nextStarted();
        while (next != null && !LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        assertNotNull("the room opens", next);
        assertEquals(star.uid, next.getLongExtra("uid", 0));
    }

    @Test
    public void playbillTitleFindsItNamedExactlyOnTop() throws Exception {
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安");
        f.signIn("13800000062");
        SearchActivity search = search("电台热播");
        View complex = ((SearchComplexResultFragment) search.resultFragments.get(0)).binding.rvContent;
        List<String> shown = texts(complex);
        assertEquals(shown.toString(), "电台热播", shown.get(0));
        assertTrue(shown.toString(), shown.contains("播单"));

        assertTrue(click(complex, "电台热播"));
        settle();
        Intent intent = nextStarted();
        assertEquals(ThemePlaybillPageActivity.class.getName(), intent.getComponent().getClassName());
        ThemePlaybillPageActivity page = open(intent);
        assertNotNull(seek(page.findViewById(com.qk.qingka.R.id.theme_playbill_list), "第一期 晚安"));
    }
}
