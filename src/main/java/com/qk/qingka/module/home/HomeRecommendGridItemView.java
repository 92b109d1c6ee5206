/*
 * Shows one grid entry from an inflated view-binding layout; bindData writes title, content, a
 * formatted count, a circular avatar and a rounded cover into it.
 */
package com.qk.qingka.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qk.qingka.databinding.ViewThemeItemBinding;

import unnamed.AppUtils;
import unnamed.ImageUtil;

public class HomeRecommendGridItemView extends ConstraintLayout {

    public ViewThemeItemBinding binding;

    public HomeRecommendGridItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public final void initBinding(Context context) {
        // Inflated with no parent and added afterwards, so the root's size comes from the params
        // set below: full width, wrapped height.
        binding = ViewThemeItemBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        binding.rootlayout.setLayoutParams(layoutParams);
    }

    /**
     * name and album are used as image sources for the avatar and cover, title goes to detailText
     * and content to titleText.
     */
    public void bindData(String title, String name, String album, String content, int num, boolean bold) {
        binding.detailText.setText(title);
        binding.titleText.setText(content);
        binding.subtitleText.setText(AppUtils.formatCountWanCeil(num, "0"));
        ImageUtil.loadHeadCircle(binding.avatar, name);
        ImageUtil.loadRoundedCorners(binding.cover, album);
    }
}
