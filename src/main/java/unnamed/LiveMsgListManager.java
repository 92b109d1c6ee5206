/*
 * Manages a live room's chat list, where one adapter backs both the inline list and an optional
 * expanded dialog list. Touch and scroll listeners shared by both lists keep atEnd and
 * followBottom current, and these decide whether a new message scrolls the list or only shows the
 * new-message indicator. Every scroll goes through scheduleScroll on the UI thread, where
 * animating and pendingRequest let at most one follow-up run after each 400 ms animation.
 * setMessages must run before addMessage or onMessage, because both append to the list it creates.
 * The keyboard methods move and hide surrounding views through viewToggler in anchor, relay and
 * mode-four rooms.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.msg.LiveMsgListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveMsgListManager {
    public final String tag = "LiveMsgListManager";
    public LiveModeView liveView;
    /**
     * Created or replaced by setMessages; addMessage and onMessage append to it, and onMessage
     * also trims it from the front.
     */
    public List<LiveMessage> messages;
    public LiveMsgAdapter adapter;
    public LiveMsgListView listView;
    public View newMsgView;
    public View dialogView;
    public View dialogBottomView;
    public View dialogEnterView;
    public LiveMsgListView dialogListView;
    /**
     * True while new messages should scroll to the end. Cleared when the user touches a list that
     * is not at its end; set again when a list reaches its end, or when scrollToBottomDelayed or
     * onMessage resume following.
     */
    public boolean followBottom;
    /**
     * Time of the last touch made while the list was not at its end.
     */
    public long lastTouchTime;
    /**
     * Set for the 400 ms after an animated scroll starts; animated requests arriving then become
     * pending.
     */
    public boolean animating;

    /**
     * Holds the views registered by adjustForKeyboard; setShown(false) is called when the keyboard
     * opens and setShown(true) when it closes.
     */
    public ViewToggler viewToggler;

    /**
     * True when the last item is visible, as reported by the scroll listener shared by both lists.
     */
    public boolean atEnd;

    /**
     * Finds the inline list, gives it the adapter and the shared listeners, and wires the dialog
     * views only when the layout contains the dialog container.
     */
    @SuppressLint("ClickableViewAccessibility")
    public LiveMsgListManager(final BaseActivity activity, final LiveModeView liveView) {
        this.liveView = liveView;
        viewToggler = new ViewToggler();
        followBottom = true;//直接打开不显示新消息

        listView = (LiveMsgListView) liveView.findViewById(R.id.lv_content);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new LiveMsgAdapter(activity, liveView, liveView);
        adapter.setSource(liveView.roomInfo.fansName);
        listView.setAdapter(adapter);

        // Returns false so the list still scrolls normally. Any down or move clears
        // pendingRequest, but it stops following only when the list is not already at its end.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            //滚动中拒绝通知
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    if (!atEnd) {
                        lastTouchTime = System.currentTimeMillis();
                        followBottom = false;
                    }
                    // With pendingRequest cleared, the check that runs after an animation finds
                    // nothing to replay, so no further animated scroll fires during the drag.
                    pendingRequest.set(false);
                }
                return false;
            }
        };
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible item is the last item, e.g. first 10, 5 visible, 15
                // total. Reaching the end resumes following and hides the indicator.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    atEnd = true;
                    followBottom = true;//重新滚动到底部
                    setNewMsgVisible(false);
                } else {
                    atEnd = false;
                }
            }
        };
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(scrollListener);

        newMsgView = liveView.findViewById(R.id.v_new_msg);
        // Tapping the indicator jumps to the end without animation.
        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottomDelayed(0);
            }
        });


        dialogView = liveView.findViewById(R.id.v_msg_list_dialog);
        // Without the dialog container every dialog field stays null; collapse, showDialog,
        // isExpanded and scrollToLast check for this.
        if (dialogView != null) {
            dialogListView = (LiveMsgListView) liveView.findViewById(R.id.lv_msg_list_dialog);
            dialogListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Same adapter as the inline list, so both lists show the same messages.
            dialogListView.setAdapter(adapter);
            dialogListView.setOnTouchListener(touchListener);
            dialogListView.setOnScrollListener(scrollListener);

            dialogBottomView = liveView.findViewById(R.id.v_msg_list_dialog_bottom);
            dialogEnterView = liveView.findViewById(R.id.v_msg_list_dialog_enter);
            dialogEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialog only when a gift manager exists and is not minimized.
                    if(liveView.giftManager != null && !liveView.giftManager.minimized) {
                        showDialog();
                    }
                }
            });
            // Cancel and close both collapse the dialog.
            liveView.findViewById(R.id.v_msg_list_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                }
            });
            liveView.findViewById(R.id.v_msg_list_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                }
            });
        }
    }

    /**
     * Delegates removal of the message to the adapter.
     */
    public void forwardMessage(LiveMessage msg) {
        if (adapter != null) {
            adapter.removeMessage(msg);
        }
    }

    /**
     * Scrolls the dialog list when the dialog is visible, otherwise the inline list, to the
     * adapter's last position. smooth animates the scroll and otherwise setSelection jumps; any
     * exception is printed and swallowed.
     */
    public final void scrollToLast(boolean smooth) {
        try{
            if (dialogView != null && dialogView.getVisibility() == View.VISIBLE) {
                if (smooth) {
                    dialogListView.smoothScrollToPosition(adapter.getCount() - 1);
                } else {
                    dialogListView.setSelection(adapter.getCount() - 1);
                }
            } else {
                if (smooth) {
                    listView.smoothScrollToPosition(adapter.getCount() - 1);
                } else {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public ListView getListView() {
        return listView;
    }

    /**
     * No-op when there is no dialog or it is already gone. The inline list is shown again, and the
     * scroll afterwards resumes following and jumps to the end.
     */
    public void collapse() {
        if (dialogView == null || dialogView.getVisibility() == View.GONE) {
            return;
        }
        listView.setVisibility(View.VISIBLE);
        dialogView.startAnimation(AnimationUtils.loadAnimation(liveView.activity, R.anim.common_dialog_bottom_exit));
        dialogView.setVisibility(View.GONE);
        scrollToBottomDelayed(0);
    }

    public void setMessages(List<LiveMessage> list) {
        messages = list;
        // A null list becomes an empty one, so later appends never hit null.
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            // Outside space mode the caller's list is kept and only roles are resolved in place.
            // In space mode a fresh list is filled below with the filtered messages.
            if (liveView.isSpace) {
                messages = new ArrayList<>(); //空间直播点跳转需要清除已加载的私信
            }

            for (LiveMessage msg : list) {
                msg.role = liveView.resolveRole(msg.uid, msg.role);
                if (liveView.isSpace) {
                    // Drops type-3 messages whose uid is positive and not the current user's; all
                    // others are copied, including the user's own.
                    if (msg.uid > 0 && msg.uid != UserSession.getUid() && msg.type == 3) { //私信
                    } else {
                        messages.add(msg);
                    }
                }
            }
        }
        // The anchor notice is added only in the user's own room, and the user notice whenever it
        // is set. Both are type 4 in yellow and go after the loaded history.
        if (liveView.ownRoom && !TextUtils.isEmpty(liveView.roomInfo.msgAnchor)) {
            LiveMessage msg = new LiveMessage();
            msg.type = 4;
            msg.content = liveView.roomInfo.msgAnchor;
            msg.textColor = ColorCache.getYellowColor();
            messages.add(msg);
        }
        if (!TextUtils.isEmpty(liveView.roomInfo.msgUser)) {
            LiveMessage msg = new LiveMessage();
            msg.type = 4;
            msg.content = liveView.roomInfo.msgUser;
            msg.textColor = ColorCache.getYellowColor();
            messages.add(msg);
        }
        adapter.setItems(messages);
        adapter.notifyDataSetChanged();
        scrollToBottomDelayed(0);
    }

    public boolean isExpanded() {
        return dialogView != null && dialogView.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs the dialog container; without it dialogEnterView is null.
     */
    public void setEnterVisibility(int visibility) {
        dialogEnterView.setVisibility(visibility);
    }

    /**
     * 键盘隐藏的情况
     */
    public void restoreLayout() {
        // Only anchor, relay and mode-four rooms change layout. Undoes adjustForKeyboard: the top
        // bar returns, the keyboard spacer gets zero height and is hidden, the message top hides,
        // translations reset and toggled views show again, with each lookup null-checked.
        if (liveView.isAnchor || liveView.isRelayMode || liveView.isModeFour) {
            // Animated scroll right away, whereas adjustForKeyboard waits 250 ms.
            scheduleScrollLater(0);

            View top = liveView.findViewById(R.id.v_top);
            if (top != null) {
                top.setVisibility(View.VISIBLE);
            }

            View keyboard = liveView.findViewById(R.id.v_keyboard);
            if (keyboard != null) {
                keyboard.getLayoutParams().height = 0;
                keyboard.requestLayout();
                keyboard.setVisibility(View.GONE);
            }

            View msg_top = liveView.findViewById(R.id.v_msg_top);
            if (msg_top != null) {
                msg_top.setVisibility(View.GONE);
            }

            if (liveView.giftManager != null) {
                View v_msg_dialog = liveView.findViewById(R.id.v_msg_dialog);
                if (v_msg_dialog != null) {
                    v_msg_dialog.setTranslationY(0);
                }
            }

            if (liveView.isAnchor) {
                View danmuku = liveView.findViewById(R.id.v_danmuku);
                if (danmuku != null && danmuku.getTranslationY() != 0) {
                    danmuku.setTranslationY(0);
                }
            }

            viewToggler.setShown(true);
        }
    }

    /**
     * 键盘弹出的情况
     */
    public void adjustForKeyboard(final int keyboardHeight) {
        // Unlike restoreLayout these lookups are not null-checked, so the views must exist in
        // these room modes.
        if (liveView.isAnchor || liveView.isRelayMode || liveView.isModeFour) {
            //keyboard
            View keyboard = liveView.findViewById(R.id.v_keyboard);
            liveView.findViewById(R.id.v_top).setVisibility(View.GONE);
            liveView.findViewById(R.id.v_msg_top).setVisibility(View.VISIBLE);

            // Example: a 600 px keyboard gives the spacer a height of 600 and moves the message
            // dialog, and for anchors the danmaku view, by -600.
            keyboard.getLayoutParams().height = keyboardHeight;
            keyboard.requestLayout();
            keyboard.setVisibility(View.VISIBLE);
            // Delayed 250 ms, after the relayout requested above.
            scheduleScrollLater(250);

            if (liveView.giftManager != null) {
                View v_msg_dialog = liveView.findViewById(R.id.v_msg_dialog);
                v_msg_dialog.setTranslationY(-keyboardHeight);
            }

            // Cleared first so each open registers only the views for the current mode.
            viewToggler.clearViews();
            if (liveView.isAnchor) {
                liveView.findViewById(R.id.v_danmuku).setTranslationY(-keyboardHeight);

                View v_center = liveView.findViewById(R.id.v_center);

                View v_hour_rank_top = liveView.findViewById(R.id.v_hour_rank_top);
                View v_gift_hit_body = liveView.findViewById(R.id.v_gift_hit_body);
                View tv_hot_more = liveView.findViewById(R.id.tv_hot_more);
                View v_live_perform_begin = liveView.findViewById(R.id.v_live_perform_begin);
                View v_notice_parent = liveView.findViewById(R.id.v_notice_parent);
                View v_come = liveView.findViewById(R.id.v_come);
                View v_guide_double_click_fans = liveView.findViewById(R.id.v_guide_double_click_fans);

                // Anchors slide six overlay views and hide the center and notice views.
                viewToggler.addSlideView(v_hour_rank_top);
                viewToggler.addSlideView(v_gift_hit_body);
                viewToggler.addSlideView(tv_hot_more);
                viewToggler.addSlideView(v_live_perform_begin);
                viewToggler.addSlideView(v_come);
                viewToggler.addSlideView(v_guide_double_click_fans);
                viewToggler.addHideView(v_center);
                viewToggler.addHideView(v_notice_parent);
            }
            if (liveView.isRelayMode || liveView.isModeFour) {
                View v_live_perform_end = liveView.findViewById(R.id.v_live_perform_end);
                View v_live_perform_side = liveView.findViewById(R.id.v_live_perform_side);

                viewToggler.addSlideView(v_live_perform_side);
                viewToggler.addSlideView(v_live_perform_end);
            }
            viewToggler.setShown(false);
        }
    }

    /**
     * Hides the indicator, then, only with more than one item, resumes following and jumps to the
     * end without animation, after delay ms when delay is positive. With 0 or 1 item followBottom
     * is left unchanged. Exceptions are ignored.
     */
    public void scrollToBottomDelayed(int delay) {
        try{
            setNewMsgVisible(false);
            if (listView==null || adapter==null ){
                return;
            }
            if (adapter.getCount() > 1) {
                followBottom = true;
                if (delay > 0) {
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scheduleScroll(false);
                        }
                    }, delay);
                } else {
                    scheduleScroll(false);
                }
            }
        }catch (Exception ignored){

        }

    }

    /**
     * Marks one animated scroll waiting for the current animation to end; cleared by touches and
     * by any non-animated scroll.
     */
    public final AtomicBoolean pendingRequest = new AtomicBoolean(false);

    /**
     * Runs on the UI thread. An animated request starts at once when idle, otherwise marks one
     * pending and drops any further ones; after 400 ms animating is cleared and a pending request
     * replays. Example: requests at 0, 100 and 200 ms give one scroll at 0 and one at 400.
     */
    public void scheduleScroll(final boolean animate) {
        liveView.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (animate) {
                    if (pendingRequest.get()) {
                        return; //already pending and limit to only one
                    }
                    if (animating) { //带滚动动画期间所有repeat请求置为pending
                        pendingRequest.set(true);
                        return;
                    }
                    animating = true;
                    scrollToLast(true);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            if (pendingRequest.compareAndSet(true, false)) {
                                scheduleScroll(true);
                            }
                        }
                    }, 400);
                } else {
                    // A jump supersedes any pending animated scroll.
                    pendingRequest.set(false);
                    scrollToLast(false);
                }
            }
        });
    }

    /**
     * Jumps to the end only while following; otherwise the position is kept.
     */
    public void refreshIfFollowing() {
        if (followBottom) {
            scheduleScroll(false);
        }
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        listView.startAnimation(AnimationUtils.loadAnimation(liveView.activity, R.anim.live_animator_room_show));
    }

    /**
     * No-op without a dialog or when it is already visible. The inline list becomes INVISIBLE,
     * keeping its layout space, and the dialog opens at the end.
     */
    public void showDialog() {
        if (dialogView == null || dialogView.getVisibility() == View.VISIBLE) {
            return;
        }
        listView.setVisibility(View.INVISIBLE);
        dialogView.startAnimation(AnimationUtils.loadAnimation(liveView.activity, R.anim.common_dialog_bottom_enter));
        dialogView.setVisibility(View.VISIBLE);
        scrollToBottomDelayed(0);
    }

    public void setNewMsgVisible(boolean visible) {
        if (newMsgView != null) {
            newMsgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The delay only postpones the request, which still passes through the pending logic in
     * scheduleScroll.
     */
    public void scheduleScrollLater(int ms) {
        if (ms > 0) {
            liveView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleScroll(true);
                }
            }, ms);
        } else {
            scheduleScroll(true);
        }
    }

    /**
     * Unlike onMessage, there is no prepare call and no trimming, and it always calls
     * scrollToBottomDelayed, which resumes following and jumps to the end once there is more than
     * one item.
     */
    public void addMessage(LiveMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToBottomDelayed(0);
    }

    /**
     * 未跟随底部时只刷新并显示新消息提示（自己发的或消息过多时除外），否则滚动到底部
     */
    public void onMessage(LiveMessage msg, boolean atBottom) {
        msg.prepare();
        messages.add(msg);

        // The quiet path applies only while not following, for another user's message, with at
        // most 500 items. It does not trim, so at 501 items a message falls through, the list is
        // trimmed to 220 and it jumps to the end.
        if (!followBottom && msg.uid != UserSession.getUid() && messages.size() <= 500) {
            // Type 12 highlights its target message instead of refreshing the whole list.
            if (msg.type == 12) {
                adapter.highlightMessage(msg.toId);
            } else {
                adapter.notifyDataSetChanged();
            }
            setNewMsgVisible(true);
            return;
        }
        // trim the oldest messages once the list grows too long
        if (messages.size() > 300) {
            // Once past 300 the oldest are removed down to 220, e.g. 301 items lose 81, so
            // trimming happens about every 80 messages instead of on each one.
            while (messages.size() > 220) {
                messages.remove(0);
            }
        }

        if (msg.type == 12) {
            adapter.highlightMessage(msg.toId);
        } else {
            adapter.notifyDataSetChanged();
        }

        // While following, the scroll is animated. Not following here means the message is the
        // user's own or the list passed the cap, so following resumes with an instant jump.
        if (followBottom) {
            scheduleScroll(true);
        } else {
            followBottom = true;
            setNewMsgVisible(false);
            scheduleScroll(false);
        }
    }
}
