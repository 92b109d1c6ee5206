/*
 * Binds specials into search-album rows and shows one of three price displays per row: bought,
 * paid or free. coverOblong sets the row layout for the whole adapter, and tapping any row opens
 * the special page by id.
 */
package com.qk.qingka.module.program;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import unnamed.JumpHelper;

public class SpecialListAdapter extends RecyclerViewAdapter<SpecialBean>
{
    public boolean coverOblong;

    public SpecialListAdapter(MyActivity activity, boolean coverOblong)
    {
        super(activity);
        this.coverOblong=coverOblong;
    }

    @Override
    public int getItemViewLayoutId(int position, SpecialBean item)
    {
        // The same flag applies to every row, so all rows use the horizontal layout or all use the
        // default one.
        if(coverOblong)
            return R.layout.row_search_album_horizontal;
        return R.layout.row_search_album;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SpecialBean bean, int position)
    {
        holder.setTextValue(R.id.content_tv, bean.des);
        holder.setTextValue(R.id.title_tv, bean.title);
        holder.loadImage(R.id.cover_iv, bean.cover);
        holder.setSubtitle(R.id.corner_iv, bean.mark);
        ViewHelper.bindTags(bean.tagList, holder.findView(R.id.tag_ll));

        final TextView priceOldTv = (TextView) holder.findView(R.id.price_old_tv);
        final TextView priceNewTv = (TextView) holder.findView(R.id.price_new_tv);
        final View liveTag = holder.findView(R.id.live_tag_iv);
        // Each branch sets the visibility of all three price views, and where the new price is
        // shown also its color, size and icon, so a recycled row never keeps the previous
        // special's state.
        if (bean.isBuy)
        {
            priceOldTv.setVisibility(View.GONE);
            liveTag.setVisibility(View.GONE);
            priceNewTv.setVisibility(View.VISIBLE);
            priceNewTv.setTextColor(0xffbbbbbb);
            priceNewTv.setTextSize(12);
            priceNewTv.setText("已购买");
            priceNewTv.setCompoundDrawables(null, null, null, null);
        }
        else if (bean.isPay())
        {
            // With a VIP benefit, the normal price moves to price_old_tv, the tag is shown and the
            // new price uses priceVIP; payType 2 appends "/节" to both, so price "30" and priceVIP
            // "20" show "30/节" and "20/节".
            if (bean.specialMemberBenefit.isVip())
            {
                priceOldTv.setText(bean.payType == 2 ? bean.price + "/节" : bean.price);
                priceOldTv.setVisibility(View.VISIBLE);
                liveTag.setVisibility(View.VISIBLE);
            }
            else
            {
                priceOldTv.setVisibility(View.GONE);
                liveTag.setVisibility(View.GONE);
            }
            String priceNewStr = bean.specialMemberBenefit.isVip() ? bean.specialMemberBenefit.priceVIP : bean.price;
            priceNewTv.setVisibility(View.VISIBLE);
            priceNewTv.setTextColor(0xffff9c20);
            priceNewTv.setTextSize(14);
            priceNewTv.setText(bean.payType == 2 ? priceNewStr + "/节" : priceNewStr);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.diamond_tag);
            // setCompoundDrawables draws by the drawable's bounds, so they are set to its
            // intrinsic size first; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            priceNewTv.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            priceNewTv.setVisibility(View.GONE);
            priceOldTv.setVisibility(View.GONE);
            liveTag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JumpHelper.openSpecialPage(activity, bean.id);
            }
        });
    }
}
