/*
 * Shows a paged list of lucky-draw award records. loadRecords opens the dialog and fetches page 1,
 * and each scroll to the end fetches the next page through loadPage. The page field holds the last
 * page that arrived. Depending on how the load started, the adapter either replaces its rows or
 * appends to them.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.luckydraw.LiveLuckyAwardRecordAdapter;
import com.qk.live.room.luckydraw.LiveLuckyAwardRecordBean;

/**
 * 魔法世界我的记录：按页加载召唤记录，滑到底加载下一页。
 */
public class LiveRecordDialog extends BaseDialog {
    public final LiveRoomActivity roomActivity;
    public XRecyclerView recordList;
    public LiveLuckyAwardRecordAdapter adapter;
    public int page = 1;

    public LiveRecordDialog(LiveRoomActivity activity, boolean cancelable) {
        super(activity, cancelable, R.layout.live_dialog_lucky_award_record);
        roomActivity = activity;
        recordList = findViewById(R.id.xrv);
        RecyclerUtil.createVerticalLinear(recordList, true);
        // Pull-to-refresh is turned off here, and only onLoadMore below does any work.
        recordList.setPullRefreshEnabled(false);
        adapter = new LiveLuckyAwardRecordAdapter(activity);
        recordList.setAdapter(adapter);
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPage(true);
            }
        });
        findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void loadRecords() {
        show();
        loadPage(false);
    }

    public final void loadPage(final boolean isLoadMore) {
        // Example: after page 2 has arrived, a load-more asks for page 3, while a fresh load
        // always asks for page 1. The target is final so the background call can capture it.
        final int target = isLoadMore ? page + 1 : 1;
        new AsyncLoadHelper(roomActivity, recordList, isLoadMore) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getLuckyAwardRecords(target);
            }

            @Override
            public void onDataReceived(Object data) {
                BaseList<LiveLuckyAwardRecordBean> list = (BaseList<LiveLuckyAwardRecordBean>) data;
                // page changes only here. If this callback does not run, the next load-more asks
                // for the same page again.
                page = target;
                if (isLoadMore) {
                    adapter.addDataAndSetLoadMoreEnabled(recordList, list);
                } else {
                    adapter.loadDataAndSetLoadMoreEnabled(recordList, list);
                }
            }
        };
    }
}
