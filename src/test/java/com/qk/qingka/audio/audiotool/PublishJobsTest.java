package com.qk.qingka.audio.audiotool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.lib.common.CommonFixture;
import com.qk.lib.common.image.crop.SingleCropActivity;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityCreateRadioAlbumBinding;
import com.qk.qingka.databinding.ActivityRadioProgramRecordBinding;
import com.qk.qingka.download.DownloadService;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.me.MyWorksActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.ListenApi;
import stubserver.State;
import unnamed.AudioUtils;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}) // the start command's screen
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

    /** The title bar's right word shows and stands out from its ground (its own, else the page's). */
    static void assertRightReadable(Activity a) {
        android.widget.TextView tv = a.findViewById(R.id.tv_top_right);
        AudioJobs.shown(tv);
        android.graphics.drawable.Drawable g = tv.getBackground() != null ? tv.getBackground() : a.getWindow().getDecorView().getBackground();
        int ground = g instanceof android.graphics.drawable.GradientDrawable ? ((android.graphics.drawable.GradientDrawable) g).getColor().getDefaultColor()
                : ((android.graphics.drawable.ColorDrawable) g).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(tv.getCurrentTextColor(), ground) >= 3);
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

    /** A photo of the device. */
    static File photo() throws Exception {
        return CommonFixture.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png"), 300, 300, Bitmap.CompressFormat.PNG);
    }

    /**
     * Encode to MP3 through LameUtil and publish with a title, a cover picked and cropped, and the
     * channel chosen in the album dialog: an empty title is refused; the program then stands in the
     * user's works ("去看我的作品").
     */
    @Test
    public void encodeAndPublishThenListedInWorks() throws Exception {
        State.Account me = t.signIn("13800005721");
        t.album(me, "我的电台");
        ListenApi.Special sp = t.album(me, "晚安电台");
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
        AudioJobs.tap(a.findViewById(R.id.v_publish));
        assertEquals("请填写节目标题", ShadowToast.getTextOfLatestToast());
        AudioJobs.settle(5);
        assertTrue(programs(t).isEmpty());

        // channel: the first album stands preselected; the album dialog's row picks the second
        assertEquals("我的电台", a.binding.textLabel12.getText().toString());
        AudioJobs.tap(a.findViewById(R.id.fl_special));
        Dialog albums = ShadowDialog.getLatestDialog();
        assertTrue(AudioJobs.click(albums.getWindow().getDecorView(), "晚安电台")); // after the "创建专辑" row
        assertFalse(albums.isShowing());
        assertEquals("晚安电台", a.binding.textLabel12.getText().toString());

        // cover: tap it, 相册, pick a photo, crop it; it is uploaded and shown
        AudioJobs.tap(a.binding.coverImage);
        assertTrue(AudioJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", photo().getPath()));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        AudioJobs.waitFor(() -> (crop[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        SingleCropActivity c = AudioJobs.open(SingleCropActivity.class, new Intent(crop[0].intent));
        AudioJobs.tap(c.findViewById(R.id.save));
        shadowOf(a).receiveResult(crop[0].intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AudioJobs.waitFor(() -> a.coverUrl != null);
        String cover = a.coverUrl;
        assertTrue(cover, t.server.state.files.containsKey(cover.substring(cover.lastIndexOf('/') + 1)));
        assertEquals(View.VISIBLE, a.binding.textLabel7.getVisibility());

        ((EditText) a.binding.contentEdit).setText("第一期节目");
        AudioJobs.tap(a.findViewById(R.id.v_publish));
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
        assertRightReadable(w); // 草稿箱
        RecyclerView list = ((com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(0), "binding")).programList;
        AudioJobs.waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        AudioJobs.settle(3);
        AudioJobs.collect(list, shown);
        assertTrue(shown.toString(), shown.contains("第一期节目"));
        // 专辑页：我的专辑和数目
        assertTrue(AudioJobs.click(w.getWindow().getDecorView(), "专辑"));
        AudioJobs.waitFor(() -> AudioJobs.field(w.fragments.get(1), "binding") != null
                && ((com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(1), "binding")).programList.getAdapter().getItemCount() > 0);
        com.qk.qingka.databinding.FragmentProgramManageBinding albumTab = (com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(1), "binding");
        AudioJobs.waitFor(() -> albumTab.countText.getText().toString().equals("2个专辑"));
        assertEquals("2个专辑", albumTab.countText.getText().toString());
        shown.clear();
        AudioJobs.collect(albumTab.programList, shown);
        assertTrue(shown.toString(), shown.contains("晚安电台"));
    }

    /**
     * From the me tab's "录音": record 11 s, edit (select the clip, drag the timeline to 5 s, cut
     * there, copy the second piece), add the server's music as a second track, go on to publish,
     * create an album from the album list (title, category, cover) and publish into it; the works
     * screen lists the program. Every step is a tap on a control the screen shows.
     */
    @Test
    public void recordEditAddMusicPublishIntoNewAlbum() throws Exception {
        State.Account me = t.signIn("13800005751");
        t.publishedBgm(); // another account's program: the music library
        AudioJobs.launch();
        MainActivity main = AudioJobs.open(MainActivity.class, new Intent());
        AudioJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        AudioJobs.settle(10);
        while (AudioJobs.nextStarted() != null) ;
        assertTrue(AudioJobs.click(main.getWindow().getDecorView(), "录音"));
        Intent[] next = new Intent[1];
        AudioJobs.waitFor(() -> (next[0] = AudioJobs.nextStarted()) != null);
        assertEquals(RadioProgramRecordActivity.class.getName(), next[0].getComponent().getClassName());

        // record on the phone's own microphone stand-in
        RadioProgramRecordActivity rec = AudioJobs.open(RadioProgramRecordActivity.class, next[0]);
        RecordJobsTest.closeHeadsetTip();
        ActivityRadioProgramRecordBinding rb = AudioJobs.field(rec, "binding");
        AudioJobs.tap(rb.ivRecord);
        assertEquals("暂停录制", rb.tvRecordState.getText().toString());
        AudioJobs.waitFor(() -> rb.tvTime.getText().toString().startsWith("00:11")); // real time
        assertTrue(AudioJobs.click(rec.getWindow().getDecorView(), "编辑"));
        ShadowActivity.IntentForResult edit = AudioJobs.forResult(rec, RadioProgramEditActivity.class);

        // edit: a tap on the clip selects it; dragging the timeline moves the playhead to 5 s
        RadioProgramEditActivity ed = AudioJobs.open(RadioProgramEditActivity.class, new Intent(edit.intent));
        AudioJobs.waitFor(() -> ed.editControls.size() == 1 && ed.wavReady);
        EditJobsTest.closeGuide("知道了");
        WaveformEditControl track = ed.editControls.get(0);
        int ms = track.getWaveforms().get(0).getEndMs();
        assertEquals(11000, ms, 600);
        View wave = track.getEditView().getWaveformView();
        int[] w = AudioJobs.shown(wave);
        float mid = w[0] + wave.getWidth() / 2f, y = w[1] + wave.getHeight() / 2f; // the playhead
        AudioJobs.touch(wave, mid + 40, y);
        AudioJobs.settle(3);
        assertTrue(track.getSelectedData().isSelect());
        float px = 5000 / AudioUtils.getMsPerPixel(ed);
        AudioJobs.drag(wave, mid + 100, y, mid + 100 - px, y);
        AudioJobs.settle(5);
        assertEquals(5000, ed.waveformGroup.getOffsetMs(), 100);
        assertTrue(ed.playTimeText.getText().toString(), ed.playTimeText.getText().toString().startsWith("00:05/"));
        int at = ed.waveformGroup.getOffsetMs();
        AudioJobs.tap(ed.audioToolMenu.findViewById(R.id.v_menu_cut)); // 分割
        assertEquals("[0," + at + "][" + at + "," + ms + "]", EditJobsTest.spans(track));
        AudioJobs.touch(wave, mid + 40, y); // the second piece
        AudioJobs.settle(3);
        assertSame(track.getWaveforms().get(1), track.getSelectedData());
        AudioJobs.tap(ed.audioToolMenu.findViewById(R.id.v_menu_copy)); // 复制
        AudioJobs.settle(5);
        int total = 2 * ms - at;
        assertEquals("[0," + at + "][" + at + "," + ms + "][" + ms + "," + total + "]", EditJobsTest.spans(track));
        assertEquals(total, ed.totalMixMs);

        // background music: "添加" under the tracks, the library tab lists the server's music; on
        // Wi-Fi a tap on the row downloads and decodes it, "使用" adds it
        int head = ed.waveformGroup.getOffsetMs(); // the music starts at the playhead
        assertTrue(AudioJobs.click(ed.getWindow().getDecorView(), "添加"));
        ShadowActivity.IntentForResult add = AudioJobs.forResult(ed, AddAudioActivity.class);
        AddAudioActivity music = AudioJobs.open(AddAudioActivity.class, new Intent(add.intent));
        AudioJobs.waitFor(() -> AudioJobs.texts(music).contains("轻音乐"));
        ConnectivityManager cm = (ConnectivityManager) music.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AudioJobs.click(music.getWindow().getDecorView(), "轻音乐"));
        Intent service; // the download service runs it (the screens before started others)
        do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        AudioJobs.waitFor(() -> AudioJobs.texts(music).contains("使用"));
        assertTrue(AudioJobs.click(music.getWindow().getDecorView(), "使用"));
        assertTrue(music.isFinishing());
        shadowOf(ed).receiveResult(add.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        AudioJobs.waitFor(() -> ed.editControls.size() == 2);
        assertEquals("[" + head + "," + (head + 6000) + "]", EditJobsTest.spans(ed.editControls.get(1)));

        // publish: "下一步" mixes both tracks
        assertTrue(AudioJobs.click(ed.getWindow().getDecorView(), "下一步"));
        ShadowActivity.IntentForResult pubReq = AudioJobs.forResult(ed, RadioProgramPublishActivity.class);
        RadioProgramPublishActivity pub = AudioJobs.open(RadioProgramPublishActivity.class, new Intent(pubReq.intent));
        AudioJobs.waitFor(() -> pub.mixReady);
        pub.binding.contentEdit.setText("第一期：新专辑");

        // a new album from the album list: title, category, cover
        AudioJobs.tap(pub.findViewById(R.id.fl_special));
        assertTrue(AudioJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建专辑"));
        ShadowActivity.IntentForResult create = AudioJobs.forResult(pub, CreateRadioAlbumActivity.class);
        CreateRadioAlbumActivity album = AudioJobs.open(CreateRadioAlbumActivity.class, new Intent(create.intent));
        assertRightReadable(album); // 预览
        ActivityCreateRadioAlbumBinding ab = AudioJobs.field(album, "binding");
        ab.titleInput.setText("新专辑");
        AudioJobs.tap(ab.categoryText);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(AudioJobs.click(picker.getWindow().getDecorView(), "确定"));
        assertFalse(picker.isShowing());
        assertTrue(ab.categoryText.getText().toString(), ab.categoryText.getText().toString().matches("(电台|课程|有声书) 情感")); // the server's lists
        AudioJobs.tap(ab.coverImage);
        assertTrue(AudioJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        ShadowActivity.IntentForResult pick = AudioJobs.forResult(album, ImageSelectActivity.class);
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("url", PublishJobsTest.photo().getPath()));
        ShadowActivity.IntentForResult crop = AudioJobs.forResult(album, SingleCropActivity.class);
        SingleCropActivity c = AudioJobs.open(SingleCropActivity.class, new Intent(crop.intent));
        AudioJobs.tap(c.findViewById(R.id.save));
        shadowOf(album).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        AudioJobs.waitFor(() -> ab.coverEditIcon.getVisibility() == View.VISIBLE);
        AudioJobs.tap(ab.publishButton); // 创建
        AudioJobs.waitFor(album::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ListenApi.Special sp = null;
        for (ListenApi.Special x : ListenApi.store(t.server).specials.values()) if (x.uid == me.uid) sp = x;
        assertEquals("新专辑", sp.title);
        assertFalse(sp.cover.isEmpty());

        // back on the publish screen the new album is picked; publish into it
        shadowOf(pub).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        AudioJobs.waitFor(() -> "新专辑".contentEquals(pub.binding.textLabel12.getText()));
        AudioJobs.tap(pub.findViewById(R.id.v_publish));
        AudioJobs.waitFor(() -> !PublishJobsTest.programs(t).isEmpty());
        ListenApi.Program p = PublishJobsTest.programs(t).stream().filter(x -> x.uid == me.uid).findFirst().get();
        assertEquals("第一期：新专辑", p.title);
        assertEquals(sp.id, p.specialId);
        assertEquals(sp.cover, p.cover); // the album's cover stands in for the program's
        assertEquals(total, p.audioDur);

        // "去看我的作品": the works screen lists it
        AudioJobs.waitFor(() -> pub.binding.panelLayout.isShown());
        while (AudioJobs.nextStarted() != null) ;
        assertTrue(AudioJobs.click(pub.getWindow().getDecorView(), "去看我的作品"));
        Intent works = AudioJobs.nextStarted();
        assertEquals(MyWorksActivity.class.getName(), works.getComponent().getClassName());
        MyWorksActivity wa = AudioJobs.open(MyWorksActivity.class, works);
        AudioJobs.waitFor(() -> AudioJobs.texts(wa).contains("第一期：新专辑"));
        assertTrue(AudioJobs.texts(wa).toString(), AudioJobs.texts(wa).contains("第一期：新专辑"));
    }
    /**
     * 我的作品: a status with no works lists none and 全部状态 brings them back; a program's 编辑
     * (EditProgramActivityKotlin) saves a new title with 保存修改, and an empty title is refused (the
     * server's word; the screen stays); 删除, confirmed, removes it.
     */
    @Test
    public void editAndDeleteAProgramInMyWorks() throws Exception {
        State.Account me = t.signIn("13800005761");
        ListenApi.Special sp = t.album(me, "我的电台");
        ListenApi.Store db = ListenApi.store(t.server);
        ListenApi.Program p = new ListenApi.Program();
        synchronized (db) {
            p.id = 960;
            p.uid = me.uid;
            p.specialId = sp.id;
            p.title = "旧标题";
            p.audioUrl = t.server.baseUrl() + "files/a960";
            p.releaseTms = System.currentTimeMillis();
            db.programs.put(p.id, p);
        }
        MyWorksActivity w = AudioJobs.open(MyWorksActivity.class, new Intent());
        AudioJobs.waitFor(() -> AudioJobs.texts(w).contains("旧标题"));
        // 全部状态 > 审核中 lists none of the works; the empty page leaves the filter row to the finger
        View state = ((com.qk.qingka.databinding.FragmentProgramManageBinding) AudioJobs.field(w.fragments.get(0), "binding")).emptyLayout;
        CommonFixture.fingerTap(state);
        assertTrue(AudioJobs.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "审核中"));
        AudioJobs.waitFor(() -> AudioJobs.texts(w).contains("这里没有作品哦~"));
        assertFalse(AudioJobs.texts(w).contains("旧标题"));
        CommonFixture.fingerTap(state);
        assertTrue(AudioJobs.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "全部状态"));
        AudioJobs.waitFor(() -> AudioJobs.texts(w).contains("旧标题"));
        assertTrue(AudioJobs.click(w.getWindow().getDecorView(), "编辑"));
        ShadowActivity.IntentForResult edit = AudioJobs.forResult(w, com.qk.qingka.audio.audiotool.EditProgramActivityKotlin.class);
        EditProgramActivityKotlin e = AudioJobs.open(EditProgramActivityKotlin.class, new Intent(edit.intent));
        assertEquals("旧标题", e.binding.contentEdit.getText().toString());
        e.binding.contentEdit.setText(" ");
        AudioJobs.tap(e.findViewById(R.id.v_publish)); // 保存修改
        AudioJobs.waitFor(() -> "请输入节目名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入节目名称", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertEquals("旧标题", p.title);
        e.binding.contentEdit.setText("新标题");
        AudioJobs.tap(e.findViewById(R.id.v_publish));
        AudioJobs.waitFor(e::isFinishing);
        assertEquals("新标题", p.title);
        shadowOf(w).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        AudioJobs.waitFor(() -> AudioJobs.texts(w).contains("新标题"));

        assertTrue(AudioJobs.click(w.getWindow().getDecorView(), "删除"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AudioJobs.click(ask.getWindow().getDecorView(), "删除"));
        AudioJobs.waitFor(() -> !AudioJobs.texts(w).contains("新标题"));
        assertFalse(AudioJobs.texts(w).contains("新标题"));
        assertTrue(programs(t).isEmpty());
    }
}
