/*
 * Binds the programs and specials of one sound-type page into the same row layout, logs each tap
 * with page statistics, and then either starts playback or opens the special page. The adapter
 * keeps the page index and source id that a tap passes to the playback jump. The ProgramPlayer
 * singleton decides which row shows the animated playing icon. Items that are neither ProgramBean
 * nor SpecialBean are not bound at all.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;

public class SoundTypePageAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter<T>
{
    /**
     * Taken once from the ProgramPlayer singleton; only its isActive state is read here.
     */
    public ProgramPlayer playState = ProgramPlayer.getInstance();
    public int pageIndex;
    public long sourceId;
    public StatsDataBean statsData;

    public SoundTypePageAdapter(BaseActivity activity, int pageIndex, long sourceId, StatsDataBean statsData)
    {
        super(activity);
        this.pageIndex = pageIndex;
        this.sourceId = sourceId;
        this.statsData = statsData;
    }

    /**
     * The click listener reads this at tap time, so a new value applies to later taps, even on
     * rows that are already bound.
     */
    public void setSourceId(long sourceId)
    {
        this.sourceId = sourceId;
    }

    @Override
    public int getItemViewLayoutId(int position, T item)
    {
        return R.layout.row_program_type_page;
    }

    @Override
    public void convert(RecyclerViewHolder holder, T info, final int position)
    {
        if (info instanceof ProgramBean)
        {
            final ProgramBean item = (ProgramBean) info;
            holder.setTextSize(R.id.cover_iv, item.cover, ScreenUtil.dp2px(8.0F));
            holder.setTextValue(R.id.program_name_tv, item.name);
            holder.setTextValue(R.id.title_tv, item.title);
            holder.setDescription(R.id.head_iv, item.head);
            // The animated icon and svga_player show only when the player's current program id
            // matches this item and the player is active; a matching but inactive program, or any
            // other program, gets the static icon with svga_player hidden but still taking space.
            if (ProgramPlayer.getInstance().programId == item.id)
            {//播放菜单有这个节目
                if (playState.isActive())
                {//播放中
                    ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.play_iv), R.drawable.play_gif);
                    holder.setVisible(R.id.svga_player, View.VISIBLE);
                }
                else
                {//非当前播放
                    ImageUtil.setImageResource((ImageView) holder.findView(R.id.play_iv), R.drawable.play_state0);
                    holder.setVisible(R.id.svga_player, View.INVISIBLE);
                }
            }
            else
            {//非当前播放
                ImageUtil.setImageResource((ImageView) holder.findView(R.id.play_iv), R.drawable.play_state0);
                holder.setVisible(R.id.svga_player, View.INVISIBLE);
            }
            holder.setTextValue(R.id.num_tv, AppUtils.formatCountWanCeil(item.playNum, "0"));//播放次数
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The log map gets the stats label, type and index only when statsData is set,
                    // and always gets the content id and the row position captured when the row
                    // was bound.
                    Map<String, String> map = new HashMap<>();
                    if (statsData != null)
                    {
                        map.put("label", statsData.label);
                        map.put("type", String.valueOf(statsData.type));
                        map.put("index", String.valueOf(statsData.index));
                    }
                    map.put("content_id", String.valueOf(item.id));
                    map.put("num", Integer.toString(position));
                    EventLogger.logEventWithParams("click_voice_class_list_content", map);
                    // Playback starts with the adapter's pageIndex and its current sourceId along
                    // with the program.
                    JumpHelper.playProgramAt(activity, pageIndex, sourceId, item);
                }
            });
        }
        else if (info instanceof SpecialBean)
        {
            final SpecialBean item = (SpecialBean) info;
            holder.setTextSize(R.id.cover_iv, item.cover, ScreenUtil.dp2px(8.0F));
            holder.setTextValue(R.id.program_name_tv, item.name);
            holder.setTextValue(R.id.title_tv, item.title);
            holder.setDescription(R.id.head_iv, item.head);
            // Specials share the row layout but have no play-state icon logic; a tap logs the same
            // event name and opens the special page by id instead of playing.
            holder.setTextValue(R.id.num_tv, AppUtils.formatCountWanCeil(item.playNum, "0"));//播放次数
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    Map<String, String> map = new HashMap<>();
                    if (statsData != null)
                    {
                        map.put("label", statsData.label);
                        map.put("type", String.valueOf(statsData.type));
                        map.put("index", String.valueOf(statsData.index));
                    }
                    map.put("content_id", String.valueOf(item.id));
                    map.put("num", Integer.toString(position));
                    EventLogger.logEventWithParams("click_voice_class_list_content", map);
                    JumpHelper.openSpecialPage(activity, item.id);
                }
            });
        }
    }

}
