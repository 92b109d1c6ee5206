/*
 * Sends the collect or uncollect vote for one list row through HttpLoadHelper. loadData submits
 * the vote. loadOK applies a true result to the shared ProgramBean and to the row's views. loadEnd
 * frees the listener for the next tap.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;

import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

public class LikeRequestTask extends HttpLoadHelper {

    public final LikeClickListener listener;

    public final boolean isLike;

    public final long programId;

    public final ProgramBean program;

    public LikeRequestTask(LikeClickListener listener,BaseActivity activity, boolean cancelable, boolean isLike, long programId, ProgramBean program) {
        super(activity, cancelable);
        this.listener = listener;
        this.isLike = isLike;
        this.programId = programId;
        this.program = program;
    }

    @Override
    public Object loadData() {
        return ReportManager.getInstance().submitVote(isLike, 2, programId);
    }

    @Override
    public void loadOK(View cover, Object object) {
        if ((Boolean) object) {
            // The state is flipped rather than taken from isLike, and the count moves one step the
            // same way. For example, collectNum 9 with isCollect false becomes isCollect true and
            // 10.
            program.isCollect = !program.isCollect;
            program.collectNum = program.collectNum + (program.isCollect ? 1 : -1);
            TextView text = (TextView) listener.holder.findView(R.id.like_num);
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(program.isCollect ? R.drawable.like_icon : R.drawable.like_icon_unselect, 0, 0, 0);
            text.setText(AppUtils.formatCountWanCeil(program.collectNum, "0"));
            listener.holder.setImageRes(R.id.like_btn, program.isCollect ? R.drawable.right_icon_collect_select : R.drawable.right_icon_collect);//收藏按钮
            // Broadcasts the program id and its new state on the default EventBus under the key
            // is_collect.
            EventBus.getDefault().post(new EventBean("is_collect", null, program.id, program.isCollect));
        }
    }

    @Override
    public void loadEnd(View cover, Object object) {
        // Clears the busy flag set in LikeClickListener.onClick, so the row's button accepts taps
        // again.
        listener.busy = false;
    }

}
