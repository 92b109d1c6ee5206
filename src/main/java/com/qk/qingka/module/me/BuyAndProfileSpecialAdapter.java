/*
 * Binds SpecialBean items into a recycler list in one of two modes, showing each item's title and
 * cover. Tapping an item opens the special page for its id.
 */
package com.qk.qingka.module.me;

import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.MainLogic;
import unnamed.JumpHelper;

/**
 * 已购专辑和作品专辑的adapter
 */
public class BuyAndProfileSpecialAdapter extends RecyclerViewAdapter<SpecialBean> {
    /**
     * 0你已购买的专辑 1作品专辑
     */
    public int mode;

    public BuyAndProfileSpecialAdapter(MyActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    public int getItemViewLayoutId(int position, SpecialBean item) {
        // Mode 1 uses item_buy_content_layout; mode 0 and any other value use
        // item_profile_special_layout.
        if (mode == 1) {
            return R.layout.item_buy_content_layout;
        }
        return R.layout.item_profile_special_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SpecialBean bean, int pos) {
        holder.setTextValue(R.id.tv_name, bean.title);
        holder.setTitle(R.id.iv_cover, bean.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openSpecialPage(activity, ((ContentBaseInfo) bean).id);
            }
        });
        // Mode 0 shows the description and the purchase count. Any other mode shows the program
        // count and the formatted play count; for example, a programNum of 12 gives 共12个节目.
        holder.setTextValue(R.id.tv_intro, mode == 0 ? bean.des : "共" + bean.programNum + "个节目");
        holder.setTextValue(R.id.tv_panel_price, mode == 0 ? "已购:" + bean.buyNum :
                MainLogic.formatCount(bean.playNum));
    }
}
