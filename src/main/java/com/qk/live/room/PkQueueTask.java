/*
 * Handles a ranked-PK message: shows the match for the rank bean, then branches on its state.
 * State 1 sends a three-second notice at once and the 2s and 1s notices at one and two seconds,
 * enters at three seconds, and runs PkQueueCheck at five. Any other state applies the qualify
 * state at once. State 3 also resets flags, unlinks a live host and restores the bottom bar. A
 * null rank bean does nothing.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.List;

import unnamed.LiveControl;
import unnamed.LiveMessage;

public class PkQueueTask implements Runnable {

    public final LiveModeViewNormal host;
    public final LiveMessage message;

    public PkQueueTask(LiveModeViewNormal liveModeViewNormal, LiveMessage liveMessage) {
        this.host = liveModeViewNormal;
        this.message = liveMessage;
    }

    @Override
    public void run() {
        try {
            if (message.rankPkBean != null) {
                host.pkManager.showQualifyMatch(message.rankPkBean);
                if (message.rankPkBean.state == 1) {
                    // countdown notices before entering the ranked PK
                    host.postDelayed(new PkQueueCheck(this), 5000L);
                    LiveMessage notice = new LiveMessage();
                    notice.type = 4;
                    notice.content = "3秒后进入PK排位赛";
                    host.onMessage(notice);
                    host.postDelayed(new PkQueueCountdown2s(this), 1000L);
                    host.postDelayed(new PkQueueCountdown1s(this), 2000L);
                    host.postDelayed(new PkQueueEnterAction(this), 3000L);
                } else {
                    if (message.rankPkBean.state == 3) {
                        List<LiveUserBean> callList = host.roomInfo.callList;
                        // Flags from the call list only: (true, false, false) when it has entries,
                        // and all false when it is null or empty.
                        LiveModeViewNormal.applyStateFlags(host, callList != null && callList.size() > 0, false, false);
                    }
                    host.pkManager.applyQualifyState(message.rankPkBean, false);
                    // Unlinks whenever the host is live, whoever owns the room.
                    if (message.rankPkBean.state == 3 && host.live) {
                        LiveControl.unlinkRoom(false);
                    }
                    if (message.rankPkBean.state == 3
                            && host.live
                            && !host.roomInfo.isQK) {
                        LiveModeViewNormal.getBottomBar(host).setVisibility(View.VISIBLE);
                        LiveModeViewNormal.getTalkView(host).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
