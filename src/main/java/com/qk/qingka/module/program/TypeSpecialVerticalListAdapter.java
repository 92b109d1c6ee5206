/*
 * Binds a vertical list of special categories. Each row shows the category name and fills up to
 * three fixed slots with its specials: cover, mark, title, optional subtitle, tags and play count.
 * An "all" entry appears when the category has more specials than slots and opens
 * SpecialListActivity with the category id and name. A tapped slot opens that special's page.
 */
package com.qk.qingka.module.program;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.view.ViewHelper;

import unnamed.MainLogic;
import unnamed.ImageUtil;
import unnamed.JumpHelper;

public class TypeSpecialVerticalListAdapter extends RecyclerViewAdapter<TypeSpecialInfo> {
    /**
     * The number of slot ids sets both how many specials a row shows and the threshold for showing
     * the "all" entry.
     */
    public static final int[] itemViewIds = new int[]{R.id.items_type_main_special_item1, R.id.items_type_main_special_item2, R.id.items_type_main_special_item3};
    protected TypeSpecialVerticalListAdapter() {
        super((Context) null);
    }

    @Override
    public int getItemViewLayoutId(int i, TypeSpecialInfo info) {
        return R.layout.items_gv_type_main_special_vertical;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TypeSpecialInfo info, int i) {
        holder.setTextValue(R.id.items_type_main_special_tv_name, info.name);
        View all = holder.findView(R.id.items_type_main_gv_special_all);
        // The "all" entry shows only when there are more than three specials: 4 items make it
        // visible, while 3 items or a null list hide it.
        if (info.specialList == null || info.specialList.size() <= itemViewIds.length) {
            all.setVisibility(View.GONE);
        } else {
            all.setVisibility(View.VISIBLE);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, SpecialListActivity.class).putExtra("id", info.id).putExtra("name", info.name));
                }
            });
        }
        if (info.specialList != null) {
            // Slot j is filled when the list has an element at j and hidden otherwise. For
            // example, 2 items show slots 0 and 1 and hide slot 2.
            for (int j = 0; j < itemViewIds.length; j++) {
                if (info.specialList.size() > j) {
                    final SpecialBean bean = info.specialList.get(j);
                    View v = holder.findView(itemViewIds[j]);
                    ImageView iv = v.findViewById(R.id.items_gv_type_main_special_vertical_iv_cover);
                    ImageUtil.loadWithStrokeFillet(iv, bean.cover);
                    ImageUtil.loadFitCenter(v.findViewById(R.id.items_gv_type_main_special_vertical_iv_mark), bean.mark);
                    TextView tvName = v.findViewById(R.id.items_gv_type_main_special_vertical_tv_name);
                    tvName.setText(bean.title);
                    TextView subName = v.findViewById(R.id.items_gv_type_main_special_vertical_tv_sub_name);
                    // The subtitle is hidden when des is null or empty.
                    if (!TextUtils.isEmpty(bean.des)) {
                        subName.setText(bean.des);
                        subName.setVisibility(View.VISIBLE);
                    } else {
                        subName.setVisibility(View.GONE);
                    }
                    ViewHelper.bindTags(bean.tagList,v);
                    TextView tvDesc = v.findViewById(R.id.items_gv_type_main_special_vertical_tv_desc);
                    // The play count goes through MainLogic.formatCount and gets the "播放: " label
                    // in front.
                    tvDesc.setText("播放: " + MainLogic.formatCount(bean.playNum));
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean is read through ContentBaseInfo to get the id that the
                            // special page is opened with.
                            JumpHelper.openSpecialPage(activity, ((ContentBaseInfo) bean).id);
                        }
                    });
                    holder.setVisible(itemViewIds[j], View.VISIBLE);
                } else {
                    holder.setVisible(itemViewIds[j], View.GONE);
                }
            }
        }
    }
}
