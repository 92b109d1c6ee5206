/*
 * Fills each row of a list of TypeBean labels and turns a tap on a row into a toggle of that
 * bean's isSelect flag. Every tap adjusts a running selected count and logs an event carrying the
 * bean's id, name, bound position and new state ("1" selected, "0" not). It then passes the count
 * to the hosting RegisterLabelActivity and redraws all rows. The adapter must be built with a
 * RegisterLabelActivity, since the click handler casts activity to that type.
 */
package com.qk.qingka.module.login;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.TypeBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ScreenUtil;

public class RegisterLabelAdapter extends RecyclerViewAdapter<TypeBean> {

    /**
     * Counts only toggles made in this adapter, starting at 0, so beans that arrive with isSelect
     * already true are not included.
     */
    private int selectedCount;

    public RegisterLabelAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final TypeBean bean, final int position) {
        holder.setTextSize(R.id.icon_iv, bean.icon, ScreenUtil.dp2px(4.0F));
        holder.setTextValue(R.id.name_tv, bean.name);
        holder.setImageRes(R.id.mask_tag_iv, bean.isSelect ? R.mipmap.ic_label_tag_select : R.mipmap.ic_label_tag_normal);
        holder.setVisible(R.id.mask_layout, bean.isSelect ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.content_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignment flips the flag and the if tests the flipped value, so a tap that
                // selects adds one and a tap that deselects takes one away.
                if (bean.isSelect = !bean.isSelect) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                Map<String, String> data = new HashMap<>();
                data.put("id", String.valueOf(bean.id));
                data.put("label", bean.name);
                data.put("num", position + "");
                data.put("status", bean.isSelect ? "1" : "0");
                EventLogger.logEventWithParams("click_newcomer_choose_tag_btn", data);
                ((RegisterLabelActivity) activity).updateGenerateButton(selectedCount);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, TypeBean data) {
        return R.layout.item_top_label;
    }
}
