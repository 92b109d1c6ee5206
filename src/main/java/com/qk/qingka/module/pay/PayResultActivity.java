/*
 * Shows a payment outcome screen driven by intent extras. Result 1 reveals the success layout, and
 * any other value reveals the failure layout. Type 1 or type 2 swaps the texts and button styling
 * to one of two themes. The close button finishes the screen, and the other button opens
 * ListenLibraryActivity.
 */
package com.qk.qingka.module.pay;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityPayResultBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.listen.ListenLibraryActivity;

import unnamed.ColorCache;

public class PayResultActivity extends MyActivity {

    public int payType = 0;
    public ActivityPayResultBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPayResultBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither result layout is made visible and the layout's default texts
        // remain.
        if (null == bundle) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key. A missing result therefore shows the failure
        // layout, and a missing type keeps the layout's own styling.
        int result = bundle.getInt("result");
        payType = bundle.getInt("type");
        if (result == 1) {
            binding.layoutSuccess.setVisibility(View.VISIBLE);
        } else {
            binding.layoutFail.setVisibility(View.VISIBLE);
        }
        if (payType == 1) {
            binding.tvSuccess.setText("开通成功");
            binding.tvFail.setText("开通失败");
            binding.btnLibrary.setText("前往听书馆");
            binding.btnLibrary.setBackground(getResources().getDrawable(R.drawable.pay_result_page_button_bg));
            binding.btnLibrary.setTextColor(ColorCache.getCachedColor(R.color.white));
            binding.btnClose.setBackground(getResources().getDrawable(R.drawable.pay_result_page_button_bg2));
            binding.btnClose.setTextColor(ColorCache.getCachedColor(R.color.color_ea545b));
        }else if (payType == 2) {
            binding.tvSuccess.setText("开通成功");
            binding.tvFail.setText("开通失败");
            binding.btnLibrary.setText("前往听书馆");
            binding.btnLibrary.setBackground(getResources().getDrawable(R.drawable.pay_result_foot_bg));
            // These colours are literal opaque ARGB values rather than colour resources.
            binding.btnLibrary.setTextColor(0xFF6E4117);
            binding.btnClose.setBackground(getResources().getDrawable(R.drawable.pay_result_foot_bg2));
            binding.btnClose.setTextColor(0xFFEEAF3C);
        }
    }

    @Override
    public void initView() {
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ListenLibraryActivity.class);
            }
        });
    }
}
