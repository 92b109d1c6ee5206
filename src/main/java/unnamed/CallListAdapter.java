/*
 * Backs a list of room users in one of two modes: mode 0 lists users applying for the mic and mode
 * 1 lists users already on it. resetUsers, setModeAndUpdate and removeUser all end in updateUsers,
 * which toggles and relabels the shared empty view and then notifies the list. When showActions is
 * set, each row gets a button that logs an event and runs a request through HttpLoadHelper.
 * HttpLoadHelper passes the loadData result to loadOK, which refreshes the rows. The mode must be
 * set before updateUsers runs, because the empty text is chosen from it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.List;

public class CallListAdapter extends BaseListAdapter {
    /**
     * Current rows. May be null, in which case getCount reports 0 and updateUsers shows the empty
     * view.
     */
    public List<LiveUserBean> users;
    /**
     * When false, every row hides its action button whatever the mode is.
     */
    public boolean showActions;
    public TextView emptyView;
    /**
     * 展示的类型，0 代表申请，1 代表上麦
     */
    public int mode;

    /**
     * mode keeps its default of 0 (applicants) until resetUsers or setModeAndUpdate runs, and the
     * empty view is not touched here.
     */
    public CallListAdapter(BaseActivity activity, TextView emptyView, List<LiveUserBean> users, boolean showActions) {
        this.activity = activity;
        this.emptyView = emptyView;
        this.users = users;
        this.showActions = showActions;
    }

    /**
     * Removes only the first user whose uid matches. The loop breaks right after the removal, so
     * the for-each iterator is never advanced over the changed list. A uid that is not found
     * leaves both the list and the view untouched.
     */
    public void removeUser(long uid) {
        if (users != null) {
            for (LiveUserBean user : users) {
                if (user.uid == uid) {
                    users.remove(user);
                    updateUsers(users);
                    break;
                }
            }
        }
    }

    /**
     * 切换到申请列表，并且刷新页面
     *
     * @param newList 需要刷新的列表
     * @param isApply 是否显示操作按钮
     */
    public void resetUsers(List<LiveUserBean> newList, boolean isApply) {
        // Unlike setModeAndUpdate, this also replaces showActions, and it forces mode 0 whatever
        // isApply is.
        showActions = isApply;
        mode = 0;
        updateUsers(newList);
    }

    /**
     * 设置当前的状态，并且刷新页面
     *
     * @param onMicList 需要刷新的列表
     * @param isApply   当前列表是不是申请列表
     */
    public void setModeAndUpdate(List<LiveUserBean> onMicList, boolean isApply) {
        // isApply true gives mode 0 (applicants) and false gives mode 1 (on mic). showActions is
        // kept as it was.
        mode = isApply ? 0 : 1;
        updateUsers(onMicList);
    }

    public void updateUsers(List<LiveUserBean> users) {
        // A null or zero-size list shows the empty view. For example, an empty list in mode 1
        // shows the on-mic empty text.
        emptyView.setVisibility(users == null || users.size() <= 0 ? View.VISIBLE : View.GONE);
        emptyView.setText(mode == 0 ? "暂无人申请连麦" : "暂无人在麦上");
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users != null ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a user when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder vh;
        // Rows are recycled: a new row is inflated only when no old view is offered, and its child
        // lookups are cached in the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.live_item_call_list, parent, false);
            vh = new ViewHolder();
            vh.avatar = (SimpleDraweeView) contentView.findViewById(R.id.iv_head);
            vh.nameView = (TextView) contentView.findViewById(R.id.tv_name);
            vh.actionView = (TextView) contentView.findViewById(R.id.tv_action);
            vh.divider = contentView.findViewById(R.id.v_line);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        // Captured as final so the click listeners below act on this row's user even after the
        // list changes.
        final LiveUserBean user = users.get(position);

        // Applicants get an avatar styled by gender, while on-mic users get an oval one.
        if (mode == 0) {
            ImageUtil.loadGenderHead(vh.avatar, user.head, user.sex);

        } else {
            ImageUtil.loadOvalHead(vh.avatar, user.head);
        }

        vh.nameView.setText(user.name);

        if (showActions) {
            if (mode == 0) {
                vh.actionView.setText("同意");
                // The listener is replaced on every bind, so a recycled row never keeps a previous
                // user's handler.
                vh.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_anchor_click_apply_interactive_agree", "user_id", String.valueOf(user.uid));
                        new HttpLoadHelper(activity, "正在操作...") {
                            @Override
                            public Object loadData() {
                                // Action 1 is submitted, and the full room user list is fetched
                                // whether it succeeds or not. loadOK then installs that list as
                                // the new rows.
                                if (LiveRoomManager.getInstance().submitAction(user.uid, 1, null, 0)) {
                                    ToastUtil.show("操作成功");
                                }
                                return LiveRoomManager.getInstance().getRoomUsers();
                            }

                            @Override
                            public void loadOK(View contentView, Object data) {
                                // A last return code of -1001 shows an explanatory dialog. The
                                // list is still refreshed afterwards.
                                if (LiveRoomManager.getInstance().lastRetCode == -1001) {
                                    ConfirmDialog errorDialog = new ConfirmDialog(CallListAdapter.this.activity, true, "温馨提示", "您邀请的用户不是本房间公会主播，\n暂不支持上麦哦", "我知道了", null, true);
                                    errorDialog.show();
                                }
                                updateUsers((List) data);
                            }
                        };
                    }
                });
            } else {
                vh.actionView.setText("下麦");
                vh.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_anchor_click_apply_interactive_cancel", "user_id", String.valueOf(user.uid));
                        new HttpLoadHelper(activity, "正在操作...") {
                            @Override
                            public Object loadData() {
                                // Action 2 takes the user off the mic. Its boolean result decides
                                // in loadOK whether the row is dropped locally, with no refetch.
                                return LiveRoomManager.getInstance().submitAction(user.uid, 2, null, 0);
                            }

                            @Override
                            public void loadOK(View contentView, Object data) {
                                if ((Boolean) data) {
                                    users.remove(user);
                                    updateUsers(users);
                                }
                            }
                        };
                    }
                });
            }
            // Visibility is set in both branches because a recycled row may carry the other state.
            vh.actionView.setVisibility(View.VISIBLE);
        } else {
            vh.actionView.setVisibility(View.GONE);
        }
        // The divider is hidden only on the last row. For example, with 3 users, position 2 has
        // none.
        vh.divider.setVisibility(position == users.size() - 1 ? View.GONE : View.VISIBLE);
        return contentView;
    }

    public static class ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView actionView;
        public View divider;
    }
}
