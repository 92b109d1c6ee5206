/*
 * Binds fan club privilege entries into rows of the privilege item layout, setting each row's name
 * text and loading its icon through ImageUtil, and shows at most the first four entries of the
 * data list.
 */
package com.qk.live.fansclub;

import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveFansClubPageBean;

import unnamed.ImageUtil;

public class LiveFansClubDhfanPrivilegeAdapter extends RecyclerViewAdapter<LiveFansClubPageBean.PrivilegeBean> {


    public LiveFansClubDhfanPrivilegeAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveFansClubPageBean.PrivilegeBean data) {
        return R.layout.live_item_fans_club_privilege_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveFansClubPageBean.PrivilegeBean data, int position) {
        // Views are fetched by id and cast by hand; the layout must contain v_icon as an ImageView
        // and tv_name as a TextView or the cast fails.
        ImageView vImagePhto= (ImageView) holder.findView(R.id.v_icon);
        TextView tvPrivilegeName= (TextView) holder.findView(R.id.tv_name);
        tvPrivilegeName.setText(data.name);
        ImageUtil.loadSimple(vImagePhto,data.icon);
    }


    @Override
    public int getItemCount() {
        // A null data list gives zero rows; otherwise the count is capped, e.g. 6 entries give 4
        // rows and 3 entries give 3.
        if(mData!=null){
            return mData.size()<=4?mData.size():4;
        }else {
            return 0;
        }
    }
}
