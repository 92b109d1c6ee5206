package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;

import com.qk.audiotool.RecordAudioParams;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.databinding.ActivityMaterialRecordBinding;
import com.qk.qingka.databinding.ActivityRadioProgramRecordBinding;
import com.qk.qingka.main.account.MyInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        closeHeadsetTip();
        ActivityRadioProgramRecordBinding b = AudioJobs.field(a, "binding");
        assertEquals("开始录制", b.tvRecordState.getText().toString());

        AudioJobs.tap(b.ivRecord); // start
        assertEquals("暂停录制", b.tvRecordState.getText().toString());
        AudioJobs.waitFor(() -> b.waveformView.recordData.size() >= 100); // 5 s
        assertTrue(b.tvTime.getText().toString().startsWith("00:0"));

        AudioJobs.tap(b.ivRecord); // pause
        assertEquals("继续录制", b.tvRecordState.getText().toString());
        // each label stands with its button and reads on the recorder's dark ground
        assertSame(b.ivRestart.getParent(), b.tvRestart.getParent());
        assertSame(b.ivRecord.getParent(), b.tvRecordState.getParent());
        assertSame(b.ivListen.getParent(), b.tvListen.getParent());
        com.qk.lib.common.CommonFixture.assertReadable(b.getRoot(), "重录", "继续录制", "试听");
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

    /**
     * Record on a material, as its page opens the recorder ("material"): the record button counts
     * down and records, a second tap pauses; 完成 opens the edit panel, 发布 the publish screen with
     * the recording and the material.
     */
    @Test
    public void recordOnMaterialAndGoOnToPublish() throws Exception {
        t.signIn("13800005702");
        MaterialBean material = new MaterialBean(MyInfo.getUid(), false);
        material.id = 7;
        material.title = "晚风";
        material.contentTemplate = "晚风吹过山岗";
        MaterialRecordActivity a = AudioJobs.open(MaterialRecordActivity.class, new Intent().putExtra("material", material));
        ActivityMaterialRecordBinding b = AudioJobs.field(a, "binding");
        assertEquals("晚风吹过山岗", b.textLabel3.getText().toString());
        AudioJobs.tap(b.imageBottomLeft); // 开始录制: 3, 2, 1, then it records
        AudioJobs.waitFor(() -> "暂停录制".contentEquals(b.textLabel7.getText()));
        AudioJobs.waitFor(() -> a.totalMs >= 11000); // real time
        AudioJobs.tap(b.imageBottomLeft);
        assertEquals("继续录制", b.textLabel7.getText().toString());
        AudioJobs.tap(b.layoutSection3); // 完成
        AudioJobs.tap(b.textLabel6); // 发布
        Intent next = AudioJobs.nextStarted();
        assertEquals(RadioProgramPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.totalMs, next.getIntExtra("time", 0));
        assertEquals(7, ((MaterialBean) next.getSerializableExtra("material")).id);
    }

    /** The tip a second after the recorder opens without a headset: 知道了. */
    static void closeHeadsetTip() throws Exception {
        AudioJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.view.View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AudioJobs.click(tip, "知道了"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static Object shadowNext(RadioProgramRecordActivity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult();
    }
}
