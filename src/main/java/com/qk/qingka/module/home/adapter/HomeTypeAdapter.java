/*
 * Binds category entries, each an icon and a name, and reports taps on the icon to the base
 * adapter's click handler with the bound position and type 0. The margin set through setItemMargin
 * is applied to both sides of the icon on every bind.
 */
package com.qk.qingka.module.home.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.HomeTypeBean;

import unnamed.ImageUtil;

public class HomeTypeAdapter extends RecyclerViewAdapter<HomeTypeBean> {

    /**
     * Pixels applied to both the left and right of each icon; 0 until set.
     */
    public int itemMargin = 0;

    public HomeTypeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, HomeTypeBean homeTypeBean) {
        return 2131493208;
    }

    @Override
    public void convert(RecyclerViewHolder holder, HomeTypeBean dataBean, final int position) {
        LinearLayout.LayoutParams itemSizeParent = (LinearLayout.LayoutParams) holder.findView(2131297396).getLayoutParams();
        itemSizeParent.leftMargin = itemMargin;
        itemSizeParent.rightMargin = itemMargin;
        // Requests a layout so the edited margins take effect on a recycled view.
        holder.findView(2131297396).requestLayout();
        ImageUtil.loadWithNoImageNoRadius(holder.findView(2131297396), dataBean.icon);
        holder.setTextValue(2131298823, dataBean.name);
        holder.setClickListener(2131297396, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 0);
            }
        });
    }

    /**
     * 设置item左右边距
     */
    public void setItemMargin(int itemMargin) {
        // Rows already on screen keep the old margin until they are bound again.
        this.itemMargin = itemMargin;
    }


}
