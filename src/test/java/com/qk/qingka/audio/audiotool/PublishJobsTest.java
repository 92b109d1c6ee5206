package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.image.crop.SingleCropActivity;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.module.me.MyWorksActivity;

import com.qk.qingka.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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

    /** A photo of the device (random pixels, so its JPEG is not too small for the upload's check). */
    static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(3);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) b.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Encode to MP3 through LameUtil and publish with a title, a cover picked and cropped, and the
     * channel chosen in the album dialog: an empty title is refused; the program then stands in the
     * user's works ("去看我的作品").
     */
    @Test
    public void encodeAndPublishThenListedInWorks() throws Exception {
        State.Account me = t.signIn("13800005721");
        album(me, "我的电台");
        ListenApi.Special sp = album(me, "晚安电台");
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

        // channel: the first album stands preselected; the album dialog's row picks the second
        assertEquals("我的电台", a.binding.textLabel12.getText().toString());
        a.findViewById(R.id.fl_special).performClick();
        Dialog albums = ShadowDialog.getLatestDialog();
        RecyclerView rv = albums.findViewById(R.id.rv_content);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.main_ly_album).performClick(); // after the "create" row
        assertFalse(albums.isShowing());
        assertEquals("晚安电台", a.binding.textLabel12.getText().toString());

        // cover: tap it, 相册, pick a photo, crop it; it is uploaded and shown
        a.binding.coverImage.performClick();
        assertTrue(AudioJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", photo().getPath()));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        AudioJobs.waitFor(() -> (crop[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        SingleCropActivity c = AudioJobs.open(SingleCropActivity.class, new Intent(crop[0].intent));
        c.findViewById(R.id.save).performClick();
        shadowOf(a).receiveResult(crop[0].intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AudioJobs.waitFor(() -> a.coverUrl != null);
        String cover = a.coverUrl;
        assertTrue(cover, t.server.state.files.containsKey(cover.substring(cover.lastIndexOf('/') + 1)));
        assertEquals(View.VISIBLE, a.binding.textLabel7.getVisibility());

        ((EditText) a.binding.contentEdit).setText("第一期节目");
        a.findViewById(R.id.v_publish).performClick();
        AudioJobs.waitFor(() -> !programs(t).isEmpty());
        ListenApi.Program p = programs(t).get(0);
        assertEquals("第一期节目", p.title);
        assertEquals(me.uid, p.uid);
        assertEquals(sp.id, p.specialId); // the channel picked
        assertEquals(cover, p.cover); // the cover picked
        assertEquals(11000, p.audioDur);
        assertFalse(p.audioUrl.isEmpty());

        // "去看我的作品": the works screen's program tab lists the new program
        AudioJobs.waitFor(() -> a.binding.panelLayout.getVisibility() == View.VISIBLE);
        while (AudioJobs.nextStarted() != null) ; // the picker and crop screens
        assertTrue(AudioJobs.click(a.getWindow().getDecorView(), "去看我的作品"));
        Intent works = AudioJobs.nextStarted();
        assertEquals(MyWorksActivity.class.getName(), works.getComponent().getClassName());
        MyWorksActivity w = AudioJobs.open(MyWorksActivity.class, works);
        RecyclerView list = ((com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(0), "binding")).programList;
        AudioJobs.waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        AudioJobs.collect(list, shown);
        assertTrue(shown.toString(), shown.contains("第一期节目"));
        // 专辑页：我的专辑和数目
        AudioJobs.waitFor(() -> AudioJobs.field(w.fragments.get(1), "binding") != null
                && ((com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(1), "binding")).programList.getAdapter().getItemCount() > 0);
        com.qk.qingka.databinding.FragmentProgramManageBinding albumTab = (com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(1), "binding");
        AudioJobs.waitFor(() -> albumTab.countText.getText().toString().equals("2个专辑"));
        assertEquals("2个专辑", albumTab.countText.getText().toString());
        shown.clear();
        albumTab.programList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albumTab.programList.layout(0, 0, 1080, 1920);
        AudioJobs.collect(albumTab.programList, shown);
        assertTrue(shown.toString(), shown.contains("晚安电台"));
    }
}
