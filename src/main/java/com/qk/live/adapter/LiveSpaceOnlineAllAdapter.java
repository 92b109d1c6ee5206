/*
 * Lists LiveUserBean users of a space room in live_item_online rows. When the session uid equals
 * LiveRoomManager's liveUid, each row also gets an action button. Tapping a head opens
 * UserProfileDialog and calls the callback. Tapping the button goes through AuditClickListener,
 * which picks OpenSeatTask or InviteSeatTask from the button label. Both tasks read seatIndex, so
 * setSeatIndex must be called before the button is used.
 */
package com.qk.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.LiveRoomActivity;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;
import unnamed.UserProfileDialog;
import unnamed.UserSession;

public class LiveSpaceOnlineAllAdapter extends RecyclerViewAdapter<LiveUserBean> {

    /**
     * Read by OpenSeatTask and InviteSeatTask in loadData; it is 0 until setSeatIndex is called.
     */
    public int seatIndex;
    public BaseActivity hostActivity;
    public StringResultCallback callback;

    public LiveSpaceOnlineAllAdapter(BaseActivity activity, StringResultCallback callback) {
        super(activity);
        this.hostActivity = activity;
        this.callback = callback;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveUserBean user) {
        return R.layout.live_item_online;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveUserBean user, int position) {
        ImageUtil.loadPlain((SimpleDraweeView) holder.findView(R.id.iv_head), user.head);
        TextView view = (TextView) holder.findView(R.id.tv_name);
        view.setText(user.name);
        view.setTextColor(0xFFFFFFFF);
        ((TextView) holder.findView(R.id.tv_star)).setText(user.star);
        holder.setTextValue(R.id.tv_old, user.age + "");
        ((TextView) holder.findView(R.id.tv_old)).setTextColor(user.sex == 1 ? 0xFF77C1FF : 0xFFFF89EF);
        holder.setImageRes(R.id.iv_sex, user.sex == 1 ? R.drawable.common_ic_gender_m : R.drawable.common_ic_gender_f);
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("live_room_click_online_num_pop_user_head", "room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                // This cast needs the adapter's activity to be a LiveRoomActivity.
                UserProfileDialog dialog = new UserProfileDialog((LiveRoomActivity) activity);
                dialog.showUser(user.uid, user.name, user.head, 4, false, null);
                callback.result("");
            }
        });

        TextView commit = (TextView) holder.findView(R.id.tv_commit);
        // The label from the inflated layout is saved once per view, keyed by the view's own id. A
        // recycled view that showed "我要上麦" can then get its original text back.
        if (commit.getTag(R.id.tv_commit) == null) {
            commit.setTag(R.id.tv_commit, commit.getText());
        }
        // The button is shown only when the current session's uid equals LiveRoomManager's
        // liveUid.
        if (LiveRoomManager.getInstance().liveUid == UserSession.getUid()) {
            commit.setVisibility(View.VISIBLE);
            // The "我要上麦" label is only set on the owner's own row. Other rows get back the
            // label the view was inflated with.
            if (UserSession.getUid() == user.uid) {
                commit.setText("我要上麦");
            } else {
                commit.setText((CharSequence) commit.getTag(R.id.tv_commit));
            }
        } else {
            commit.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, whether or not the button is shown. It holds
        // this row's user and the commit view, whose text decides the action at click time.
        commit.setOnClickListener(new AuditClickListener(this, commit, user));
    }

    public void setSeatIndex(int index) {
        this.seatIndex = index;
    }
}
