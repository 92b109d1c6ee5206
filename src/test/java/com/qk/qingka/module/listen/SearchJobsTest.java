/*
 * Opens search from the home's search bar, submits a keyword through the editor's search action
 * and checks the result pager against albums seeded in ListenFixture. It then follows a found user
 * to ProfileActivity. Finally it calls SearchRepository directly to check paging of one tab while
 * another tab loads, with more matches than the first page returns.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.search.SearchActivity;

import unnamed.SearchRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Search: opened from the home's search bar (ARouter /activity/search); a keyword finds
 * programs and users. The code refuses no empty keyword (an empty box searches the hint), so no
 * refusal is tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SearchJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18602);
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void keywordFindsProgramsAndUsers() throws Exception {
        // Only 第一期 星空下 and the anchor 星空主播 match 星空; 第二期 晚安 and 主播乙 are there to be left out.
        f.album("13900000001", "星空主播", 0, "夜色电台", "第一期 星空下", "第二期 晚安");
        f.album("13900000002", "主播乙", 2, "三国有声书", "第一回");
        long anchor = f.server.state.byPhone("13900000001").uid;
        f.signIn("13800000051");
        MainActivity main = main();
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        tap(home.binding.contentLayout);
        settle();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = open(intent);

        search.binding.editText.setText("星空");
        // The search is submitted as the keyboard's search action, not through a button.
        search.binding.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // firstLinearLayout is visible once results are shown.
        assertEquals(View.VISIBLE, search.binding.firstLinearLayout.getVisibility());
        View results = search.binding.viewPager;
        assertNotNull(seek(results, "第一期 星空下"));
        assertNotNull(seek(results, "星空主播"));
        assertNull(find(results, "第二期 晚安"));
        assertNull(find(results, "主播乙"));

        // a user found opens their profile
        assertTrue(click(results, "星空主播"));
        settle();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile Intent carries the anchor's uid under the "uid" extra.
        assertEquals(anchor, profile.getLongExtra("uid", 0));

        // a tab's next page leaves out what it showed, though another tab loaded its first page
        String[] more = new String[21];
        for (int i = 0; i < 21; i++) more[i] = "星空" + i;
        // Twenty-one more programs, 星空0 to 星空20, so the matches for 星空 exceed what the first page
        // returns.
        f.album("13900000003", "主播丙", 0, "合集", more);
        SearchRepository repo = SearchRepository.getInstance();
        assertEquals(20, repo.loadSearchTab("星空", 1, 0).size());
        // Loading tab 0's first page between tab 1's pages is the point of the check: tab 1's next
        // page must still leave out what its first page showed.
        repo.loadSearchTab("星空", 0, 0);
        f.album("13900000003", "主播丙", 0, "新合集", "星空新");
        assertEquals(2, repo.loadSearchTab("星空", 1, 1).size());
    }
}
