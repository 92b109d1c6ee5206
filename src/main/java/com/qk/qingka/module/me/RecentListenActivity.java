/*
 * Shows the user's recent listening list with paging, total listening time and a batch-delete
 * mode. The top-right button switches the adapter between normal and edit modes. In edit mode,
 * item taps toggle each AudioBookBean's isSelect, the select-all button sets every flag, and
 * refreshSelectCount keeps the two bottom labels and allSelected in step with the count. Delete
 * submits the selected items after a confirm dialog; on success it leaves edit mode and reloads
 * the first page. Pages are fetched by passing the last item's tms to getRecentListen, with 0 for
 * the first page.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.RecentListenBean;
import com.qk.qingka.databinding.ActivityRecentListenBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ItemClickListener;
import unnamed.RecyclerUtil;
import unnamed.StringConstants;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class RecentListenActivity extends MyActivity
    implements XRecyclerView.LoadingListener {
  public ActivityRecentListenBinding binding;
  public RecentListenAdapter adapter;
  public RecentListenBean bean;
  /**
   * Mirrors the select-all label; refreshSelectCount recomputes it from the label text after each
   * change.
   */
  public boolean allSelected = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityRecentListenBinding.inflate(getLayoutInflater());
    initBindingLayout(binding);
    // This is the same value that RecentListenAdapter sets just before it starts playback from
    // this list.
    StringConstants.text = "12";
  }

  @Override
  public void initView() {
    showTitleWithData("最近收听", "编辑");
    binding.xRecyclerView.setLoadingListener(this);
    RecyclerUtil.createVerticalLinear(binding.xRecyclerView, true);
    adapter = new RecentListenAdapter(self);
    binding.xRecyclerView.setAdapter(adapter);
    binding.xRecyclerView.setFooterHeight((int) getResources().getDimension(R.dimen.activity_topic_messg));
    adapter.setOnClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(int position, int clickAction) {
        // The adapter sends action 1 only in edit mode. The tapped flag is flipped and then all
        // items are recounted, so the count stays correct whatever changed before. Example: with
        // five items and two selected, tapping an unselected one gives 3, so the labels read
        // "删除(3)" and "全选".
        if (clickAction == 1) {
          adapter.mData.get(position).isSelect = !adapter.mData.get(position).isSelect;
          int selectSize = 0;
          for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (adapter.mData.get(i).isSelect) {
              selectSize = selectSize + 1;
            }
          }
          adapter.notifyDataSetChanged();
          refreshSelectCount(selectSize);
        }
      }
    });
    binding.secondTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sets every loaded item to the new state. Only items already loaded change; onLoadMore
        // marks later pages while allSelected stays true.
        allSelected = !allSelected;
        for (int i = 0; i < adapter.mData.size(); i++) {
          adapter.mData.get(i).isSelect = allSelected;
        }
        adapter.notifyDataSetChanged();
        if (allSelected) {
          refreshSelectCount(adapter.mData.size());
        } else {
          refreshSelectCount(0);
        }
      }
    });
    binding.firstTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The plain "删除" label is set only when nothing is selected, so an empty selection returns
        // here and no dialog appears.
        if ("删除".equals(binding.firstTextView.getText().toString())) {
          return;
        }
        if (allSelected) {
          EventLogger.logEvent("recent_listen_click_delete_all_btn");
        }
        // The selection is collected before the dialog opens, so the confirmed request sends the
        // items as they were when delete was tapped.
        final List<AudioBookBean> selected = new ArrayList<>();
        for (AudioBookBean item : adapter.mData) {
          if (item.isSelect) {
            selected.add(item);
          }
        }
        new ConfirmDialog(self, true, "", "确认清除" + selected.size() + "条专辑/节目收听记录", "取消",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (allSelected) {
                  EventLogger.logEvent("recent_listen_click_delete_all_cancel");
                } else {
                  EventLogger.logEvent("recent_listen_click_delete_cancel");
                }
              }
            }, "确认", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (allSelected) {
              EventLogger.logEvent("recent_listen_click_delete_all_confirm");
            } else {
              EventLogger.logEvent("recent_listen_click_delete");
            }
            new HttpLoadHelper(self) {
              @Override
              public Object loadData() {
                return UserInfoRepository.getInstance().submitPrograms(selected);
              }

              @Override
              public void loadOK(View root, Object result) {
                BaseBean ret = (BaseBean) result;
                // On success the page leaves edit mode the same way onClickTopRight does, clears
                // the count and reloads through onViewReady. On failure the server error is shown
                // and the mode stays as it was.
                if (ret.isOK()) {
                  adapter.viewMode = 0;
                  bindTitle("编辑");
                  binding.frameLayout.setVisibility(View.GONE);
                  refreshSelectCount(0);
                  onViewReady();
                } else {
                  ToastUtil.show(ret.getError());
                }
              }
            };
          }
        }, true).show();
      }
    });
  }

  public final void refreshSelectCount(int selectSize) {
    // Example with ten loaded items: 10 gives "删除(10)" and "取消全选", 4 gives "删除(4)" and "全选", and 0
    // gives "删除" and "全选".
    if (selectSize > 0) {
      binding.firstTextView.setText("删除(" + selectSize + ")");
      if (selectSize < adapter.getDataList().size()) {
        binding.secondTextView.setText("全选");
      } else {
        binding.secondTextView.setText("取消全选");
      }
    } else {
      binding.firstTextView.setText("删除");
      binding.secondTextView.setText("全选");
    }
    // Deriving allSelected from the label makes it true only when the count reaches the list size.
    allSelected = "取消全选".equals(binding.secondTextView.getText().toString());
  }

  @Override
  public void onClickTopRight(View view) {
    super.onClickTopRight(view);
    // Switches between mode 1 (edit, bottom bar visible, checkboxes shown) and mode 0.
    // notifyDataSetChanged is needed because the adapter reads viewMode while binding.
    if (adapter.viewMode == 1) {
      adapter.viewMode = 0;
      bindTitle("编辑");
      binding.frameLayout.setVisibility(View.GONE);
    } else {
      adapter.viewMode = 1;
      bindTitle("取消");
      binding.frameLayout.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onViewReady() {
    loadAsync(null);
  }

  @Override
  public Object fetchData() {
    // Cursor 0 requests the first page; onDataBound casts the result to RecentListenBean.
    return UserInfoRepository.getInstance().getRecentListen(0L);
  }

  @Override
  public void onDataBound(Object object) {
    bean = (RecentListenBean) object;
    adapter.loadDataAndSetLoadMoreEnabled(binding.xRecyclerView, bean.audio_book_list);
    binding.thirdTextView.setText("收听时长：" + TimeFormatter.formatListenDuration(bean.listen_tms));
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onRefresh() {
    new AsyncLoadHelper(self, binding.xRecyclerView, true) {
      @Override
      public Object loadData() {
        return UserInfoRepository.getInstance().getRecentListen(0L);
      }

      @Override
      public void onDataReceived(Object data) {
        bean = (RecentListenBean) data;
        // A refresh replaces the list, so the bottom labels are reset to zero selected.
        refreshSelectCount(0);
        adapter.loadDataAndSetLoadMoreEnabled(binding.xRecyclerView, bean.audio_book_list);
        binding.thirdTextView.setText("收听时长：" + TimeFormatter.formatListenDuration(bean.listen_tms));
      }
    };
  }

  @Override
  public void onLoadMore() {
    // The count is taken before the request because the new page is added later. When select-all
    // is off, the added items are not marked, so the count passed on afterwards is this one.
    int selectSize = 0;
    for (int i = 0; i < adapter.mData.size(); i++) {
      if (adapter.mData.get(i).isSelect) {
        selectSize = selectSize + 1;
      }
    }
    final int finalSelectSize = selectSize;
    new AsyncLoadHelper(self, binding.xRecyclerView, false) {
      @Override
      public Object loadData() {
        // The last loaded item's tms is the cursor for the next page, so this needs at least one
        // loaded item.
        return UserInfoRepository.getInstance()
            .getRecentListen(adapter.mData.get(adapter.mData.size() - 1).tms);
      }

      @Override
      public void onDataReceived(Object data) {
        // While select-all is on, the new page is marked selected before it is added. The count
        // then becomes the full list size, which keeps "取消全选" shown.
        if (allSelected) {
          RecentListenBean bean1 = (RecentListenBean) data;
          List<AudioBookBean> audio_book_list = bean1.audio_book_list;
          for (int i = 0; i < audio_book_list.size(); i++) {
            audio_book_list.get(i).isSelect = true;
          }
          adapter.addDataAndSetLoadMoreEnabled(binding.xRecyclerView, audio_book_list);
          refreshSelectCount(adapter.mData.size());
        } else {
          RecentListenBean bean1 = (RecentListenBean) data;
          adapter.addDataAndSetLoadMoreEnabled(binding.xRecyclerView, bean1.audio_book_list);
          refreshSelectCount(finalSelectSize);
        }
      }
    };
  }
}
