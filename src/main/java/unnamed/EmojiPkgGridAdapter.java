/*
 * Adapter for one grid page. Each position is offset by pageIndex * pageSize into the shared emoji
 * list, so getItem, getItemId and getView all use the same absolute index. Views are recycled
 * through a ViewHolder tag, and each bound cell shows the bean's picture and name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.emoji.LiveEmojiBean;

import java.util.List;

/**
 * One page of an emoji package in LiveEmojiPanel: up to pageSize pictures of emojiList, starting at
 * pageIndex * pageSize. The item is the LiveEmojiBean.
 */
public class EmojiPkgGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    public List<LiveEmojiBean> emojiList;
    public int pageIndex;
    public int pageSize;

    public EmojiPkgGridAdapter(Context context, List<LiveEmojiBean> emojiList, int pageIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.emojiList = emojiList;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The last page holds the rest: 10 emojis at 8 a page give 8 and 2.
        return Math.min(pageSize, emojiList.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int pos) {
        // Example: pageIndex 1, pageSize 8 and position 1 read emojiList index 9.
        return emojiList.get(pageIndex * pageSize + pos);
    }

    @Override
    public long getItemId(int pos) {
        // The absolute index keeps ids distinct across pages of the same list.
        return pageIndex * pageSize + pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            // Inflated without attaching, because the grid adds the returned view itself.
            convertView = inflater.inflate(R.layout.live_item_emoji_pkg_emoji, parent, false);
            h = new ViewHolder();
            h.icon = convertView.findViewById(R.id.iv_emoji);
            h.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(h);
        } else {
            // A recycled view already carries its holder, so findViewById runs only once per view.
            h = (ViewHolder) convertView.getTag();
        }
        LiveEmojiBean bean = (LiveEmojiBean) getItem(pos);
        // Both the picture and the name are set on every bind, so a recycled cell never keeps the
        // previous emoji.
        ImageUtil.loadFitCenter(h.icon, bean.url);
        h.name.setText(bean.name);
        return convertView;
    }

    public static class ViewHolder {
        public View icon;
        public TextView name;
    }
}
