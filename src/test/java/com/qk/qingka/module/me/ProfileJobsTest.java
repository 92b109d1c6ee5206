/*
 * Robolectric tests of editing and showing one's profile: the name, note and cover editors, the
 * own and others' profile pages, and the likes grid. Each editor is reached from
 * ProfileEditActivity by tapping a row and taking the started intent. It is then opened with that
 * intent, filled in and saved, and the save is checked in the server's profile map for the
 * account. Robolectric does not hand results back between separately built activities, so the
 * tests pass the editor's result to the opener with receiveResult and then check the opener's
 * view.
 */
package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.qingka.R;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.profile.ProfileCoverActivity;
import com.qk.qingka.module.profile.ProfileEditActivity;
import com.qk.qingka.module.profile.ProfileNameActivity;
import com.qk.qingka.module.profile.ProfileNoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        // Port 18612 is this class's own.
        t.start(18612);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    public void editNameIsSavedAndShownAndEmptyNameIsRefused() throws Exception {
        State.Account me = t.signIn("13800005311");
        me.profile.put("name", "旧名字");
        ProfileEditActivity edit = MeJobs.open(ProfileEditActivity.class);
        // In the editor the view bound as birthdayText is the name row and shows the current name.
        assertEquals("旧名字", edit.binding.birthdayText.getText().toString());
        MeJobs.tap(edit.binding.birthdayText); // the name row
        Intent toName = MeJobs.nextStarted();
        assertEquals(ProfileNameActivity.class.getName(), toName.getComponent().getClassName());
        ProfileNameActivity name = MeJobs.open(ProfileNameActivity.class, toName);
        assertEquals("旧名字", name.nameInput.getText().toString());

        // An empty name is refused on the client: a toast appears, the server profile is unchanged
        // and the screen stays open.
        name.nameInput.setText("");
        assertTrue(MeJobs.click(name.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertEquals("请输入你要修改的昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("旧名字", me.profile.get("name"));

        name.nameInput.setText("新名字");
        assertTrue(MeJobs.click(name.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertEquals("新名字", me.profile.get("name"));
        // A valid save finishes the screen with RESULT_OK.
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        // The editor gets the name screen's result intent by hand; only then does the name row
        // show the new name.
        shadowOf(edit).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        MeJobs.settle();
        assertEquals("新名字", edit.binding.birthdayText.getText().toString());
    }

    @Test
    public void ownProfileShowsMyNameNoteAndCountsAndOpensTheEditor() throws Exception {
        State.Account me = t.signIn("13800005312");
        me.profile.put("name", "我自己");
        me.profile.put("note", "每天听一点");
        State.Account fan = t.other("13800005313", "粉丝戊");
        t.server.state.set(t.server.state.follows, fan.uid).add(me.uid);
        ProfileActivity page = MeJobs.open(ProfileActivity.class); // no uid: one's own page
        assertEquals("我自己", page.binding.fansText.getText().toString());
        // On this page signatureText shows the fans count, 1 for the follower seeded above, and
        // constellationText shows 0.
        assertEquals("1", page.binding.signatureText.getText().toString());
        assertEquals("0", page.binding.constellationText.getText().toString());
        assertTrue(MeJobs.texts(page).contains("每天听一点"));
        assertTrue(MeJobs.click(page.getWindow().getDecorView(), "编辑资料"));
        assertEquals(ProfileEditActivity.class.getName(), MeJobs.nextScreen());
    }

    @Test
    public void anchorWithIronFansOpenOffersThemOnItsProfile() throws Exception {
        t.signIn("13800005316");
        State.Account anchor = t.other("13800005317", "主播己");
        anchor.profile.put("is_anchor", true);
        // is_anchor and open_dhfan are both set on the anchor's profile, and the page then offers
        // the 开通铁粉 entry tapped below.
        anchor.profile.put("open_dhfan", true);
        ProfileActivity page = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", anchor.uid));
        while (MeJobs.nextStarted() != null) ;
        MeJobs.tap(page.profileFragment.binding.levelText); // 开通铁粉
        // The started screen receives the anchor's uid as the anchor_uid extra.
        assertEquals(anchor.uid, MeJobs.nextStarted().getLongExtra("anchor_uid", 0));
    }

    @Test
    public void anotherUsersLikesFooterTakesTheWholeGridRow() throws Exception {
        t.signIn("13800005318");
        State.Account other = t.other("13800005319", "喜欢庚");
        // tabIndex 3 opens the page on the tab whose MyLikeFragment is looked up below; the loop
        // keeps the last such fragment found.
        ProfileActivity page = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", other.uid).putExtra("tabIndex", 3));
        MyLikeFragment likes = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyLikeFragment) likes = (MyLikeFragment) f;
        }
        // the grid's place of the footer: after the list's refresh header and the liked items
        GridLayoutManager grid = (GridLayoutManager) likes.binding.recyclerView.getLayoutManager();
        // The position is 1 for the header plus the last adapter index, the footer. For example,
        // an adapter count of 1, the footer alone, checks position 1, and span 3 fills the grid
        // row.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(1 + likes.adapter.getItemCount() - 1));
    }

    @Test
    public void noteIsSavedAndShownAgain() throws Exception {
        State.Account me = t.signIn("13800005314");
        me.profile.put("note", "旧签名");
        ProfileEditActivity edit = MeJobs.open(ProfileEditActivity.class);
        // In the editor locationText is the note row and shows the current note.
        assertEquals("旧签名", edit.binding.locationText.getText().toString());
        MeJobs.tap(edit.binding.locationText); // the note
        Intent toNote = MeJobs.nextStarted();
        assertEquals(ProfileNoteActivity.class.getName(), toNote.getComponent().getClassName());
        ProfileNoteActivity note = MeJobs.open(ProfileNoteActivity.class, toNote);
        assertEquals("旧签名", note.noteEdit.getText().toString());
        note.noteEdit.setText("新的个性签名");
        assertTrue(MeJobs.click(note.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertEquals("新的个性签名", me.profile.get("note"));
        assertTrue(note.isFinishing());
        // No result intent is passed here, so the final assert passes only if the note row updates
        // without data from the note screen.
        shadowOf(edit).receiveResult(toNote, Activity.RESULT_OK, null);
        MeJobs.settle();
        assertEquals("新的个性签名", edit.binding.locationText.getText().toString());
        // and the profile page shows it too
        assertTrue(MeJobs.texts(MeJobs.open(ProfileActivity.class)).contains("新的个性签名"));
    }

    @Test
    public void presetCoverIsSavedAndShownSelected() throws Exception {
        State.Account me = t.signIn("13800005315");
        ProfileEditActivity edit = MeJobs.open(ProfileEditActivity.class);
        MeJobs.tap(edit.binding.avatarImage); // the cover
        Intent toCover = MeJobs.nextStarted();
        assertEquals(ProfileCoverActivity.class.getName(), toCover.getComponent().getClassName());
        ProfileCoverActivity cover = MeJobs.open(ProfileCoverActivity.class, toCover);
        // The preset covers come from the server; the one at index 2 is named 森林.
        assertEquals("森林", cover.coverBean.mList.get(2).name);
        useCover(cover, 2);
        assertTrue(MeJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        MeJobs.settle();
        // List position 2 is saved as cover id 3, with cover_3.png as its file, and the same id
        // comes back as selectedId when the screen opens again.
        assertEquals(3, ((Number) me.profile.get("cover")).intValue());
        assertTrue(String.valueOf(me.profile.get("cover_url")).endsWith("files/cover_3.png"));
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // opened again, the chosen cover is the selected one
        assertEquals(3, MeJobs.open(ProfileCoverActivity.class).coverAdapter.selectedId);
    }

    /** Taps the "use" button of the cover at position. */
    static void useCover(ProfileCoverActivity cover, int position) throws InterruptedException {
        RecyclerView list = cover.binding.recyclerView;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // scroll and settle first.
        list.scrollToPosition(position);
        MeJobs.settle();
        // rl_show is the row's use button, and tapping it opens the confirm dialog the test
        // answers.
        MeJobs.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_show));
    }
}
