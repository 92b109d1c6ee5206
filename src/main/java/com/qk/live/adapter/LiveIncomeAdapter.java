/*
 * Lists income records, one per row, binding the payer's head and name, the profit amount and
 * label, and a time string.
 */
package com.qk.live.adapter;

import android.content.Context;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveProfitBean;

import unnamed.ImageUtil;
import unnamed.TimeFormatter;

public class LiveIncomeAdapter extends RecyclerViewAdapter<LiveProfitBean.ProfitClass> {

    public LiveIncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, LiveProfitBean.ProfitClass data, int position) {
        ImageUtil.loadPlain(viewHolder.findView(R.id.iv_head), data.head);
        viewHolder.setTextValue(R.id.tv_name, data.name);
        viewHolder.setTextValue(R.id.tv_profit_point, data.profit_point);
        viewHolder.setTextValue(R.id.tv_profit_name, data.profit_name);
        // The raw time is turned into display text by TimeFormatter.formatTime, with 0L as its
        // second argument.
        viewHolder.setTextValue(R.id.tv_time, TimeFormatter.formatTime(data.time, 0L));
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveProfitBean.ProfitClass item) {
        return R.layout.live_item_income;
    }
}
