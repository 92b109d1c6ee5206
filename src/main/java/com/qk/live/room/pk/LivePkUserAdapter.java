package com.qk.live.room.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageUtil;
import unnamed.LiveViewBinder;
import unnamed.ToastUtil;

public class LivePkUserAdapter extends BaseListAdapter {
    public List<LiveUserBean> users;
    public LivePkActionBean bean;
    public OnUserSelectListener listener;
    /**
     * -1 means nothing is selected, because it matches no position.
     */
    public int selectedIndex = -1;

    public LivePkUserAdapter(BaseActivity activity, LivePkActionBean bean, OnUserSelectListener listener) {
        this.activity = activity;
        this.bean = bean;
        this.users = bean.userList;
        this.listener = listener;
    }

    public void updateData(LivePkActionBean bean) {
        // Any update clears the selection, since an old index could point at a different user in
        // the new list.
        selectedIndex = -1;
        if (bean != null) {
            if (bean.userList != null && bean.userList.size() > 0) {
                this.users = bean.userList;
            } else {
                // An empty or missing list becomes null, so getCount returns 0 and the toast says
                // no anchors were found.
                this.users = null;
                ToastUtil.show("未搜到任何主播");
            }
        } else {
            // A null argument restores the list from the bean given at construction.
            this.users = this.bean.userList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // users can be null after updateData, so the count falls back to 0.
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null when there is no list, matching a count of 0.
        if (users != null) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Row views are inflated and looked up once, then cached in the view's tag. Recycled views
        // reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_item_pk_user, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.avatarView = convertView.findViewById(R.id.iv_head);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.sexView = convertView.findViewById(R.id.v_sex);
            viewHolder.levelView = convertView.findViewById(R.id.v_level_anchor);
            viewHolder.selectView = convertView.findViewById(R.id.v_select);
            viewHolder.bodyView = convertView.findViewById(R.id.v_body);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Called only for positions below getCount, so users is non-null here.
        final LiveUserBean user = users.get(position);
        ImageUtil.loadPlain(viewHolder.avatarView, user.head);
        CommonViewHelper.setGenderIcon(user.sex, viewHolder.sexView);
        viewHolder.nameView.setText(user.name);
        LiveViewBinder.showAnchorLevel(user.anchorLevel, viewHolder.levelView);
        // The selection is recomputed on each bind so recycled rows drop a stale highlight.
        viewHolder.selectView.setSelected(selectedIndex == position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per bind, so the click selects the row this view currently
                // shows.
                selectedIndex = position;
                listener.onUserSelected(user);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface OnUserSelectListener {
        void onUserSelected(LiveUserBean bean);
    }

    public static class ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public View sexView;
        public View levelView;
        public View selectView;
        public View bodyView;
    }
}
