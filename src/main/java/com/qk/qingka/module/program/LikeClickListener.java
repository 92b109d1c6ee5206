/*
 * Handles a tap on a list row's collect button. After a login check, a busy check and a check that
 * the row has a program, it logs a click event and starts a LikeRequestTask that asks the server
 * to flip the row's collect state.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.MaterialPageBean;
import com.qk.qingka.bean.ProgramBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;

public class LikeClickListener implements View.OnClickListener {

    public final MaterialPageActivity.MaterialItemAdapter adapter;

    public final RecyclerViewHolder holder;

    public final MaterialPageBean.Item item;

    /**
     * Set in onClick and cleared by LikeRequestTask.loadEnd, so further taps on this row are
     * ignored while a request is running.
     */
    public boolean busy;

    public LikeClickListener(MaterialPageActivity.MaterialItemAdapter adapter, MaterialPageBean.Item item, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (adapter.getPageActivity().checkLoginWithListener(view, null, null))
            return;

        if (busy)
            return;

        if (item.program == null)
            return;

        busy = true;

        long programId = item.program.id;
        ProgramBean program = item.program;

        Map<String, String> data = new HashMap<>();
        data.put("content_id", String.valueOf(item.program.id));
        data.put("type", String.valueOf(program.isCollect ? 2 : 1)); // 1收藏 2取消操作
        EventLogger.logEventWithParams("same_series_page_click_like_btn", data);
        // isLike is the inverse of the current state. The local state and views change only when
        // the reply arrives.
        new LikeRequestTask(this,adapter.getHostActivity(), false, !program.isCollect, programId, program);
    }
}
