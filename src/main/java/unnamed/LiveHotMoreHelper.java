/*
 * Builds and drives the live room's side-sliding recommendation panel inside a LiveModeView: the
 * constructor finds its views, wires an adapter whose item clicks either show a toast or switch
 * room, and starts the first load. The panel (hotMoreView) and the open button (moreButton) are
 * toggled as a pair so that only one of them shows. Only the first requestHotMore call can open
 * the panel by itself; pull-to-refresh just reloads the title and list. Closing slides first and
 * swaps visibility after 400 ms, while opening swaps visibility first and then slides out.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.adapter.LiveRcvHotMoreAdapter;
import com.qk.live.bean.LiveHotMoreBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.view.SideSlipLiveView;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间侧滑相关
 */

public class LiveHotMoreHelper {

    public ImageView closeView;
    public TextView moreButton;
    public TextView titleView;
    public View hotMoreView;
    public XRecyclerView recyclerView;
    public LiveRcvHotMoreAdapter adapter;
    public SideSlipLiveView sideSlipView;

    public LiveHotMoreHelper(final BaseActivity activity, final LiveModeView liveView) {
        this.sideSlipView = liveView.findViewById(R.id.v_live_hot_side);
        this.hotMoreView = liveView.findViewById(R.id.v_hot_more);
        this.moreButton = liveView.findViewById(R.id.tv_hot_more);
        this.titleView = liveView.findViewById(R.id.tv_hot_more_title);
        this.closeView = liveView.findViewById(R.id.iv_hot_more_close);

        this.sideSlipView.hiddenX = ScreenUtil.screenWidth;
        ScreenUtil.setTopMargin(titleView, ScreenUtil.dp2px(11.0F));
        ScreenUtil.setTopMargin(closeView, ScreenUtil.dp2px(86.0F));

        // The panel starts hidden and the button visible. The first load hides the button and opens the panel only when
        // it returns at least two items.
        hotMoreView.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);

        this.recyclerView = liveView.findViewById(R.id.rcv_hot);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        adapter = new LiveRcvHotMoreAdapter(activity, new LiveRcvHotMoreAdapter.ItemClickListener() {
            @Override
            public void onItemClick(long uid, int postion) {
                Map<String, String> map = new HashMap<>();
                map.put("room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                map.put("num", postion + "");
                EventLogger.logEventWithParams("live_room_click_recommend_more_content",map);
                // The same-room check comes first, so an anchor who taps their own room gets the
                // same-room toast rather than the live one.
                if (uid == LiveRoomManager.getInstance().liveUid) {
                    ToastUtil.show("已在当前直播间");
                } else if (liveView.isAnchor && (liveView.ownRoom || liveView.live)) {
                    ToastUtil.show("正在直播中");
                } else {
                    liveView.switchRoomById(uid);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Initial load with refresh false, the only case in which the response can slide the panel
        // open.
        requestHotMore(activity, false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestHotMore(activity, true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideSlipView.slideIn();
                // The 400 ms delay keeps the panel visible while slideIn plays; hiding it at once
                // would remove it before the slide is seen.
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotMoreView.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_recommend_more_btn", "room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                // Visibility is swapped before slideOut so the panel is on screen while it moves.
                hotMoreView.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
                sideSlipView.slideOut();
            }
        });
        // This second close control repeats the close button's slide-in and delayed swap exactly.
        liveView.findViewById(R.id.tv_more_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideSlipView.slideIn();
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotMoreView.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }
        });
    }

    public final void requestHotMore(final BaseActivity activity, final boolean refresh) {
        // The helper's loadData returns the hot-more result from LiveRoomManager and
        // onDataReceived gets that same object back, which is why it is cast to LiveHotMoreBean
        // below.
        new AsyncLoadHelper(activity, recyclerView, refresh) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getHotMore();
            }

            @Override
            public void onDataReceived(Object data) {
                LiveHotMoreBean bean = (LiveHotMoreBean) data;
                // A response that is not OK changes nothing: the title, list and panel state stay
                // as they were.
                if (bean.isOK()) {
                    if (!refresh) {
                        // Only the first load can open the panel, and only with two or more items;
                        // a null list or a single item leaves the button showing, and a refresh
                        // never changes which of the two is visible.
                        if (bean.list != null && bean.list.size() >= 2) {
                            hotMoreView.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                            sideSlipView.slideOut();
                        }
                    }
                    // Title and list are updated on both first load and refresh, and the list goes
                    // to the adapter even when it is null.
                    titleView.setText(bean.recommended_title);
                    adapter.loadData(bean.list);
                }
            }
        };

    }
}
