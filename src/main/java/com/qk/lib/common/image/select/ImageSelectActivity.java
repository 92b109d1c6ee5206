/*
 * Lets the user pick images from the device's media store, either one image returned at once or
 * several returned in the order they were tapped. checkIntent reads the selection limit, initView
 * builds the grid and its listeners around that limit, fetchData queries the images, and
 * onDataBound stores the list and hands it to the adapter. Selection lives in each item's
 * selectIndex together with selectedCount, which the click listener, refreshSubmitText and
 * onClickSubmit all read and update. The chosen paths go back to the caller through setResult
 * under "url" or "urls".
 */
package com.qk.lib.common.image.select;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.qk.lib.common.R;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseList;

import java.io.File;
import java.util.List;

import unnamed.ImageSelectAdapter;
import unnamed.ImageItem;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

/**
 * 图片选择界面
 */
public class ImageSelectActivity extends BaseActivity {

    /**
     * Zero or less means single-select mode, where a tap returns the image at once; a positive
     * value is the most images that can be picked.
     */
    public int maxSelectNum;
    /**
     * Always equals the number of images whose selectIndex is above zero, so it is the highest
     * index in use.
     */
    public int selectedCount;

    public List<ImageItem> images;
    public TextView timeView; // 时间显示
    public AlphaAnimation fadeAnimation;
    public GridView gridView;
    public ImageSelectAdapter adapter;
    public TextView selectNumView;

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra gives 0, which means single-select mode; initView and onDataBound read
        // this value, so it must be set before they run.
        this.maxSelectNum = intent.getIntExtra("max_select_num", 0);
        return super.checkIntent(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataBound(Object data) {
        // The data is expected to be the list built by queryLocalImages.
        images = (List<ImageItem>) data;
        adapter.setData(images);
        selectNumView.setVisibility(maxSelectNum > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        showTitleMessage("选择图片");
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setVisibility(View.GONE);

        gridView = (GridView) findViewById(R.id.gv_image);
        adapter = new ImageSelectAdapter(this, maxSelectNum > 0);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips scroll callbacks that arrive before the images are loaded or when the list
                // is empty.
                if (images != null && images.size() > 0) {
                    String time = TimeFormatter.formatTime(images.get(firstVisibleItem).time, MiscUtils.getServerTime());
                    LogUtil.info(tag, "firstVisibleItem " + firstVisibleItem + " time " + time);
                    timeView.setText(time);
                    // Clearing first restarts the one shared animation on every scroll event, so
                    // the time label stays visible while scrolling continues.
                    timeView.clearAnimation();
                    // The animation waits 2000 ms, then fades over 500 ms; fill-after keeps the
                    // label hidden once it ends.
                    if (fadeAnimation == null) {
                        fadeAnimation = new AlphaAnimation(1, 0);
                        fadeAnimation.setDuration(500);
                        fadeAnimation.setFillAfter(true);
                        fadeAnimation.setInterpolator(new LinearInterpolator());
                        fadeAnimation.setStartOffset(2000);
                    }
                    timeView.setVisibility(View.VISIBLE);
                    timeView.startAnimation(fadeAnimation);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem imageItem = adapter.getItem(position);
                if (imageItem != null) {
                    if (maxSelectNum > 0) { // 多选模式
                        // selectIndex is the 1-based order of selection, and 0 means not selected.
                        if (imageItem.selectIndex > 0) { // 去除
                            // Shifting later indices down keeps them contiguous; with A=1, B=2,
                            // C=3 selected, removing B makes C 2 and selectedCount 2.
                            for (ImageItem item : images) { // 整理后续顺序
                                if (item.selectIndex > imageItem.selectIndex) { // 需要往前挪动，排序号减1
                                    item.selectIndex--;
                                }
                            }
                            imageItem.selectIndex = 0;
                            selectedCount--;
                            adapter.notifyDataSetChanged();
                            refreshSubmitText();
                        } else { // 选择
                            if (selectedCount < maxSelectNum) {
                                // The pre-increment gives the new item the next index, so with two
                                // already selected it becomes 3.
                                imageItem.selectIndex = ++selectedCount;
                                adapter.notifyDataSetChanged();
                                refreshSubmitText();
                            } else {
                                ToastUtil.show("可选图片数量已满");
                            }
                        }
                    } else {  // 单选模式
                        // Single-select mode returns the tapped path under "url" and closes at
                        // once, with no submit step.
                        Intent intent = new Intent();
                        intent.putExtra("url", imageItem.path);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        });

        selectNumView = (TextView) findViewById(R.id.tv_select_num);
    }

    @Override
    public Object fetchData() {
        return queryLocalImages();
    }

    /**
     * Returns images larger than 5120 bytes, newest modified first, leaving out any whose file no
     * longer exists on disk.
     */
    public final BaseList<ImageItem> queryLocalImages() {
        Cursor mCursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                MediaStore.Images.Media.SIZE + ">5120",
                null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        BaseList<ImageItem> localImages = new BaseList<>();
        if (mCursor != null) {
            try {
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                ImageItem imageItem = new ImageItem();
                imageItem.path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!new File(imageItem.path).exists()) {
                    continue;
                }
                try {
                    // The media store keeps DATE_MODIFIED in seconds; multiplying by 1000 gives
                    // milliseconds, so 1500 becomes 1500000.
                    imageItem.time =  Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))) * 1000;
                } catch (NumberFormatException e) {
                    // An unparsable date falls back to the current time, so the image is still
                    // listed.
                    imageItem.time = System.currentTimeMillis();
                }
                localImages.add(imageItem);
            }
            } finally {
            // The finally block closes the cursor even if reading a row throws.
            if (!mCursor.isClosed()) {
                mCursor.close();
            }
            }
        }
        return localImages;
    }

    /**
     * Does nothing in single-select mode; otherwise it shows the count against the limit and
     * disables submit when nothing is chosen.
     */
    public final void refreshSubmitText() {
        if (maxSelectNum > 0) {
            selectNumView.setText("确定（" + selectedCount + "/" + maxSelectNum + "）");
            selectNumView.setEnabled(selectedCount > 0);
        }
    }

    public void onClickSubmit(View view) {
        if (selectedCount > 0) {
            Intent intent = new Intent();
            // One selection goes back as a single "url" string, the same key single-select mode
            // uses.
            if (selectedCount == 1) {
                for (ImageItem item : images) {
                    if (item.selectIndex > 0) {
                        intent.putExtra("url", item.path);
                        break;
                    }
                }
            } else {
                String[] urls = new String[selectedCount];
                for (ImageItem item : images) {
                    if (item.selectIndex > 0) {
                        // Because the indices run from 1 to selectedCount, each path lands in its
                        // selection order and every array slot is filled.
                        urls[item.selectIndex - 1] = item.path;
                    }
                }
                intent.putExtra("urls", urls);
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_activity_image_select);
    }

    @Override
    public void onViewReady() {
        // Sets the submit label to its zero-count, disabled state before the images load.
        refreshSubmitText();
        loadAsync(null, false, 0, "暂无可选图片");
    }

}
