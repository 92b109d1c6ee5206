/*
 * Binds each gift-pack content bean to a single row layout, showing its icon, name and
 * description, and collapsing the description view when the text is empty.
 */
package com.qk.qingka.module.pay;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class ChargeGiftPackContentAdapter extends RecyclerViewAdapter<ChargeGiftPackContentBean> {

    public ChargeGiftPackContentAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, ChargeGiftPackContentBean bean) {
        return R.layout.item_mall_day_bag_content;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ChargeGiftPackContentBean bean, int position) {
        // The icon URL goes into the image slot through setSubtitle, and the name is set as the
        // row's text.
        holder.setSubtitle(R.id.image, bean.iconUrl);
        holder.setTextValue(R.id.text_name, bean.name);
        // Rows are recycled, so both branches set visibility: a reused row hidden for an earlier
        // bean is shown again here, and GONE collapses the empty slot instead of leaving a blank
        // gap.
        if (TextUtils.isEmpty(bean.des)) {
            holder.setVisible(R.id.text_des, View.GONE);
        } else {
            holder.setTextValue(R.id.text_des, bean.des);
            holder.setVisible(R.id.text_des, View.VISIBLE);
        }
    }
}
