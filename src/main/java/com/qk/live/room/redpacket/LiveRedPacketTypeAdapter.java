/*
 * Renders the red packet types as equal-width cards with single selection, and reports a tap on an
 * unselected card back to LiveRedPacketTypeActivity.selectType. Card width lives in the static
 * itemWidth, which the activity also reads to size the list, so setLayoutMode must run before the
 * list is measured or bound.
 */
package com.qk.live.room.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveRedPacketTypeBean;

import unnamed.ScreenUtil;

public class LiveRedPacketTypeAdapter extends RecyclerViewAdapter<LiveRedPacketTypeBean.RpTypeBean> {
    /**
     * Static, so it is shared with the activity and with any other adapter instance; the default
     * assumes four columns.
     */
    public static int itemWidth;

    static {
        // Screen width minus two 30dp margins, split four ways: with dp2px(30) at 90px on a 1080px
        // screen, (1080-90-90)/4 = 225.
        itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(30.0F) - ScreenUtil.dp2px(30.0F)) / 4;
    }

    /**
     * Holds the number of types as passed by the activity; only 3 changes the width and the
     * divider handling.
     */
    public int mode; //类型数量，3时为3列布局

    public LiveRedPacketTypeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveRedPacketTypeBean.RpTypeBean bean, int position) {
        // Edge spacers: the first card shows the left one and the last shows the right one; a
        // single card takes the first branch only.
        if (position == 0) {
            holder.setVisible(R.id.v_left, View.VISIBLE);
            holder.setVisible(R.id.v_right, View.GONE);
        } else if (position == mData.size() - 1) {
            holder.setVisible(R.id.v_left, View.GONE);
            holder.setVisible(R.id.v_right, View.VISIBLE);
        } else {
            holder.setVisible(R.id.v_left, View.GONE);
            holder.setVisible(R.id.v_right, View.GONE);
        }
        if (mode == 3) {
            View vRedParty = holder.findView(R.id.v_red_party);
            // In the three-column layout every card except the last shows v_red_party.
            if (position == mData.size() - 1) {
                vRedParty.setVisibility(View.GONE);
            } else {
                vRedParty.setVisibility(View.VISIBLE);
            }
        }
        ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // Resizes only when the width changed, so recycled holders do not request layout on every
        // bind.
        if (params.width != itemWidth) {
            params.width = itemWidth;
            params.height = itemWidth * 5 / 4;
            ivBg.requestLayout();
        }
        holder.setTextValue(R.id.tv_type, bean.name);
        if (bean.isSelect) {
            holder.setBackground(R.id.iv_bg, R.drawable.live_bg_red_packet_type_d);
        } else {
            holder.setBackground(R.id.iv_bg, R.drawable.live_bg_red_packet_type_n);
        }

        holder.setClickListener(R.id.v_body, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected card does nothing; otherwise exactly the tapped item is
                // marked and the activity updates its type.
                if (!bean.isSelect) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSelect = i == position;
                    }
                    notifyDataSetChanged();
                    ((LiveRedPacketTypeActivity) activity).selectType(position);
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewId, LiveRedPacketTypeBean.RpTypeBean obj) {
        return R.layout.live_item_red_packet_type;
    }

    /**
     * With 3 types the width uses a 110dp and a 30dp inset split three ways, e.g. (1080-330-90)/3
     * = 220 when dp2px maps 110 to 330 and 30 to 90.
     */
    public void setLayoutMode(int mode) { //类型数量，3时为3列布局
        this.mode = mode;
        if (mode == 3) {
            itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(110.0F) - ScreenUtil.dp2px(30.0F)) / 3;
        } else {
            itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(30.0F) - ScreenUtil.dp2px(30.0F)) / 4;
        }
    }
}
