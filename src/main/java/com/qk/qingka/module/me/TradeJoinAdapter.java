/*
 * Binds each guild into an item_trade_join row showing logo, name, manager name and id, and
 * slogan. Its join button hands the guild's manager id, as a string, to the callback given by the
 * owning activity.
 */
package com.qk.qingka.module.me;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.JoinGuildBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class TradeJoinAdapter extends RecyclerViewAdapter<JoinGuildBean.AfterGuildInfo> {

    /**
     * Called with guild_manager_id when a row's join button is tapped.
     */
    public StringResultCallback listener;
    public TradeJoinAdapter(Context context, StringResultCallback listener) {
        super(context);
        this.listener= listener;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final JoinGuildBean.AfterGuildInfo item, int i) {
        ImageUtil.loadHeadCircle(helper.findView(R.id.head_view), item.logo);
        helper.setTextValue(R.id.nick_txt,item.guild_name);
        helper.setTextValue(R.id.guild_notice, "公会长："+item.guild_manager_name+ "   ID："+item.guild_id);
        helper.setTextValue(R.id.info_txt,item.slogan);
        helper.setClickListener(R.id.join_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the id into the String the callback
                // takes; item is final so each row's listener keeps its own guild.
                listener.result(item.guild_manager_id+"");
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int i, JoinGuildBean.AfterGuildInfo item) {
        return R.layout.item_trade_join;
    }
}
