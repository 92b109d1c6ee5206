/*
 * Binds voice-change options to items with a title and an icon, passing item.id as the icon's
 * image resource. The item at the base adapter's mIndex gets the running animation and the
 * background view. Every other item has both cleared, which also resets reused holders.
 */
package com.qk.live.room.music;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import unnamed.ImageUtil;
import unnamed.MoreMenuItem;

public class LiveVoiceChangeAdapter extends RecyclerViewAdapter<MoreMenuItem> {
    public LiveVoiceChangeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int viewType, MoreMenuItem item) {
        return R.layout.live_item_voice_change;
    }

    @Override
    public void convert(RecyclerViewHolder holder, MoreMenuItem item, int position) {
        holder.setTextValue(R.id.tv_name, item.title);
        holder.setImageRes(R.id.iv_icon, item.id);
        ImageView ivAnim = (ImageView) holder.findView(R.id.iv_voice_anim);
        if (position == mIndex) {
            ImageUtil.setImageResourceAnimated(ivAnim, R.drawable.live_anim_music_playlist_playing);
            holder.setVisible(R.id.v_bg, View.VISIBLE);
        } else {
            ImageUtil.clearImage(ivAnim);
            holder.setVisible(R.id.v_bg, View.GONE);
        }
    }
}
