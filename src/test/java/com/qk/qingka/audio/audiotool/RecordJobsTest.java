package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;

import com.qk.audiotool.RecordAudioParams;
import com.qk.qingka.R;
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

import stubserver.ListenApi;
import stubserver.State;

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
     * Record on a material (the server's 晚风), as its page opens the recorder ("material"): the
     * record button counts down and records, a second tap pauses; 完成 opens the edit panel, 发布 the
     * publish screen with the recording and the material. 存草稿 keeps it: the drafts' 继续录制 opens
     * it in the material recorder again, with the text, paused at its end; published from there, it
     * stands in the material's works and in 我的作品.
     */
    @Test
    public void recordOnMaterialKeepADraftAndPublishIt() throws Exception {
        State.Account me = t.signIn("13800005702");
        ListenApi.Store db = ListenApi.store(t.server);
        ListenApi.Special sp = t.album(me, "我的朗读");
        MaterialBean material = new MaterialBean(MyInfo.getUid(), false);
        material.id = 1;
        material.title = "晚风";
        material.contentTemplate = "傍晚的风从河面上吹过来";
        MaterialRecordActivity a = AudioJobs.open(MaterialRecordActivity.class, new Intent().putExtra("material", material));
        ActivityMaterialRecordBinding b = AudioJobs.field(a, "binding");
        assertEquals("傍晚的风从河面上吹过来", b.textLabel3.getText().toString());
        Intent next = recordAndPublish(a, b);
        assertEquals(RadioProgramPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.totalMs, next.getIntExtra("time", 0));
        assertEquals(1, ((MaterialBean) next.getSerializableExtra("material")).id);

        RadioProgramPublishActivity pub = AudioJobs.open(RadioProgramPublishActivity.class, next);
        AudioJobs.waitFor(() -> pub.mixReady);
        assertTrue(AudioJobs.click(pub.getWindow().getDecorView(), "存草稿"));
        RadioProgramDraftActivity drafts = AudioJobs.open(RadioProgramDraftActivity.class, AudioJobs.nextStarted());
        AudioJobs.waitFor(() -> AudioJobs.texts(drafts).contains("晚风"));
        AudioJobs.tap(drafts.findViewById(R.id.btn_continue_recording));
        Intent reopen = org.robolectric.Shadows.shadowOf(drafts).getNextStartedActivityForResult().intent;
        assertEquals(MaterialRecordActivity.class.getName(), reopen.getComponent().getClassName());
        MaterialRecordActivity again = AudioJobs.open(MaterialRecordActivity.class, reopen);
        ActivityMaterialRecordBinding b2 = AudioJobs.field(again, "binding");
        assertEquals("傍晚的风从河面上吹过来", b2.textLabel3.getText().toString());
        AudioJobs.waitFor(() -> "继续录制".contentEquals(b2.textLabel7.getText()));
        assertEquals(a.totalMs, again.totalMs, 100);

        AudioJobs.tap(b2.layoutSection3); // 完成
        AudioJobs.tap(b2.textLabel6); // 发布
        RadioProgramPublishActivity pub2 = AudioJobs.open(RadioProgramPublishActivity.class, AudioJobs.nextStarted());
        AudioJobs.waitFor(() -> pub2.mixReady && pub2.specialList.size() > 1);
        AudioJobs.tap(pub2.findViewById(R.id.v_publish));
        AudioJobs.waitFor(() -> pub2.binding.panelLayout.isShown());
        ListenApi.Program p;
        synchronized (db) {
            p = db.programs.values().iterator().next();
        }
        assertEquals("晚风", p.title);
        assertEquals(1, p.materialId);
        assertEquals(sp.id, p.specialId);
        // the material's page has it as its first work (the guide), and 我的作品 lists it
        com.qk.qingka.module.program.MaterialPageActivity page = AudioJobs.open(com.qk.qingka.module.program.MaterialPageActivity.class, new Intent().putExtra("id", 1L));
        AudioJobs.waitFor(() -> AudioJobs.texts(page).contains("作品集（1）"));
        assertTrue(AudioJobs.texts(page).toString(), AudioJobs.texts(page).containsAll(java.util.Arrays.asList("作品集（1）", me.name())));
        while (AudioJobs.nextStarted() != null) ;
        assertTrue(AudioJobs.click(pub2.getWindow().getDecorView(), "去看我的作品"));
        com.qk.qingka.module.me.MyWorksActivity w = AudioJobs.open(com.qk.qingka.module.me.MyWorksActivity.class, AudioJobs.nextStarted());
        AudioJobs.waitFor(() -> AudioJobs.texts(w).contains("晚风"));
        assertTrue(AudioJobs.texts(w).toString(), AudioJobs.texts(w).contains("晚风"));
    }

    /**
     * Free recording, as a passed verification's 创作节目 opens the material recorder (with no
     * material): the user's own text, recorded and published with a category, is contributed and
     * becomes a material whose first work is the recording.
     */
    @Test
    public void recordOwnTextAndContributeIt() throws Exception {
        State.Account me = t.signIn("13800005703");
        ListenApi.Store db = ListenApi.store(t.server);
        ListenApi.Special sp = t.album(me, "我的朗读");
        MaterialRecordActivity a = AudioJobs.open(MaterialRecordActivity.class, new Intent().putExtra("material", (MaterialBean) null)); // as JumpHelper.openMaterialRecord
        ActivityMaterialRecordBinding b = AudioJobs.field(a, "binding");
        b.editText.setText("我自己写的一段话");
        RadioProgramPublishActivity pub = AudioJobs.open(RadioProgramPublishActivity.class, recordAndPublish(a, b));
        AudioJobs.waitFor(() -> pub.mixReady && pub.specialList.size() > 1 && !pub.materialTypes.isEmpty());
        pub.binding.contentEdit.setText("我的一段话");
        android.view.View form = pub.findViewById(R.id.sv_profile_fans_club_content);
        int[] at = AudioJobs.shown(form);
        AudioJobs.drag(form, at[0] + 40, at[1] + form.getHeight() - 20, at[0] + 40, at[1] + 20); // up to the category row
        AudioJobs.settle(5);
        AudioJobs.tap(pub.binding.submitLayout); // 选择节目分类
        assertTrue(AudioJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("电台-情感", pub.binding.textLabel15.getText().toString());
        AudioJobs.tap(pub.findViewById(R.id.v_publish));
        AudioJobs.waitFor(() -> pub.binding.panelLayout.isShown());
        assertEquals("素材已提交审核，请耐心等待", pub.binding.textLabel13.getText().toString());
        synchronized (db) {
            ListenApi.Material m = db.materials.values().stream().filter(x -> x.uid == me.uid).findFirst().get();
            assertEquals("我的一段话", m.title);
            assertEquals("我自己写的一段话", m.text);
            assertEquals("情感", m.cat);
            ListenApi.Program p = db.programs.values().iterator().next();
            assertEquals(m.id, p.materialId);
            assertEquals(sp.id, p.specialId);
        }
    }

    /**
     * On the material recorder: the record button counts down (3, 2, 1) and records 11 s, a second
     * tap pauses; 完成 opens the edit panel, 发布 the publish screen: answers the request for it.
     */
    static Intent recordAndPublish(MaterialRecordActivity a, ActivityMaterialRecordBinding b) throws Exception {
        AudioJobs.tap(b.imageBottomLeft);
        AudioJobs.waitFor(() -> "暂停录制".contentEquals(b.textLabel7.getText()));
        AudioJobs.waitFor(() -> a.totalMs >= 11000); // real time
        AudioJobs.tap(b.imageBottomLeft);
        assertEquals("继续录制", b.textLabel7.getText().toString());
        AudioJobs.tap(b.layoutSection3); // 完成
        AudioJobs.tap(b.textLabel6); // 发布
        return AudioJobs.nextStarted();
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
