/*
 * Shows the user's withdrawal history and the total successfully withdrawn, both held in the
 * shared UserInfoRepository instance. refreshViews loads the first page on a pool thread. When
 * records exist, it formats the cents total, reveals the total line, fills the adapter and enables
 * load-more; otherwise it shows an empty view. Load-more fetches further pages and stops offering
 * them once a successful call adds nothing.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WithdrawRecordAdapter;
import unnamed.MiscUtils;

public class IncomeRecordActivity extends MyActivity {
  private UserInfoRepository withdrawService = UserInfoRepository.getInstance();

  private WithdrawRecordAdapter recordAdapter;
  private XListView listView;
  private TextView totalText;

  @Override
  public void initView() {
    showTitleMessage("提现记录");
    totalText = (TextView) findViewById(R.id.tv_total);
    // Hidden until a first load returns at least one record, so an empty history shows no total.
    totalText.setVisibility(View.GONE);
    listView = (XListView) findViewById(R.id.xlistview);
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(false);
    recordAdapter = new WithdrawRecordAdapter(activity);
    listView.setAdapter(recordAdapter);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {
          @Override
          public void run() {
            // The size is read before the load; an equal size after a successful load means there
            // are no more pages.
            final int before = withdrawService.withdrawRecords.size();
            final boolean success = withdrawService.loadWithdrawRecords(true);
            MiscUtils.runWithMinDuration500(this);
            uiHandler.post(new Runnable() {
              @Override
              public void run() {
                if (success) {
                  // nothing new came back: stop offering more pages
                  if (before == withdrawService.withdrawRecords.size()) {
                    ToastUtil.show("无更多内容");
                    listView.setPullLoadEnable(false);
                  } else {
                    recordAdapter.setData(withdrawService.withdrawRecords);
                    recordAdapter.notifyDataSetChanged();
                  }
                }
                // Called on failure too, so the footer leaves its loading state either way.
                listView.stopLoadMore();
              }
            });
          }
        });
      }

      @Override
      public void onRefresh() {

      }
    });
  }

  @Override
  protected void refreshViews() {
    showLoadingMessage();
    ThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        // On failure no records and no empty view are shown, but the loading dialog is still
        // dismissed.
        if (withdrawService.loadWithdrawRecords(false)) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (withdrawService.withdrawRecords.size() > 0) {
                // total is kept in cents
                int cent = withdrawService.totalWithdrawn % 100;
                totalText.setText(
                    "累计成功提现：" + (withdrawService.totalWithdrawn / 100) + "." + (cent < 10 ? "0" + cent
                        : cent) + "元");
                totalText.setVisibility(View.VISIBLE);
                recordAdapter.setData(withdrawService.withdrawRecords);
                recordAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
              } else {
                showEmptyView(null, 0, "还木有任何记录");
              }
            }
          });
        }
        dismissLoadingDialog();
      }
    });
  }

  @Override
  public void onCleanup() {
    // Drops the shared list on cleanup so the repository no longer holds it.
    withdrawService.withdrawRecords = null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_income_record);
  }
}
