/*
 * Lists LiveUserBean applicants in live_item_space_call_list rows, each with a circular head, a
 * name and the seat text from mSpaceOrder. Tapping tv_ok logs an event with the user id, then runs
 * an HttpLoadHelper that calls LiveRoomManager.setUserFlag for that user. The adapter's callback
 * fires only after that call reports true.
 */
package com.qk.live.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;

public class LiveSpaceCallListAdapter extends RecyclerViewAdapter<LiveUserBean> {

    public BaseActivity hostActivity;
    public StringResultCallback callback;

    public LiveSpaceCallListAdapter(BaseActivity activity, StringResultCallback callback) {
        super(activity);
        this.hostActivity = activity;
        this.callback = callback;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveUserBean bean) {
        return R.layout.live_item_space_call_list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveUserBean user, int position) {
        ImageUtil.loadHeadCircle((SimpleDraweeView) holder.findView(R.id.iv_head), user.head);
        holder.setTextValue(R.id.tv_name, user.name);
        holder.setTextValue(R.id.tv_seat, user.mSpaceOrder);
        holder.setClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "1");
                map.put("user_id", String.valueOf(user.uid));
                EventLogger.logEventWithParams("space_station_click_apply_seat_pop", map);
                // The anonymous helper captures the final user, so each tap acts on the row that
                // was bound when the listener was set.
                new HttpLoadHelper(hostActivity, false) {

                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().setUserFlag(user.uid);
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        // result is unboxed as a boolean, so loadData must return a Boolean. A
                        // false result or a null callback means nobody is notified.
                        if ((boolean) result && callback != null) {
                            callback.result("");
                        }
                    }
                };
            }
        });
    }
}
