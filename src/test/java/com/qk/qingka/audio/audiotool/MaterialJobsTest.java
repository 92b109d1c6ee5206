/*
 * Checks the 记录 tab against a stub server. setUp builds another account's album of three 6 s
 * programs, two of them works of material 1 and the first of those its guide, signs a user in,
 * opens MainActivity on tab index 2 and waits for material rows. One test checks the 最热/最新
 * ordering, a card's contents and the material page, then plays and likes a work and opens the
 * play bar's list. The other checks that 录同款 opens the recorder for one material and asks for
 * real-name verification on another. The list, titles and row helpers read only the rows laid out
 * in the list.
 */
package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.qingka.R;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.databinding.ActivityMaterialRecordBinding;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.me.AuthActivity;
import com.qk.qingka.module.program.MaterialPageActivity;
import com.qk.qingka.module.program.ProgramPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.ListenApi;
import stubserver.State;

/** The 记录 tab: the server's materials, a material's page with its works, 录同款. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MaterialJobsTest {
    final AudioJobs t = new AudioJobs();
    // Set in setUp; list() and the tab clicks read from it.
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        t.start();
        // another user's album: two readings of 晚风 (the data file's material 1; the first is its
        // guide) and a program that reads none
        State.Account other = t.server.state.createAccount("13800005782");
        // This name is what the material row and page show as the reader.
        other.profile.put("name", "朗读者");
        ListenApi.Store db = ListenApi.store(t.server);
        ListenApi.Special sp = t.album(other, "朗读集");
        // The store is also read by the server, so it is locked while programs are added.
        synchronized (db) {
            for (int i = 0; i < 3; i++) {
                ListenApi.Program p = new ListenApi.Program();
                // Ids run 4101 to 4103; 4102, the second reading, is the one played and liked
                // later.
                p.id = 4101 + i;
                p.uid = other.uid;
                p.specialId = sp.id;
                p.title = "晚风 第" + (i + 1) + "遍";
                p.audioUrl = t.server.baseUrl() + "files/w" + i;
                p.audioDur = 6000;
                // i = 0 and 1 give material 1, i = 2 gives none: the material has two works, which
                // the page shows as 作品集（2）.
                p.materialId = i < 2 ? 1 : 0;
                // Adding i gives each program a distinct release time, later index newer.
                p.releaseTms = System.currentTimeMillis() + i;
                db.programs.put(p.id, p);
                // Registering a one-hour duration with no preparation delay lets the shadow
                // MediaPlayer prepare and play this URL.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p.audioUrl), new ShadowMediaPlayer.MediaInfo(3600000, 0));
            }
        }
        // animations off (the developer setting), as the listen tests: the play bar's cover spin would run the clock past the audio's end
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        t.signIn("13800005781");
        AudioJobs.launch();
        main = AudioJobs.open(MainActivity.class, new Intent());
        // Tab index 2 is 记录.
        AudioJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(2)); // 记录
        AudioJobs.waitFor(() -> titles().size() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // The player comes from getInstance and is stopped here so playback does not carry into
        // the next test; settle runs the pending callbacks before the server stops.
        ProgramPlayer.getInstance().stopPlayback();
        AudioJobs.settle(3);
        t.server.stop();
    }

    RecyclerView list() {
        return main.findViewById(R.id.rv_home_record_list);
    }

    /** The material rows' titles, top down. */
    java.util.List<String> titles() {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only children currently laid out are read; a child without title_text adds nothing.
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView title = list().getChildAt(i).findViewById(R.id.title_text);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView v = list().getChildAt(i).findViewById(R.id.title_text);
            // The first laid-out row whose title matches is returned; no match fails with the
            // titles seen.
            if (v != null && title.contentEquals(v.getText())) return list().getChildAt(i);
        }
        throw new AssertionError(title + " not in " + titles());
    }

    /**
     * The tab lists the materials, 最热 (most recorded) first, 最新 by the newest; a card opens the
     * material's page: its text, author, guide program and works; a work plays and is liked.
     */
    @Test
    public void recordTabListsMaterialsAndACardOpensItsPage() throws Exception {
        // The default 最热 order puts 晚风 first.
        assertEquals("晚风", titles().get(0));
        assertEquals("1人录过", ((TextView) row("晚风").findViewById(R.id.play_num_text)).getText().toString());
        assertEquals("朗读者", ((TextView) row("晚风").findViewById(R.id.name_text)).getText().toString());
        // the whole card shows in the list, each text on its ground: the cover's under the material's white texts
        assertTrue(row("晚风").getTop() >= 0 && row("晚风").getBottom() <= list().getHeight());
        com.qk.lib.common.CommonFixture.assertReadable(row("晚风"), "晚风", "助眠", "1人录过", "录同款", "朗读者", "0",
                "傍晚的风从河面上吹过来，带着一点水汽。路灯一盏一盏亮起，街角的面包店飘出刚出炉的香味。今天辛苦了，慢慢走回家吧。");
        assertTrue(AudioJobs.click(main.getWindow().getDecorView(), "最新"));
        // The list reloads in the background after a sort change, so the first title is awaited.
        AudioJobs.waitFor(() -> "早间播报练习".equals(titles().get(0)));
        assertEquals("早间播报练习", titles().get(0));
        assertTrue(AudioJobs.click(main.getWindow().getDecorView(), "最热"));
        AudioJobs.waitFor(() -> "晚风".equals(titles().get(0)));

        AudioJobs.tap(row("晚风").findViewById(R.id.title_text));
        Intent next = AudioJobs.nextStarted();
        assertEquals(MaterialPageActivity.class.getName(), next.getComponent().getClassName());
        MaterialPageActivity page = AudioJobs.open(MaterialPageActivity.class, next);
        AudioJobs.waitFor(() -> AudioJobs.texts(page).contains("作品集（2）"));
        java.util.List<String> shown = AudioJobs.texts(page);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("晚风", "作者：林小禾", "助眠", "朗读者", "作品集（2）", "录同款")));
        assertTrue(shown.toString(), shown.contains("傍晚的风从河面上吹过来，带着一点水汽。路灯一盏一盏亮起，街角的面包店飘出刚出炉的香味。今天辛苦了，慢慢走回家吧。"));

        // the works below the guide: the second reading plays and is liked
        RecyclerView works = page.findViewById(R.id.material_list);
        // Child 0 is the guide reading; child 1 is the second reading.
        AudioJobs.waitFor(() -> works.getChildCount() > 1);
        View work = works.getChildAt(1);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi connection is set before the play tap.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AudioJobs.tap(work.findViewById(R.id.voice_img));
        AudioJobs.waitFor(() -> ProgramPlayer.getInstance().mediaPlayer != null && ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(4102, ProgramPlayer.getInstance().programId);
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        AudioJobs.tap(works.getChildAt(1).findViewById(R.id.like_btn));
        // The like count is awaited because the server's answer arrives in the background.
        AudioJobs.waitFor(() -> "1".contentEquals(((TextView) works.getChildAt(1).findViewById(R.id.like_num)).getText()));
        assertEquals("1", ((TextView) works.getChildAt(1).findViewById(R.id.like_num)).getText().toString());
        // The like is stored on the server as the signed-in user's uid in the program's
        // collectors.
        assertTrue(ListenApi.store(t.server).programs.get(4102L).collectors.containsKey(t.server.state.byPhone("13800005781").uid));

        // the play bar's list: the material's two works (not the album's three programs)
        AudioJobs.tap(page.findViewById(R.id.mode_button));
        // The count shows two entries: only the material's works, not the album's third program.
        assertEquals("（2）", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.count_text)).getText().toString());
    }

    /**
     * 录同款 opens the recorder with the material's text; a material whose recording needs
     * real-name verification asks for it first and opens the verification, which never passes.
     */
    @Test
    public void recordSameOpensTheRecorderOrAsksForRealName() throws Exception {
        AudioJobs.tap(row("晚风").findViewById(R.id.add_image));
        // A one-element array lets the lambda store the intent it finds while waitFor polls.
        Intent[] next = new Intent[1];
        AudioJobs.waitFor(() -> (next[0] = AudioJobs.nextStarted()) != null);
        assertEquals(MaterialRecordActivity.class.getName(), next[0].getComponent().getClassName());
        // The recorder receives the material itself as a serializable extra, id 1.
        assertEquals(1, ((MaterialBean) next[0].getSerializableExtra("material")).id);
        MaterialRecordActivity rec = AudioJobs.open(MaterialRecordActivity.class, next[0]);
        ActivityMaterialRecordBinding b = AudioJobs.field(rec, "binding");
        assertTrue(b.textLabel3.getText().toString().startsWith("傍晚的风从河面上吹过来"));
        assertEquals("林小禾", b.textLabel1.getText().toString());
        // The recorder is closed so the test goes on from the main screen.
        rec.finish();

        assertTrue(AudioJobs.click(main.getWindow().getDecorView(), "最新"));
        AudioJobs.waitFor(() -> "早间播报练习".equals(titles().get(0)));
        // Under 最新 this material is first; its 录同款 leads to the verification dialog instead of the
        // recorder.
        AudioJobs.tap(row("早间播报练习").findViewById(R.id.add_image));
        AudioJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        java.util.List<String> said = new java.util.ArrayList<>();
        AudioJobs.collect(ask.getWindow().getDecorView(), said);
        assertTrue(said.toString(), said.contains("继续录音需要完成实名认证，\n去完成认证？"));
        assertTrue(AudioJobs.click(ask.getWindow().getDecorView(), "去认证"));
        Intent auth = AudioJobs.nextStarted();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // The verification screen is told its source as type 5.
        assertEquals(5, auth.getIntExtra("source_type", 0));
        // The queue is empty after the verification screen, so no recorder was started.
        assertNull(AudioJobs.nextStarted()); // no recorder
    }
}
