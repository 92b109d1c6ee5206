/*
 * Binds each LiveGiftAwardBean to a live_item_lucky_award row. Each row shows the icon through the
 * holder's setTextWithIcon with a 4dp value, the name with an optional count suffix, and the gold
 * value as text.
 */
package com.qk.live.room.luckydraw;

import android.content.Context;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftAwardBean;

import unnamed.ScreenUtil;

public class LiveLuckyAwardAdapter extends RecyclerViewAdapter<LiveGiftAwardBean> {

    public LiveLuckyAwardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveGiftAwardBean bean) {
        return R.layout.live_item_lucky_award;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveGiftAwardBean bean, int position) {
        holder.setTextWithIcon(R.id.iv_icon, bean.icon, ScreenUtil.dp2px(4.0f));

        // The suffix appears only when num is above one. For example, num 3 shows "namex3", while
        // num 1 or 0 shows the bare name.
        String countStr = "";
        if (bean.num > 1) {
            countStr = "x" + bean.num;
        }
        holder.setTextValue(R.id.tv_name, bean.name + countStr);
        holder.setTextValue(R.id.tv_gold, bean.gold + "");
    }
}
