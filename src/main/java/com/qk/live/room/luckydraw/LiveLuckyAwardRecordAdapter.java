/*
 * Binds each LiveLuckyAwardRecordBean to a record row showing the gift icon, name and quantity. A
 * time-and-count header appears only when the bean carries both values.
 */
package com.qk.live.room.luckydraw;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import unnamed.ScreenUtil;
import unnamed.TimeFormatter;

public class LiveLuckyAwardRecordAdapter extends RecyclerViewAdapter<LiveLuckyAwardRecordBean> {

    public LiveLuckyAwardRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveLuckyAwardRecordBean bean) {
        return R.layout.live_item_lucky_award_record;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveLuckyAwardRecordBean bean, int position) {
        // The header needs both count and tms above zero. readJson fills neither field, so some
        // other code must set them or the header stays hidden; for example, tms set with count 0
        // hides it.
        if (bean.count > 0 && bean.tms > 0) {
            holder.setTextValue(R.id.tv_time, TimeFormatter.formatTime(bean.tms));
            holder.setTextValue(R.id.tv_award_count, "召唤" + bean.count + "次");
            holder.setVisible(R.id.v_time_and_count, View.VISIBLE);
        } else {
            // The header is hidden explicitly because rows are recycled, and a previous bean may
            // have left it visible.
            holder.setVisible(R.id.v_time_and_count, View.GONE);
        }

        holder.setTextWithIcon(R.id.sv_gift, bean.icon, ScreenUtil.dp2px(4.0f));
        holder.setTextValue(R.id.tv_gift_name, bean.name);
        // The quantity always carries the x prefix, even for 1, unlike in LiveLuckyAwardAdapter.
        holder.setTextValue(R.id.tv_gift_count, "x" + bean.num);
    }
}
