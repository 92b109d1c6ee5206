/*
 * Binds a list of chat messages to ListView rows, with one layout for the user's own messages and
 * another for the peer's, and renders text, picture and voice messages inside a shared bubble. The
 * constructor starts two background loads that circle-crop both avatars into fields that getView
 * reads; until those finish, rows load the avatars from their URLs. A tap on a bubble opens the
 * image browser or asks the callback to play voice. A long press shows a popup menu, and the
 * chosen label goes to performAction for copy, recall or delete. Failed own messages get a
 * ResendClickListener, which leads to a confirm dialog and a resend.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseListAdapter {
    public static final String TAG = ChatAdapter.class.getSimpleName();

    public final long chatId;
    public final String peerId;
    public List<ChatMessage> items;
    public final LayoutInflater inflater;

    /**
     * Written from a pool thread in the constructor and read by getView on the UI thread. It stays
     * null until that load finishes, or if the load fails, and rows then load the avatar from
     * otherHeadUrl instead.
     */
    public volatile Bitmap otherHeadBitmap;
    /**
     * Plays the same role as otherHeadBitmap for the own-profile avatar taken from
     * MyInfo.getProfile().head.
     */
    public Bitmap selfHeadBitmap;
    public final String otherHeadUrl;
    public final String selfHeadUrl;

    /**
     * Row position whose voice icon shows the animated playing drawable in getView; -1 matches no
     * row, so every voice row shows the idle icon.
     */
    public int playingPosition = -1;
    /**
     * Receives the requests the adapter hands off: hiding the input, deleting a message, playing
     * voice and resending images.
     */
    public final MessageActionCallback callback;

    public ChatAdapter(BaseActivity activity, MessageActionCallback callback, long chatId, String peerId, final String otherHeadUrl) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.chatId = chatId;
        this.peerId = peerId;
        this.inflater = LayoutInflater.from(activity);

        this.otherHeadUrl = otherHeadUrl;
        // The avatar is circle-cropped off the UI thread so rows can set it directly; a null
        // result stays null and getView falls back to ImageUtil.loadHeadCircle.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = AvatarLoader.loadBitmap(activity, otherHeadUrl, true);
                if (bitmap != null)
                    bitmap = ImageUtil.circleCrop(bitmap);
                otherHeadBitmap = bitmap;
            }
        });

        // Read once at construction, so this adapter keeps the head URL it saw when built.
        this.selfHeadUrl = MyInfo.getProfile().head;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                selfHeadBitmap = AvatarLoader.loadBitmap(activity, selfHeadUrl, true);
                if (selfHeadBitmap != null)
                    selfHeadBitmap = ImageUtil.circleCrop(selfHeadBitmap);
            }
        });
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
        // Positions double as ids, so an id does not follow its message when the list shifts.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so that
        // ListView recycles each layout only into rows of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages map to 0 (item_lv_chat_msg) and peer messages to 1 (item_lv_chat_peer_msg).
        // This split is what lets getView cast convertView's tag to a holder built for the right
        // layout. An out-of-range position falls back to 0.
        if (items != null && items.size() > position) {
            ChatMessage item = items.get(position);
            if (item.isFromMe) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById; getView builds it and
     * stores it as the row's tag. extraView is looked up only for peer rows and stays null in own
     * rows.
     */
    public class ViewHolder {
        public TextView timeText;
        public View contentLayout;
        public SimpleDraweeView avatarView;

        public View bubbleView;

        public View textLayout;
        public TextView textView;
        public View recallView;

        public View picLayout;
        public SimpleDraweeView picView;

        public View voiceLayout;
        public ImageView voiceIcon;
        public TextView voiceDurationText;

        public View extraView;

        // 失败，重发
        public View sendingView;
        public View failedView;

        public TextView statusText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds or reuses a row, clears any visibility a recycled row may carry, then binds the
        // time label, avatar, the one content block matching item.type, the send-state markers and
        // the status line. Any exception during binding is printed, and the row is still returned
        // with its touch listener.
        final ChatMessage item = items.get(position);

        final ViewHolder holder;
        try {
            if (item.isFromMe) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_lv_chat_msg, parent, false);

                    holder = new ViewHolder();
                    holder.timeText = (TextView) convertView.findViewById(R.id.time);
                    holder.contentLayout = convertView.findViewById(R.id.content_layout);
                    holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.item_lv_chat_msg_ic_head);
                    holder.bubbleView = convertView.findViewById(R.id.item_lv_chat_msg_bubble);

                    holder.textLayout = convertView.findViewById(R.id.item_lv_chat_msg_text_layout);
                    holder.textView = (TextView) convertView.findViewById(R.id.item_lv_chat_msg_text);
                    holder.recallView = convertView.findViewById(R.id.item_lv_chat_msg_recall_layout);

                    holder.voiceLayout = convertView.findViewById(R.id.item_lv_chat_msg_voice_layout);
                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.item_lv_chat_msg_voice_icon);
                    holder.voiceDurationText = (TextView) convertView.findViewById(R.id.item_lv_chat_msg_voice_duration);

                    holder.picLayout = convertView.findViewById(R.id.item_lv_chat_msg_image_layout);
                    holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.item_lv_chat_msg_image);

                    holder.sendingView = convertView.findViewById(R.id.item_lv_chat_msg_sending);
                    holder.failedView = convertView.findViewById(R.id.item_lv_chat_msg_failed);
                    holder.statusText = (TextView) convertView.findViewById(R.id.status);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A recycled own row may still show the previous message's sending or failed
                // marker, so both are cleared before the state switch below turns one back on.
                holder.sendingView.setVisibility(View.GONE);
                holder.failedView.setVisibility(View.GONE);
            } else {
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.item_lv_chat_peer_msg, parent, false);

                    holder = new ViewHolder();
                    holder.timeText = (TextView) convertView.findViewById(R.id.time);
                    holder.contentLayout = convertView.findViewById(R.id.content_layout);
                    holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.item_lv_chat_msg_ic_head);
                    holder.bubbleView = convertView.findViewById(R.id.item_lv_chat_msg_bubble);

                    holder.textLayout = convertView.findViewById(R.id.item_lv_chat_msg_text_layout);
                    holder.textView = (TextView) convertView.findViewById(R.id.item_lv_chat_msg_text);
                    holder.recallView = convertView.findViewById(R.id.item_lv_chat_msg_recall_layout);

                    holder.voiceLayout = convertView.findViewById(R.id.item_lv_chat_msg_voice_layout);
                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.item_lv_chat_msg_voice_icon);
                    holder.voiceDurationText = (TextView) convertView.findViewById(R.id.item_lv_chat_msg_voice_duration);

                    // Only peer rows have this view; the voice case shows or hides it by
                    // item.look.
                    holder.extraView = convertView.findViewById(R.id.item_lv_chat_msg_voice_extra);
                    holder.picLayout = convertView.findViewById(R.id.item_lv_chat_msg_image_layout);
                    holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.item_lv_chat_msg_image);

                    holder.sendingView = convertView.findViewById(R.id.item_lv_chat_msg_sending);
                    holder.failedView = convertView.findViewById(R.id.item_lv_chat_msg_failed);
                    holder.statusText = (TextView) convertView.findViewById(R.id.status);

                    convertView.setTag(holder);
                }
            }

            // 时间
            if (position == 0 || item.sending || (items.get(position - 1).tms + 3 * 60 * 1000 < item.tms)) {
                // The time label appears on the first row, on messages still sending, and when
                // this message is more than 180000 ms (3 min) after the previous one. For example,
                // a previous tms of 1000000 gives 1180000 < 1200000, so a message at 1200000 shows
                // its time. The position == 0 test short-circuits before items.get(position - 1).
                holder.timeText.setText(item.getFormattedTime());
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            // Type 15 and state 1 rows hide the whole avatar and bubble area; for type 15 the
            // status line below shows item.content instead.
            if (item.type == 15 || item.state == 1) {
                holder.contentLayout.setVisibility(View.GONE);
            } else {
                if (item.isFromMe) {
                    // Uses the preloaded circular bitmap once it is ready, and otherwise fetches
                    // the avatar from its URL.
                    if (selfHeadBitmap != null) {
                        holder.avatarView.setImageBitmap(selfHeadBitmap);
                    } else {
                        ImageUtil.loadHeadCircle(holder.avatarView, selfHeadUrl);
                    }
                } else {
                    if (otherHeadBitmap != null) {
                        holder.avatarView.setImageBitmap(otherHeadBitmap);
                    } else {
                        ImageUtil.loadHeadCircle(holder.avatarView, otherHeadUrl);
                    }
                }
                // A fresh listener is set on each bind, so it captures this row's current item
                // rather than the one a recycled view last held.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent("message_chat_click_head");
                        if (item.isFromMe) {
                            ActivityRouter.openProfile(MyInfo.getUid());
                        } else {
                            ActivityRouter.openProfileByName(item.conversationUid, peerId);
                        }
                    }
                });

                // Every content block is hidden first, so a recycled row that last showed another
                // type displays only the block the switch picks.
                holder.textLayout.setVisibility(View.GONE);
                holder.picLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                if (holder.extraView != null) {
                    holder.extraView.setVisibility(View.GONE);
                }

                holder.contentLayout.setVisibility(View.VISIBLE);
                switch (item.type) {
                    case 1:
                        // Type 1 runs content through EmoticonSpanner and shows the raw string if
                        // that returns null. Empty content leaves the text block hidden.
                        if (!TextUtils.isEmpty(item.content)) {
                            CharSequence text = EmoticonSpanner.toSpannable(activity, item.content);
                            holder.textView.setText(text != null ? text : item.content);
                            holder.textLayout.setVisibility(View.VISIBLE);
                            if (holder.recallView != null) {
                                holder.recallView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(item.picUrl)) {
                            // Type 2 first tries AvatarLoader's cache. For a picUrl starting with
                            // "chatpic", the size comes from the bitmap; on a cache miss the
                            // bitmap is read with ImageUtil.getSavedBitmap and put into the cache.
                            // For other URLs, width and height are parsed from the URL string.
                            Bitmap bitmap = AvatarLoader.getCachedBitmap(activity, item.picUrl, true);

                            int width = 0;
                            int height = 0;
                            if (item.picUrl.startsWith("chatpic")) {
                                if (bitmap == null) {
                                    bitmap = ImageUtil.getSavedBitmap(activity, item.picUrl);
                                    if (bitmap != null) {
                                        AvatarLoader.putBitmap(activity, item.picUrl, true, bitmap);
                                    }
                                }
                                if (bitmap != null) {
                                    width = bitmap.getWidth();
                                    height = bitmap.getHeight();
                                }
                            } else {
                                width = MainLogic.parseLeadingId(item.picUrl);
                                height = MainLogic.parseTrailingId(item.picUrl);
                            }

                            // Scales the longer side to 120 dp and the other side in proportion,
                            // with a 40 dp floor. For example, 300x600 gives height 120 dp and
                            // width 300*120/600 = 60 dp. 600x100 gives width 120 dp and height 20,
                            // which is raised to 40 dp. If either size is 0, picLayout stays
                            // hidden.
                            if (width > 0 && height > 0) {
                                int minWidthDp = 40;
                                if (height > width) {
                                    holder.picView.getLayoutParams().height = ScreenUtil.dp2px(120.0F);
                                    int scaledWidth = (width * 120) / height;
                                    scaledWidth = scaledWidth >= minWidthDp ? scaledWidth : minWidthDp;
                                    holder.picView.getLayoutParams().width = ScreenUtil.dp2px(scaledWidth);
                                } else {
                                    holder.picView.getLayoutParams().width = ScreenUtil.dp2px(120.0F);
                                    int scaledHeight = (height * 120) / width;
                                    scaledHeight = scaledHeight >= minWidthDp ? scaledHeight : minWidthDp;
                                    holder.picView.getLayoutParams().height = ScreenUtil.dp2px(scaledHeight);
                                }
                                holder.picLayout.setVisibility(View.VISIBLE);
                            }

                            // A cached or saved bitmap is set directly; otherwise
                            // ImageUtil.loadWithSize loads the URL with the width and height found
                            // above.
                            if (bitmap != null) {
                                holder.picView.setImageBitmap(bitmap);
                            } else {
                                ImageUtil.loadWithSize(holder.picView, item.picUrl, width, height);
                            }
                        }
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(item.voiceUrl)) {
                            // voiceTime is divided by 1000 and then incremented, so 4500 shows 5".
                            // The bubble starts at 72 dp and grows 10 dp for each full 5000 of
                            // voiceTime, so 12000 gives 72 + 2*10 = 92 dp.
                            holder.voiceDurationText.setText((item.voiceTime / 1000 + 1) + "\"");
                            holder.voiceLayout.getLayoutParams().width = ScreenUtil.dp2px(72 + (item.voiceTime / 5000) * 10);
                            // Only the row at playingPosition gets the playing drawable. That
                            // drawable is cast to AnimationDrawable and started, so both playing
                            // resources must be animation drawables.
                            if (playingPosition == position) {
                                holder.voiceIcon.setImageResource(item.isFromMe ? R.drawable.chat_ic_left_playing_bg : R.drawable.chat_ic_right_playing_bg);
                                ((AnimationDrawable) holder.voiceIcon.getDrawable()).start();
                            } else {
                                holder.voiceIcon.setImageResource(item.isFromMe ? R.drawable.chat_ic_left_play : R.drawable.chat_ic_right_play);
                            }
                            holder.voiceLayout.setVisibility(View.VISIBLE);
                            if (holder.extraView != null) {
                                // The extra marker on peer voice rows is hidden once the message
                                // is heard.
                                holder.extraView.setVisibility(item.look ? View.GONE : View.VISIBLE);
                            }
                        }
                        break;
                    case 14:
                        // Type 14 shows content as text with recallView visible. Tapping
                        // recallView calls MiscUtils.toggleFollow for item.conversationUid, and
                        // its completion Runnable calls activity.bindTitle(null).
                        holder.textView.setText(item.content);
                        holder.recallView.setVisibility(View.VISIBLE);
                        holder.recallView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiscUtils.toggleFollow(activity, item.conversationUid, true, 0, new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.bindTitle(null);
                                    }
                                }, null, true);
                            }
                        });
                        holder.textLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Unknown types hide the content area entirely.
                        holder.contentLayout.setVisibility(View.GONE);
                        break;
                }

                // Final copy so the anonymous listeners below can reach this row's holder.
                final ViewHolder viewHolder = holder;
                holder.bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.type) {
                            case 2:
                                List<String> list = new ArrayList<>();
                                int index = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    ChatMessage msg = items.get(i);
                                    if (msg.type == 2 && !TextUtils.isEmpty(msg.picUrl)) {
                                        String picUrl;
                                        if (msg.picUrl.startsWith("http")) {
                                            picUrl = MainLogic.stripSuffix(msg.picUrl);
                                        } else if (AvatarLoader.getCachedBitmap(activity, msg.picUrl, true) != null) {
                                            picUrl = "file://" + CacheUtil.hDirect(msg.picUrl);
                                            LogUtil.info(TAG, "picUrl:" + picUrl);
                                        } else {
                                            continue;
                                        }
                                        list.add(picUrl);
                                        if (position == i) {
                                            index = list.size() - 1;
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    String[] array = list.toArray(new String[list.size()]);

                                    // The tapped picture's URL becomes the view's transition name,
                                    // so the browser can animate from this view.
                                    viewHolder.picView.setTransitionName(array[index]);
                                    ImageUtil.openImageBrowserWithTransitions(activity, index, array, viewHolder.picView);
                                }
                                break;
                            case 6:
                                callback.playVoiceMessage(position);
                                break;
                        }
                    }
                });
                // For own messages in state 0 sent less than 120000 ms ago by server time, the
                // menu offers recall (撤回); otherwise it offers delete (删除). Text rows also get
                // copy (复制) first. For example, tms 100000 with server time 200000 gives 100000 <
                // 120000, so copy and recall. The menu anchors on the avatar, and returning true
                // consumes the press so no click follows.
                holder.bubbleView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LogUtil.info(TAG, "onLongClick " + item.type);
                        switch (item.type) {
                            case 1:
                                if (item.isFromMe) {
                                    if (item.state == 0 && (MiscUtils.getServerTime() - item.tms) < 120000) {
                                        showActionMenu(viewHolder.avatarView, item, new String[]{"复制", "撤回"});
                                    } else {
                                        showActionMenu(viewHolder.avatarView, item, new String[]{"复制", "删除"});
                                    }
                                } else {
                                    showActionMenu(viewHolder.avatarView, item, new String[]{"复制", "删除"});
                                }
                                break;
                            case 2:
                            case 6:
                                if (item.isFromMe) {
                                    if (item.state == 0 && (MiscUtils.getServerTime() - item.tms) < 120000) {
                                        showActionMenu(viewHolder.avatarView, item, new String[]{"撤回"});
                                    } else {
                                        showActionMenu(viewHolder.avatarView, item, new String[]{"删除"});
                                    }
                                } else {
                                    showActionMenu(viewHolder.avatarView, item, new String[]{"删除"});
                                }
                                break;
                        }
                        return true;
                    }
                });
            }

            // 失败，重发

            if (item.isFromMe) {
                // Own rows only: -1 shows failedView with a resend listener, and -2 shows
                // sendingView. Other states leave both hidden as reset above.
                switch (item.state) {
                    case -1:
                        holder.failedView.setVisibility(View.VISIBLE);
                        holder.failedView.setOnClickListener(new ResendClickListener(this, holder, item));
                        break;
                    case -2:
                        holder.sendingView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The status line shows a non-empty prompt first, then content for type 15, and is
            // hidden otherwise.
            if (!TextUtils.isEmpty(item.prompt)) {
                holder.statusText.setText(item.prompt);
                holder.statusText.setVisibility(View.VISIBLE);
            } else if (item.type == 15) {
                holder.statusText.setText(item.content);
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On ACTION_DOWN this asks the callback to hide the input. Returning false lets the row's
        // own click and long-click handling still receive the touch.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    callback.hideInput();
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * Dispatches a menu label. Copy puts message.content on the clipboard. Recall asks
     * ConversationManager to recall message.msgId in chatId through an HttpLoadHelper that shows a
     * progress text. Delete goes to callback.deleteMessage. A label must equal the strings built
     * in getView, or it is ignored.
     */
    public final void performAction(final ChatMessage message, String action) {
        if ("复制".equals(action)) {
            AppUtils.copyToClipboard(activity, message.content, false);
        } else if ("撤回".equals(action)) {
            new HttpLoadHelper(activity, "正在撤回...", false) {

                @Override
                public Object loadData() {
                    return ConversationManager.getInstance().recallMessage(chatId, message.msgId);
                }

                @Override
                public void loadOK(View view, Object result) {
                }

            };
        } else if ("删除".equals(action)) {
            callback.deleteMessage(message);
        }
    }

    /**
     * Shows a popup with one or two action labels next to anchor v. A null or empty array returns
     * without showing anything, and any exception during setup is swallowed.
     */
    public void showActionMenu(final View v, final ChatMessage message, final String[] items) {
        try {
            if (items == null || items.length <= 0) {
                return;
            }
            View selectView = View.inflate(activity, R.layout.view_chat_action_menu, null);

            final TextView firstBtn = (TextView) selectView.findViewById(R.id.firstBtn);
            final TextView secondBtn = (TextView) selectView.findViewById(R.id.secondBtn);
            // Which arrow view is shown depends on whether the message is the user's own.
            selectView.findViewById(R.id.multiArrow).setVisibility(message.isFromMe ? View.VISIBLE : View.GONE);
            selectView.findViewById(R.id.singleArrow).setVisibility(message.isFromMe ? View.GONE : View.VISIBLE);

            // With one label, the second button and the divider are hidden, so secondBtn's
            // handler, which reads items[1], is reachable only when two labels exist.
            if (items.length == 1) {
                secondBtn.setVisibility(View.GONE);
                selectView.findViewById(R.id.divider).setVisibility(View.GONE);
                firstBtn.setText(items[0]);
            } else if (items.length == 2) {
                firstBtn.setText(items[0]);
                secondBtn.setText(items[1]);
            }

            // measure(0, 0) passes UNSPECIFIED specs so the popup is sized to its content's
            // natural width and height.
            selectView.measure(0, 0);
            int width = selectView.getMeasuredWidth();
            int height = selectView.getMeasuredHeight();

            final PopupWindow popup = new PopupWindow(selectView, width, height);
            popup.setOutsideTouchable(true);

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popup.dismiss();
                    performAction(message, items[0]);
                }
            });
            secondBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    performAction(message, items[1]);
                }
            });

            // showAsDropDown offsets are relative to v's bottom-left corner. Own messages place
            // the popup margin plus its width to the left of v, and peer messages place it margin
            // past v's right edge. The y offset of -(v height + popup height) lifts it just above
            // v; for example, a 36 px anchor and an 80 px popup give -116.
            int margin = ScreenUtil.dp2px(12.0F);
            popup.showAsDropDown(v, message.isFromMe ? -margin - width : margin + v.getMeasuredWidth(), -v.getMeasuredHeight() - height);
        } catch (Exception e) {

        }
    }

    /**
     * Only swaps the list reference. getCount, getView and the picture gallery all read this list
     * live, so its contents show on the next refresh.
     */
    public void setItems(List<ChatMessage> items) {
        this.items = items;
    }

}
