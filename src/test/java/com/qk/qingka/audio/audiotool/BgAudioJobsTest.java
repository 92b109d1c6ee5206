package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ListenApi;
import stubserver.State;
import unnamed.ShortAudioPrefs;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowMicRecord.class)
public class BgAudioJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** Background audio: the music library tab lists what the server gives (the published programs' audio). */
    @Test
    public void backgroundAudioListFromServer() throws Exception {
        State.Account me = t.signIn("13800005741");
        State.Account other = t.server.state.createAccount("13800005742");
        other.profile.put("name", "配乐人");
        ListenApi.Store db = ListenApi.store(t.server);
        synchronized (db) {
            ListenApi.Program p = new ListenApi.Program();
            p.id = 4001;
            p.uid = other.uid;
            p.title = "轻音乐";
            p.audioUrl = t.server.baseUrl() + "files/none.mp3";
            p.audioDur = 30000;
            p.releaseTms = System.currentTimeMillis();
            db.programs.put(p.id, p);
        }
        ShortAudioPrefs.setNetworkBgmEnabled(true); // as the client config turns it on
        AddAudioActivity a = AudioJobs.open(AddAudioActivity.class, new Intent().putExtra("online", ShortAudioPrefs.isNetworkBgmEnabled()));
        AudioFragment online = (AudioFragment) a.fragments.get(1);
        AudioListAdapter adapter = AudioJobs.field(online, "adapter");
        AudioJobs.waitFor(() -> adapter.getDataList().size() > 0);
        assertEquals(1, adapter.getDataList().size());
        com.qk.audiotool.addaudio.AudioInfo item = adapter.getDataList().get(0);
        assertEquals("轻音乐", item.name);
        assertEquals("配乐人", item.author_name);
        assertTrue(item.isOnline);
        assertEquals(30000, (int) item.time);
    }
}
