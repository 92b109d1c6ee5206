/*
 * Runs a purchase screen for fan tiers of one anchor. A page bean loaded through PayManager
 * supplies three tier lists that share one adapter. Which tier is selected is recorded only by
 * which tier button is disabled. Each load binds the header, recomputes every item's disable flag
 * from the owned level and then selects a default tier; after that, each tier or item change
 * re-derives the buy button's text, its enabled state and the description. selectTier,
 * updateActionButton and purchase all read pageBean, so they need the first load to be bound.
 */
package com.qk.qingka.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityDhfanLevelBuyBinding;
import com.qk.qingka.gson.DhfanBuyPageBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpManager;
import unnamed.ImageUtil;
import unnamed.LiveEffectController;
import unnamed.PayManager;
import unnamed.RecyclerUtil;
import unnamed.WebRouter;
import unnamed.HttpLoadHelper;

@Route(path = "/activity/dhfan_buy")
public class DHFanLevelBuyActivity extends MyActivity {
    public ActivityDhfanLevelBuyBinding binding;
    public DHFanLevelBuyAdapter adapter;
    /**
     * Tier number "1" to "3" as a string; selectTier sets it, and it is used only in the
     * item-click analytics event.
     */
    public String selectedLevel;
    public DhfanBuyPageBean pageBean;
    /**
     * Comes from the intent, or 0 when absent. It is sent with the page load and the order
     * request, and added to the privilege page URL.
     */
    public long anchorUid;
    public long roomId;
    /**
     * Passed to the order request; onDataBound recomputes it on every load.
     */
    public boolean autoBuy;
    /**
     * The fans club view inflated from the ViewStub, kept so that later resumes reuse it.
     */
    public View inflatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDhfanLevelBuyBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Missing extras fall back to 0, and the method always returns true, so the intent never
        // rejects the screen.
        anchorUid = intent.getLongExtra("anchor_uid", 0);
        roomId = intent.getLongExtra("room_id", 0);
        return true;
    }

    @Override
    public void initView() {
        showTitleWithData("铁粉购买", "铁粉说明");
        RecyclerUtil.createVerticalLinear(binding.rvList, true);
        adapter = new DHFanLevelBuyAdapter(this);
        binding.rvList.setAdapter(adapter);
        // A tapped item logs its tier and period, moves the adapter's highlight to that position
        // and re-evaluates the buy button for the current tier. The tier list itself is not
        // reloaded.
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                DhfanBuyPageBean.TListInfo info = (DhfanBuyPageBean.TListInfo) data;
                Map<String, String> params = new HashMap<>();
                params.put("level", selectedLevel);
                params.put("days", info.name);
                params.put("room_id", String.valueOf(roomId));
                EventLogger.logEventWithParams("click_dhfans_purchase_buy", params);
                adapter.setIndex(position);
                refreshSelectedTier();
            }
        });
        // The three tier buttons map to tier indexes 0, 1 and 2. selectTier disables the tapped
        // button, and that disabled state is what marks it as selected.
        binding.btnTier1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTier1();
            }
        });

        binding.btnTier2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTier2();
            }
        });

        binding.btnTier3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTier3();
            }
        });
        binding.btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });

        binding.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A ViewStub can be inflated only once, after which it leaves the view hierarchy. The
        // result is therefore kept and reused, and it starts hidden.
        if (inflatedView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.fans_club_container);
            inflatedView = viewStub.inflate();
            inflatedView.setVisibility(View.GONE);
        }
        // The static field points at this screen's view only while the screen is resumed; onPause
        // clears it again.
        LiveEffectController.cachedFansClubView = inflatedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveEffectController.cachedFansClubView = null;
    }

    /**
     * Re-derives the button state after the highlighted item changes within the same tier.
     */
    public void refreshSelectedTier() {
        int tier = getSelectedTier();
        updateActionButton(tier);
    }

    // The selected tier's button is the disabled one
    public int getSelectedTier() {
        if (!binding.btnTier1.isEnabled()) {
            return 0;
        } else if (!binding.btnTier2.isEnabled()) {
            return 1;
        } else if (!binding.btnTier3.isEnabled()) {
            return 2;
        }
        // Returned when none of the three buttons is disabled.
        return -1;
    }

    /**
     * Overrides the disable flag of every item in one tier list (tier 0, 1 or 2) based on the
     * owned level. Level 0 enables everything. Level 1 enables tier 0 and leaves tiers 1 and 2 as
     * loaded. Level 2 disables tier 0, enables tier 1 and leaves tier 2 as loaded. Level 3 enables
     * only tier 2. For example, level 3 with tier 1 disables every t2 item. Any other level
     * changes nothing.
     */
    public final void updateDisabledItems(int tier, List<DhfanBuyPageBean.TListInfo> ts) {
        int level = pageBean.dhfan_level;
        switch (level) {
            case 0:
                for (int i = 0; i < ts.size(); i++) {
                    ts.get(i).disable = false;
                }
                break;
            case 1:
                if (tier < 1) {
                    for (int i = 0; i < ts.size(); i++) {
                        ts.get(i).disable = false;
                    }
                }
                break;
            case 2:
                if (tier == 0) {
                    for (int i = 0; i < ts.size(); i++) {
                        ts.get(i).disable = true;
                    }
                } else if (tier == 1) {
                    for (int i = 0; i < ts.size(); i++) {
                        ts.get(i).disable = false;
                    }
                }
                break;
            case 3:
                if (tier == 2) {
                    for (int i = 0; i < ts.size(); i++) {
                        ts.get(i).disable = false;
                    }
                } else {
                    for (int i = 0; i < ts.size(); i++) {
                        ts.get(i).disable = true;
                    }
                }
                break;
        }
    }

    public void updateAllDisabled() {
        // Runs the flag pass for each tier list that is non-null and non-empty.
        List<DhfanBuyPageBean.TListInfo> t1List = pageBean.t1_list;
        if (t1List != null && t1List.size() > 0) {
            updateDisabledItems(0, pageBean.t1_list);
        }
        List<DhfanBuyPageBean.TListInfo> t2List = pageBean.t2_list;
        if (t2List != null && t2List.size() > 0) {
            updateDisabledItems(1, pageBean.t2_list);
        }
        List<DhfanBuyPageBean.TListInfo> t3List = pageBean.t3_list;
        if (t3List != null && t3List.size() > 0) {
            updateDisabledItems(2, pageBean.t3_list);
        }
    }

    /**
     * Shows a fixed rules text in a ConfirmDialog; none of it depends on page data.
     */
    public void showHelpDialog() {
        new ConfirmDialog(self, true, "帮助", "（1）铁粉有效期内，只能续费当前档位或者升级更高档位的铁粉。（2）铁粉有效期内续费，支持续费当前档位任意固定时长，时长立即叠加。（3）铁粉有效期内升级，仅支持升到更高档位，升级时，铁粉需要补齐差额金币。您可点击“续费铁粉”，查看可升级档位、时长和差额金币。（4）铁粉升级于升级次日0点起生效，原档位铁粉于次日0点起失效。（5）当前铁粉过期后，用户可重新购买任意等级档位、任意时长铁粉。（6）铁粉升级，差额金币计算公式如下：差额金币=升级档位时长定价-当前档位剩余天数*当前档位汇率；差额金币≥0才允许升级。其中：T1铁粉汇率=10，T2铁粉汇率=30，T3铁粉汇率=60。举例：某铁粉当前档位T1，剩余60天（不含当日），如果升级T2铁粉30天需要补300金币，300=900-10*60。如果升级T3铁粉30天需要补1200金币，1200=1800-60*10。")
                .show();
    }

    @Override
    public void onViewReady() {
        // Starts the page load. A successful purchase calls this again to refresh the level,
        // balance and lists.
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        // Loads the page for the current user and this anchor; onDataBound casts its argument to
        // the same bean type.
        return PayManager.getInstance().loadDhfanBuyPage(MyInfo.getUid(), anchorUid);
    }

    @Override
    public void onDataBound(Object data) {
        pageBean = (DhfanBuyPageBean) data;
        ImageUtil.loadHeadCircle(binding.ivHead, pageBean.head);
        binding.tvName.setText(pageBean.name);
        binding.tvState.setText(pageBean.state_des);
        // autoBuy is forced to true when no tier is owned (level 0 or below); otherwise it follows
        // the server's auto_buy flag. For example, level 2 with auto_buy false gives false.
        autoBuy = (pageBean.dhfan_level <= 0 || pageBean.auto_buy);

        binding.tvBalance.setText("我的余额：" + pageBean.gold + "金币");
        // Flags must be set before selectTier runs, because updateActionButton reads each item's
        // disable flag.
        updateAllDisabled();
        // An owned level of 1 to 3 opens that tier's list (level 3 gives index 2). With no tier
        // owned, index 1 is the default.
        selectTier(pageBean.dhfan_level > 0 ? pageBean.dhfan_level - 1 : 1);
    }

    public void selectTier1() {
        selectTier(0);
    }

    public void selectTier2() {
        selectTier(1);
    }

    public void selectTier3() {
        selectTier(2);
    }

    /**
     * Logs the tier click, including when onDataBound picks the default tier. It then marks the
     * tier by disabling its button and enabling the other two, swaps the adapter to that tier's
     * list with index 0 highlighted, records selectedLevel and refreshes the buy button. A tier
     * outside 0 to 2 skips all of this but still reaches updateActionButton.
     */
    public void selectTier(int tier) {
        Map<String, String> params = new HashMap<>();
        switch (tier) {
            case 0:
                params.put("level", "1");
                params.put("room_id", String.valueOf(roomId));
                EventLogger.logEventWithParams("click_dhfans_purchase", params);
                binding.btnTier1.setEnabled(false);
                binding.btnTier2.setEnabled(true);
                binding.btnTier3.setEnabled(true);
                adapter.loadData(pageBean.t1_list);
                adapter.setIndex(0);
                selectedLevel = "1";
                break;
            case 1:
                params.put("level", "2");
                params.put("room_id", String.valueOf(roomId));
                EventLogger.logEventWithParams("click_dhfans_purchase", params);
                binding.btnTier1.setEnabled(true);
                binding.btnTier2.setEnabled(false);
                binding.btnTier3.setEnabled(true);
                adapter.loadData(pageBean.t2_list);
                adapter.setIndex(0);
                selectedLevel = "2";
                break;
            case 2:
                params.put("level", "3");
                params.put("room_id", String.valueOf(roomId));
                EventLogger.logEventWithParams("click_dhfans_purchase", params);
                binding.btnTier1.setEnabled(true);
                binding.btnTier2.setEnabled(true);
                binding.btnTier3.setEnabled(false);
                adapter.loadData(pageBean.t3_list);
                adapter.setIndex(0);
                selectedLevel = "3";
                break;
        }
        updateActionButton(tier);
    }

    /**
     * For an owner (level above 0), shows up_des right-aligned only when the selected tier is
     * above the owned level; for example, level 1 with tier index 1 gives 2 > 1. Otherwise it
     * clears the text and ignores the argument. With no tier owned, it shows the passed
     * description left-aligned, or clears the text when that description is empty.
     */
    public final void showDescription(String description) {
        if (pageBean.dhfan_level > 0) {
            if (getSelectedTier() + 1 > pageBean.dhfan_level) {
                binding.tvDes.setGravity(Gravity.RIGHT);
                binding.tvDes.setText(pageBean.up_des);
            } else {
                binding.tvDes.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(description)) {
                binding.tvDes.setGravity(Gravity.LEFT);
                binding.tvDes.setText(description);
            } else {
                binding.tvDes.setText("");
            }
        }
    }

    /**
     * Chooses the buy button's label and enabled state from the owned level compared with the
     * tier. Level 0 gives "open". The owned tier gives "renew", and level 1 also offers renew on
     * tier 0. Higher tiers give "upgrade". For levels 2 and 3, lower tiers get a disabled renew
     * label. On upgrades, the button is disabled if any item flagged isSelect is also flagged
     * disable. Levels outside 0 to 3 leave the button unchanged.
     */
    public final void updateActionButton(int tier) {
        int level = pageBean.dhfan_level;
        switch (level) {
            case 0:
                binding.btnBuy.setText("立即开通");
                binding.btnBuy.setEnabled(true);
                break;
            case 1:
                if (tier >= 1) {
                    binding.btnBuy.setText("立即升级");
                    binding.btnBuy.setEnabled(true);
                    if (tier == 1) {
                        List<DhfanBuyPageBean.TListInfo> t2 = pageBean.t2_list;
                        for (int i = 0; i < t2.size(); i++) {
                            if (t2.get(i).isSelect && t2.get(i).disable) {
                                binding.btnBuy.setText("立即升级（折算金币需小于原价）");
                                binding.btnBuy.setEnabled(false);
                            }
                        }
                    } else if (tier == 2) {
                        List<DhfanBuyPageBean.TListInfo> t3 = pageBean.t3_list;
                        for (int i = 0; i < t3.size(); i++) {
                            if (t3.get(i).isSelect && t3.get(i).disable) {
                                binding.btnBuy.setText("立即升级（折算金币需小于原价）");
                                binding.btnBuy.setEnabled(false);
                            }
                        }
                    }
                } else {
                    binding.btnBuy.setText("立即续费");
                    binding.btnBuy.setEnabled(true);
                }
                break;
            case 2:
                if (tier == 0) {
                    binding.btnBuy.setText("立即续费（续费仅限比当前等级高）");
                    binding.btnBuy.setEnabled(false);
                } else if (tier == 1) {
                    binding.btnBuy.setText("立即续费");
                    binding.btnBuy.setEnabled(true);
                } else {
                    binding.btnBuy.setText("立即升级");
                    binding.btnBuy.setEnabled(true);
                    List<DhfanBuyPageBean.TListInfo> t3 = pageBean.t3_list;
                    for (int i = 0; i < t3.size(); i++) {
                        if (t3.get(i).isSelect && t3.get(i).disable) {
                            binding.btnBuy.setText("立即升级（折算金币需小于原价）");
                            binding.btnBuy.setEnabled(false);
                        }
                    }
                }
                break;
            case 3:
                if (tier == 2) {
                    binding.btnBuy.setText("立即续费");
                    binding.btnBuy.setEnabled(true);
                } else {
                    binding.btnBuy.setText("立即续费（续费仅限比当前等级高）");
                    binding.btnBuy.setEnabled(false);
                }
                break;
        }

        // Only the first item flagged isSelect supplies the description. If no item is flagged,
        // tvDes keeps its previous text.
        switch (tier) {
            case 0:
                for (int i = 0; i < pageBean.t1_list.size(); i++) {
                    if (pageBean.t1_list.get(i).isSelect) {
                        showDescription(pageBean.t1_list.get(i).des);
                        break;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < pageBean.t2_list.size(); i++) {
                    if (pageBean.t2_list.get(i).isSelect) {
                        showDescription(pageBean.t2_list.get(i).des);
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < pageBean.t3_list.size(); i++) {
                    if (pageBean.t3_list.get(i).isSelect) {
                        showDescription(pageBean.t3_list.get(i).des);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Takes the item at the adapter's highlighted index from the list of the selected tier. Its id
     * becomes the order, and its tier and period go into the analytics map.
     */
    public void purchase() {
        long oid = 0L;
        Map<String, String> params = new HashMap<>();
        int tier = getSelectedTier();
        switch (tier) {
            case 0:
                DhfanBuyPageBean.TListInfo t1 = pageBean.t1_list.get(adapter.mIndex);
                oid = t1.id;
                params.put("level", "1");
                params.put("days", t1.name);
                break;
            case 1:
                DhfanBuyPageBean.TListInfo t2 = pageBean.t2_list.get(adapter.mIndex);
                oid = t2.id;
                params.put("level", "2");
                params.put("days", t2.name);
                break;
            case 2:
                DhfanBuyPageBean.TListInfo t3 = pageBean.t3_list.get(adapter.mIndex);
                oid = t3.id;
                params.put("level", "3");
                params.put("days", t3.name);
                break;
        }
        reqPurchase(oid, params);
    }

    /**
     * Sends the item id as a string together with autoBuy. loadOK writes the outcome into params
     * as status, and loadEnd logs params.
     */
    private void reqPurchase(final long id, final Map<String, String> params) {
        new HttpLoadHelper(this) {
            @Override
            public Object loadData() {
                return PayManager.getInstance().loadOrderBean(MyInfo.getUid(), anchorUid,
                        Long.toString(id), autoBuy);
            }

            @Override
            public void loadOK(View v, Object data) {
                BaseBean b = (BaseBean) data;
                if (b.isOK()) {
                    // The reload shows the new level and balance, and RESULT_OK tells the calling
                    // screen that a purchase succeeded.
                    DHFanLevelBuyActivity.this.onViewReady();
                    DHFanLevelBuyActivity.this.setResult(Activity.RESULT_OK);
                    params.put("status", "1");
                } else {
                    // -7: not enough gold, go to recharge
                    if (b.getRC() == -7) {
                        params.put("status", "0");
                        // This local map shadows the outer params. The recharge-page event
                        // therefore carries only from and room_id, while the purchase event keeps
                        // status 0.
                        Map<String, String> params = new HashMap<>();
                        params.put("from", "开通铁粉");
                        params.put("room_id", String.valueOf(roomId));
                        EventLogger.logEventWithParams("enter_gold_recharge_page", params);
                        ActivityRouter.openCharge("开通铁粉_铁粉购买");
                    } else {
                        params.put("status", "0");
                    }
                }
            }

            @Override
            public void loadEnd(View v, Object data) {
                // room_id is added last, so the purchase event carries level, days, room_id and
                // whatever status loadOK set.
                params.put("room_id", String.valueOf(roomId));
                EventLogger.logEventWithParams("click_dhfans_purchase_open", params);
            }
        };
    }

    @Override
    public void onClickTopRight(View view) {
        super.onClickTopRight(view);
        // The privilege page URL carries this anchor's uid and an intro source marker.
        WebRouter.getInstance().openUrlWithTitle(self,
                HttpManager.buildUrl("app/fan/privilege_and_intro.html") + "?anchor_uid=" + anchorUid + "&from=intro",
                "铁粉特权");
    }
}
