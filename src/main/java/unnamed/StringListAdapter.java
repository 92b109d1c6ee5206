/*
 * Shows a list of strings as single-label rows and marks the row at one index as selected. Rows
 * are reused through a holder stored in the view tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

public class StringListAdapter extends BaseListAdapter {

    public List<String> items;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedIndex is called.
     */
    public int selectedIndex;

    public StringListAdapter(MyActivity activity) {
        this.activity = activity;
    }

    /**
     * Does not redraw the list. New items appear after notifyDataSetChanged, for example through
     * setSelectedIndex.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * An index outside the list, such as -1, leaves every row unselected.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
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
        StringViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_item_report_reason, parent, false);
            viewHolder = new StringViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.text1);
        } else {
            viewHolder = (StringViewHolder) convertView.getTag();
        }

        viewHolder.labelView.setText(items.get(position));
        // Both branches set the flag because a recycled row may still carry the selected state
        // from its previous position.
        if (selectedIndex == position) {
            viewHolder.labelView.setSelected(true);
        } else {
            viewHolder.labelView.setSelected(false);
        }

        return convertView;
    }

    public static class StringViewHolder {
        public TextView labelView;
    }
}
