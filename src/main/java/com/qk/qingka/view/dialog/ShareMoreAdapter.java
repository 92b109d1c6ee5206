/*
 * Binds ShareMoreBean items into a list, with every row using one item layout that shows the
 * bean's icon resource and name. The text color depends on the style passed to the constructor.
 */
package com.qk.qingka.view.dialog;

import android.content.Context;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class ShareMoreAdapter extends RecyclerViewAdapter<ShareMoreBean> {
    public int style = 0;

    @Override
    public int getItemViewLayoutId(int i, ShareMoreBean shareMoreBean) {
        return R.layout.layout_share_more_item;
    }

    public ShareMoreAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, ShareMoreBean shareMoreBean, int i) {
        recyclerViewHolder.setImageRes(R.id.icon, shareMoreBean.resId);
        recyclerViewHolder.setTextValue(R.id.name, shareMoreBean.name);
        // Style 1 picks the first color value; any other style, including the default 0, picks the
        // second.
        if (this.style == 1) {
            recyclerViewHolder.setTextColor(R.id.name, -1711276033);
        } else {
            recyclerViewHolder.setTextColor(R.id.name, -6710887);
        }
    }
}
