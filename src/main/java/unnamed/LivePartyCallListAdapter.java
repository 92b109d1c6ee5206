/*
 * Backs a list of live party room users in two modes held in mode: 0 lists users asking for a mic,
 * 1 lists users already on one. showList and resetList set mode and then call refresh, which
 * updates the empty view and redraws, so mode must be set first for the empty text to match.
 * getView binds each row, routes row and gift taps to the CallListener and, when canManage is set,
 * wires an action that submits a request through LiveRoomManager and refreshes the list with the
 * outcome.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePartyCallListAdapter extends BaseListAdapter {
    /**
     * 0 for the apply list, 1 for the on-mic list; starts at 0 and is set through showList or
     * resetList.
     */
    int mode ;
    private boolean canManage;
    /**
     * May be null; getCount then reports 0 and refresh shows the empty view.
     */
    private List<LiveUserBean> users;
    public interface CallListener{
       void onSendGift(long uid);
       void onProfileClick(long uid,int role);
    }
    private CallListener listener;

    private TextView emptyView;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LivePartyCallListAdapter(BaseActivity activity, TextView emptyView, List<LiveUserBean> chatMsgs, boolean canManage) {
        this.activity = activity;
        this.emptyView = emptyView;
        this.users = chatMsgs;
        this.canManage=canManage;
    }

    /**
     * Always returns to apply mode, whatever mode was shown before.
     */
    public void resetList(List<LiveUserBean> chatMsgs,boolean canManage) {
        this.canManage=canManage;
        mode=0;
        refresh(chatMsgs);
    }

    @Override
    public int getCount() {
        if (this.users != null)
            return this.users.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (users != null)
            return users.get(position);
        return null;
    }

    private static class ViewHolder {
        public TextView nameView,actionView;
        public View baseView;
        public View levelView;
        public View giftView;
        public ImageView sexView;
        public TextView numberView;
        public View lineView;
        public SimpleDraweeView avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row caches its child views in a ViewHolder tag, and a reused
        // one reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_party_item_call_list, parent, false);
            holder = new ViewHolder();
            holder.avatar=convertView.findViewById(R.id.iv_head);
            holder.nameView =  convertView.findViewById(R.id.tv_name);
            holder.actionView =  convertView.findViewById(R.id.tv_action);
            holder.lineView =  convertView.findViewById(R.id.v_line);
            holder.numberView =  convertView.findViewById(R.id.tv_number);
            holder.sexView =  convertView.findViewById(R.id.iv_sex);
            holder.levelView =  convertView.findViewById(R.id.v_level);
            holder.giftView =  convertView.findViewById(R.id.iv_gift);
            holder.baseView =  convertView.findViewById(R.id.v_base);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every listener below captures this user and is set again on each bind, so a recycled row
        // never acts on the user it showed before.
        final LiveUserBean user = users.get(position);
        // Apply rows use the gender-aware head, on-mic rows an oval head.
        if(mode==0){
            ImageUtil.loadGenderHead(holder.avatar,user.head,user.sex);
        }else{
            ImageUtil.loadOvalHead(holder.avatar,user.head);
        }
        //index8: 0：随机麦；9：老板位；-100：当前主持
        if(mode==0){//申请
            // Example: index8 3 shows "3号麦"; the gift button is always hidden in this mode.
            if(user.index8==9){
                holder.numberView.setText("老板位");
            }else if(user.index8==0){
                holder.numberView.setText("随机麦");
            }else{
                holder.numberView.setText(user.index8+"号麦");
            }
            holder.giftView.setVisibility(View.GONE);
            holder.numberView.getLayoutParams().width = ScreenUtil.dp2px(60.0F);
        }else{//正常列表
            holder.giftView.setVisibility(View.VISIBLE);
            // A host row keeps its gift button; only the boss seat hides it.
            if(user.index8==-100){
                holder.numberView.setText("当前主持");
            }else if(user.index8==9){//老板位不显示送礼
                holder.numberView.setText("老板位");
                holder.giftView.setVisibility(View.GONE);
            }else{
                holder.numberView.setText(user.index8+"号麦");
            }
            holder.numberView.getLayoutParams().width = ScreenUtil.dp2px(60.0F);
            holder.giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The event is logged before the listener call and only when mode is 1;
                        // with no listener set the tap does nothing.
                        if(mode==1){
                            Map<String, String> params = new HashMap<>();
                            params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                            params.put("user_id", user.uid + "");
                            EventLogger.logEventWithParams("live_room_click_on_interactive_send_gift", params);
                        }
                        listener.onSendGift(user.uid);
                    }
                }
            });
        }
        // Tapping the row base passes uid and role to onProfileClick, logged the same way as the
        // gift tap.
        holder.baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if(mode==1){
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                        params.put("user_id", user.uid + "");
                        EventLogger.logEventWithParams("live_room_click_on_interactive_guest_profile", params);
                    }
                    listener.onProfileClick(user.uid,user.role);
                }
            }
        });

        // Gender icon, level badge and name are set after the mode-specific parts, so both modes
        // show them.
        CommonViewHelper.setGenderIcon(user.sex, holder.sexView);
        LiveViewBinder.showUserLevel(user.level, holder.levelView);
        holder.nameView.setText(user.name);


        // Without canManage the action is hidden in both modes.
        if(canManage){
            if(mode==0){
                holder.actionView.setText("同意");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_click_apply_interactive_agree", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                        // Accept: submitAction is called with 1 for this uid, a toast shows on
                        // success, and the room user list is fetched whatever the outcome.
                        new HttpLoadHelper(activity, "正在操作...") {

                            @Override
                            public Object loadData() {
                                if(LiveRoomManager.getInstance().submitAction(user.uid, 1,null,0L)) {
                                    ToastUtil.show("操作成功");
                                }
                                return LiveRoomManager.getInstance().getRoomUsers();
                            }

                            @Override
                            public void loadOK(View view, Object data) {

                                // -1001：被邀请的用户不是本房间公会主播
                                if(						LiveRoomManager.getInstance().lastRetCode==-1001) {
                                    new ConfirmDialog(activity,
                                            true,
                                            "温馨提示",
                                            "您邀请的用户不是本房间公会主播，\n暂不支持上麦哦",
                                            "我知道了",
                                            null,
                                            true).show();
                                }
                                // The list is replaced with the fetched room users while mode
                                // stays 0, so the empty text still reads as the apply list.
                                LivePartyCallListAdapter.this.refresh((List<LiveUserBean>)data);
                            }

                        };
                    }
                });
                holder.actionView.setVisibility(View.VISIBLE);
            }else{
                holder.actionView.setText("下麦");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_click_on_interactive_guest_off", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                        new HttpLoadHelper(activity, "正在操作...") {
                            @Override
                            public Object loadData() {
                                // Removal: submitAction is called with 2, and its Boolean result
                                // decides whether the row is dropped.
                                return LiveRoomManager.getInstance().submitAction(user.uid, 2,null,0L);
                            }
                            @Override
                            public void loadOK(View view, Object data) {
                                if((Boolean)data){
                                    // Removes from users in place, so the list object the caller
                                    // passed to refresh changes too.
                                    users.remove(user);
                                    LivePartyCallListAdapter.this.refresh(users);
                                }
                            }
                        };
                    }
                });
                // This branch sits inside canManage, so the action shows only on the row whose uid
                // equals the signed-in user's uid.
                if(canManage){//只对自己显示下麦
                    if(user.uid==UserSession.getUid()){
                        holder.actionView.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionView.setVisibility(View.GONE);
                    }
                }else{
                    holder.actionView.setVisibility(View.VISIBLE);
                }
            }
        }else{
            holder.actionView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The listener may stay null; each click handler checks for it and then does nothing.
     */
    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    public void refresh(List<LiveUserBean> list){
        // Visible only when list is null or empty; the text depends on mode, which is read here.
        emptyView.setVisibility((list != null && list.size() > 0) ? View.GONE : View.VISIBLE);
        emptyView.setText(mode==0?"暂无人申请连麦":"暂无人在麦上");
        users=list;
        notifyDataSetChanged();
    }

    //mode true：申请列表  false：麦上列表
    public void showList(List<LiveUserBean> chatMsgs, boolean mode) {
        this.mode=mode?0:1;
        refresh(chatMsgs);
    }
}
