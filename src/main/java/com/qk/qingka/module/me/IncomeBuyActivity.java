/*
 * Shows a paged list of buy records held in the shared UserInfoRepository instance. refreshViews
 * loads the first page in the background and either fills the adapter or shows an empty view;
 * load-more is enabled only after records arrive. Each load-more call fetches the next page and
 * compares list sizes to tell whether anything new came back.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.BuyRecordAdapter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.MiscUtils;

public class IncomeBuyActivity extends MyActivity {
  private UserInfoRepository withdrawService = UserInfoRepository.getInstance();

  private BuyRecordAdapter buyAdapter;
  private XListView listView;

  @Override
  public void initView() {
    showTitleMessage("铁粉记录");
    listView = (XListView) findViewById(R.id.xlistview);
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(false);
    buyAdapter = new BuyRecordAdapter(activity);
    listView.setAdapter(buyAdapter);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {
          @Override
          public void run() {
            // The size is read before loading, so an unchanged size after a successful call marks
            // the end of the records.
            final int before = withdrawService.buyRecords.size();
            final boolean success = withdrawService.loadBuyRecords(true);
            MiscUtils.runWithMinDuration500(this);
            uiHandler.post(new Runnable() {
              @Override
              public void run() {
                if (success) {
                  // nothing new came back: stop offering more pages
                  if (before == withdrawService.buyRecords.size()) {
                    ToastUtil.show("无更多内容");
                    listView.setPullLoadEnable(false);
                  } else {
                    buyAdapter.setData(withdrawService.buyRecords);
                    buyAdapter.notifyDataSetChanged();
                  }
                }
                // Runs whether or not the load worked, so a failed load also ends the footer's
                // loading state.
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
        // A failed first load shows neither records nor the empty view; the loading dialog is
        // dismissed in both cases.
        if (withdrawService.loadBuyRecords(false)) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (withdrawService.buyRecords.size() > 0) {
                buyAdapter.setData(withdrawService.buyRecords);
                buyAdapter.notifyDataSetChanged();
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
    // Clears the shared list so the repository does not keep this screen's records after cleanup.
    withdrawService.buyRecords = null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_income_buy);
  }
}
