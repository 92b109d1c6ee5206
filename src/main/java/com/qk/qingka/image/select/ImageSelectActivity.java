/*
 * Lists images from the device's MediaStore, newest first, and shows the date of the topmost
 * visible image while the list scrolls. onViewReady attaches an ImageAdapter and a scroll
 * listener, then runs queryImages on ThreadPoolUtil. The query fills the shared images list off
 * the UI thread, and runOnUiThread hands that list to the adapter. The scroll listener reads the
 * same list and does nothing until it has been assigned.
 */
package com.qk.qingka.image.select;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.TimeFormatter;
import unnamed.ImageAdapter;
import unnamed.ImageItem;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

/**
 * 图片选择Activity
 */

public class ImageSelectActivity extends MyActivity {
    private TextView timeText;
    private AlphaAnimation fadeAnimation;
    private ListView listView;
    private ImageAdapter adapter;
    /**
     * Written by the pool thread in queryImages and read by the scroll listener on the UI thread;
     * volatile makes the new list reference visible to both threads. It stays null until a query
     * succeeds.
     */
    private volatile List<ImageItem> images;

    /**
     * 读取图片
     */
    private boolean queryImages() {
        // Only files larger than 5 * 1024 = 5120 bytes are returned, sorted by modification time
        // with the newest first. A null cursor makes the method return false and leaves images
        // untouched.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_MODIFIED},
                MediaStore.Images.Media.SIZE + ">" + 5 * 1024, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) return false;

        List<ImageItem> list = new ArrayList<>();

        try {
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();

            item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            // Rows whose file no longer exists on disk are skipped, so the list can be shorter
            // than the cursor.
            if (!new File(item.path).exists()) continue;

            try {
                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds; for example, 1000
                // becomes 1000000. A missing or unparsable value falls back to the current time.
                item.date = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))) * 1000;
            } catch (NumberFormatException e) {
                item.date = System.currentTimeMillis();
            }
            list.add(item);
        }
        } finally {
        if (!cursor.isClosed()) {
            cursor.close();
        }
        }

        // The list is published only after it is fully read and the cursor is closed, so readers
        // never see a half-built list.
        images = list;
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("选择图片");

        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void onViewReady() {
        adapter = new ImageAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (images == null) return;

                // Using index firstVisibleItem * 3 treats each list row as three images: with row
                // 4 at the top, the date of images[12] is shown. The size check skips rows past
                // the end of the list.
                if (images.size() > firstVisibleItem * 3) {
                    String date = TimeFormatter.format(images.get(firstVisibleItem * 3).date, "yyyy-MM-dd");

                    timeText.setText(date);
                    timeText.clearAnimation();

                    // Built once and reused. After a 2000 ms delay the label fades linearly from
                    // opaque to invisible over 500 ms, and fill-after keeps it invisible until the
                    // next scroll restarts the animation.
                    if (fadeAnimation == null) {
                        fadeAnimation = new AlphaAnimation(1, 0);
                        fadeAnimation.setDuration(500);
                        fadeAnimation.setFillAfter(true);
                        fadeAnimation.setInterpolator(new LinearInterpolator());
                        fadeAnimation.setStartOffset(2000);
                    }

                    timeText.setVisibility(View.VISIBLE);
                    timeText.startAnimation(fadeAnimation);
                }
            }
        });

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String msg;

                if (queryImages()) {
                    // A successful query with no qualifying files gets its own message, separate
                    // from a failed query.
                    if (images.size() == 0) {
                        msg = "暂无可选图片";
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItems(images);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        return;
                    }
                } else {
                    msg = "未找到图片";
                }

                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_select);
    }
}
