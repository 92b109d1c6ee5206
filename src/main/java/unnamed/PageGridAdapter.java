/*
 * Backs one page of an emoji grid: pageSize emoji cells taken from EmojiPanel, plus one final cell
 * that shows the delete button.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.qk.qingka.R;

public class PageGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    public int pageIndex;
    public int pageSize;

    public PageGridAdapter(Context context, int pageIndex, int pageSize) {
        inflater = LayoutInflater.from(context);

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Maps a cell to its index across all pages; with pageIndex 2 and pageSize 20, cell 3 maps to
     * 43.
     */
    public final int toValueIndex(int index) {
        return index + pageIndex * pageSize;
    }

    @Override
    public int getCount() {
        return pageSize + 1;
    }

    @Override
    public Object getItem(int pos) {
        // The last cell, where pos equals pageSize, returns the marker string that getView tests
        // for instead of an emoji.
        return pos == pageSize ? "删除" : EmojiPanel.getEmoji(toValueIndex(pos));
    }

    @Override
    public long getItemId(int pos) {
        return toValueIndex(pos);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Inflates a view and tags a holder only when no view is supplied; a recycled view reuses
        // its tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_emoji, parent, false);
            h = new ViewHolder();
            h.label = (TextView) convertView.findViewById(R.id.tv_emoji);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        String text = (String) getItem(pos);
        if (text.equals("删除")) {
            h.label.setText("");
            h.label.setBackgroundResource(R.drawable.widget_face_del_button);
        } else {
            h.label.setText(text);
            // Clears any delete background that a recycled view may still carry.
            h.label.setBackgroundResource(0);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
