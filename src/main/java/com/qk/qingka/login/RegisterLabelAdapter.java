/*
 * Shows each label as a selectable tile and reports every toggle to the hosting
 * RegisterLabelActivity, which enables its finish button from the running count.
 */
package com.qk.qingka.login;

import android.annotation.SuppressLint;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.TypeBean;

import java.util.HashMap;

import unnamed.EventLogger;
import unnamed.ScreenUtil;

public class RegisterLabelAdapter extends RecyclerViewAdapter<TypeBean> {

    //选中的标签个数
    int selectedCount = 0;

    public RegisterLabelAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, TypeBean item) {
        return R.layout.item_register_label;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TypeBean item, final int position) {
        holder.setTextWithIcon(R.id.item_tag_tv,item.icon,ScreenUtil.dp2px(4.0F));
        holder.setTextValue(R.id.item_tag_tv2,item.name);
        // Both the background and the check mark follow isSelect, so rebinding after a toggle
        // redraws the tile.
        holder.setBackground(R.id.item_bg_iv,item.isSelect?  R.drawable.register_label_selected_bg : R.drawable.register_label_normal_bg);
        holder.setVisible(R.id.item_checked_iv,item.isSelect ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.item_click_view, new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;//切换选中态
                if(item.isSelect){
                    selectedCount ++;
                } else {
                    selectedCount --;
                }
                //上报
                try {
                    HashMap<String,String> param = new HashMap<>();
                    param.put("id",String.valueOf(item.id));
                    param.put("label",item.name);
                    // num carries the adapter position, the tile's index in the list.
                    param.put("num",""+position);
                    param.put("status",item.isSelect ? "1" : "0");
                    EventLogger.logEventWithParams("click_newcomer_choose_tag_btn",param);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ((RegisterLabelActivity)activity).updateCreateButton(selectedCount);
                // Rebinds every tile, not only the tapped one, so the new selection state is
                // drawn.
                notifyDataSetChanged();
            }
        });

    }
}
