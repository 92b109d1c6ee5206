/*
 * Drives the draft flow from publish to recorder under Robolectric: the publish screen opens on an
 * 11 s tone with a title typed, 存草稿 stores it and starts the drafts screen, the draft shows there
 * by its title, and 继续录制 opens the recorder on it. The recorder comes up paused near 11 s and its
 * record button toggles between recording and paused. Each test gets a fresh AudioJobs fixture:
 * setUp starts it and tearDown stops its server.
 */
package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityRadioProgramRecordBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraftJobsTest {
    final AudioJobs t = new AudioJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** Save a draft from the publish screen, find it in the drafts, reopen it to record on. */
    @Test
    public void saveDraftAndReopenIt() throws Exception {
        t.signIn("13800005731");
        // The intent carries the tone PCM's path, the from_record flag and a time of 11000 ms, the
        // same length as the tone.
        Intent it = new Intent().putExtra("record_pcm", AudioJobs.tonePcm(11000).getAbsolutePath())
                .putExtra("from_record", true).putExtra("time", 11000);
        RadioProgramPublishActivity pub = AudioJobs.open(RadioProgramPublishActivity.class, it);
        // The mix is built in the background, so the form is filled only once mixReady is set.
        AudioJobs.waitFor(() -> pub.mixReady);
        ((EditText) pub.binding.contentEdit).setText("草稿一");
        assertTrue(AudioJobs.click(pub.getWindow().getDecorView(), "存草稿"));
        assertTrue(pub.isFinishing());
        Intent next = AudioJobs.nextStarted();
        assertEquals(RadioProgramDraftActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one draft is stored after the save.
        assertEquals(1, RadioProgramDraftActivity.countDrafts(pub));

        RadioProgramDraftActivity drafts = AudioJobs.open(RadioProgramDraftActivity.class, next);
        AudioJobs.waitFor(() -> AudioJobs.texts(drafts).contains("草稿一"));
        // The texts are the message, so a failure shows what the drafts screen listed.
        assertTrue(AudioJobs.texts(drafts).toString(), AudioJobs.texts(drafts).contains("草稿一"));
        View cont = drafts.findViewById(R.id.btn_continue_recording);
        AudioJobs.tap(cont);
        Intent reopen = org.robolectric.Shadows.shadowOf(drafts).getNextStartedActivityForResult().intent;
        assertEquals(RadioProgramRecordActivity.class.getName(), reopen.getComponent().getClassName());

        // the recorder takes the draft as the recording so far: paused at 11 s, ready to go on
        RadioProgramRecordActivity rec = AudioJobs.open(RadioProgramRecordActivity.class, reopen);
        ActivityRadioProgramRecordBinding b = AudioJobs.field(rec, "binding");
        // The recorder loads the draft in the background; 继续录制 is the label it shows while paused.
        AudioJobs.waitFor(() -> "继续录制".contentEquals(b.tvRecordState.getText()));
        assertEquals("继续录制", b.tvRecordState.getText().toString());
        // The "00:1" prefix accepts 00:10 to 00:19, so rounding of the 11 s draft cannot fail it.
        assertTrue(b.tvTime.getText().toString(), b.tvTime.getText().toString().startsWith("00:1"));
        AudioJobs.tap(b.ivRecord);
        // Each tap on ivRecord flips the state; the first resumes recording.
        assertEquals("暂停录制", b.tvRecordState.getText().toString());
        AudioJobs.tap(b.ivRecord);
        assertEquals("继续录制", b.tvRecordState.getText().toString());
    }
}
