/*
 * Renders the listen-reward stages, each with its images, count and a claim button whose text
 * depends on the stage's state. Each RewardBean holds curIndex, the position of the stage now
 * being counted. RewardClickListener sets that value on every item after a claim.
 */
package com.qk.live.room.listenreward;

import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveListenRewardBean;

import unnamed.ListenRewardManager;

public class LiveListenRewardAdapter extends RecyclerViewAdapter<LiveListenRewardBean.RewardBean> {
    public ListenRewardManager presenter;

    public LiveListenRewardAdapter(BaseActivity activity, ListenRewardManager presenter) {
        super(activity);
        this.presenter = presenter;
    }

    /**
     * Gives RewardClickListener the adapter's activity for its request.
     */
    public static BaseActivity activityOf(LiveListenRewardAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveListenRewardBean.RewardBean item) {
        return R.layout.live_item_listen_reward;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveListenRewardBean.RewardBean bean, int position) {
        holder.setTooltip(R.id.iv_reward_bg, bean.reward_bg_url);
        holder.setTooltip(R.id.iv_reward, bean.reward_url);
        holder.setTextValue(R.id.tv_num, "x" + bean.reward_num);
        View v_body = holder.findView(R.id.v_body);
        TextView v_ok = (TextView) holder.findView(R.id.v_ok);
        TextView v_ok_wait = (TextView) holder.findView(R.id.v_ok_wait);
        View v_left = holder.findView(R.id.v_left);
        View v_right = holder.findView(R.id.v_right);
        // Only the first row shows v_left and only the last row shows v_right. With a single row
        // the first branch wins, so that row shows just v_left.
        if (position == 0) {
            v_left.setVisibility(View.VISIBLE);
            v_right.setVisibility(View.GONE);
        } else if (position == mData.size() - 1) {
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.VISIBLE);
        } else {
            v_left.setVisibility(View.GONE);
            v_right.setVisibility(View.GONE);
        }
        if (bean.curIndex == position) {
            v_body.setAlpha(1f);
        } else {
            v_body.setAlpha(0.5f);
        }
        v_ok.setVisibility(View.VISIBLE);
        v_ok_wait.setVisibility(View.GONE);
        // State 1 means claimable and state 2 means already claimed; any other state counts down.
        // The current stage shows the seconds left, so total_time 60 with cur_time 45 gives "15s".
        // Every other stage shows its full total_time.
        if (bean.state == 1) {
            v_ok.setText("领取");
        } else if (bean.state == 2) {
            v_ok.setText("已领取");
        } else {
            if (bean.curIndex == position) {
                v_ok.setVisibility(View.VISIBLE);
                v_ok_wait.setVisibility(View.GONE);
                v_ok.setText((bean.total_time - bean.cur_time) + "s");
            } else {
                v_ok.setVisibility(View.GONE);
                v_ok_wait.setVisibility(View.VISIBLE);
                v_ok_wait.setText("再听" + (bean.total_time) + "s");
            }
        }
        // Browse mode overrides everything above: the row is dimmed and both labels are hidden.
        if (bean.is_browse_state) {
            v_body.setAlpha(0.5f);
            v_ok.setVisibility(View.GONE);
            v_ok_wait.setVisibility(View.GONE);
        }
        // The listener is attached on every bind and ignores the click itself unless the state is
        // 1.
        v_ok.setOnClickListener(new RewardClickListener(this, bean, position));
    }
}
