/*
 * Sends one collect vote through ReportManager.submitVote and shows the result, in one of two
 * modes picked by which constructor ran. A non-null clickListener means album-page mode; otherwise
 * the task works on one program from RelievePressureActivity. loadData issues the request, loadOK
 * changes local state and views only when the result is true, and loadEnd clears the caller's busy
 * flag.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ProgramBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

/**
 * Built from RelievePressureActivity's collect button it toggles the collect state of one program
 * and updates the activity's icon; built from the album page's CollectClickListener it sends a
 * collect or uncollect vote for contentId and updates that SpecialPageActivity's page.
 */
public class CollectTask extends HttpLoadHelper {
    /**
     * Program-mode state. Both are null in album mode, so every method tests clickListener first
     * to pick its branch.
     */
    private final RelievePressureActivity.CollectClickListener collectClickListener;
    private final ProgramBean bean;
    public final CollectClickListener clickListener;
    public final long contentId;
    public final boolean collect;

    public CollectTask(RelievePressureActivity.CollectClickListener collectClickListener, BaseActivity activity, boolean showLoadingView, ProgramBean bean) {
        super(activity, showLoadingView);
        this.collectClickListener = collectClickListener;
        this.bean = bean;
        this.clickListener = null;
        this.contentId = 0;
        this.collect = false;
    }

    public CollectTask(CollectClickListener clickListener, BaseActivity activity, boolean cancelable, boolean collect, long contentId) {
        super(activity, cancelable);
        this.collectClickListener = null;
        this.bean = null;
        this.clickListener = clickListener;
        this.collect = collect;
        this.contentId = contentId;
    }

    @Override
    public Object loadData() {
        // Album mode sends the caller's requested value with type 3. Program mode sends type 2
        // with the opposite of the current isCollect, so each tap asks the server to toggle.
        if (clickListener != null) {
            return ReportManager.getInstance().submitVote(collect, 3, contentId);
        }
        return ReportManager.getInstance().submitVote(!bean.isCollect, 2, bean.id);
    }

    @Override
    public void loadOK(View v, Object result) {
        if (clickListener != null) {
            // Nothing changes unless the vote succeeded. On success the stored count moves by one:
            // collectNum 10 becomes 11 after a collect and 9 after an uncollect, and the label is
            // rebuilt from that count.
            if ((boolean) result) {
                boolean pageState = SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.isCollect = collect;
                clickListener.pageActivity.binding.ivCollect.setSelected(pageState);
                clickListener.pageActivity.binding.ivTitleCollect.setSelected(collect);
                if (collect)
                    SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum++;
                else
                    SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum--;
                clickListener.pageActivity.binding.tvCollectNum.setText("收藏：" + MainLogic.formatCount(SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum));
            }
            return;
        }
        // The bean is flipped only after a successful vote, so a failed vote leaves the flag and
        // the icon unchanged. The event then reports the new state, "1" for collected.
        if ((Boolean) result) {
            bean.isCollect = !bean.isCollect;
            collectClickListener.activity.rootBinding.secondImageView.setImageResource(bean.isCollect ? 2131231916 : 2131231915);

            Map<String, String> map = new HashMap<>();
            map.put("status", bean.isCollect ? "1" : "0");
            EventLogger.logEventWithParams("click_unpack_sleep_follow_btn", map);
        }
    }

    @Override
    public void loadEnd(View v, Object result) {
        // Releases the busy flag the caller set before creating this task, so the next tap on that
        // button is not ignored.
        if (clickListener != null) {
            clickListener.loading = false;
            return;
        }
        collectClickListener.collecting = false;
    }
}
