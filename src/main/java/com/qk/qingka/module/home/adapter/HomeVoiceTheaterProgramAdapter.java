/*
 * Binds a list of audio programs with cover, title, duration and play controls, reading the shared
 * ProgramPlayer to decide which row shows as playing. Tapping the cover or title logs a content
 * click, then starts the program through JumpHelper with a StatsDataBean carrying statsLabel. The
 * play button either pauses the current program or starts this one. It then tells an optional
 * PlayStateListener which happened and redraws all rows so every icon follows the new player
 * state.
 */
package com.qk.qingka.module.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.module.program.ProgramPlayer;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;

public class HomeVoiceTheaterProgramAdapter extends RecyclerViewAdapter<ProgramBean> {
    /**
     * Copied into a new StatsDataBean on every play request made from this adapter.
     */
    public String statsLabel;

    public HomeVoiceTheaterProgramAdapter(BaseActivity activity, String statsLabel) {
        super(activity);
        this.statsLabel = statsLabel;
    }

    @Override
    public int getItemViewLayoutId(int i, ProgramBean programBean) {
        return 2131493209;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ProgramBean programBean, final int position) {
        holder.setTextWithColor(2131296829, programBean.cover, ScreenUtil.dp2px(16), 3);
        holder.setTextValue(2131298429, programBean.title);
        holder.setTextValue(2131298780, TimeFormatter.formatDuration(programBean.audioDur, true));
        // Only the active player's current program gets the playing icons and a remaining-time
        // label; every other case resets both images because holders are recycled.
        if (ProgramPlayer.getInstance().isActive()) {
            if (ProgramPlayer.getInstance().programId == programBean.id) {
                holder.setImageRes(2131297108, 2131231998);
                // Shows time left instead of total length: an audioDur of 300 with a position of
                // 120 gives 180, in whatever unit both values share.
                holder.setTextValue(2131298780, TimeFormatter.formatDuration(programBean.audioDur - ProgramPlayer.getInstance().getCurrentPosition(), true));
                ImageUtil.setImageResourceAnimated((ImageView) holder.findView(2131297110), 2131230814);
            } else {
                holder.setImageRes(2131297108, 2131231999);
                holder.setImageRes(2131297110, 2131232000);
            }
        } else {
            holder.setImageRes(2131297108, 2131231999);
            holder.setImageRes(2131297110, 2131232000);
        }

        holder.setClickListener(2131296829, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("content_id", String.valueOf(((ContentBaseInfo) programBean).id));
                // num is the position captured at bind time, not read again at click time.
                map.put("num", String.valueOf(position));
                EventLogger.logEventWithParams("click_home_sound_theater_content", map);

                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;

                JumpHelper.playProgramByIdWithStats(activity, false, 1, programBean.playbillId, programBean.id, 0, false, statsDataBean);
            }
        });
        holder.setClickListener(2131298429, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("content_id", String.valueOf(((ContentBaseInfo) programBean).id));
                map.put("num", String.valueOf(position));
                EventLogger.logEventWithParams("click_home_sound_theater_content", map);

                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;

                JumpHelper.playProgramByIdWithStats(activity, false, 1, programBean.playbillId, programBean.id, 0, false, statsDataBean);
            }
        });
        holder.setClickListener(2131297108, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("content_id", String.valueOf(((ContentBaseInfo) programBean).id));
                map.put("num", String.valueOf(position));
                EventLogger.logEventWithParams("click_home_sound_theater_play_btn", map);

                // Pauses only when this row's program is both current and active; otherwise a tap
                // starts this program even while another one is playing.
                if (ProgramPlayer.getInstance().isActive() && ProgramPlayer.getInstance().programId == ((ContentBaseInfo) programBean).id) {
                    ProgramPlayer.getInstance().pauseOrCancel();
                    if (playStateListener != null) playStateListener.onPlayStateChanged(false);
                } else {
                    StatsDataBean statsDataBean = new StatsDataBean();
                    statsDataBean.label = statsLabel;

                    JumpHelper.playProgramByIdWithStats(activity, false, 1, programBean.playbillId, programBean.id, 0, false, statsDataBean);
                    if (playStateListener != null) playStateListener.onPlayStateChanged(true);
                }
                // Redraws every row because starting one program also changes the icons of
                // whichever row was playing before.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Told true after a start request and false after a pause request, without waiting for the
     * player's state to change.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Optional; each call site checks it for null.
     */
    public HomeVoiceTheaterProgramAdapter.PlayStateListener playStateListener;

    public void setPlayStateListener(HomeVoiceTheaterProgramAdapter.PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }


}
