/*
 * Renders WebBean entries as fragment_me_item_action rows, with the same layout at every position.
 * Each row shows arrow_img, loaded from img_url through setSubtitle, hides red_text and puts
 * web_title into text1.
 */
package com.qk.qingka.module.me;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class MeWebAdapter extends RecyclerViewAdapter<WebBean> {

    public MeWebAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, WebBean data, int position) {
        holder.setVisible(R.id.arrow_img, View.VISIBLE);
        holder.setVisible(R.id.red_text, View.GONE);
        holder.setSubtitle(R.id.arrow_img, data.img_url);
        holder.setTextValue(R.id.text1, data.web_title);
    }

    @Override
    public int getItemViewLayoutId(int position, WebBean item) {
        return R.layout.fragment_me_item_action;
    }
}
