/*
 * Test screen for showing and hiding two views, one and three, either each on its own through
 * direct setVisibility calls or together through a ViewToggler. The public methods taking a View
 * have the signature used for layout onClick handlers. The group handlers rely on onCreate having
 * registered both views with the toggler first, and onClick1 and onClick2 only show a toast.
 */
package com.qk.qingka.test;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.databinding.ActivityTestGroupBinding;

import unnamed.ToastUtil;
import unnamed.ViewToggler;

public class TestGroupActivity extends BaseActivity {
    public final String tag5 = TestGroupActivity.class.getSimpleName();

    public ActivityTestGroupBinding binding;

    public ViewToggler visibilityGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestGroupBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);

        // Built after the binding is inflated, because it is handed the bound views.
        visibilityGroup = new ViewToggler();
        visibilityGroup.addSlideView(binding.one);
        visibilityGroup.addSlideView(binding.three);
    }

    public void onClick1Visible(View view) {
        binding.one.setVisibility(View.VISIBLE);
    }

    public void onClick1Gone(View view) {
        binding.one.setVisibility(View.GONE);

    }

    public void onClick2Visible(View view) {
        binding.three.setVisibility(View.VISIBLE);
    }

    public void onClick2Gone(View view) {
        binding.three.setVisibility(View.GONE);
    }

    public void onClickGroupVisible(View view) {
        visibilityGroup.setShown(true);
    }

    public void onClickGroupGone(View view) {
        visibilityGroup.setShown(false);
    }

    public void onClick1(View view) {
        ToastUtil.show("点击1");
    }

    public void onClick2(View view) {
        ToastUtil.show("点击2");
    }
}
