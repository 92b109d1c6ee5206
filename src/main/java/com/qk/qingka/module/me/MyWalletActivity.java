/*
 * Shows the signed-in user's wallet: gold, coupon count, diamonds and, when present, points and
 * money. It also shows a banner carousel and rows that open recharge, coupons and web pages.
 * onCreate inflates the view binding that initView and onDataBound both read, initView builds the
 * BannerController and the click handlers, and onResume and onVisitorModeChanged call
 * loadAsync(null) to refresh. fetchData asks UserInfoRepository for the wallet, and onDataBound
 * casts the object it receives to WalletBean, keeps it in walletBean and fills the views. The
 * seventh-row click handler reads walletBean, which stays null until the first bind.
 */
package com.qk.qingka.module.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.qingka.bean.WalletBean;
import com.qk.qingka.databinding.ActivityMyWalletBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.CouponsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.BannerController;
import unnamed.EventLogger;
import unnamed.HttpManager;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

@Route(path = "/activity/my_wallet")
public class MyWalletActivity extends MyActivity {

    /**
     * Last bound wallet; it is null until onDataBound first runs, which is why the seventh-row
     * handler checks it before reading points_url.
     */
    public WalletBean walletBean;
    /**
     * Created in initView over secondRow; onPause and onResume null-check it before stopping or
     * starting auto-play.
     */
    public BannerController bannerAdapter;
    public ActivityMyWalletBinding binding;

    @SuppressLint("SetTextI18n")
    @Override
    public void onDataBound(Object object) {
        // The cast throws ClassCastException if the loaded object is not a WalletBean, and a null
        // object fails on the first field read below.
        walletBean = (WalletBean) object;
        //虚拟货币
        binding.secondItemText.setText(walletBean.gold);
        //优惠券
        binding.pointsText.setText(walletBean.coupon + "张");
        //钻石
        binding.firstItemText.setText("" + walletBean.diamond);
        //是否充值
        binding.divider.setVisibility(walletBean.has_recharge_today ? View.GONE : View.VISIBLE);
        // Hidden first so that only a non-negative points value shows the seventh row; a negative
        // value leaves it hidden and also hides the first row.
        binding.seventhRow.setVisibility(View.GONE);

        //节目收益,没有的样子,不进行显示
        if (walletBean.points >= 0) {
            binding.firstRow.setVisibility(View.VISIBLE);
            binding.seventhRow.setVisibility(View.VISIBLE);
            binding.thirdItemText.setText("" + walletBean.points);
            binding.fourthItemText.setText(walletBean.money);
        } else {
            binding.firstRow.setVisibility(View.GONE);
        }

        //展示banner
        if (walletBean.banner_list != null && walletBean.banner_list.size() > 0) {
            // A new ArrayList copy is passed, so later changes to the bean's list do not reach the
            // carousel.
            bannerAdapter.setBanners(new ArrayList<>(walletBean.banner_list));
        } else {
            // An empty or missing list hands the controller null rather than an empty list.
            bannerAdapter.setBanners(null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        showTitleMessage("我的钱包");
        // Needs binding already inflated, since secondRow is read here.
        bannerAdapter = new BannerController(self, binding.secondRow, null);
        bannerAdapter.setClickListener(new BannerController.BannerClickListener() {
            @Override
            public void onBannerClick(int position, BaseBannerBean baseBanner) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "h5");
                // The banner image URL is logged as the content id, and the jump below happens
                // only when that URL is non-empty.
                params.put("content_id", "" + baseBanner.bannerImageUrl);
                EventLogger.logEventWithParams("my_wallet_click_banner", params);
                if (!TextUtils.isEmpty(baseBanner.bannerImageUrl))
                    baseBanner.jump(self);
            }
        });
        binding.balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("my_wallet_gold_recharge_btn");
                ActivityRouter.openCharge("我的钱包页");
            }
        });
        binding.fifthRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("my_wallet_my_coupon_btn");
                openActivity(CouponsActivity.class);
            }
        });
        binding.sixthRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("my_wallet_my_diamond_btn");
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/gashapon_v600/main.html"));
            }
        });
        binding.seventhRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("my_wallet_my_point_btn");
                // Falls back to a built page URL when no wallet is bound yet or points_url is
                // empty; otherwise it opens the URL carried by the wallet.
                if (walletBean == null || TextUtils.isEmpty(walletBean.points_url))
                    WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/point_income/my_income_500.html"));
                else {
                    WebRouter.getInstance().openUrl(self, walletBean.points_url);
                }
            }
        });
        binding.eighthRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("my_wallet_my_income_btn");
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/new_Incentive_plan/mySound.html"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set here, because initView and onDataBound read its views without null
        // checks.
        binding = ActivityMyWalletBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAdapter != null)
            bannerAdapter.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdapter != null)
            bannerAdapter.startAutoPlay();
        // Reloads on every resume, so coming back from recharge or coupons refreshes the numbers.
        loadAsync(null);
    }

    @Override
    public void onVisitorModeChanged() {
        // A visitor-mode change reloads the wallet the same way onResume does.
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return UserInfoRepository.getInstance().getWallet();
    }

}
