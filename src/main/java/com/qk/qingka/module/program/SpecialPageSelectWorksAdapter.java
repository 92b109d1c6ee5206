/*
 * Shows the ranges of works on a special page as buttons and highlights the row at getIndex(); for
 * example, start 1 and end 50 reads "1-50".
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

/**
 * 专辑分页选择作品
 */

public class SpecialPageSelectWorksAdapter extends RecyclerViewAdapter<SelectWorksBean>
{
    public SpecialPageActivity pageActivity;

    public SpecialPageSelectWorksAdapter(SpecialPageActivity activity)
    {
        super(activity);
        this.pageActivity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, SelectWorksBean item)
    {
        return R.layout.row_selected_works;
    }

    @Override
    public void convert(RecyclerViewHolder holder, SelectWorksBean item, int p)
    {
        holder.setTextValue(R.id.btn, item.startWorks + "-" + item.endWorks);
        // Only the row whose position equals getIndex() gets white text on the yellow background;
        // every other row is reset to grey text on the light background.
        if (getIndex() == p)
        {
            holder.setTextColorRes(R.id.btn, R.color.white);
            holder.findView(R.id.btn).setBackgroundResource(R.drawable.bg_yellow_31_noborder);
        }
        else
        {
            holder.setTextColorRes(R.id.btn, R.color.c666666);
            holder.findView(R.id.btn).setBackgroundResource(R.drawable.bg_f8f8f8_31_noborder);
        }
    }
}
