package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.fmod.FmodUtils;
import com.qk.audiotool.v2.FmodMixParams;
import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.qingka.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShortAudioPrefs;

@RunWith(RobolectricTestRunner.class)
public class BgAudioJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        FmodUtils.getInstance(null).stop();
        t.server.stop();
    }

    static View rowView(AudioFragment f, int id) throws Exception {
        RecyclerView rv = ((com.qk.qingka.databinding.FragmentAudioToolAddaudioBinding) AudioJobs.field(f, "binding")).recyclerView;
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1); // after the list's header
        return h == null ? null : h.itemView.findViewById(id);
    }

    /**
     * Background audio: from the guide over a first opened editor ("点这里添加配乐"), pick the
     * server's music (the library tab lists it), download it and use it; it becomes a second track; its volume is set to 50 % on the volume
     * bar; the preview runs; the mix made for publishing holds the music at that volume.
     */
    @Test
    public void addBackgroundAudioSetVolumeAndMix() throws Exception {
        t.signIn("13800005741");
        t.publishedBgm();
        // the app starts: the launcher's sync of the client settings turns the music library on
        assertFalse(ShortAudioPrefs.isNetworkBgmEnabled());
        AudioJobs.launch();
        AudioJobs.waitFor(ShortAudioPrefs::isNetworkBgmEnabled);
        // a 12 s recording of silence: all the mix holds is the music
        com.qk.audiotool.RecordAudioParams params = new com.qk.audiotool.RecordAudioParams();
        params.setRecordPCM(AudioJobs.tonePcm(12000, 0).getAbsolutePath());
        params.setTotalRecordMillisecond(12000);
        RadioProgramEditActivity ed = AudioJobs.open(RadioProgramEditActivity.class, new Intent().putExtra("params", params));
        AudioJobs.waitFor(() -> ed.editControls.size() == 1 && ed.wavReady);

        EditJobsTest.closeGuide("点这里添加配乐"); // the guide over a first opened editor adds music
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(AddAudioActivity.class.getName(), req.intent.getComponent().getClassName());

        AddAudioActivity a = AudioJobs.open(AddAudioActivity.class, new Intent(req.intent));
        AudioFragment online = (AudioFragment) a.fragments.get(1);
        AudioListAdapter adapter = AudioJobs.field(online, "adapter");
        AudioJobs.waitFor(() -> adapter.getDataList().size() > 0);
        assertEquals(1, adapter.getDataList().size());
        com.qk.audiotool.addaudio.AudioInfo item = adapter.getDataList().get(0);
        assertEquals("轻音乐", item.name);
        assertEquals("配乐人", item.author_name);
        assertEquals(6000, (int) item.time);
        // the screen stands on the dark ground its white tabs are drawn for
        com.qk.lib.common.CommonFixture.assertReadable(a.getWindow().getDecorView(), "本地", "乐库", "轻音乐");

        // on Wi-Fi (else the app asks first); tap the row: the download starts (the download service runs it), then the music is decoded
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        AudioJobs.tap(rowView(online, R.id.v_audio_check));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(com.qk.qingka.download.DownloadService.class, service).create().startCommand(0, 1);
        AudioJobs.waitFor(() -> item.decode_state == 2);
        assertEquals(2, item.download_state);
        assertEquals(2, item.decode_state);
        View use = rowView(online, R.id.tvAdd);
        assertEquals(View.VISIBLE, use.getVisibility());
        AudioJobs.tap(use); // "使用"
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // back in the editor: the music is a second track of 6 s, selected
        shadowOf(ed).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        AudioJobs.waitFor(() -> ed.editControls.size() == 2);
        WaveformEditControl bg = ed.editControls.get(1);
        assertEquals("[0,6000]", EditJobsTest.spans(bg));
        assertTrue(bg.getSelectedData().isSelect());

        // volume: the bottom menu's 音量 opens the bar at 100 %; slide it to the middle of the lower half
        AudioJobs.tap(ed.audioToolMenu.findViewById(R.id.v_menu_volume));
        assertEquals(View.VISIBLE, ed.audioToolMenuSub.getVisibility());
        assertEquals(50, ed.audioToolMenuSub.volumeSeekBar.getProgress());
        ed.audioToolMenuSub.volumeSeekBar.setProgress(25);
        assertEquals(0.5f, bg.getSelectedData().getVolume(), 0.001f);

        // preview: play runs the mix from the playhead, the time moves on, a second tap stops it
        AudioJobs.tap(ed.findViewById(R.id.iv_play));
        AudioJobs.waitFor(() -> ed.playTimeText.getText().toString().startsWith("00:02"));
        assertTrue(FmodUtils.getInstance(null).isPlaying());
        assertTrue(ed.playTimeText.getText().toString(), ed.playTimeText.getText().toString().endsWith("/00:12"));
        AudioJobs.tap(ed.findViewById(R.id.iv_play));
        AudioJobs.waitFor(() -> !ed.isPlaying);
        assertFalse(FmodUtils.getInstance(null).isPlaying());

        // next: the publish screen mixes both tracks
        android.widget.TextView next = ed.findViewById(R.id.tv_top_right);
        assertEquals("下一步", next.getText().toString());
        AudioJobs.tap(next);
        Intent pubIntent = shadowOf(ed).getNextStartedActivityForResult().intent;
        FmodMixParams mix = (FmodMixParams) pubIntent.getSerializableExtra("mix_params");
        assertEquals(2, mix.getSize());
        assertEquals(0.5f, mix.volumes[1], 0.001f);
        RadioProgramPublishActivity pub = AudioJobs.open(RadioProgramPublishActivity.class, pubIntent);
        AudioJobs.waitFor(() -> pub.mixReady);
        assertEquals("合成成功", pub.binding.textLabel10.getText().toString());

        // the mix: 12 s of 44100 Hz stereo; the music's 6 s at half its level (peaks of 8000, about
        // 7600 after MP3), then silence
        File wav = new File(pub.mixParams.mixWav);
        assertEquals(68 + 12 * 176400, wav.length());
        assertEquals(3800, peak(wav, 1000, 5000), 400);
        assertEquals(0, peak(wav, 6500, 12000));
        assertTrue(new File(pub.mixParams.output).length() > 12 * 15000);
    }

    /** Largest sample of the 68-byte-header WAV between the two times (ms). */
    static int peak(File wav, int fromMs, int toMs) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            byte[] b = new byte[(int) ((toMs - fromMs) * 176.4) & ~3];
            f.seek(68 + (long) (fromMs * 176.4) / 4 * 4);
            f.readFully(b);
            int max = 0;
            for (int i = 0; i < b.length; i += 2) max = Math.max(max, Math.abs((short) ((b[i + 1] & 0xff) << 8 | (b[i] & 0xff))));
            return max;
        }
    }
}
