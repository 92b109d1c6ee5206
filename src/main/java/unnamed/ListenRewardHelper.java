/*
 * Shows a live room's listen-reward list in a dialog with a horizontal list, built on first use.
 * Each opening and each failed claim reloads the list. loadRewards marks the first unclaimed item
 * as current, and onProgressUpdated copies the manager's live reward into that item while the
 * dialog is visible.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.live.R;
import com.qk.live.bean.LiveListenRewardBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.listenreward.LiveListenRewardAdapter;

/**
 * 收听奖励弹窗：列出奖励队列，当前一项按收听进度倒数，可领取时点击领取
 */
public class ListenRewardHelper {

    public LiveModeView modeView;
    public boolean cancelable;
    public ListenRewardManager manager;
    public BaseDialog dialog;
    public LiveListenRewardAdapter adapter;

    public ListenRewardHelper(LiveModeView modeView, boolean cancelable, ListenRewardManager manager) {
        this.modeView = modeView;
        this.cancelable = cancelable;
        this.manager = manager;
    }

    /**
     * 打开奖励列表，列表从服务端重新拉取
     */
    public void onRewardClick() {
        // The dialog and adapter are built together on the first click and then reused, so adapter
        // is non-null whenever dialog is.
        if (dialog == null) {
            dialog = new BaseDialog(modeView.activity, cancelable, R.layout.live_dialog_listen_reward);
            dialog.initWindow();
            RecyclerView listView = dialog.findViewById(R.id.rv_content);
            listView.setLayoutManager(new LinearLayoutManager(modeView.activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new LiveListenRewardAdapter(modeView.activity, manager);
            listView.setAdapter(adapter);
        }
        dialog.show();
        loadRewards();
    }

    /**
     * 领取失败后按服务端状态刷新列表
     */
    public void onClaimFailed() {
        loadRewards();
    }

    /**
     * 收听进度每走一步，正在显示的列表跟着刷新倒数
     */
    public void onProgressUpdated() {
        // There is nothing to refresh before the first opening, while the dialog is hidden, or
        // when the manager has no current reward.
        if (dialog == null || !dialog.isShowing() || manager.rewardBean == null) {
            return;
        }
        for (LiveListenRewardBean.RewardBean bean : adapter.mData) {
            // Every item carries the same curIndex, so the first match decides. The bounds check
            // covers curIndex equal to size, which happens when all rewards are claimed.
            if (bean.curIndex >= 0 && bean.curIndex < adapter.mData.size()
                    && adapter.mData.get(bean.curIndex).id == manager.rewardBean.id) {
                adapter.mData.get(bean.curIndex).setData(manager.rewardBean);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadRewards() {
        new HttpLoadHelper(modeView.activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getListenReward();
            }

            @Override
            public void loadOK(View view, Object result) {
                // The result is dropped once the room view is no longer active.
                if (!modeView.checkActive()) {
                    return;
                }
                LiveListenRewardBean bean = (LiveListenRewardBean) result;
                if (bean.listen_reward_list == null) {
                    return;
                }
                // The first reward not yet claimed is the one counting down.
                int curIndex = bean.listen_reward_list.size();
                // For example, states [2, 2, 0, 1] give curIndex 2. If every state is 2, curIndex
                // stays at size, one past the last item.
                for (int i = 0; i < bean.listen_reward_list.size(); i++) {
                    if (bean.listen_reward_list.get(i).state != 2) {
                        curIndex = i;
                        break;
                    }
                }
                // Every item gets the same value. onProgressUpdated reads it from whichever item
                // it visits first.
                for (LiveListenRewardBean.RewardBean item : bean.listen_reward_list) {
                    item.curIndex = curIndex;
                }
                adapter.loadData(bean.listen_reward_list);
            }
        };
    }
}
