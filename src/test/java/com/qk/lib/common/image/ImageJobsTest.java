/*
 * Robolectric tests for the image screens: each starts a screen the way app code does (ImageUtil
 * or ImageCaptureHelper from a blank host activity), builds the started intent with the fixture's
 * open, drives it with taps, swipes and clicks, and reads the result code and intent from the
 * activity's shadow. The browser test also walks its delete confirmation dialog through both
 * buttons, and the picker test answers the media query from DeviceImages, whose static rows it
 * fills first.
 */
package com.qk.lib.common.image;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qk.lib.common.CommonFixture;
import com.qk.lib.common.R;
import com.qk.lib.common.image.crop.SingleCropActivity;
import com.qk.lib.common.image.select.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageCaptureHelper;
import unnamed.ImageUtil;

/** Image browse, select and crop, and the ConfirmDialog the browser asks with. */
@RunWith(RobolectricTestRunner.class)

public class ImageJobsTest {
    /**
     * Rebuilt in setUp and stopped in tearDown, so each test gets a server of its own.
     */
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    @Test
    public void browseShowsTheImagesSwipesAndDeletesAfterConfirming() throws Exception {
        // Three files on the fixture's server, reached through its files/ path; the browser is
        // checked on its pager and counter only.
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            f.server.state.files.put("p" + i + ".png", new byte[64]);
            urls[i] = f.server.baseUrl() + "files/p" + i + ".png";
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageUtil.openImageBrowserForResult(host, 1, urls, 7, true);
        ImageBrowseActivity a = open(shadowOf(host).getNextStartedActivity());
        // The counter is one-based: item 1 of 3 shows "2/3".
        assertTrue(texts(root(a)).toString(), texts(root(a)).contains("2/3"));
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals(1, a.viewPager.getCurrentItem());

        swipeLeft(a.viewPager);
        // until only waits, up to 8 s, and returns whether the page changed; the assertion after
        // it is what fails.
        until(() -> a.viewPager.getCurrentItem() == 2);
        assertEquals(2, a.viewPager.getCurrentItem());
        assertTrue(texts(root(a)).contains("3/3"));

        // The first delete is cancelled: the dialog must close and all three URLs stay.
        assertTrue(click(root(a), "删除"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("是否确定删除这张照片？") && shown.contains("取消") && shown.contains("删除"));
        assertTrue(click(dialog.getWindow().getDecorView(), "取消"));
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(3, a.urls.size());

        assertTrue(click(root(a), "删除"));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(click(again.getWindow().getDecorView(), "删除"));
        settle();
        assertFalse(again.isShowing());
        // Confirming removes the current, last page; the counter then reads "2/2" and the result
        // already carries the two URLs left, in order, under "list".
        assertTrue(texts(root(a)).contains("2/2"));
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(java.util.Arrays.asList(urls[0], urls[1]), result.getStringArrayListExtra("list"));
    }

    /** The device's image store (MediaStore), as the picker queries it. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so a test can fill it before the provider instance exists; it outlives each test,
         * so the picker test clears it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query yields the rows in insertion order with just these two columns, whatever
            // uri, projection, selection or order is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
            for (Object[] row : rows) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * A solid blue PNG of w by h in the app's cache directory, replacing any file of that name.
     */
    static File png(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void selectListsTheDevicesImagesAndReturnsTheChosenOne() throws Exception {
        File newer = png("newer.png", 40, 40), older = png("older.png", 40, 40), gone = png("gone.png", 40, 40);
        // Its row stays but the file is gone, so the grid count of 2 shows the picker drops paths
        // that no longer exist.
        gone.delete();
        DeviceImages.rows.clear();
        DeviceImages.rows.add(new Object[]{newer.getPath(), "1700000200"});
        DeviceImages.rows.add(new Object[]{gone.getPath(), "1700000150"});
        DeviceImages.rows.add(new Object[]{older.getPath(), "1700000100"});
        // Registered under the "media" authority that MediaStore content URIs use, so the picker's
        // query lands here.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCaptureHelper.startPickerDefault(host, 10002, ImageSelectActivity.class);
        ImageSelectActivity a = open(shadowOf(host).getNextStartedActivity());
        assertTrue(texts(root(a)).contains("选择图片"));
        assertEquals(2, a.gridView.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.in_loading).getVisibility());

        // Newest first, with the missing file dropped, position 1 is older.png; the click must
        // finish the picker with that path under "url".
        assertTrue(a.gridView.performItemClick(a.gridView.getChildAt(1), 1, 1));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(older.getPath(), shadowOf(a).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void cropReturnsTheCroppedSquareImage() throws Exception {
        File src = png("photo.png", 400, 300);
        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop/out.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCaptureHelper.startCrop(host, 10003, src, dst);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleCropActivity.class.getName(), intent.getComponent().getClassName());
        SingleCropActivity a = open(intent);
        // Before saving, the screen holds the whole 400 by 300 source; the file written on save is
        // 300 by 300, a square as tall as the source.
        assertEquals(400, a.croppedBitmap.getWidth());
        assertEquals(300, a.croppedBitmap.getHeight());

        tap(a.findViewById(R.id.save));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The saved file comes back as its file URI in the result intent's action, not its data.
        assertEquals(Uri.fromFile(dst).toString(), shadowOf(a).getResultIntent().getAction());
        Bitmap out;
        try (java.io.FileInputStream in = new java.io.FileInputStream(dst)) {
            out = BitmapFactory.decodeStream(in);
        }
        assertNotNull(out);
        assertEquals(300, out.getWidth());
        assertEquals(300, out.getHeight());
    }

    @Test
    public void cropReportsNoImageWhenTheOutputCannotBeWritten() throws Exception {
        File src = png("photo.png", 400, 300);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The destination lies under photo.png, a regular file, so its folder can't be made and
        // saving ends with RESULT_CANCELED instead.
        ImageCaptureHelper.startCrop(host, 10003, src, new File(src, "out.jpg"));
        SingleCropActivity a = open(shadowOf(host).getNextStartedActivity());
        tap(a.findViewById(R.id.save));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /**
     * Drags right to left across the middle: down at 90% of the width, eight moves 10 ms apart
     * that each go 10% further left, and an up at 10% at 90 ms; with a width of 1000 the x values
     * run 900, 800, … 100.
     */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }
}
