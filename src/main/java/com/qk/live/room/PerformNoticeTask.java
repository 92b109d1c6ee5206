/*
 * Applies a performance notice message to the live room view, branching on its code. Codes 2 and 3
 * store the perform fields on roomInfo, restyle views in mode 4, and show warnings for an active
 * talk or an open gift panel. Code 2 also shows a dialog to a live host. Codes 102 and 104 show a
 * type-4 dialog to a live host, then switch the room after three seconds through
 * PerformNoticeRefreshFirst or PerformNoticeRefreshSecond.
 */
package com.qk.live.room;

import android.graphics.Color;
import android.view.View;

import com.qk.live.R;

import unnamed.ConfirmDialog;
import unnamed.LiveDialogs;
import unnamed.LiveMessage;
import unnamed.ToastUtil;

public class PerformNoticeTask implements Runnable {

    public final LiveModeViewNormal host;
    public final LiveMessage message;

    public PerformNoticeTask(LiveModeViewNormal view, LiveMessage message) {
        this.host = view;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Code 1 and any unlisted code do nothing. Any exception from views or dialogs is
            // printed and not rethrown.
            switch (message.code) {
                case 1: {

                } break;
                case 2:
                case 3: {
                    // The message's roomId is stored as the perform uid, next to the time and mode
                    // from the same message.
                    host.roomInfo.performUid = message.roomId;
                    host.roomInfo.performTime = message.performTime;
                    host.roomInfo.performWillMode = message.performWillMode;
                    // Mode 4 gives the close, rank and notice views a dedicated background and
                    // fixed text colors. Other modes keep the current styling.
                    if (host.roomInfo.performWillMode == 4) {
                        LiveModeViewNormal.getCloseView(host).setBackgroundResource(R.drawable.live_ic_emotion_next_song_bg);
                        LiveModeViewNormal.getRankText(host).setTextColor(Color.parseColor("#CC462814"));
                        LiveModeViewNormal.getNoticeText(host).setTextColor(Color.parseColor("#462814"));
                    }
                    if (message.code == 2) {
                        if (host.live) {
                            // Mode 4 gets the emotion dialog, and any other mode gets the base
                            // perform dialog, both with 3 as the type argument.
                            if (host.roomInfo.performWillMode == 4) {
                                LiveDialogs.showEmotionDialog(host.activity, 3, null, null, null, null).show();
                            }else {
                                LiveDialogs.showPerformBaseDialog(host.activity, 3, null, null, null, null).show();
                            }
                        }
                    }
                    // Applies to codes 2 and 3: a live host with a current talk is told the link
                    // will close five minutes before the show.
                    if (host.pkManager.currentTalk != null
                            && host.live) {
                        ToastUtil.show("演出前5分钟将自动关闭连线");
                    }
                    // Only while the gift panel is visible: party rooms get a toast, and otherwise
                    // only the room owner gets a confirm dialog. A non-party room the viewer does
                    // not own gets nothing.
                    if (host.giftManager.panelView != null && host.giftManager.panelView.getVisibility() == View.VISIBLE) {
                        if (host.isParty) {

                            ToastUtil.show("演出即将开始，请尽快结束游戏,公演前5分钟将自动关闭游戏");
                        }else if (host.ownRoom) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(host.activity, false, "演出提示", "演出即将开始\n请尽快关闭游戏 避免影响用户体验\n（公演开始前5分钟将自动关闭游戏）", "知道了");
                            confirmDialog.show();
                        }
                    }
                } break;
                case 102: {
                    if (host.live) {
                        LiveDialogs.showPerformBaseDialog(host.activity, 4, null, null, null, null).show();
                    }
                    // The room switch is posted whether or not the dialog was shown.
                    host.postDelayed(new PerformNoticeRefreshFirst(this), 3000L);
                } break;
                case 104: {
                    if (host.live) {
                        LiveDialogs.showEmotionDialog(host.activity, 4, null, null, null, null).show();
                    }
                    // Emotion-dialog variant of code 102; the room is likewise switched three
                    // seconds later.
                    host.postDelayed(new PerformNoticeRefreshSecond(this), 3000L);
                } break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
