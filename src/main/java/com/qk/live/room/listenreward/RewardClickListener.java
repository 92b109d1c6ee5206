/*
 * Claims one listen-reward stage when its button is tapped in the claimable state. It then sets
 * curIndex on every stage and tells the presenter which stage to run next. position is the row
 * index captured at bind time.
 */
package com.qk.live.room.listenreward;

import android.view.View;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveListenRewardBean;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;

public class RewardClickListener implements View.OnClickListener {
    public final LiveListenRewardAdapter adapter;
    public final LiveListenRewardBean.RewardBean bean;
    public final int position;

    public RewardClickListener(LiveListenRewardAdapter adapter, LiveListenRewardBean.RewardBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (bean.state == 1) {
            new HttpLoadHelper(LiveListenRewardAdapter.activityOf(adapter), false) {
                @Override
                public Object loadData() {
                    // The claim request is keyed by the stage's id.
                    return LiveRoomManager.getInstance().getBaseBean(bean.id);
                }

                @Override
                public void loadOK(View v, Object object) {
                    BaseBean baseBean = (BaseBean) object;
                    if (baseBean.isOK()) {
                        // After a claim, the next stage becomes current. With three stages,
                        // claiming position 2 gives next 3, which is past the end, so startReward
                        // receives null.
                        int next = position + 1;
                        bean.state = 2;
                        for (int i = 0; i < adapter.mData.size(); i++) {
                            adapter.mData.get(i).curIndex = next;
                        }
                        if (adapter.mData.size() - 1 >= next && next >= 0) {
                            adapter.presenter.startReward(adapter.mData.get(next));
                        } else {
                            adapter.presenter.startReward(null);
                        }
                    } else {
                        if(baseBean.getRC()==-1001){
                            baseBean.promptError();
                        }else if (baseBean.getRC() == -1002) {
                            // Code -1002 also reports the failed claim to the presenter's
                            // gameHelper before the prompt. Other codes only prompt.
                            adapter.presenter.gameHelper.onClaimFailed();
                            baseBean.promptError();
                        }else {
                            baseBean.promptError();
                        }
                    }
                }
            };
        }
    }
}
