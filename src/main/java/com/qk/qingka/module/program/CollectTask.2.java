package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.DownloadHelper2;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

/**
 * Sends a collect or uncollect vote for contentId, then updates the owning SpecialPageActivity's
 * page.
 */
public class CollectTask extends HttpLoadHelper
{
    public final CollectClickListener clickListener;
    public final long contentId;
    public final boolean collect;

    public CollectTask(CollectClickListener clickListener, BaseActivity activity, boolean cancelable, boolean collect, long contentId)
    {
        super(activity, cancelable);
        this.clickListener = clickListener;
        this.collect = collect;
        this.contentId = contentId;
    }

    @Override
    public Object loadData()
    {
        return ReportManager.getInstance().submitVote(collect, 3, contentId);
    }

    @Override
    public void loadOK(View v, Object res)
    {
        // Page state and UI change only when the result is true. The count is adjusted locally by
        // one rather than refetched, so 12 becomes 13 on collect and 11 on uncollect.
        if ((boolean) res)
        {
            // A chained assignment: pageState always equals collect.
            boolean pageState = SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.isCollect = collect;
            clickListener.pageActivity.binding.collectView.setSelected(pageState);
            clickListener.pageActivity.binding.collectIcon.setSelected(collect);
            if (collect)
                SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum++;
            else
                SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum--;
            clickListener.pageActivity.binding.collectNumTv.setText("收藏：" + DownloadHelper2.formatCount(SpecialPageActivity.getPageInfo(clickListener.pageActivity).info.collectNum));
        }
    }

    @Override
    public void loadEnd(View v, Object res)
    {
        // Clearing the listener's loading flag is what lets the next click submit again. Without
        // it, every later click is ignored.
        clickListener.loading = false;
    }
}
