/*
 * Binds each DynamicMsg to the comment_item row: avatar, verify icon, name, description, release
 * time, and an optional reply block with text and a program or album card. Avatar and name taps
 * open the sender's profile. A tap on the whole row is handed to ItemClickListener, which reaches
 * the hosting activity through the static accessors here.
 */
package com.qk.qingka.im.dynamic;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.EventLogger;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

/***
 * 动态消息列表
 */
public class DynamicMsgAdapter extends RecyclerViewAdapter<DynamicMsg> {

    public DynamicMsgAdapter(MyActivity activity) {
        super(activity);
    }

    /**
     * All four static accessors return the same activity the adapter was built with.
     * ItemClickListener and ContentClickListener use them to open dialogs and pages.
     */
    public static BaseActivity getDialogActivity(DynamicMsgAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getContentActivity(DynamicMsgAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getProgramActivity(DynamicMsgAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getSpecialActivity(DynamicMsgAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, DynamicMsg item, int position) {
        holder.setDescription(R.id.head, item.head);
        holder.setTooltip(R.id.head_verify, item.verify_icon);
        holder.setTextValue(R.id.username,item.name);
        holder.setTextValue(R.id.des,item.des);
        holder.setTextValue(R.id.time, TimeFormatter.formatTime(item.release_tms, 0L));

        // The reply block is shown when there is text or a supported audio book. For a follow
        // message audioBook is never parsed, so only non-empty content can show it.
        boolean hasContent = !TextUtils.isEmpty(item.content) || item.audioBook != null;
        if(hasContent){
            if(!TextUtils.isEmpty(item.content)) {
                holder.setTextValue(R.id.content, item.content);
                holder.setVisible(R.id.content,View.VISIBLE);
            }else{
                holder.setVisible(R.id.content,View.GONE);
            }
            if(item.audioBook != null){
                // Type 3 reads the program and type 4 the album. DynamicMsg nulls any other type,
                // so one of these two branches runs whenever audioBook is set.
                if(item.audioBook.type == 3) {
                    holder.setTextSize(R.id.cover, item.audioBook.program.cover, ScreenUtil.dp2px(6.0F));
                    holder.setTextValue(R.id.book_name, item.audioBook.program.title);
                }else if(item.audioBook.type == 4){
                    holder.setTextSize(R.id.cover, item.audioBook.special.cover, ScreenUtil.dp2px(6.0F));
                    holder.setTextValue(R.id.book_name, item.audioBook.special.title);
                }
                holder.setVisible(R.id.v_book,View.VISIBLE);
            }else{
                holder.setVisible(R.id.v_book,View.GONE);
            }
            holder.setVisible(R.id.reply_content, View.VISIBLE);
        }else{
            holder.setVisible(R.id.reply_content, View.GONE);
        }

        //点击头像事件
        holder.setClickListener(R.id.head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> params = new HashMap<>();
                // The int addition runs before the concatenation, so a comment message (type 1)
                // logs "2".
                params.put("type",item.type + 1 + "");
                params.put("user_id",item.uid + "");
                EventLogger.logEventWithParams("message_mydynamic_click_user_head",params);
                if(item.is_user_error)
                    ToastUtil.show(item.user_toast);
                else
                    ActivityRouter.openProfile(item.uid);
            }
        });
        //点击用户昵称事件
        holder.setClickListener(R.id.username, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name tap repeats the avatar tap exactly, including the event name, so both
                // are counted as the same click event.
                Map<String,String> params = new HashMap<>();
                params.put("type",item.type + 1 + "");
                params.put("user_id",item.uid + "");
                EventLogger.logEventWithParams("message_mydynamic_click_user_head",params);
                if(item.is_user_error)
                    ToastUtil.show(item.user_toast);
                else
                    ActivityRouter.openProfile(item.uid);
            }
        });

        // A new ItemClickListener is created on each bind and captures this item, so a recycled
        // row always routes to the message it currently shows.
        ItemClickListener listener = new ItemClickListener(this, item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemViewLayoutId(int viewType, DynamicMsg item) {
        return R.layout.comment_item;
    }
}
