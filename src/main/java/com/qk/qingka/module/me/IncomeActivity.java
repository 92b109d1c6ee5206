/*
 * Loads an IncomeInfo from UserInfoRepository and shows either the signed layout (type 1 or 2) or
 * the default layout. Taps lead to withdrawal, binding, records, the points shop and guide pages.
 * The loading flag links the first load from onViewReady with refreshes from onResume, so
 * loadIncome starts no request while one is marked as running. info is the shared state read by
 * showIncome and by the click handlers that branch on it. Withdrawal and binding must first pass
 * checkRealName.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.exchange.PointsShopActivity;

import unnamed.AccountFormatter;
import unnamed.EventLogger;
import unnamed.ConfirmDialog;
import unnamed.IncomeInfo;
import unnamed.UrlBuilder;
import unnamed.UserInfoRepository;
import unnamed.MyInfo;
import unnamed.WebRouter;
import unnamed.HttpLoadHelper;

public class IncomeActivity extends MyActivity {

    /**
     * True while a load is in flight. onViewReady and loadIncome set it; fetchData and the
     * HttpLoadHelper callbacks clear it.
     */
    private boolean loading;
    private IncomeInfo info;

    private View infoView;
    private View unsignView;
    private TextView totalText;
    private TextView curText;
    private TextView nextText;
    private TextView pointsText;
    private TextView dhfanText;

    private View signView;
    private TextView curPointsText;
    private TextView prePointsText;
    private TextView preDhfanText;
    private TextView curDhfanText;
    private TextView accountText;
    private View accountArrow;

    private View recordView;
    private View pointsView;

    private UserInfoRepository userManager = UserInfoRepository.getInstance();

    @Override
    protected Object fetchData() {
        // info is stored before returning because showIncome reads the field, not its argument.
        info = userManager.getIncomeInfo();
        // Clearing the flag lets later loadIncome calls from onResume fetch again.
        loading = false;

        return info;
    }

    @Override
    protected void showIncome(Object data) {
        // amounts are in cents and shown with two decimals
        switch (info.type) {
            // Types 1 and 2 use the signed layout with points and two amounts; every other type,
            // including 0 and 3, uses the default layout with five amounts.
            case 1:
            case 2:
                curPointsText.setText(Integer.toString(info.curPoints));
                prePointsText.setText(Integer.toString(info.prePoints));
                // Cents are split into a whole part and a remainder, and a one-digit remainder is
                // padded: 1205 becomes 12.05, 1250 becomes 12.50 and 7 becomes 0.07.
                preDhfanText.setText((info.preDhfan / 100) + "." + (info.preDhfan % 100 < 10 ? "0" + info.preDhfan % 100 : info.preDhfan % 100));
                curDhfanText.setText((info.curDhfan / 100) + "." + (info.curDhfan % 100 < 10 ? "0" + info.curDhfan % 100 : info.curDhfan % 100));
                signView.setVisibility(View.VISIBLE);
                unsignView.setVisibility(View.GONE);
                // A bound account is shown formatted and its arrow hidden; without one, the arrow
                // is shown.
                if (!TextUtils.isEmpty(info.account)) {
                    accountText.setText(AccountFormatter.format(info.account));
                    accountArrow.setVisibility(View.GONE);
                } else {
                    accountArrow.setVisibility(View.VISIBLE);
                }
                break;
            default:
                totalText.setText((info.totalIncome / 100) + "." + (info.totalIncome % 100 < 10 ? "0" + info.totalIncome % 100 : info.totalIncome % 100));
                curText.setText((info.balance / 100) + "." + (info.balance % 100 < 10 ? "0" + info.balance % 100 : info.balance % 100));
                nextText.setText((info.nextIncome / 100) + "." + (info.nextIncome % 100 < 10 ? "0" + info.nextIncome % 100 : info.nextIncome % 100));
                pointsText.setText((info.pointsIncome / 100) + "." + (info.pointsIncome % 100 < 10 ? "0" + info.pointsIncome % 100 : info.pointsIncome % 100));
                dhfanText.setText((info.dhfanIncome / 100) + "." + (info.dhfanIncome % 100 < 10 ? "0" + info.dhfanIncome % 100 : info.dhfanIncome % 100));
                unsignView.setVisibility(View.VISIBLE);
                signView.setVisibility(View.GONE);
                break;
        }
        // Records are shown for type 1 or lower, and the points entry only for type 0; for
        // example, type 2 hides both.
        recordView.setVisibility(info.type <= 1 ? View.VISIBLE : View.GONE);
        pointsView.setVisibility(info.type == 0 ? View.VISIBLE : View.GONE);
        // The info block stays hidden from initView until the first result is shown.
        infoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        setTitle("我的收益", "常见问题");

        infoView = findViewById(R.id.v_info);
        infoView.setVisibility(View.GONE);

        unsignView = findViewById(R.id.v_unsign);
        unsignView.setVisibility(View.GONE);
        totalText = (TextView) findViewById(R.id.tv_total);
        nextText = (TextView) findViewById(R.id.tv_next);
        curText = (TextView) findViewById(R.id.tv_cur);
        pointsText = (TextView) findViewById(R.id.tv_points);
        dhfanText = (TextView) findViewById(R.id.tv_dhfan);

        signView = findViewById(R.id.v_sign);
        signView.setVisibility(View.GONE);
        curPointsText = (TextView) findViewById(R.id.tv_cur_points);
        prePointsText = (TextView) findViewById(R.id.tv_pre_points);
        preDhfanText = (TextView) findViewById(R.id.tv_pre_dhfan);
        curDhfanText = (TextView) findViewById(R.id.tv_cur_dhfan);
        accountText = (TextView) findViewById(R.id.tv_account);
        accountArrow = findViewById(R.id.v_account_arrow);

        recordView = findViewById(R.id.v_record);
        recordView.setVisibility(View.GONE);
        pointsView = findViewById(R.id.v_points);
        pointsView.setVisibility(View.GONE);
    }

    @Override
    public void onViewReady() {
        // The flag is set before loadPage, so a loadIncome from onResume skips while this first
        // load is pending.
        loading = true;
        loadPage(null);
    }

    /**
     * Synchronized together with the loading flag so that at most one HttpLoadHelper is started, and
     * a call during a load does nothing.
     */
    private synchronized void loadIncome() {
        if (!loading) {
            loading = true;
            new HttpLoadHelper(this, false) {
                @Override
                public Object loadData() {
                    // This path loads through HttpLoadHelper rather than fetchData; loadOK and
                    // loadFail below both clear loading.
                    return userManager.getIncomeInfo();
                }

                @Override
                public void loadFail(View loadingView) {
                    // A failed load only clears the flag, so the next onResume tries again.
                    loading = false;
                }

                @Override
                public void loadOK(View loadingView, Object data) {
                    loading = false;
                    // info is set first because showIncome reads the field.
                    info = (IncomeInfo) data;
                    showIncome(data);
                }
            };
        }
    }

    private boolean checkRealName() {
        // Only status 1 counts as verified. Any other value shows a dialog whose confirm button
        // opens AuthActivity, and false is returned.
        if (MyInfo.realNameStatus == 1) {
            return true;
        }
        new ConfirmDialog(this, true, null, "您还没有实名认证，无法提现", "取消", "去认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AuthActivity.class);
            }
        }, true).show();
        return false;
    }

    public void onClickApply(View view) {
        if (!checkRealName()) {
            return;
        }
        EventLogger.logEvent("click_me_earnings_apply");
        // The balance goes in the "total" extra, along with the bound account and its name.
        startActivity(new Intent(this, IncomeApplyActivity.class).putExtra("account", info.account).putExtra("name", info.accountName)
                .putExtra("total", info.balance));
    }

    public void onClickBuy(View view) {
        EventLogger.logEvent("click_me_earnings_bigfansrecord");
        // buyState 0 and 1 open different guide pages, 2 opens IncomeBuyActivity, and any other
        // value does nothing.
        switch (info.buyState) {
            case 0:
                WebRouter.getInstance().openUrlWithTitle(this.activity, UrlBuilder.wapUrl("wap/user/fans_open_guide.htm"), "铁粉记录");
                break;
            case 1:
                WebRouter.getInstance().openUrlWithTitle(this.activity, UrlBuilder.wapUrl("wap/user/fans_add_guide.htm"), "铁粉记录");
                break;
            case 2:
                openActivity(IncomeBuyActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickTopRight(View v) {
        WebRouter.getInstance().openUrlWithTitle(this.activity, UrlBuilder.wapUrl("wap/user/income_guide.htm"), "常见问题");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes income each time the screen returns; skipped while loading is set.
        loadIncome();
    }

    public void onClickRecord(View view) {
        EventLogger.logEvent("click_me_earnings_billrecord");
        openActivity(IncomeRecordActivity.class);
    }

    public void onClickBind(View view) {
        if (!checkRealName()) {
            return;
        }
        // The bind screen opens only when no account is bound yet; with an account bound, this tap
        // does nothing.
        if (TextUtils.isEmpty(info.account)) {
            openActivity(IncomeBindZFBActivity.class);
        }
    }

    public void onClickPoints(View view) {
        EventLogger.logEvent("click_me_earnings_exchange");
        openActivity(PointsShopActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_income);
    }

    public void onClickJoinGuild(View view) {
        // Only type 0 opens the guild page. Types 1, 2 and 3 show a dialog explaining why joining
        // is refused, and other types do nothing.
        switch (info.type) {
            case 0:
                WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.appUrl("app/guild/index.html"), "加入公会");
                break;
            case 1:
                new ConfirmDialog(activity, true, null, "您已是官方签约主播，无法申请加入公会", "知道了").show();
                break;
            case 2:
                new ConfirmDialog(activity, true, null, "您已是公会主播，无法申请加入公会", "知道了").show();
                break;
            case 3:
                new ConfirmDialog(activity, true, null, "您还不是主播，无法申请加入公会", "知道了").show();
                break;
            default:
                break;
        }
    }

}
