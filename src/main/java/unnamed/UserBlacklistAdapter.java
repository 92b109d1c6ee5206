/*
 * List adapter for a blocked-user list: each row shows avatar, name and a time formatted against
 * server time. Tapping a row opens a confirmation dialog. Confirming creates RemoveBlacklistTask,
 * which calls ReportManager.submitReply with the user's uid and an action code chosen from mode.
 * On a true result, the task removes that user from the shared list and refreshes the views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

public class UserBlacklistAdapter extends BaseListAdapter {
    /**
     * May stay null until setUsers; getCount and getItem treat null as empty. setUsers keeps the
     * caller's list object, so a successful removal also changes it, and it does not refresh the
     * views by itself.
     */
    public List<UserBean> users;
    /**
     * Selects the request's action code: mode 2 sends 3, any other mode sends 2.
     */
    public int mode;

    public UserBlacklistAdapter(MyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        if (users != null)
            return users.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (users != null)
            return users.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses those cached lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_basic_black_user,
                    parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.user_avatar);
            holder.nameView = convertView.findViewById(R.id.tv_user_name);
            holder.timeView = convertView.findViewById(R.id.tv_value);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserBean user = users.get(position);
        ImageUtil.loadHeadCircle(holder.avatar, user.head);
        holder.nameView.setText(user.name);
        holder.timeView.setText(TimeFormatter.formatTime(user.tms, MiscUtils.getServerTime()));

        // Hides the divider only under the last row.
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // A fresh listener per bind captures this row's user, since a recycled view may have shown
        // another user before.
        convertView.setOnClickListener(new BlacklistClickListener(this, user));

        return convertView;
    }

    public static class ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView timeView;
        public View divider;
    }

    private class BlacklistClickListener implements View.OnClickListener {
        private final UserBlacklistAdapter adapter;
        private final UserBean user;

        public BlacklistClickListener(UserBlacklistAdapter adapter, UserBean user) {
            this.adapter = adapter;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Asks whether to remove the user from the blacklist; BlacklistConfirmListener handles
            // the confirming click.
            new ConfirmDialog(adapter.activity, true, null, "是否将此人移出黑名单？", "否",
                    "是", new BlacklistConfirmListener(this), true).show();
        }

        private class BlacklistConfirmListener implements View.OnClickListener {
            private final BlacklistClickListener clickListener;

            public BlacklistConfirmListener(BlacklistClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                new RemoveBlacklistTask(this, clickListener.adapter.activity, "正在操作，请稍候...");
            }

            private class RemoveBlacklistTask extends HttpLoadHelper {
                private final BlacklistConfirmListener confirmListener;

                public RemoveBlacklistTask(BlacklistConfirmListener confirmListener, BaseActivity activity, String title) {
                    super(activity, title);
                    this.confirmListener = confirmListener;
                }

                @Override
                public Object loadData() {
                    // Sends the removal request for the captured user, with the action code
                    // derived from the adapter's mode.
                    return ReportManager.getInstance().submitReply(confirmListener.clickListener.user.uid,
                            confirmListener.clickListener.adapter.mode == 2 ? 3 : 2);
                }

                @Override
                public void loadOK(View v, Object obj) {
                    // obj is the Boolean from loadData; only true removes the user, matched by
                    // equals through List.remove(Object), and notifies the list.
                    if ((Boolean) obj) {
                        confirmListener.clickListener.adapter.users.remove(confirmListener.clickListener.user);
                        confirmListener.clickListener.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }
}
