/*
 * Binds a list of more-panel beans to cells. setData replaces the list and asks the view to
 * redraw, and getCount reports zero until a list is set. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.more.LiveBottomMoreBean;

import java.util.List;

/**
 * Grid of the live room's "more" panel items: icon, name and a new-dot per item.
 */
public class LiveMoreAdapter extends BaseListAdapter {
    public List<LiveBottomMoreBean> dataList;

    public LiveMoreAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setData(List<LiveBottomMoreBean> dataList) {
        // The list is held by reference, so later changes to it show up on the next redraw without
        // calling setData again.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataList != null)
            return dataList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated cell does the three lookups. A recycled cell gets its child views
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_item_more_dialog, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.newView = convertView.findViewById(R.id.v_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveBottomMoreBean item = dataList.get(position);
        holder.iconView.setImageResource(item.resId);
        holder.nameView.setText(item.name);
        // Visibility is set both ways on every bind, because a recycled cell may still show the
        // dot of an earlier item.
        holder.newView.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View newView;
    }
}
