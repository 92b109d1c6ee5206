/*
 * Full-screen pager for browsing a list of image URLs passed in the intent. checkIntent validates
 * and filters the URLs and reads the start position, the delete flag and the tracking fields.
 * initView wires the pager, onViewReady builds the pages and opens the start page, and the delete
 * button rebuilds all pages after each removal. A long press offers saving the current image once
 * storage permission is held, and a tap or drag closes the screen through the shared-element exit
 * transition.
 */
package com.qk.lib.common.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.R;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.image.photoview.PhotoDraweeView;
import com.qk.lib.common.image.photoview.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionLogger;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.OnViewDragListener;
import unnamed.OnViewTapListener;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;

/**
 * 图片浏览
 */
public class ImageBrowseActivity extends BaseActivity {
    /**
     * Index of the page on screen; it is kept in step with the pager and used to pick which URL to
     * delete.
     */
    public int position;
    public List<String> urls;
    /**
     * Photo views in the same order as urls, kept so the current one can be given the transition
     * name.
     */
    public ArrayList<View> pageViews;
    public boolean showDelete;

    public PhotoViewPager viewPager;
    /**
     * Tracking fields; the other three are read only when the content type is present.
     */
    public String statsContentType;
    public String statsContentId;
    public String statsContentSource;
    public String statsPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_activity_image_browse);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        String[] urls = getIntent().getStringArrayExtra("urls");
        if (urls == null || urls.length == 0) {
            finish();
            ToastUtil.show("无图片");
            return false;
        }
        // An empty URL is dropped and the position is reset to 0, because the filtered list is
        // shorter and the old index may no longer match. For example, ["a","","b"] with position 2
        // becomes ["a","b"] with position 0.
        position = this.getIntent().getIntExtra("position", 0);
        this.urls = new ArrayList<String>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                this.urls.add(url);
            } else {
                this.position = 0;
            }
        }
        showDelete = this.getIntent().getBooleanExtra("is_show_del", false);

        statsContentType = intent.getStringExtra("stats_content_type");
        if (!TextUtils.isEmpty(statsContentType)) {
            statsContentId = intent.getStringExtra("stats_content_id");
            statsContentSource = intent.getStringExtra("stats_content_source");
            statsPage = intent.getStringExtra("stats_page");
        }
        return true;
    }

    @Override
    public void trackPageEnter() {
        // With a content type set, entry and exit are logged as a sourced browse event instead of
        // the default page tracking.
        if (!TextUtils.isEmpty(statsContentType))
            ActionLogger.logEventWithSource("浏览", "进入页面", statsContentType, statsContentId, statsContentSource, statsPage);
        else super.trackPageEnter();
    }

    @Override
    public void trackPageExit() {
        if (!TextUtils.isEmpty(statsContentType))
            ActionLogger.logEventWithSource("浏览", "退出页面", statsContentType, statsContentId, statsContentSource, statsPage);
        else super.trackPageExit();
    }

    public final void saveImage() {
        List<String> contentTextArray = new ArrayList<String>();
        contentTextArray.add("保存图片");
        // The URL is taken from the page showing when the dialog opens, not when the item is
        // clicked.
        final String url = urls.get(viewPager.getCurrentItem());
        // The dialog has a single entry, so any item click saves the image.
        DialogHelper.showListDialog(activity, true, 0, contentTextArray, new ItemClickListener() {
            @Override
            public void onItemClick(int index, int id) {
                ImageUtil.saveToAlbum(activity, url);
            }
        }).show();
    }

    @Override
    public void initView() {
        // The top-right button shows "删除" only when deletion was requested by the caller.
        showTitleWithData(null, showDelete ? "删除" : null);
        viewPager = (PhotoViewPager) this.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                ImageBrowseActivity.this.position = position;
                // The title is 1-based, so the first of 5 images reads "1/5".
                setTitle(position + 1 + "/" + urls.size());
                for (int i = 0; i < pageViews.size(); i++) {
                    View view = pageViews.get(i);
                    // Only the selected page carries its URL as the transition name, and the
                    // others are cleared, so the exit transition matches the image now on screen.
                    view.setTransitionName(i == position ? urls.get(position) : "");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page per URL and replaces the adapter each time it is called. pageViews holds the
     * photo views and pages holds their scroll wrappers, at the same indexes.
     */
    public final void setupPages() {
        List<View> pages = new ArrayList<View>();
        this.pageViews = new ArrayList<View>();

        int size = urls.size();
        for (int i = 0; i < size; i++) {
            String url = urls.get(i);
            PhotoDraweeView view = new PhotoDraweeView(activity);
            view.setPhotoUri(Uri.parse(url));
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Saves right away only when the permission helper returns true; returning
                    // true consumes the long press either way.
                    if (PermissionUtils.requestStoragePermission(activity, 0)) {
                        // 已有权限执行长按处理
                        saveImage();
                    }
                    return true;
                }
            });
            view.setOnPhotoTapListener(new OnViewDragListener() {
                @Override
                public void onDrag(View view, float x, float y) {
                    // A drag and a tap both close the screen through onClickBack, so the exit
                    // animation runs.
                    onClickBack(false);
                }
            });
            view.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onClickBack(false);
                }
            });
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setAdjustViewBounds(true);

            // Each photo sits in a RelativeLayout inside a ScrollView with fillViewport, so a
            // short image fills the page and a tall one can scroll.
            ScrollView contentView = new ScrollView(activity);
            contentView.setFillViewport(true);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout rLayout = new RelativeLayout(activity);
            rLayout.addView(view);
            contentView.addView(rLayout, lp2);

            pageViews.add(view);
            pages.add(contentView);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onViewReady() {
        // Pages are built here, after checkIntent has filled urls and position, so position
        // indexes a valid page.
        setupPages();
        viewPager.setCurrentItem(position);
        // The starting page gets its URL as the transition name so the enter transition matches
        // it.
        pageViews.get(position).setTransitionName(urls.get(position));
        setTitle(position + 1 + "/" + urls.size());
    }

    @Override
    public void onClickTopRight(View view) {
        if (showDelete) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, false, null,
                    "是否确定删除这张照片？", "取消", null, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current image is removed, and the remaining list is set as the result
                    // after every deletion, so the caller receives the latest list whenever the
                    // screen closes.
                    urls.remove(position);

                    Intent data = new Intent();
                    data.putStringArrayListExtra("list", (ArrayList<String>) urls);
                    setResult(Activity.RESULT_OK, data);

                    ToastUtil.show("删除成功");
                    if (urls.size() == 0) {
                        finish();
                        return;
                    }
                    // Deleting the last page steps back one place. For example, 3 images at
                    // position 2 leave 2 images, so the position becomes 1.
                    if (position >= urls.size()) {
                        position = position - 1;
                    }
                    // The adapter was built from a fixed list of views, so every page is rebuilt
                    // to reflect the removal.
                    setupPages();
                    viewPager.setCurrentItem(position);
                    // 更新标题
                    setTitle(position + 1 + "/" + urls.size());
                }
            }, true);
            confirmDialog.show();
        }
    }

    @Override
    public void onClickBack(boolean systemView) {
        finishAfterTransition();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 3 is handled here.
        if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                // 用户授权成功执行程序
                saveImage();
            } else {
                // If the request was denied and the system will no longer show the rationale, a
                // dialog is shown that points the user to grant storage access manually.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    DialogHelper.showPermissionDialog(activity, "读写手机存储", true).show();
                }
            }
        }
    }
}
