/*
 * Feeds one page of an emoji grid from ChatEmojiPanel. Each page shows pageSize emoji taken from a
 * flat index range, followed by one delete cell. Cell positions are mapped to flat indexes, emoji
 * names and icon ids are read from the panel for each position, and grid views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qk.qingka.R;

public class EmojiPageGridAdapter extends BaseAdapter {
    public final ChatEmojiPanel source;
    public final LayoutInflater inflater;
    public final int page;
    public final int pageSize;

    public EmojiPageGridAdapter(Context paramContext, ChatEmojiPanel paramEmojiPanelTest, int paramInt1, int paramInt2) {
        this.source = paramEmojiPanelTest;
        this.inflater = LayoutInflater.from(paramContext);
        this.page = paramInt1;
        this.pageSize = paramInt2;
    }

    /**
     * Maps a cell on this page to the panel's flat index. With pageSize 20, cell 3 on page 2
     * becomes 3 + 2*20 = 43.
     */
    public final int toAbsolutePosition(int paramInt) {
        return paramInt + this.page * this.pageSize;
    }

    // One extra cell at the end for the delete button
    public int getCount() {
        return this.pageSize + 1;
    }

    public Object getItem(int paramInt) {
        ItemInfo emojiViewModel = null;
        // The last cell is the delete cell, with the same fixed drawable id that getView uses. An
        // empty emoji name yields null, so callers must handle null items.
        if (paramInt == this.pageSize) {
            emojiViewModel = new ItemInfo();
            emojiViewModel.label = "删除";
            emojiViewModel.id = 2131231400;
        } else {
            String emojiName = this.source.getEmojiName(toAbsolutePosition(paramInt));
            if (!TextUtils.isEmpty(emojiName)) {
                emojiViewModel = new ItemInfo();
                emojiViewModel.label = emojiName;
                emojiViewModel.id = this.source.getEmojiIconId(toAbsolutePosition(paramInt));
            }
        }
        return emojiViewModel;
    }

    /**
     * The delete cell gets (page+1)*pageSize, for example 60 for page 2 with pageSize 20.
     */
    public long getItemId(int paramInt) {
        return toAbsolutePosition(paramInt);
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder viewHolder;
        int iconId;
        if (paramInt == this.pageSize) {
            iconId = 2131231400;
        } else {
            iconId = this.source.getEmojiIconId(toAbsolutePosition(paramInt));
        }
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // when a view is inflated.
        if (paramView == null) {
            paramView = this.inflater.inflate(2131493179, paramViewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = paramView.findViewById(R.id.chat_icon);
            paramView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) paramView.getTag();
        }
        // The image is set for positive ids and cleared otherwise.
        if (iconId > 0)
            viewHolder.icon.setImageResource(iconId);
        else
            viewHolder.icon.setImageDrawable(null);
        return paramView;
    }

    public class ViewHolder {
        public ImageView icon;
    }
}
