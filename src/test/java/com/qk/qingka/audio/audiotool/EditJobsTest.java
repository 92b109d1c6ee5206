package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qk.audiotool.RecordAudioParams;
import com.qk.audiotool.v2.AudioWaveformData;
import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.qingka.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** The editor as the record screen opens it ("params": the recording's PCM and length). */
    static RadioProgramEditActivity openEditor(int ms) throws Exception {
        RecordAudioParams params = new RecordAudioParams();
        params.setRecordPCM(AudioJobs.tonePcm(ms).getAbsolutePath());
        params.setTotalRecordMillisecond(ms);
        RadioProgramEditActivity a = AudioJobs.open(RadioProgramEditActivity.class, new Intent().putExtra("params", params));
        AudioJobs.waitFor(() -> a.editControls.size() == 1 && a.wavReady);
        closeGuide("知道了");
        return a;
    }

    /** The guide over a first opened editor: taps its word (知道了 closes it). */
    static void closeGuide(String word) {
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(AudioJobs.click(guide.getWindow().getDecorView(), word));
        assertFalse(guide.isShowing());
    }

    /** A finger's tap on v at x (from its left), through the window. */
    static void tap(View v, float x) {
        int[] at = AudioJobs.shown(v);
        AudioJobs.touch(v, at[0] + x, at[1] + v.getHeight() / 2f);
    }

    /** Moves the playhead as a scrub of the timeline does. */
    static void scrub(RadioProgramEditActivity a, int ms) throws Exception {
        a.waveformGroup.setOffsetMs(ms);
        a.applyGroupOffset(ms);
        AudioJobs.settle(3);
    }

    static String spans(WaveformEditControl c) {
        StringBuilder sb = new StringBuilder();
        for (AudioWaveformData d : c.getWaveforms()) sb.append('[').append(d.getStartMs() + d.getWaveformOffsetMs()).append(',').append(d.getEndMs() + d.getWaveformOffsetMs()).append(']');
        return sb.toString();
    }

    /** Edit: select a clip on the waveform, cut it at the playhead, copy a piece; a zero-length cut is refused. */
    @Test
    public void selectCutCopyAndRefuseZeroSpan() throws Exception {
        t.signIn("13800005711");
        RadioProgramEditActivity a = openEditor(12000);
        WaveformEditControl track = a.editControls.get(0);
        assertEquals("[0,12000]", spans(track));
        assertEquals("00:00/00:12", a.playTimeText.getText().toString());

        // select: tap the waveform right of the playhead (the view's centre is the playhead, at 0)
        View wave = track.getEditView().getWaveformView();
        tap(wave, wave.getWidth() / 2f + 40);
        AudioJobs.settle(3);
        assertTrue(track.getSelectedData().isSelect());
        View cut = a.audioToolMenu.findViewById(R.id.v_menu_cut);
        View copy = a.audioToolMenu.findViewById(R.id.v_menu_copy);
        assertEquals(View.VISIBLE, cut.getVisibility());

        // a cut at the clip's edge would leave a piece of no length: refused
        scrub(a, 0);
        AudioJobs.tap(cut);
        assertEquals("当前位置不能分割", ShadowToast.getTextOfLatestToast());
        assertEquals("[0,12000]", spans(track));

        // cut at 5 s: two pieces
        scrub(a, 5000);
        AudioJobs.tap(cut);
        AudioJobs.settle(3);
        assertEquals("[0,5000][5000,12000]", spans(track));

        // select the second piece and copy it: the copy follows it, the program grows to 19 s
        tap(wave, wave.getWidth() / 2f + 40);
        AudioJobs.settle(3);
        assertSame(track.getWaveforms().get(1), track.getSelectedData());
        AudioJobs.tap(copy);
        AudioJobs.settle(5);
        assertEquals("[0,5000][5000,12000][12000,19000]", spans(track));
        assertEquals(19000, a.totalMixMs);
        assertTrue(a.playTimeText.getText().toString().endsWith("/00:19"));
    }
}
