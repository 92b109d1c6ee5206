/*
 * Binds a list of chat bubble styles to rows. Each row shows the bubble's name drawn in its own
 * background, a remaining time, an optional tag image, and a selected state. The adapter must be
 * hosted by a LiveChatPopChangeActivity, because each row calls back into that activity to paint
 * the bubble and to report the selected item. Calling setItems or setSelectedId stores the value
 * and redraws every visible row.
 */
package com.qk.live.room.chatpop;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageUtil;
import unnamed.TimeFormatter;

public class ChatPopAdapter extends BaseListAdapter {
    /**
     * A null list is treated as empty by getCount, so getItem and getView are never reached before
     * setItems is called.
     */
    public List<LiveChatPopBean.ChatPopBean> items;

    /**
     * The starting value of -1 matches no row unless an item really has id -1, so nothing is
     * highlighted until setSelectedId is called.
     */
    public int selectedId = -1;

    public ChatPopAdapter(BaseActivity context) {
        this.activity = context;
    }

    public void setItems(List<LiveChatPopBean.ChatPopBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in a ViewHolder only when there is no
        // recycled view; otherwise the cached holder is reused.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.live_item_pop, viewGroup, false);
            holder = new ViewHolder();
            holder.tvPop = (TextView) v.findViewById(R.id.tv_pop);
            holder.tvTime = (TextView) v.findViewById(R.id.tv_time);
            holder.rlNormal = (RelativeLayout) v.findViewById(R.id.rl_normal);
            holder.rlBody = (RelativeLayout) v.findViewById(R.id.rl_body);
            holder.ivTag = (SimpleDraweeView) v.findViewById(R.id.iv_tag);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final LiveChatPopBean.ChatPopBean item = (LiveChatPopBean.ChatPopBean) getItem(i);
        holder.tvPop.setText(item.name);
        // A time of 0 or below shows no time, and the text is cleared so a recycled row does not
        // keep the previous item's time.
        if (item.time > 0) {
            holder.tvTime.setText(TimeFormatter.formatTime(item.time));
        } else {
            holder.tvTime.setText("");
        }
        ((LiveChatPopChangeActivity) activity).setBubbleBackground(holder.tvPop, item.url, -1, item.colorChat);
        if (selectedId == item.id) {
            holder.rlBody.setSelected(true);
        } else {
            holder.rlBody.setSelected(false);
        }
        // The selected bubble is reported each time its row is bound, so the activity's preview
        // follows the selection after every redraw.
        if (selectedId == item.id) {
            ((LiveChatPopChangeActivity) activity).showSelectedBubble(item);
        }
        // Id 0 is the default entry: it shows the plain layout in place of the styled bubble text.
        if (item.id == 0) {
            holder.rlNormal.setVisibility(View.VISIBLE);
            holder.tvPop.setVisibility(View.GONE);
        } else {
            holder.rlNormal.setVisibility(View.GONE);
            holder.tvPop.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.urlTag)) {
            ImageUtil.loadFitCenter(holder.ivTag, item.urlTag);
            holder.ivTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }
        return v;
    }

    public static class ViewHolder {
        public SimpleDraweeView ivTag;
        public RelativeLayout rlNormal;
        public RelativeLayout rlBody;
        public TextView tvPop;
        public TextView tvTime;
    }


}
