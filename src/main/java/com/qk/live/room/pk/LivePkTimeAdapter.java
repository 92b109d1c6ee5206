package com.qk.live.room.pk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.TimeItem;

/**
 * pk时间列表
 */
public class LivePkTimeAdapter extends RecyclerViewAdapter<TimeItem> {
    public StringResultCallback resultListener;
    public int itemWidth;

    public LivePkTimeAdapter(Context mContext, StringResultCallback resultListener) {
        super(mContext);
        this.resultListener = resultListener;
        // Fits three items per row with four 12dp gaps. For example, on a 1080px screen where 12dp
        // is 36px, (1080 - 144) / 3 gives 312px.
        itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(12.0F) * 4) / 3;
    }

    @Override
    public void convert(RecyclerViewHolder holder, TimeItem timeItem, final int position) {
        TextView timeTv = (TextView) holder.findView(R.id.tv_time);
        // The width is written into the view's existing layout params on every bind, so recycled
        // views get the same size.
        timeTv.getLayoutParams().width = itemWidth;
        timeTv.setText(timeItem.timestampMillis + "分钟");
        if (timeItem.enabled) {
            timeTv.setBackgroundResource(R.drawable.common_bg_theme_gradient_round);
            timeTv.setTextColor(Color.parseColor("#222222"));
        } else {
            timeTv.setBackgroundResource(R.drawable.live_shape_white_alpha10_round20);
            timeTv.setTextColor(Color.parseColor("#99ffffff"));
        }

        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the adapter position, not the time value. The caller maps it back to its
                // own list.
                resultListener.result(position + "");
                // Redraws all rows after reporting the tap.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemViewLayoutId(int viewType, TimeItem timeItem) {
        return R.layout.live_item_pk_time;
    }
}
