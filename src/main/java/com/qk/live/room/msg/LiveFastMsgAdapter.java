/*
 * Binds a list of preset quick-message strings to tappable text rows, each drawn with the
 * background resource given at construction. A tap logs an analytics event and then hands the
 * row's text to the StringResultCallback, at most once per three seconds across the whole list.
 * Taps that come sooner get a toast instead.
 */
package com.qk.live.room.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;
import unnamed.ToastUtil;

public class LiveFastMsgAdapter extends RecyclerViewAdapter<String> {
    public StringResultCallback listener;
    /**
     * Time of the last tap passed to the listener, shared by all rows; starting at 0 lets the
     * first tap through.
     */
    public long lastClickTime;
    public int backgroundRes; // 背景图id

    public LiveFastMsgAdapter(Context context, StringResultCallback listener, int backgroundRes) {
        super(context);
        this.listener = listener;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getItemViewLayoutId(int viewType, String item) {
        return R.layout.live_item_fast_msg;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final String item, final int position) {
        final TextView textView = (TextView) holder.findView(R.id.tv_msg);
        holder.setTextValue(R.id.tv_msg, item);
        holder.setClickListener(R.id.tv_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打点
                Map<String, String> m = new HashMap<>();
                m.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                // The event is logged on every tap, including ones the throttle then rejects.
                m.put("num", position + "");
                EventLogger.logEventWithParams("live_room_click_hot_speak_btn", m);
                long l = System.currentTimeMillis() - lastClickTime;
                // If a tap passed at 10000 ms, one at 11500 ms (gap 1500) gets the toast and one
                // at 13000 ms (gap 3000) goes through; the timestamp advances only when a listener
                // exists.
                if (l >= 3000) {
                    if (listener != null) {
                        lastClickTime = System.currentTimeMillis();
                        listener.result(item);
                    }
                } else {
                    ToastUtil.show("请休息一下");
                }
            }
        });

        textView.setBackgroundResource(backgroundRes);
    }
}
