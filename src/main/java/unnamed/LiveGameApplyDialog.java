/*
 * Dialog that lists party rank entries in a vertical recycler and shows an empty-state view when
 * there are none. onCreate binds the views, builds the adapter and starts loadRankList.
 * HttpLoadHelper calls loadData to fetch the rank bean and hands it to loadOK, which passes the
 * bean's list to the adapter and switches the empty view. A string callback from the adapter
 * closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.room.game.microphone.LiveGameApplyAdapter;

public class LiveGameApplyDialog extends BaseDialog {

    private XRecyclerView recyclerView;
    private View emptyView;
    private LiveGameApplyAdapter adapter;

    public LiveGameApplyDialog(Activity activity, boolean cancelable, int themeResId) {
        super(activity, cancelable, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.rcv_game_apply);
        emptyView = findViewById(R.id.tv_list_no);

        RecyclerUtil.createVerticalLinear(recyclerView, true);
        recyclerView.setPullRefreshEnabled(false);
        // The adapter reports back through this callback, and any result message simply cancels
        // the dialog.
        adapter = new LiveGameApplyAdapter((BaseActivity) activity, new StringResultCallback() {
            @Override
            public void result(String msg) {
                cancel();
            }
        });
        recyclerView.setAdapter(adapter);

        loadRankList();
    }

    public void loadRankList() {
        new HttpLoadHelper((BaseActivity) activity, false) {

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getPartyRankByUid();
            }

            @Override
            public void loadOK(View view, Object data) {
                LivePartyRankBean liveRankBean = (LivePartyRankBean) data;
                // A null bean leaves the list and the empty view unchanged; a bean with a null or
                // empty list still goes to the adapter and shows the empty view.
                if (liveRankBean != null) {
                    adapter.loadData(liveRankBean.list);
                    if (liveRankBean.list != null && liveRankBean.list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }
}
