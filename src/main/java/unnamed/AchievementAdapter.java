/*
 * Fills a list with achievement rows from the AchvInfo list given to setItems, which also redraws
 * the list. Each row shows a name, a picture loaded through ImageUtil.loadFitCenter and, for some
 * states, a status badge. Inflated rows are reused through a view holder kept in the row's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.profile.AchvInfo;

import java.util.List;

public class AchievementAdapter extends BaseListAdapter {

    /**
     * Null until setItems is called. While null, the list reports zero rows and getItem returns
     * null.
     */
    public List<AchvInfo> achvList;

	public AchievementAdapter(MyActivity activity) {
		this.activity = activity;
	}

	public void setItems(List<AchvInfo> items) {
		this.achvList = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return achvList != null ? achvList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return achvList != null ? achvList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchvViewHolder viewHolder;
		if (convertView == null) {
			// A row is inflated only when there is no recycled view. Its child views are looked up
			// once and cached in the holder.
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_item_achievement, parent, false);
			viewHolder = new AchvViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.picView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(AchvViewHolder)convertView.getTag();
		}

		if (achvList != null && achvList.get(position) != null) {
			AchvInfo achvInfo = achvList.get(position);
			if (achvInfo != null) {
                viewHolder.nameView.setText(achvInfo.name);
                ImageUtil.loadFitCenter(viewHolder.picView, achvInfo.picUrl);
                // Only state 1 and state 3 show the badge, each with its own label and background;
                // any other state hides it. Visibility is set in every branch because a recycled
                // row may still show the badge of the item it held before.
                if (achvInfo.state == 1) {
                    viewHolder.stateView.setText("可领取");
                    viewHolder.stateView.setBackgroundResource(R.drawable.me_achv_state_can_bg);
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                } else if (achvInfo.state == 3) {
                    viewHolder.stateView.setText("已佩戴");
                    viewHolder.stateView.setBackgroundResource(R.drawable.me_achv_state_used_bg);
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.stateView.setVisibility(View.GONE);
                }
			}
		}

		return convertView;
	}

    public static class AchvViewHolder {
        public TextView nameView;
        public com.facebook.drawee.view.SimpleDraweeView picView;
        public TextView stateView;
    }
}
