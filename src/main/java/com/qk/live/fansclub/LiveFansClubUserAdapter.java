/*
 * Binds fan club members into rows showing name, avatar and a level badge chosen from dhfan_level,
 * and toggles left and right spacer views so only the first row gets the left gap and only the
 * last row gets the right one.
 */
package com.qk.live.fansclub;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveFansClubPageBean;

public class LiveFansClubUserAdapter extends RecyclerViewAdapter<LiveFansClubPageBean.FansBean> {

    public LiveFansClubUserAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveFansClubPageBean.FansBean data) {
        return R.layout.live_item_fans_club_user_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveFansClubPageBean.FansBean data, int position) {
        // The badge is made visible before the switch because rows are reused and an earlier bind
        // may have hidden it.
        View  view= holder.findView(R.id.v_user_level);
        holder.setTextValue(R.id.tv_user_name, data.name);
        holder.setDescription(R.id.iv_user_head, data.head);
        view.setVisibility(View.VISIBLE);
        // Levels 1 to 3 map to the t1 to t3 drawables; any other value, e.g. 0, hides the badge
        // with INVISIBLE, so it still keeps its space in the row.
        switch (data.dhfan_level) {
            case 1:
                view.setBackgroundResource(R.drawable.live_ic_fans_club_t1);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.live_ic_fans_club_t2);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.live_ic_fans_club_t3);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
        }
        //仅首项显示左侧间隔，末项显示右侧间隔
        holder.setVisible(R.id.v_left,position==0?View.VISIBLE:View.GONE);
        // With a single member, position 0 is both first and last, so both spacers show on that
        // one row.
        holder.setVisible(R.id.v_right,position==mData.size()-1?View.VISIBLE:View.GONE);
    }
}
