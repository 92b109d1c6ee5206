package com.qk.qingka.module.program;

import android.view.View;

import com.qk.qingka.bean.ContentBaseInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtil;

public class CollectClickListener implements View.OnClickListener
{
    public final SpecialPageActivity pageActivity;
    public boolean loading;

    public CollectClickListener(SpecialPageActivity activity)
    {
        this.pageActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Map<String, String> map = new HashMap<>();
        map.put("from", "专辑页_喜欢");
        // content_id is used only for tracking. If it cannot be read, it is left out and the click
        // still proceeds.
        try
        {
            map.put("content_id", "" + ((ContentBaseInfo) SpecialPageActivity.getPageInfo(pageActivity).info).id);
        }
        catch (Exception e)
        {
        }
        // Visitors are turned away before the review check and before any request.
        if (pageActivity.checkVisitorWithTracking(v, null, null, map))
            return;
        if (SpecialPageActivity.getPageInfo(pageActivity).info.reviewState == 1)
        {
            ToastUtil.show("专辑审核中，暂时无法操作");
            return;
        }
        // Repeat clicks are dropped until CollectTask.loadEnd resets the flag.
        if (loading)
            return;
        loading = true;

        final long id = SpecialPageActivity.getPageInfo(pageActivity).info.id;
        // The requested state is the opposite of the current isCollect.
        final boolean collect = !SpecialPageActivity.getPageInfo(pageActivity).info.isCollect;
        new CollectTask(this, SpecialPageActivity.getBaseActivity(pageActivity), false, collect, id);
    }
}
