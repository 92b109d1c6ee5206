/*
 * Shows a full-screen, swipeable gallery of images whose URL strings arrive in the launching
 * intent. checkIntent reads the URL array and the starting index, and closes the screen when there
 * are none. initView builds one zoomable photo page per URL and hands the pages to the pager.
 * showInitialPage then jumps to the stored index. A tap on a photo closes the screen, and a long
 * press opens a one-item menu that saves the current image; both initView and showSaveMenu index
 * into urls, so they rely on checkIntent having filled it.
 */
package com.qk.qingka.image;

import android.content.Intent;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.image.photoview.PhotoDraweeView;
import com.qk.qingka.image.photoview.PhotoViewPager;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import unnamed.Logger;
import unnamed.OrderLauncher;
import unnamed.PermissionUtils;
import unnamed.ImageLoader2;
import unnamed.OnPhotoTapListener;
import unnamed.OnViewTapListener;

public class ImageBrowseActivity extends MyActivity{

    /**
     * The pager's current item index doubles as an index into urls, because pages are built in the
     * same order.
     */
    private PhotoViewPager viewPager;

    private String[] urls;
    private int position;

    private TextView pageText;

    /**
     * The URL is read once, when the menu is built, so choosing the item saves the page that was
     * showing at that moment.
     */
    private void showSaveMenu() {
        List<String> items = new ArrayList<>();
        items.add("\u4fdd\u5b58\u56fe\u7247");
        final String url = urls[viewPager.getCurrentItem()];
        // The click listener ignores which item was picked, since the list holds a single entry.
        OrderLauncher.createListDialog(activity, true, 0, items, new ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                Logger.log(tag, "picUrl : " + url);
                ImageLoader2.saveImage(activity, Uri.parse(url));
            }
        }).show();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // An absent or empty array closes the screen and reports false; a missing position
        // defaults to the first page.
        urls = getIntent().getStringArrayExtra("urls");
        if (urls == null || urls.length == 0) {
            finish();
            return false;
        }
        position = getIntent().getIntExtra("position", 0);
        return true;
    }

    @Override
    public void initView() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        List<View> allViews = new ArrayList<>();
        // Page i shows urls[i], which keeps getCurrentItem usable as a URL index.
        for (int i = 0, num = urls.length; i < num; i++) {
            PhotoDraweeView photoDraweeView = new PhotoDraweeView(activity);
            photoDraweeView.setPhotoUri(Uri.parse(urls[i]));
            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The menu opens only when requestStoragePermission returns true; returning
                    // true consumes the long press either way.
                    if (PermissionUtils.requestStoragePermission(activity, 0)) {
                        showSaveMenu();
                    }
                    return true;
                }
            });
            // The photo-tap and view-tap listeners both finish the activity, so a tap on the image
            // or on the space around it closes the gallery.
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ImageBrowseActivity.this.finish();
                }
            });
            photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ImageBrowseActivity.this.finish();
                }
            });
            photoDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoDraweeView.setAdjustViewBounds(true);

            // Wrap each photo in a scrollable container so tall images can be scrolled
            ScrollView scrollView = new ScrollView(activity);
            // fillViewport stretches the content to at least the viewport's height, so short
            // images still fill the page.
            scrollView.setFillViewport(true);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            RelativeLayout layout = new RelativeLayout(activity);

            layout.addView(photoDraweeView);
            
            scrollView.addView(layout, mLayoutParams);
            
            allViews.add(scrollView);
        }

        viewPager.setAdapter(new MyPagerAdapter(allViews));
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The index is zero-based, so index 0 of five URLs shows "1/5".
                pageText.setText(index + 1 + "/" + urls.length);
            }
        });
        pageText = (TextView) findViewById(R.id.tv_page);
    }

    @Override
    protected void showInitialPage() {
        // Whatever position the intent supplied is applied here without a range check.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content layout is attached.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.activity_image_browse);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The menu reopens only if every permission was granted and the request code is 3.
        if (PermissionUtils.allGranted(grantResults)) {
            switch (requestCode) {
                case 3:
                    showSaveMenu();
                    break;
            }
        }
    }

}
