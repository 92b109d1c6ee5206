/*
 * Binds LiveOnlineBean.UserClass rows into the live_item_online layout, showing the head image,
 * name, star text, age and a gender icon. Tapping the head logs an event with the room's show id,
 * opens a UserProfileDialog for that user and then calls the supplied callback with an empty
 * string.
 */
package com.qk.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveOnlineBean;
import com.qk.live.room.LiveRoomActivity;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;
import unnamed.UserProfileDialog;

public class LiveOnlineAdapter extends RecyclerViewAdapter<LiveOnlineBean.UserClass> {

    public StringResultCallback callback;

    public LiveOnlineAdapter(BaseActivity activity, StringResultCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveOnlineBean.UserClass item) {
        return R.layout.live_item_online;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveOnlineBean.UserClass user, int position) {
        ImageUtil.loadPlain((SimpleDraweeView) holder.findView(R.id.iv_head), user.head);
        holder.setTextValue(R.id.tv_name, user.name);
        holder.setTextValue(R.id.tv_star, user.star);
        holder.setTextValue(R.id.tv_old, user.age + "");
        // Only gender 1 gets the male icon and blue age text. Every other value, including 0, gets
        // the female icon and pink text.
        holder.setImageRes(R.id.iv_sex, user.gender == 1 ? R.drawable.common_ic_gender_m : R.drawable.common_ic_gender_f);
        ((TextView) holder.findView(R.id.tv_old)).setTextColor(user.gender == 1 ? 0xFF77C1FF : 0xFFFF85EE);
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("live_room_click_online_num_pop_user_head", "room_id",String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                // The cast needs the adapter's activity to be a LiveRoomActivity; any other host
                // throws ClassCastException on tap.
                UserProfileDialog dialog = new UserProfileDialog((LiveRoomActivity) activity);
                dialog.showUser(user.uid, user.name, user.head, 4, false, null);
                // callback is used without a null check, so the constructor must receive a
                // non-null one.
                callback.result("");
            }
        });
    }
}
