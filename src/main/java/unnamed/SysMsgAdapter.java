/*
 * Binds a list of system messages to list rows, reusing row views through a ViewHolder. Each row
 * shows its time only when it starts a new three-minute gap. It then shows an optional image,
 * content text and tail label, plus a jump area that opens the message's target and reports an
 * action. setMessages only replaces the list and does not notify the view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.im.sys.SysMsg;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import java.util.List;

/**
 * 系統消息列表适配器
 */

public class SysMsgAdapter extends BaseListAdapter {

    public List<SysMsg> messages;

    public SysMsgAdapter(MyActivity activity) {
        this.activity = activity;
    }

    public void setMessages(List<SysMsg> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once per inflated row and cached in the tag, and recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sys_msg, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_item_system_message_time);
            holder.head = convertView.findViewById(R.id.iv_item_system_message_avatar);
            holder.jumpArea = convertView.findViewById(R.id.ll_sys_jump);
            holder.image = convertView.findViewById(R.id.iv_item_system_message_image);
            holder.content = convertView.findViewById(R.id.tv_item_system_message_content);
            holder.tailArea = convertView.findViewById(R.id.ll_item_system_message_category);
            holder.tail = convertView.findViewById(R.id.tv_item_system_message_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every optional part below sets its visibility in both branches, because a recycled row
        // keeps whatever the previous item left.
        final SysMsg item = messages.get(position);
        // Times are in milliseconds. With the previous message at 1,000,000 the cutoff is
        // 1,180,000, so a message at 1,150,000 hides its time and one at 1,200,000 shows it. The
        // first row always shows its time.
        if (position != 0 && messages.get(position - 1).tms + 3 * 60 * 1000 >= item.tms) {
            holder.title.setVisibility(View.GONE);
        } else {
            // The time is formatted relative to the server time.
            holder.title.setText(TimeFormatter.formatTime(item.tms, MiscUtils.getServerTime()));
            holder.title.setVisibility(View.VISIBLE);
        }
        ImageUtil.loadHeadCircle(holder.head, item.head);

        if (!TextUtils.isEmpty(item.imageUrl)) {
            ImageUtil.loadPlain(holder.image, item.imageUrl);
            // The ratio is width over height, so 600 by 300 gives 2.0. A missing or zero size
            // falls back to square.
            holder.image.setAspectRatio(item.imageWidth > 0 && item.imageHeight > 0 ? (float)item.imageWidth/item.imageHeight : 1);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.content)) {
            ViewHelper.setJumpableText(activity, holder.content, item.content, item.contentJumpList);
            holder.content.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) holder.content.getLayoutParams());
            // The 8 dp gap appears only when no tail row follows the content.
            params.bottomMargin = TextUtils.isEmpty(item.tail) ? ScreenUtil.dp2px(8) : 0;
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.tail)) {
            holder.tailArea.setVisibility(View.GONE);
        } else {
            holder.tail.setText(item.tail);
            holder.tailArea.setVisibility(View.VISIBLE);
        }
        // A jump with a type above 0 enables the area; otherwise the area is disabled, so taps are
        // ignored.
        if (item.jump != null && item.jump.type > 0) {
            holder.jumpArea.setEnabled(true);
            holder.jumpArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After jumping, reports action 4 with pushId, or with sid when pushId is zero
                    // or less.
                    item.jump.jump(activity);
                    //上报统计
                    ExposureReporter.getInstance().reportAction(4, item.pushId <= 0 ? item.sid : item.pushId);
                }
            });
        } else {
            holder.jumpArea.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Cached child views of one row.
     */
    public static class ViewHolder {
        public TextView title;
        public SimpleDraweeView head;
        public View jumpArea;
        public SimpleDraweeView image;
        public TextView content;
        public View tailArea;
        public TextView tail;
    }
}
