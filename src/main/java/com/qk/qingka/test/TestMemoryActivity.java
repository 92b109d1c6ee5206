/*
 * Test screen for watching memory use: one button logs memory, two decode a drawable into a bitmap
 * kept in a list, two add an animated image view under memoryParent, and one releases all of it.
 * The bitmaps are held only in the list and never displayed, so each press raises memory until the
 * clean button recycles them, clears the list, removes the views and asks for garbage collection.
 */
package com.qk.qingka.test;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityTestMemoryBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.ToastUtil;

public class TestMemoryActivity extends MyActivity {
    public ActivityTestMemoryBinding binding;

    /**
     * Static, so it is shared by all instances and outlives the activity; onViewReady replaces it
     * with a new empty list, and the add and clean handlers need that to have run first.
     */
    public static List<Bitmap> bitmaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestMemoryBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        bitmaps = new ArrayList<>();
    }

    @Override
    public void initView() {
        showTitleMessage("Test内存占用");
    }

    public void onClickTest1(View view) {
        AppUtils.logMemory(tag2);
    }

    public void onClickTest2(View view) {
        Bitmap bitmap = ImageUtil.decodeResource(R.drawable.chick_default);
        bitmaps.add(bitmap);
    }

    public void onClickTest3(View view) {
        Bitmap bitmap = ImageUtil.decodeResource(R.drawable.charm_icon);
        bitmaps.add(bitmap);
    }

    /**
     * Each press adds another animated view. Views pile up in memoryParent until clean removes
     * them. Test5 does the same thing.
     */
    public void onClickTest4(View view) {
        ImageView iv = new SimpleDraweeView(self);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_START);
        binding.memoryParent.addView(iv, params);
        ImageUtil.setImageResourceAnimated(iv, R.drawable.gif_choose_hongbao);
    }

    public void onClickTest5(View view) {
        ImageView iv = new SimpleDraweeView(self);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_START);
        binding.memoryParent.addView(iv, params);
        ImageUtil.setImageResourceAnimated(iv, R.drawable.gif_choose_hongbao);
    }

    public void onClickTestClean(View view) {
        ToastUtil.show("清理完成");
        // Recycling has to come before clear, since once the list is emptied the bitmaps can no
        // longer be reached to free their pixel memory.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();

        binding.memoryParent.removeAllViews();
        // Only a request to the VM; a collection is not guaranteed to run at once.
        System.gc();
    }
}
