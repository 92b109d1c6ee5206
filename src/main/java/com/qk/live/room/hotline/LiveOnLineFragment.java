/*
 * Shows a paged list of users online in the live room, with an empty-state view and a share
 * button. Pages come from LiveRoomManager.getOnlineInfo. Cursor 0 asks for the first page, and a
 * later page is keyed by the tms of the last row shown. fetchOnlineUsers replaces the list on
 * refresh or appends to it on load more. On refresh it also reports the total user count through
 * countCallback.
 */
package com.qk.live.room.hotline;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.adapter.LiveOnlineAdapter;
import com.qk.live.bean.LiveOnlineBean;
import com.qk.live.databinding.LiveFragmentLiveOnlineBinding;
import com.qk.live.room.LiveRoomActivity;

import unnamed.AsyncLoadHelper;
import unnamed.EventLogger;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.StringResultCallback;

/**
 * 在线用户列表.
 */
public class LiveOnLineFragment extends BaseFragment {
    public LiveFragmentLiveOnlineBinding binding;
    public LiveOnlineAdapter adapter;
    public StringResultCallback shareCallback;//点击分享按钮 回调
    public StringResultCallback countCallback;//刷新在线人数

    public static LiveOnLineFragment newInstance(long roomId) {
        LiveOnLineFragment fragment = new LiveOnLineFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", roomId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView() {
        RecyclerUtil.createVerticalLinear(binding.onlineRecycler, true);
        // The adapter gets shareCallback as it stands at this moment. A callback set through
        // setShareCallback after initView still reaches the share button below, but not the
        // adapter.
        adapter = new LiveOnlineAdapter((BaseActivity) getActivity(), shareCallback);
        binding.onlineRecycler.setAdapter(adapter);
        // Pull-to-refresh is off, so a full reload is requested through setCountCallback instead.
        binding.onlineRecycler.setPullRefreshEnabled(false);
    }

    @Override
    public void load() {
        loading(null);

        binding.onlineRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                fetchOnlineUsers(false);
            }

            @Override
            public void onRefresh() {
                fetchOnlineUsers(true);
            }
        });

        binding.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventLogger.logEventWithParam("live_room_click_online_num_pop_share_btn",  "room_id", LiveRoomManager.getInstance().getRoomShowId()+"");
                // The share action needs the hosting LiveRoomActivity and its modeView. Without
                // them the click does nothing beyond the logged event.
                LiveRoomActivity liveActivity = (LiveRoomActivity) activity;
                if (liveActivity != null && liveActivity.modeView != null) {
                    if (shareCallback != null) {
                        shareCallback.result("");
                    }
                    liveActivity.modeView.openShare("");
                }
            }
        });
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().getOnlineInfo(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveFragmentLiveOnlineBinding.inflate(getLayoutInflater());
        init(binding);
    }

    //获取在线人
    public final void fetchOnlineUsers(final boolean refresh) {
        new AsyncLoadHelper(activity, binding.onlineRecycler, refresh) {
            @Override
            public Object loadData() {
                // Load more needs at least one row in the adapter, since its cursor is the last
                // row's tms. For example, a last row with tms 1700 requests the page that follows
                // 1700.
                return LiveRoomManager.getInstance().getOnlineInfo(refresh ? 0 : ((LiveOnlineBean.UserClass) adapter.getLastData()).tms);
            }

            @Override
            public void onDataReceived(Object result) {
                LiveOnlineBean bean = (LiveOnlineBean) result;
                if (countCallback != null && refresh) {
                    countCallback.result(bean.user_count + "");
                }
                if (refresh) {
                    // The empty view shows only when a list arrives and is empty. A null list
                    // leaves it hidden.
                    if (bean != null && bean.list != null && bean.list.size() <= 0) {
                        binding.loadingNothingLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.loadingNothingLayout.setVisibility(View.GONE);
                    }
                    adapter.loadDataAndSetLoadMoreEnabled(binding.onlineRecycler, bean.list);
                } else {
                    // Load more appends instead of replacing. Both calls let the adapter decide
                    // whether load more stays enabled.
                    adapter.addDataAndSetLoadMoreEnabled(binding.onlineRecycler, bean.list);
                }
            }
        };
    }

    public void setShareCallback(StringResultCallback callback) {
        shareCallback = callback;
    }

    public void setCountCallback(StringResultCallback callback) {
        countCallback = callback;
        // Setting the callback starts a refresh from cursor 0 right away, so the callback receives
        // the current total. This needs the binding that onCreate creates.
        fetchOnlineUsers(true);
    }

    @Override
    public void updateUI(Object object) {
        LiveOnlineBean bean = (LiveOnlineBean) object;
        if (bean != null && bean.list != null && bean.list.size() <= 0) {
            binding.loadingNothingLayout.setVisibility(View.VISIBLE);
        } else {
            binding.loadingNothingLayout.setVisibility(View.GONE);
        }
        adapter.loadDataAndSetLoadMoreEnabled(binding.onlineRecycler, bean.list);
    }
}
