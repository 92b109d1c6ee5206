package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.qk.qingka.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ListenApi;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowMicRecord.class)
public class PublishJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** An album of the user's on the server, as the album editor leaves it. */
    ListenApi.Special album(State.Account me, String title) {
        ListenApi.Store db = ListenApi.store(t.server);
        synchronized (db) {
            ListenApi.Special sp = new ListenApi.Special();
            sp.id = 900 + db.specials.size();
            sp.uid = me.uid;
            sp.title = title;
            sp.cover = "http://127.0.0.1:" + AudioJobs.PORT + "/files/cover";
            db.specials.put(sp.id, sp);
            return sp;
        }
    }

    /** The publish screen as the record screen opens it ("下一步" after recording). */
    static RadioProgramPublishActivity openPublish(int ms) throws Exception {
        Intent it = new Intent().putExtra("record_pcm", AudioJobs.tonePcm(ms).getAbsolutePath())
                .putExtra("from_record", true).putExtra("time", ms);
        RadioProgramPublishActivity a = AudioJobs.open(RadioProgramPublishActivity.class, it);
        AudioJobs.waitFor(() -> a.mixReady && a.specialList.size() > 1);
        return a;
    }

    static List<ListenApi.Program> programs(AudioJobs t) {
        ListenApi.Store db = ListenApi.store(t.server);
        synchronized (db) {
            return new ArrayList<>(db.programs.values());
        }
    }

    /** Encode to MP3 through LameUtil and publish: an empty title is refused; the program then stands in the user's works. */
    @Test
    public void encodeAndPublishThenListedInWorks() throws Exception {
        State.Account me = t.signIn("13800005721");
        ListenApi.Special sp = album(me, "我的电台");
        RadioProgramPublishActivity a = openPublish(11000);
        assertEquals("合成成功", a.binding.textLabel10.getText().toString());
        // the mix was encoded by LAME: an MP3 (frame sync) of about 11 s at 128 kbps
        byte[] head = new byte[2];
        File mp3 = new File(a.mixParams.output);
        try (FileInputStream in = new FileInputStream(mp3)) {
            assertEquals(2, in.read(head));
        }
        assertTrue(("ID3".equals(new String(head, 0, 2) + "3")) || ((head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0));
        assertEquals(11 * 16000, mp3.length(), 16000);

        // empty title: refused, nothing reaches the server
        a.findViewById(R.id.v_publish).performClick();
        assertEquals("请填写节目标题", ShadowToast.getTextOfLatestToast());
        AudioJobs.settle(5);
        assertTrue(programs(t).isEmpty());

        ((EditText) a.binding.contentEdit).setText("第一期节目");
        a.findViewById(R.id.v_publish).performClick();
        AudioJobs.waitFor(() -> !programs(t).isEmpty());
        ListenApi.Program p = programs(t).get(0);
        assertEquals("第一期节目", p.title);
        assertEquals(me.uid, p.uid);
        assertEquals(sp.id, p.specialId); // the channel: the album preselected on the screen
        assertEquals(sp.cover, p.cover); // no cover picked: the album's
        assertEquals(11000, p.audioDur);
        assertFalse(p.audioUrl.isEmpty());

        // the works list (its own load, as the works screen's program tab makes it) holds the program
        com.qk.lib.common.base.BaseList<com.qk.qingka.bean.ProgramBean> works = unnamed.ContentRepository.getInstance().getProgramListPage(me.uid, 0, 0, 0, true);
        assertEquals(1, works.size());
        assertEquals("第一期节目", works.get(0).title);
    }
}
