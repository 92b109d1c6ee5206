/*
 * List adapter for quick-chat phrases. Each row shows a phrase with send, edit and delete
 * controls. Tapping the text logs an event and copies the phrase to the clipboard. Tapping a
 * control reports the row position and an action code to the listener: 0 for the send view, 1 for
 * edit and 2 for delete. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import java.util.List;

public class QuickChatAdapter extends BaseListAdapter {
    public ItemClickListener listener;
    /**
     * Can be null; the adapter then reports 0 rows and getItem returns null. setItems only swaps
     * the reference and does not redraw the list.
     */
    public List<String> items;

    public QuickChatAdapter(BaseActivity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Caches the row's child views on its tag, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView text;
        public View sendView, editView, deleteView;
    }

    public void setItems(List<String> items) {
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
        // The id is just the position, so it does not follow an item when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_item_quick_chat, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.sendView = convertView.findViewById(R.id.v_send);
            holder.editView = convertView.findViewById(R.id.v_edit);
            holder.deleteView = convertView.findViewById(R.id.v_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads items directly. This relies on getView being called only for positions below
        // getCount.
        final String text = items.get(position);
        holder.text.setText(text);
        // Listeners are rebound on every call because a recycled row would otherwise keep the text
        // and position of its earlier item.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("click_publish_quick_message");
                AppUtils.copyToClipboard(activity, text, true);
            }
        });
        holder.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 0);
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 1);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 2);
            }
        });
        return convertView;
    }

}
