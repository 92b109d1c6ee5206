/*
 * List adapter that shows each LiveManagerBean as a row with a circular head image, the name and a
 * divider. setItems only replaces the list reference and does not call notifyDataSetChanged. A
 * null list reads as empty: the count is 0 and getItem returns null. Rows reuse their inflated
 * views through a ViewHolder kept in the row's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.livemanager.LiveManagerBean;

import java.util.List;

public class LiveManagerAdapter extends BaseListAdapter {
    public List<LiveManagerBean> items;

    public LiveManagerAdapter(BaseActivity activity) {
        // activity is a field inherited from BaseListAdapter. getView uses it as the inflater
        // context.
        this.activity = activity;
    }

    public void setItems(List<LiveManagerBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row's first use inflates the layout and caches its three views in a ViewHolder tag.
        // Recycled rows read the holder back instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_item_manager, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveManagerBean bean = items.get(position);
        ImageUtil.loadHeadCircle(holder.avatar, bean.head);
        holder.nameView.setText(bean.name);
        // Hides the divider on the last row only: with three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE. It is set on every call because a recycled row keeps its
        // old visibility.
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public View divider;
    }
}
