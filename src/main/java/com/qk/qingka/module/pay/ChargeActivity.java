/*
 * Gold recharge screen: a ViewPager whose first page lists plain gold top-ups and whose later
 * pages hold gift packs, with a row of up to five tab labels above it. onViewReady starts the page
 * load, onDataBound builds the pages and tabs, and selectTab keeps tab styling and horizontal
 * scroll in step with the pager. Purchases come in through buyCharge, buyGiftPack or
 * showPromptThenBuy, all ending in startCharge, which remembers the item in selectedBean and opens
 * the pay dialog. onPayResult then reports the outcome and, on success, reloads the whole page
 * through reloadData.
 */
package com.qk.qingka.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityChargeBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.AppletNavigator;
import unnamed.CustomerServiceLauncher;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.LogUtil;
import unnamed.PayCallback;
import unnamed.PayDialog;
import unnamed.PayManager;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.WebRouter;

@Route(path = "/activity/charge")
public class ChargeActivity extends MyActivity implements PayCallback {
    public ActivityChargeBinding binding;
    public List<TextView> tabViews;
    /**
     * Tab models from the server. When the list is non-empty, onDataBound inserts a type-1 gold
     * tab at index 0, so tab indices match pager page indices.
     */
    public BaseList<ChargeTabBean> tabs;
    /**
     * Index of the highlighted tab. selectTab compares against it to restyle the previous tab, so
     * it is updated only after that reset.
     */
    public int currentTab;
    /**
     * True from the moment onDataBound picks the initial tab until the next selectTab. It
     * suppresses the tab-click event and makes that first scroll jump instead of animate.
     */
    public boolean scrollPending;

    public String jumpFrom;

    public final PayManager payManager = PayManager.getInstance();
    public ChargeBean selectedBean;
    public PayDialog payDialog;
    /**
     * Agreement flag checked before each purchase and toggled by the agree box; it starts as true.
     */
    public boolean agreeProtocol = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChargeBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);

        StatusBarHelper.setLightStatusBar(self, false);
        AppletNavigator.register(this);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Entry source, passed to the page load and to the final result event; reloadData clears
        // it.
        jumpFrom = intent.getStringExtra("jump_from");
        return true;
    }


    @Override
    public void initView() {
        showTitleWithData("金币充值", "交易记录");

        // Five fixed label views, so tabs beyond the fifth get no label.
        tabViews = new ArrayList<>();
        tabViews.add(binding.textView1);
        tabViews.add(binding.textView2);
        tabViews.add(binding.textView3);
        tabViews.add(binding.textView4);
        tabViews.add(binding.textView5);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public void onClickTopRight(View view) {
        EventLogger.logEvent("me_user_gold_recharge_transaction_record");
        WebRouter.getInstance().openUrlWithTitle(self, HttpManager.buildUrl("app/back_pack/pay-record.html"), "交易记录");
    }

    @Override
    public Object fetchData() {
        return payManager.loadChargePage(jumpFrom);
    }

    @Override
    public void onDataBound(Object dataBean) {
        ChargePageBean pageBean = (ChargePageBean) dataBean;
        tabs = pageBean.chargeTabList;
        // The balance text prefers the goldNew string and falls back to the integer gold when
        // goldNew is null or empty.
        binding.titleTextView.setText(TextUtils.isEmpty(MyInfo.goldNew) ? Integer.toString(MyInfo.gold) : MyInfo.goldNew);

        // Page 0 is the gold list, followed by one gift-pack page per server tab, matching tabs
        // once the gold tab is inserted.
        BaseList<BaseFragment> fragments = new BaseList<>();
        fragments.add(ChargeListFragment.newInstance(pageBean.chargeList));
        for (ChargeTabBean tab : tabs) {
            fragments.add(ChargeGiftPackFragment.newInstance(tab.type));
        }

        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Listeners are cleared first because each reload runs this again; otherwise one selection
        // would be handled once per past load.
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.info(tag2, "onPageSelected position = " + position);

                // The programmatic initial selection is not a user click, so it is not logged.
                if (!scrollPending) {
                    EventLogger.logEventWithParam("gold_charge_page_click_tab", "type",
                            String.valueOf(tabs.get(position).type));
                }

                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (!tabs.isEmpty()) {
            binding.scrollView.setVisibility(View.VISIBLE);

            ChargeTabBean tab = new ChargeTabBean();
            tab.type = 1;
            tab.name = "金币充值";
            // The gold tab is inserted after the fragments are built, so server tabs line up with
            // pages 1..n. Example: three server tabs give four pages and four tabs, so labels 0-3
            // show and the fifth is hidden.
            tabs.add(0, tab);

            for (int i = 0; i < tabViews.size(); ++i) {
                if (i < tabs.size()) {
                    tabViews.get(i).setText(tabs.get(i).name);
                    tabViews.get(i).setVisibility(View.VISIBLE);

                    final int index = i;
                    tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.viewPager.setCurrentItem(index, false);
                        }
                    });
                } else {
                    tabViews.get(i).setVisibility(View.GONE);
                }
            }

            // Defaults to the gold tab. Otherwise the first server tab marked isSelected that has
            // a label view wins.
            currentTab = 0;
            for (int i = 1; i < tabs.size() && i < tabViews.size(); ++i) {
                if (tabs.get(i).isSelected) {
                    currentTab = i;
                    break;
                }
            }

            scrollPending = true;

            // setCurrentItem on the page already shown fires no onPageSelected, so selectTab is
            // called directly in that case.
            if (currentTab == binding.viewPager.getCurrentItem()) {
                selectTab(currentTab);
            } else {
                binding.viewPager.setCurrentItem(currentTab);
            }
        } else {
            // With no server tabs the label row is hidden and only the gold page exists.
            binding.scrollView.setVisibility(View.GONE);
        }
    }

    public final void selectTab(int tabIndex) {
        // onDataBound sets currentTab to the target before selecting, so no reset happens on load;
        // this is why reloadData resets the old tab beforehand.
        if (currentTab != tabIndex) {
            resetTabStyle(currentTab);
        }

        int bgResId = R.drawable.shape_roundrect_primary_radius_left_half;
        // Types 110 to 113 get their own selected backgrounds. The gold tab and any other type
        // keep the default.
        switch (tabs.get(tabIndex).type) {
            case 110:
                bgResId = R.drawable.selector_tab_curious;
                break;
            case 111:
                bgResId = R.drawable.selector_tab_entertainment;
                break;
            case 112:
                bgResId = R.drawable.selector_tab_jingqu;
                break;
            case 113:
                bgResId = R.drawable.selector_tab_gift;
                break;
            default:
                break;
        }

        // A selected label widens from 80dp to 100dp and gets larger bold text; resetTabStyle
        // reverses this.
        if (tabIndex < tabViews.size()) {
            TextView textView = tabViews.get(tabIndex);
            textView.getLayoutParams().width = ScreenUtil.dp2px(100);
            textView.setBackgroundResource(bgResId);
            textView.setTextSize(15);
            textView.getPaint().setFakeBoldText(true);
        }

        int scrollX = 0;
        // Keeps one label to the left of the selected one. Index 3 scrolls to 2 × 80dp = 160dp,
        // while indices 0 and 1 stay at 0.
        if (tabIndex > 1) {
            scrollX = (tabIndex - 1) * ScreenUtil.dp2px(80);
        }

        if (scrollPending) {
            scrollPending = false;
            final int scrollTarget = scrollX;
            // The first scroll after a load is posted so it runs after the new labels are laid
            // out, and it jumps without animation.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.scrollTo(scrollTarget, 0);
                }
            });
        } else {
            binding.scrollView.smoothScrollTo(scrollX, 0);
        }

        // Updated last so the reset above still targets the previously selected tab.
        currentTab = tabIndex;
    }

    public final void resetTabStyle(int tabIndex) {
        // Tab indices past the five labels have no view to restyle.
        if (tabIndex >= tabViews.size()) {
            return;
        }
        TextView textView = tabViews.get(tabIndex);
        textView.getLayoutParams().width = ScreenUtil.dp2px(80);
        textView.setBackgroundResource(R.drawable.shape_pill_blue_bg);
        textView.setTextSize(13);
        textView.getPaint().setFakeBoldText(false);
    }

    public void initBottom(View vgBottom) {
        TextView textView = vgBottom.findViewById(R.id.textView1);
        CommonViewHelper.underlineText(textView, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.launch(ChargeActivity.this, null, "安卓-Flag客服");
            }
        });

        final View agreeBox = vgBottom.findViewById(R.id.agreeBox);
        // The box reflects agreeProtocol on setup, and each tap flips both the flag and the box's
        // selected state.
        agreeBox.setSelected(agreeProtocol);
        agreeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_user_gold_recharge_agree_protocol_btn");
                agreeProtocol = !agreeProtocol;
                agreeBox.setSelected(agreeProtocol);
            }
        });

        vgBottom.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_user_gold_recharge_click_look_protocol");
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/qk_protocol/gold_recharge.html"));
            }
        });
    }

    public void updateAgreeSelect(View vgBottom) {
        if (vgBottom != null) {
            vgBottom.setSelected(agreeProtocol);
        }
    }

    public void buyGiftPack(ChargeGiftPackBean packBean) {
        // Checks run in order: agreement first, then the server's disableMsg. A non-empty
        // disableMsg shows an info dialog instead of buying.
        if (!agreeProtocol) {
            ToastUtil.show("请同意《充值服务协议》");
        } else if (!TextUtils.isEmpty(packBean.disableMsg)) {
            new ConfirmDialog(self, false, true, "温馨提示", packBean.disableMsg, "确定", null, true).show();
        } else {
            // Gift packs are charged through the same path as gold, using the pack product's type,
            // id, name and price and a null description.
            startCharge(new ChargeBean(packBean.productBean.type, packBean.productBean.id,
                    packBean.productBean.name, packBean.productBean.price, null));
        }
    }

    public void buyCharge(ChargeBean bean) {
        if (!agreeProtocol) {
            ToastUtil.show("请同意《充值服务协议》");
        } else {
            startCharge(bean);
        }
    }

    public void showPromptThenBuy(final ChargeBean bean) {
        // The dialog appears only when the item has a prompt and a type-113 tab exists; the loop
        // keeps the last such tab. Example: tab types [1, 110, 113] give index 2, and the second
        // button moves the pager there.
        if (!TextUtils.isEmpty(bean.prompt)) {
            try {
                int tabIndex = 0;
                for (int i = 1; i < tabs.size(); ++i) {
                    if (tabs.get(i).type == 113) {
                        tabIndex = i;
                    }
                }

                if (tabIndex > 0) {
                    final int idx = tabIndex;
                    new ConfirmDialog(self, false, true, "温馨提示", bean.prompt,
                            "继续购买", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyCharge(bean);
                        }
                    }, "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                binding.viewPager.setCurrentItem(idx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, true).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * selectedBean is kept for onPayResult's logging and for its retry button.
     */
    public final void startCharge(ChargeBean bean) {
        selectedBean = bean;

        // The first purchase creates the pay dialog from the bean's JSON. Later ones reuse it,
        // refreshing it with the user id and the bean's id, name, price and description before
        // showing it.
        if (null == payDialog) {
            payDialog = payManager.showChargeDialog(self, this, bean.getPayJSONObject());
        } else {
            payDialog.setPayInfo(MyInfo.getUid(), bean.id, bean.name, bean.price, bean.des);
            payDialog.show();
        }

        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("type", String.valueOf(bean.type));
            // The event records the price under the level key.
            paramMap.put("level", String.valueOf(bean.price));
            EventLogger.logEventWithParams("gold_charge_page_click_charge_btn", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayResult(final int retcode) {
        // The result handling touches dialogs and views, so it is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The final-result event is logged only for plain gold items (type 1). Its status
                // is 1 for retcode 1 and 0 otherwise.
                if (selectedBean.type == 1) {
                    try {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("from", jumpFrom);
                        paramMap.put("gold", selectedBean.name);
                        paramMap.put("status", retcode == 1 ? "1" : "0");
                        EventLogger.logEventWithParams("gold_recharge_final_result_page", paramMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (payDialog != null) {
                    payDialog.dismiss();
                }

                // On retcode 1 the payment went through, so both follow-up paths show a success
                // dialog; the server's content and button text are used only when the follow-up
                // load succeeds. retcode 0 offers a retry with the same bean, and other codes only
                // close the pay dialog.
                if (1 == retcode) {
                    new HttpLoadHelper(self, "请稍候...") {
                        @Nullable
                        @Override
                        public Object loadData() {
                            return payManager.loadChargeSuccess(payManager.orderId);
                        }

                        @Override
                        public void loadFail(View v) {
                            ShopDialogs.showChargeResult(self, true, null, null,
                                    null, null).show();
                        }

                        @Override
                        public void loadOK(View v, Object dataBean) {
                            ChargeSuccessBean successBean = (ChargeSuccessBean) dataBean;
                            ShopDialogs.showChargeResult(self, true, null,
                                    successBean.content, successBean.btnText, null).show();
                        }
                    };
                    // Runs right away, alongside the success-info request, to refresh the balance
                    // and tabs.
                    reloadData();
                } else if (0 == retcode) {
                    ShopDialogs.showChargeResult(self, false, null, null, "重新购买",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startCharge(selectedBean);
                                }
                            }).show();
                }
            }
        });
    }

    public final void reloadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the highlight on the old tab before onDataBound reassigns currentTab.
                resetTabStyle(currentTab);
                // The reload no longer carries the original entry source.
                jumpFrom = "";
                onViewReady();
            }
        });
    }
}
