package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.download.DownloadManagerActivity;
import com.qk.qingka.download.DownloadService;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.program.AudiobookActivity;
import com.qk.qingka.module.program.ProgramPageActivity;

import stubserver.ListenApi;
import unnamed.AudioDownloader;
import unnamed.DownloadDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads: the program page's download button fetches the audio from the server; the
 * download manager (which the audiobook page's title opens) lists it and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DownloadJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18606);
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void downloadAProgramListItAndDeleteIt() throws Exception {
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        f.playable();
        f.signIn("13800000071");
        MainActivity main = main();
        ProgramPageActivity page = openFromHome(main, "第二期 星空");
        // twenty downloads already finished leave the 正在下载 list room for this one
        for (int i = 0; i < 20; i++) DownloadDatabase.saveDownloadInfo(new DownloadBean(1, 900 + i, "u" + i, "", "旧" + i, "mp3", 1, 3, ""));
        tap(page.playerBinding.downloadButton);
        settle();
        assertEquals("已加入下载", ShadowToast.getTextOfLatestToast());
        // the manager, opened while the download waits: the 推荐 tab's banner 听书时间 opens the
        // audiobook page, whose title's download icon opens it; the download shows under 正在下载
        page.finish();
        AudiobookActivity books = audiobookPage(main);
        tap(books.findViewById(com.qk.qingka.R.id.iv_top_right));
        DownloadManagerActivity dm = open(nextStarted());
        View screen = dm.getWindow().getDecorView();
        assertTrue(click(screen, "正在下载"));
        settle();
        assertNotNull(seek(dm.downloadingContainer, "第二期 星空"));
        // the phone starts the download service the page asked for; when done it moves to 已下载
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 5; i++) {
            settle();
            Thread.sleep(200);
        }
        assertNull(find(dm.downloadingContainer, "第二期 星空"));
        assertTrue(click(screen, "已下载"));
        settle();
        assertNotNull(seek(dm.completedList, "第二期 星空"));
        ListenApi.Program p = f.program("第二期 星空");
        assertTrue(AudioDownloader.isDownloaded(p.id, p.audioUrl));
        // delete it as a user does: 批量删除, select the row, the bottom bar's 删除
        assertTrue(click(screen, "批量删除"));
        assertTrue(click(dm.completedList, "第二期 星空"));
        assertTrue(click(screen, "删除"));
        settle();
        assertNull(find(dm.completedList, "第二期 星空"));
        assertFalse(AudioDownloader.isDownloaded(p.id, p.audioUrl));
        assertNotNull(find(dm.getWindow().getDecorView(), "还没有下载任何节目"));
    }
}
