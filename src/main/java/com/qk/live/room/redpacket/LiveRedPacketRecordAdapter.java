/*
 * Binds the grab records of one red packet into rows. bindData stores the packet before loading
 * the list, so convert knows which row form to use. When the packet's priority is above 0, each
 * row shows a gift image and a count. Otherwise each row shows gold, and a row bound with type 0
 * also shows the top-one badge and records its name and gold in topName and topGold. Tapping a
 * head calls modeView.roomFunc to send a gift to that user.
 */
package com.qk.live.room.redpacket;

import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveRedPacketBean;
import com.qk.live.bean.LiveRedPacketRecordBean;
import com.qk.live.room.LiveModeView;

import java.util.List;

/**
 * 发红包详情:adapter
 */
public class LiveRedPacketRecordAdapter extends RecyclerViewAdapter<LiveRedPacketRecordBean.RpRecordBean> {

    /**
     * These fields are written only while a type-0 row is bound in gold mode; otherwise they keep
     * their last value, or null.
     */
    public String topName;
    public String topGold;
    public LiveRedPacketBean redPacket;
    public LiveModeView modeView;

    public LiveRedPacketRecordAdapter(BaseActivity activity, LiveModeView modeView) {
        super(activity);
        this.modeView = modeView;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveRedPacketRecordBean.RpRecordBean record, int type) {
        // Marks each holder as not recyclable, so RecyclerView does not reuse these rows for other
        // positions.
        holder.setIsRecyclable(false);
        // A null packet, or a priority of 0 or less, selects the gold form.
        if (redPacket != null && redPacket.priority > 0) {
            holder.setVisible(R.id.v_gold, View.GONE);
            holder.setVisible(R.id.v_award, View.VISIBLE);
            holder.setVisible(R.id.tv_top_one, View.GONE);
            ((SVGAFrescoView) holder.findView(R.id.iv_award)).reloadImage(record.grab_gift, ImageView.ScaleType.FIT_CENTER);
            holder.setTextValue(R.id.tv_award, "x" + record.grab_num);
        } else {
            holder.setVisible(R.id.v_gold, View.VISIBLE);
            holder.setVisible(R.id.v_award, View.GONE);
            // Only rows bound with type 0 show the badge; every other type hides it.
            if (type == 0) {
                holder.setVisible(R.id.tv_top_one, View.VISIBLE);
                topName = record.name;
                topGold = record.gold;
            } else {
                holder.setVisible(R.id.tv_top_one, View.GONE);
            }
            holder.setTextValue(R.id.tv_gold, record.gold);
        }
        holder.setTextValue(R.id.tv_name, record.name);
        holder.setDescription(R.id.iv_head, record.head);
        // Passes 2 as the fourth argument when the tapped uid is the host's, and 4 otherwise.
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击红包记录中的用户头像
                modeView.roomFunc.sendGiftToUserNamed(record.uid, record.name, record.head, modeView.isHostUid(record.uid) ? 2 : 4 , false);
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, LiveRedPacketRecordBean.RpRecordBean item) {
        // Every position and type uses this same layout; only visibility changes between forms.
        return R.layout.live_item_red_packet_record;
    }

    public void bindData(List<LiveRedPacketRecordBean.RpRecordBean> list, LiveRedPacketBean packetBean) {
        // The packet has to be set before loadData, because convert reads redPacket to choose each
        // row's form.
        this.redPacket = packetBean;
        loadData(list);
    }
}
