/*
 * Shows privilege entries as icon-and-name rows in the same item layout as the other privilege
 * adapter, binding through the holder's image and text helpers and capping the list at four rows.
 */
package com.qk.live.fansclub;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveFansClubPageBean;

public class LiveFansClubPrivilegeAdapter extends RecyclerViewAdapter<LiveFansClubPageBean.PrivilegeBean> {


    public LiveFansClubPrivilegeAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveFansClubPageBean.PrivilegeBean data) {
        return R.layout.live_item_fans_club_privilege_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveFansClubPageBean.PrivilegeBean data, int position) {
        holder.loadImage(R.id.v_icon,data.icon);
        holder.setTextValue(R.id.tv_name,data.name);
    }


    @Override
    public int getItemCount() {
        // The count comes from the base adapter's getCount(), so 7 entries yield 4 rows and 2
        // entries yield 2.
        return getCount()>=4?4:super.getCount();
    }
}
