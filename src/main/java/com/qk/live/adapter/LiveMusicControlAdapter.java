/*
 * Lists the audio effects from AudioEffectRes and plays one when its row is tapped. loadMusicList
 * builds a bean for each index, and convert draws the row whose position equals mIndex with an
 * animated playing icon. A tap logs an event, then asks LiveControl to play that effect with
 * stateListener as the callback. When the effect reports back, stateListener clears the selection
 * on the UI thread.
 */
package com.qk.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveMusicControlBean;
import com.qk.live.room.LiveModeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AudioEffectParam;
import unnamed.AudioEffectRes;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveControl;

public class LiveMusicControlAdapter extends RecyclerViewAdapter<LiveMusicControlBean> {
    public LiveModeView modeView;

    public LiveMusicControlAdapter(BaseActivity activity, LiveModeView modeView) {
        super(activity);
        this.modeView = modeView;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveMusicControlBean musicControlBean) {
        return R.layout.live_item_mode_music;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveMusicControlBean data, int position) {
        ImageView ivMusic = holder.findView(R.id.iv_live_music);
        ImageView ivMusicAnim = holder.findView(R.id.iv_live_music_anim);
        TextView tvMusicName = holder.findView(R.id.tv_live_music_name);
        // The playing row swaps in the animated drawable and clears the static icon. Other rows do
        // the reverse, so a recycled view never shows both.
        if (mIndex == position) {
            ivMusic.setVisibility(View.GONE);
            ivMusicAnim.setVisibility(View.VISIBLE);
            ImageUtil.setImageResourceAnimated(ivMusicAnim, R.drawable.live_anim_music_playlist_playing);
            ImageUtil.clearImage(ivMusic);
        } else {
            ivMusic.setVisibility(View.VISIBLE);
            ivMusicAnim.setVisibility(View.GONE);
            ivMusic.setImageResource(data.res);
            ImageUtil.clearImage(ivMusicAnim);
        }

        tvMusicName.setText(data.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extParams = new HashMap<>();
                // Reads modeView.roomInfo at tap time, so modeView and its roomInfo must be set by
                // then.
                extParams.put("room_id", String.valueOf(modeView.roomInfo.id));
                extParams.put("num", String.valueOf(data.id));
                extParams.put("label", data.name);
                EventLogger.logEventWithParams("live_room_click_tuning_accompanying_voice_tag", extParams);
                // When playAudioEffect returns false the selection is cleared with -1 instead of
                // marking this row.
                if (LiveControl.playAudioEffect(position, stateListener)) {
                    setIndex(position);
                } else {
                    setIndex(-1);
                }
            }
        });
    }

    public void loadMusicList() {
        List<LiveMusicControlBean> musicList = new ArrayList<>();
        // Indexes icons with the same i as names, so icons must have at least as many entries as
        // names. Each id equals its index, which is also the row position.
        for (int i = 0; i < AudioEffectRes.names.length; i++) {
            LiveMusicControlBean bean = new LiveMusicControlBean();
            bean.name = AudioEffectRes.names[i];
            bean.res = AudioEffectRes.icons[i];
            bean.id = i;
            musicList.add(bean);
        }
        loadData(musicList);
    }

    /**
     * setIndex(-1) runs whatever the value of playing is, so any report from the effect clears the
     * highlight.
     */
    public AudioEffectParam stateListener = new AudioEffectParam() {
        @Override
        public void onResult(boolean playing) { // 回到主线程清除选中项
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setIndex(-1);
                }
            });
        }
    };
}
