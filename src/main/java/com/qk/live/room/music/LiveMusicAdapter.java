/*
 * Binds music tracks to playlist rows showing a one-based index, title, artist and formatted
 * duration. The row whose position equals MusicPlayer.currentIndex is marked as current with
 * themed text colours and a playing marker in place of the index. Its icon is animated while
 * MusicPlayer.playing is true and shows a still frame when paused. Taps and long presses on the
 * row body go to the base adapter's click handler with the position and 0 or 1.
 */
package com.qk.live.room.music;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.MusicPlayer;
import unnamed.TimeFormatter;

public class LiveMusicAdapter extends RecyclerViewAdapter<LiveMusicBean> {

    public LiveMusicAdapter(BaseActivity activity, ItemClickListener listener) {
        super(activity);
        setOnClickListener(listener);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveMusicBean item) {
        return R.layout.live_item_music_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveMusicBean item, final int position) {
        ImageView iv = (ImageView) holder.findView(R.id.iv_playing);
        // 设置标题
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvSing = (TextView) holder.findView(R.id.tv_sing);
        tvName.setText(item.getTitle());
        tvSing.setText(" -" + item.getArtist());
        // 设置时长
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        tvTime.setText(TimeFormatter.formatDuration(item.getDuration()));
        // 设置序号
        holder.setTextValue(R.id.tv_position, (position + 1) + " ");
        // 设置正在播放状态
        if (position == MusicPlayer.currentIndex) {
            // The marker reflects MusicPlayer.currentIndex and playing as they are at the moment
            // this row is bound.
            holder.setVisible(R.id.v_playing, View.VISIBLE);
            holder.setVisible(R.id.tv_position, View.GONE);
            // 设置UI播放样式
            tvName.setTextColor(activity.getResources().getColor(R.color.common_theme_text));
            tvSing.setTextColor(activity.getResources().getColor(R.color.common_theme_text));
            tvTime.setTextColor(activity.getResources().getColor(R.color.common_theme_text));
            // 播放中显示动画
            if (MusicPlayer.playing) {
                ImageUtil.setImageResourceAnimated(iv, R.drawable.live_anim_music_playlist_playing);
            } else {
                ImageUtil.setImageResource(iv, R.drawable.live_ic_music_playlist_playing_1);
            }
        } else {
            // Every attribute the current-row branch sets is reset here because rows are reused;
            // otherwise a recycled row would keep the old highlight, icon or hidden index.
            ImageUtil.clearImage(iv);
            holder.setVisible(R.id.v_playing, View.GONE);
            holder.setVisible(R.id.tv_position, View.VISIBLE);
            // 设置UI未播放样式
            tvName.setTextColor(Color.WHITE);
            tvSing.setTextColor(Color.WHITE);
            // 0xFF999999 is an opaque grey in ARGB form.
            tvTime.setTextColor(0xFF999999);
        }
        holder.setClickListener(R.id.v_body, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 0);
            }
        });
        holder.setLongClickListener(R.id.v_body, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickListener(position, 1);
                // Returning true consumes the long press, so releasing the finger does not
                // also deliver a normal click.
                return true;
            }
        });
    }
}
