/*
 * Shows the user's share income and lists their exchange records, with pull-to-refresh and paged
 * loading. It also lets the user withdraw the income or convert it into gold coins or membership
 * months. fetchData stores an IncomeInfo in the incomeInfo field. onDataBound, the stepper setters
 * and the withdraw and exchange handlers all read that field, so it must be set before any of them
 * run. Refresh and load-more fetch on ThreadPoolUtil and post their results through uiHandler.
 * Withdrawal and red-packet claims run in screens started for result, and a RESULT_OK from either
 * one triggers a list refresh.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import unnamed.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.IncomeAdapter;
import unnamed.IncomeInfo;
import unnamed.ToastUtil;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;
import unnamed.UrlBuilder;
import unnamed.MiscUtils;

public class ShareIncomeActivity extends MyActivity {

    /**
     * Type codes passed to dataManager.exchange to say whether gold coins or membership months are
     * being bought.
     */
    private final int typeGold = 1;
    private final int typeVip = 2;

    private UserInfoRepository dataManager = UserInfoRepository.getInstance();

    private TextView totalView;
    private TextView curIncomeView;
    private TextView goldPriceView;
    private TextView goldNumView;
    private TextView vipPriceView;
    private TextView vipNumView;
    private TextView promptView;

    private View redPacketView;
    private TextView redPacketText;

    private XListView listView;
    private IncomeAdapter adapter;

    /**
     * Current selections on the two steppers. Only setGoldAmount and setVipMonths write them, so
     * they stay inside the bounds those setters enforce.
     */
    private int vipMonths, goldAmount;

    private IncomeInfo incomeInfo;

    /**
     * Clamps num to whole hundreds of coins the balance can cover, then shows it with its price of
     * one yuan per 10 coins. The upper bound is applied first and the lower bound last. With total
     * 2550 the cap is (2550 / 1000) * 100 = 200. With total 800 the cap is 0, but num still ends
     * at 100, which onClickGoldExchange then rejects as unaffordable.
     */
    private void setGoldAmount(int num) {
        int max = (incomeInfo.total / 1000) * 100;
        if (num > max) num = max;
        if (num < 100) num = 100;
        goldAmount = num;
        goldPriceView.setText((num / 10) + "元");
        goldNumView.setText(num + "金币");
    }

    /**
     * Same clamping for membership months at 10 yuan each. Total 2550 allows 2550 / 1000 = 2
     * months, and a total under 1000 still leaves 1 month selected because the minimum is applied
     * after the cap.
     */
    private void setVipMonths(int num) {
        int max = incomeInfo.total / 1000;
        if (num > max) num = max;
        if (num < 1) num = 1;
        vipMonths = num;
        vipPriceView.setText((num * 10) + "元");
        vipNumView.setText(num + "个月");
    }

    @Override
    public void initView() {
        showTitleMessage("分享收益");

        // The header holds the balance, both steppers and the records caption, and it scrolls with
        // the list as its header view.
        View header = View.inflate(activity, R.layout.view_share_income_head, null);
        totalView = (TextView) header.findViewById(R.id.tv_total);
        curIncomeView = (TextView) header.findViewById(R.id.tv_cur);
        goldPriceView = (TextView) header.findViewById(R.id.tv_gold_price);
        goldPriceView.getPaint().setFakeBoldText(true);
        goldNumView = (TextView) header.findViewById(R.id.tv_gold_num);
        vipPriceView = (TextView) header.findViewById(R.id.tv_vip_price);
        vipPriceView.getPaint().setFakeBoldText(true);
        vipNumView = (TextView) header.findViewById(R.id.tv_vip_num);
        promptView = (TextView) header.findViewById(R.id.tv_prompt);

        redPacketView = findViewById(R.id.v_red_packet);
        redPacketText = (TextView) findViewById(R.id.tv_red_packet);

        listView = (XListView) findViewById(R.id.xlistview);
        listView.addHeaderView(header);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until onDataBound knows how many records there are.
        listView.setPullLoadEnable(false);
        adapter = new IncomeAdapter(activity);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Pages by passing the id of the last loaded record as the cursor.
                            // This needs at least one record, which holds because load-more is
                            // only turned on when there are more than 5.
                            final List more = dataManager.getIncomeRecords(incomeInfo.records.get(incomeInfo.records.size() - 1).id);
                            // Stops before touching views if the screen is closing while the
                            // request ran.
                            if (isFinishing()) return;
                            MiscUtils.runWithMinDuration500(this);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A null result leaves the list unchanged and an empty one
                                        // marks the end and turns load-more off. stopRefreshLoad
                                        // below then ends the footer spinner in all three cases.
                                        if (null != more) {
                                            if (more.size() > 0) {
                                                incomeInfo.records.addAll(more);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtil.show("无更多内容");
                                                listView.setPullLoadEnable(false);
                                            }
                                        }
                                        listView.stopRefreshLoad();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Replaces incomeInfo only when the refresh returned data, so a failed
                            // refresh keeps the last loaded values.
                            final IncomeInfo info = dataManager.getShareIncome();
                            if (isFinishing()) return;
                            MiscUtils.runWithMinDuration500(this);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The field is replaced before showData so that
                                        // onDataBound, which reads incomeInfo and not its
                                        // argument, sees the new values.
                                        if (null != info) { incomeInfo = info; ShareIncomeActivity.this.showData(info); }
                                        listView.stopRefreshLoad();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void refreshViews() {
        startLoading(null);
    }

    @Override
    public void onDataBound(Object obj) {
        // Reads incomeInfo rather than obj, so it relies on fetchData or onRefresh having stored
        // the loaded object there first.
        totalView.setText(AppUtils.formatPrice(incomeInfo.total, false, true));
        curIncomeView.setText("已提现" + AppUtils.formatPrice(incomeInfo.withdrawn, false, true) + "元");
        // Passing Integer.MAX_VALUE makes each stepper start at the largest amount the balance
        // allows.
        setGoldAmount(Integer.MAX_VALUE);
        setVipMonths(Integer.MAX_VALUE);
        adapter.setData(incomeInfo.records);
        adapter.notifyDataSetChanged();
        promptView.setText(null == incomeInfo.records || incomeInfo.records.size() <= 0 ? "暂无兑换记录" : "明细");
        // Only lists with more than 5 records get load-more; shorter lists turn it off here, and
        // the end-of-list branch in onLoadMore also switches it off.
        listView.setPullLoadEnable(null != incomeInfo.records && incomeInfo.records.size() > 5);
        // The red-packet banner is shown only while unclaimed packets remain; onActivityResult
        // keeps it in step after claims.
        if (incomeInfo.redPacketCount > 0) {
            redPacketText.setText("您有" + incomeInfo.redPacketCount + "个红包未领取");
            redPacketView.setVisibility(View.VISIBLE);
        } else {
            redPacketView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_income);
    }

    @Override
    public Object fetchData() {
        // Stores the result for onDataBound and the click handlers, as well as returning it.
        incomeInfo = dataManager.getShareIncome();
        return incomeInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Request 1 is the withdrawal screen; a successful withdrawal changes the balance, so
            // the list reloads.
            case 1:
                listView.startRefresh();
                break;
            // Request 2 is the red-packet screen, which returns in num the running count of
            // packets it opened. For example, 3 unclaimed with num 2 leaves 1 and keeps the
            // banner, while num 3 hides it. The income data is then reloaded.
            case 2:
                int num = data.getIntExtra("num", 0);
                if (num > 0) {
                    incomeInfo.redPacketCount -= num;
                    if (incomeInfo.redPacketCount > 0) {
                        redPacketText.setText("您有" + incomeInfo.redPacketCount + "个红包未领取");
                        redPacketView.setVisibility(View.VISIBLE);
                    } else {
                        redPacketView.setVisibility(View.GONE);
                    }
                    listView.startRefresh();
                }
                break;
        }
    }

    public void onClickWithdraw(View v) {
        // Integer division means a total of 9999 gives 99 and is refused, while 10000 gives 100
        // and opens the withdrawal screen with the account details, balance and tax rate.
        if (incomeInfo.total / 100 < 100) {
            ToastUtil.show("满100元可提现");
            return;
        }
        startActivityForResult(new Intent(activity, ShareIncomeWithdrawActivity.class)
                .putExtra("account", incomeInfo.account)
                .putExtra("name", incomeInfo.accountName)
                .putExtra("total", incomeInfo.total)
                .putExtra("rate", incomeInfo.taxRate), 1);
    }

    public void onClickGoldReduce(View v) {
        setGoldAmount(goldAmount - 100);
    }

    public void onClickGoldAdd(View v) {
        setGoldAmount(goldAmount + 100);
    }

    public void onClickGoldExchange(View v) {
        // Rechecks the balance because the clamped minimum of 100 coins can exceed it; 100 coins
        // cost 1000 of total.
        if (goldAmount * 10 > incomeInfo.total) {
            ToastUtil.show("收益余额不足");
            return;
        }
        new ConfirmDialog(activity, true, null, "您将兑换" + goldAmount + "金币\n请留意“我的钱袋”通知", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingMessage("兑换中...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. On success the progress dialog is hidden and
                        // the list is refreshed on the UI thread so the new balance and records
                        // appear; otherwise only the loading dialog is dismissed.
                        if (dataManager.exchange(typeGold, goldAmount)) {
                            hideProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.startRefresh();
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        }, true).show();
    }

    public void onClickVipReduce(View v) {
        setVipMonths(vipMonths - 1);
    }

    public void onClickVipAdd(View v) {
        setVipMonths(vipMonths + 1);
    }

    public void onClickVipExchange(View v) {
        // Each month costs 1000 of total, matching the cap in setVipMonths; the minimum of 1 month
        // can still exceed a small balance.
        if (vipMonths * 1000 > incomeInfo.total) {
            ToastUtil.show("收益余额不足");
            return;
        }
        new ConfirmDialog(activity, true, null, "您将兑换" + vipMonths + "个月会员\n请留意“我的钱袋”通知", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingMessage("兑换中...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as the gold exchange, using typeVip and the month count.
                        if (dataManager.exchange(typeVip, vipMonths)) {
                            hideProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.startRefresh();
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        }, true).show();
    }

    public void onClickAgreement(View v) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/agreement/course_share.htm"), "付费课程分享协议");
    }

    public void onClickRedPacket(View v) {
        // Request code 2 makes onActivityResult read back how many packets were opened.
        startActivityForResult(new Intent(activity, ShareRedPacketActivity.class), 2);
    }
}
