package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;

import com.qk.audiotool.RecordAudioParams;
import com.qk.qingka.databinding.ActivityRadioProgramRecordBinding;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** Record: start, pause, resume, stop ("编辑" stops it and hands the recording on); the waveform grows while recording. */
    @Test
    public void recordStartPauseResumeStop() throws Exception {
        t.signIn("13800005701");
        RadioProgramRecordActivity a = AudioJobs.open(RadioProgramRecordActivity.class, new Intent());
        ActivityRadioProgramRecordBinding b = AudioJobs.field(a, "binding");
        assertEquals("开始录制", b.tvRecordState.getText().toString());

        AudioJobs.tap(b.ivRecord); // start
        assertEquals("暂停录制", b.tvRecordState.getText().toString());
        AudioJobs.waitFor(() -> b.waveformView.recordData.size() >= 100); // 5 s
        assertTrue(b.tvTime.getText().toString().startsWith("00:0"));

        AudioJobs.tap(b.ivRecord); // pause
        assertEquals("继续录制", b.tvRecordState.getText().toString());
        int paused = b.waveformView.recordData.size();
        String pausedTime = b.tvTime.getText().toString();
        Thread.sleep(800);
        AudioJobs.settle(5);
        assertEquals(paused, b.waveformView.recordData.size());
        assertEquals(pausedTime, b.tvTime.getText().toString());

        AudioJobs.tap(b.ivRecord); // resume: the same recording grows on
        assertEquals("暂停录制", b.tvRecordState.getText().toString());
        AudioJobs.waitFor(() -> b.waveformView.recordData.size() >= 215); // past 10 s in all
        assertTrue(b.waveformView.recordData.size() > paused);

        AudioJobs.tap(b.tvToEdit); // stop: the recorder closes its file, then the editor opens with it
        AudioJobs.waitFor(() -> shadowNext(a) != null);
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RadioProgramEditActivity.class.getName(), next.getComponent().getClassName());
        RecordAudioParams params = (RecordAudioParams) next.getSerializableExtra("params");
        int ms = params.getTotalRecordMillisecond();
        assertTrue("recorded " + ms, ms >= 10000 && ms < 13000);
        // 44100 Hz, stereo, 16 bit: 176.4 bytes a millisecond, all of both sessions in one file
        assertEquals(ms, new File(params.getRecordPCM()).length() / 176.4, 60);
    }

    static Object shadowNext(RadioProgramRecordActivity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult();
    }
}
