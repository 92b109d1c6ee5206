/*
 * Binds each draft to a row showing its title, a playing animation, its time, duration and file
 * size. Four buttons pass the row position and an action code to the click listener, and the draft
 * activity handles the actual work.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.module.program.RadioProgramDraftBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.TimeFormatter;

/**
 *@Description 节目草稿箱本地节目草稿
 */
public class RadioProgramDraftAdapter extends RecyclerViewAdapter<RadioProgramDraftBean> {

    public RadioProgramDraftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, RadioProgramDraftBean item) {
        // Every row uses the same layout, whatever the position or item.
        return R.layout.item_radio_program_draft;
    }

    @Override
    public void convert(RecyclerViewHolder holder, RadioProgramDraftBean item, final int position) {

        // An untitled draft shows its tms formatted as a 14-digit yyyyMMddHHmmss string.
        if (TextUtils.isEmpty(item.title)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
            String text = String.format(Locale.getDefault(), "%s", simpleDateFormat.format(new Date(item.tms)));
            holder.setTextValue(R.id.text_title, text);
            // Writes the generated title back into the item, so the preview dialog and later binds
            // see it as the title.
            item.title = text;
        } else {
            holder.setTextValue(R.id.text_title, item.title);
        }
        if (item.is_playing) {
            // Only playing rows start the animated icon and show the wave view. Other rows hide
            // the wave view but keep its space.
            ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.iv_playing), R.drawable.icon_audio_tool_store_play_anim);
            holder.setVisible(R.id.anim_wave, View.VISIBLE);
        } else {
            holder.setVisible(R.id.anim_wave, View.INVISIBLE);
        }
        holder.setHint(R.id.btnPlay, item.cover_url);
        holder.setTextValue(R.id.text_time, TimeFormatter.formatTime(item.tms, 0L));
        holder.setTextValue(R.id.text_duration, TimeFormatter.formatDuration(item.duration));
        holder.setTextValue(R.id.text_size, AppUtils.formatFileSize(item.file_size));
        // 点击类型：1 删除，2 继续录制，3 发布，4 试听
        holder.setClickListener(R.id.btnPlay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the listener uses it to look
                // the item up again.
                onClickListener(position, 4);
            }
        });
        holder.setClickListener(R.id.btnDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 1);
            }
        });
        holder.setClickListener(R.id.btn_continue_recording, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener(position, 2);
            }
        });
        holder.setClickListener(R.id.btn_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 3);
            }
        });
    }
}
